/*
 * A ScrollView with the over-scroll edge effect turned off in all three constructors; its
 * onTouchEvent override passes every event unchanged to ScrollView.
 */
package com.caltatia.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ViscousScrollView extends ScrollView {

    public ViscousScrollView(Context context) {
        super(context);
        init(context);
    }

    public ViscousScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViscousScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this, so instances inflated from XML and instances built in code
     * behave the same.
     */
    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
