/*
 * Click callback with a color hook; by default the click does nothing and the color is black.
 */
package com.caltatia.www.view;

import android.graphics.Color;
import android.view.View;

public class OnTextClickListener {

    public void onClick(View widget) {
    }

    public int getColor() {
        return Color.BLACK;
    }
}
