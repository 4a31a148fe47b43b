/*
 * dp2px multiplies by the display density and rounds, e.g. 150 dp at density 1.5 gives 225;
 * isLollipop tests for API 21 or newer.
 */
package com.caltatia.www.utils;

import android.content.Context;
import android.os.Build;

public class Utils {

    /**
     * dp转px
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
