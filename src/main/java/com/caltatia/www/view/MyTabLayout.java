/*
 * A row of equal-width text tabs with a sliding underline. addTabs inflates one text view per
 * string resource id, splits the width evenly among them and sets the underline to the screen
 * width divided by the tab count. scroll moves the underline, and setSelect enlarges the chosen
 * tab and turns it white. A click tells the listener whether the current tab or another one was
 * hit, then selects it. Every child of the inner row is cast to CustomTextView, so only addTabs
 * may add views to it.
 */
package com.caltatia.www.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caltatia.www.Config;
import com.caltatia.www.R;

public class MyTabLayout extends FrameLayout {

    private OnTabClickListener tabClickListener;
    private LayoutInflater inflater;
    private View mLine;
    private LinearLayout linearLayout;
    private int[] tabs;
    /**
     * Starts at 0 although no tab is highlighted until setSelect runs, so a first click on tab 0
     * is reported through onTab2Click.
     */
    private int currentIndex = 0;

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public MyTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public MyTabLayout(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MyTabLayout(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.my_tablayout_container, this);
        linearLayout = findViewById(R.id.my_tablayout_container_lin);

        mLine = findViewById(R.id.my_tablayout_container_bottom_line);
        LayoutParams layoutParams = (LayoutParams) mLine.getLayoutParams();
        // This default width assumes three tabs, and addTabs replaces it. Widths come from the
        // screen width, so the underline matches the tabs only when this layout spans the screen.
        layoutParams.width = Config.SCREEN_WIDTH / 3;
        mLine.setLayoutParams(layoutParams);
    }

    public void addTabs(int[] tabs) {
        // With one tab or none, the underline is hidden.
        if (tabs.length > 1) {
            LayoutParams layoutParams = (LayoutParams) mLine.getLayoutParams();
            layoutParams.width = Config.SCREEN_WIDTH / tabs.length;
            mLine.setLayoutParams(layoutParams);
        } else {
            mLine.setVisibility(GONE);
        }
        this.tabs = tabs;

        for (int i = 0, size = tabs.length; i < size; i++) {
            // Each call appends new views without removing ones added earlier.
            CustomTextView view = (CustomTextView) inflater.inflate(R.layout.my_tablayout_item, null);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setText(tabs[i]);
            linearLayout.addView(view);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        // A click on the tab that is already current is a repeat and goes to
                        // onTab2Click; the listener is called before setSelect changes
                        // currentIndex.
                        if (index == currentIndex) {
                            tabClickListener.onTab2Click(index);
                        } else {
                            tabClickListener.onTabClick(index);
                        }
                    }
                    setSelect(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
        }
    }

    public void scroll(int positionOffsetPixels, int position) {
        // The underline sits at the position times its own width plus the pixel offset: width 360,
        // position 1 and offset 90 give 450.
        mLine.setTranslationX(mLine.getWidth() * position + positionOffsetPixels);
    }

    private int currentShowIndex() {
        return currentIndex;
    }

    public void setSelect(int position) {
        currentIndex = position;
        // Every tab is reset on each call, so only one stays enlarged and white.
        for (int i = 0, size = linearLayout.getChildCount(); i < size; i++) {
            CustomTextView view = (CustomTextView) linearLayout.getChildAt(i);
            if (i == position) {
                view.setScaleX(1.14f);
                view.setScaleY(1.14f);
                view.setTextColor(Color.WHITE);
            } else {
                view.setTextColor(0xfffcf1d3);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
        void onTab2Click(int position);
    }

}
