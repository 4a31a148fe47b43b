/*
 * A FrameLayout that enables fitsSystemWindows in its one- and two-argument constructors, so its
 * padding is adjusted for system windows. The three-argument constructor only calls super.
 */
package com.caltatia.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomFramelayout extends FrameLayout {
    public CustomFramelayout(Context context) {
        super(context);
        init(context);
    }

    public CustomFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        setFitsSystemWindows(true);
    }


}
