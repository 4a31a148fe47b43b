/*
 * Reads the app's own version name from the package manager, or returns an empty string if the
 * package lookup fails.
 */
package com.caltatia.www.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {

    /**
     * 获取当前应用版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
