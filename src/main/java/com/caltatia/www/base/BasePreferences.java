/*
 * Static access to one SharedPreferences file named "config"; every method goes through the shared
 * field, so initPreferences must run before any of them.
 */
package com.caltatia.www.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置，BaseApplication 启动时 initPreferences
 */
public class BasePreferences {

    private static SharedPreferences preferences;

    public static void initPreferences(Context context) {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key) {
        // A missing key reads as an empty string; a missing long reads as 0 below.
        return preferences.getString(key, "");
    }

    public static void setStringValue(String key, String value) {
        // apply makes the value visible to reads at once and writes it to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public static int getIntegerValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void setIntegerValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static long getLongValue(String key) {
        return preferences.getLong(key, 0);
    }

    public static void setLongValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void clearAllConfig() {
        // Removes every key in "config", including keys this class didn't set.
        preferences.edit().clear().apply();
    }
}
