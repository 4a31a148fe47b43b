/*
 * Logs a class's simple name and the name of the first entry from getMethods(), whose order Java
 * leaves unspecified, then always returns true.
 */
package com.caltatia.www.utils;

import android.util.Log;

public class TimeDelayedUtil {

    private static final int DEFAULT_OVERTIME = 2000;

    /**
     * 打印类名和方法名
     *
     * @return 始终为 true
     */
    public static boolean isOverTime(Class clazz) {

        String className = clazz.getSimpleName();
        String methodName = clazz.getMethods()[0].getName();

        Log.d("className+methodName", "类名:" + className + "--->方法名:" + methodName);

        System.currentTimeMillis();

        return true;
    }
}
