// Stand-in for utilcode's ToastUtils: a long Toast on the app context.
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {

    public static void showLong(CharSequence text) {
        Toast.makeText(Utils.app, text, Toast.LENGTH_LONG).show();
    }
}
