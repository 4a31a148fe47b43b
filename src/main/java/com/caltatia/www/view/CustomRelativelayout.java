/*
 * A RelativeLayout whose four constructors each pass their arguments to the matching super
 * constructor and then call init, which does nothing. The four-argument constructor relies on the
 * matching RelativeLayout constructor from API level 21.
 */
package com.caltatia.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativelayout extends RelativeLayout {
    public CustomRelativelayout(Context context) {
        super(context);
        init(context);
    }

    public CustomRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomRelativelayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
    }
}
