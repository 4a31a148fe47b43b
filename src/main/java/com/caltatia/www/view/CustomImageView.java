/*
 * ImageView subclass with no behaviour of its own: each of its three constructors passes its
 * arguments unchanged to ImageView, so inflation and default styles work as for the base class.
 */
package com.caltatia.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's common image view.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
