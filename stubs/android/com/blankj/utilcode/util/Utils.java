// Stand-in for utilcode's Utils: keeps the Application for the other util stand-ins.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    static Application app;

    public static void init(Application application) {
        app = application;
    }
}
