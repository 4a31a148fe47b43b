/*
 * A ViewPager whose swiping can be turned off with the needScroll XML attribute. When swiping is
 * off, the pager never intercepts touches, so a drag is not taken from its children, and
 * setCurrentItem jumps to the page without a smooth scroll.
 */
package com.caltatia.www.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.caltatia.www.R;

public class MyViewPager extends ViewPager {
    /**
     * Only the attribute-set constructor reads the attribute and turns off over-scroll; the
     * one-argument constructor keeps this true.
     */
    private boolean needScroll = true;

    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MyViewPager);
        needScroll = typedArray.getBoolean(R.styleable.MyViewPager_needScroll, true);
        typedArray.recycle();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (needScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (needScroll) {
            super.setCurrentItem(item, true);
        } else {
            super.setCurrentItem(item, false);
        }
    }
}
