/*
 * Holds app-wide constants: storage keys, request codes, colours, API paths and the base URL, plus
 * small helpers that turn these values into colours or user-facing strings. The MessageType
 * annotation restricts which int codes getStringWithType should receive.
 */
package com.caltatia.www;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;

public class Config {

    public static final String TOKEN = "token";
    public static final String UID = "userId";

    // user helper
    public static final String USER_HELPER_UID = "uid";

    public static final String KEY = "key";
    public static final String MONEY_VISIBILITY = "MONEY_VISIBILITY";
    public static final String BOOLEAN = "BOOLEAN";

    /**
     * These request codes are mutable statics rather than constants, so any code can change them
     * at runtime.
     */
    public static int GESTURE_OK = 10086;
    public static int GESTURE_REQUEST_CODE = 10000;
    public static int GESTURE_REQUEST_CODE_BY_UPDATE = 10001;

    /**
     * Both screen sizes start at 0. SCREEN_HEIGHT gets that value from Java's default for int
     * fields.
     */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT;

    // orange color
    public static final String ORANGE = "#f08a23";
    /**
     * This is the same orange with a leading alpha byte of 0x99 (153 of 255), which gives about
     * 60% opacity.
     */
    public static final String ORANGE99 = "#99f08a23";

    /**
     * ********* API constants ********
     */

    /**
     * 请求成功responseCode
     */
    public static final String OK = "success";

    /**
     * 请求错误responseCode
     */
    public static final String FAIL = "fail";

    /**
     * 注册
     */
    public static final String REGISTER = "app_register.htm";
    /**
     * 登陆
     */
    public static final String LOGIN = "app_login.htm";

    /**
     * 接口根地址
     */
    public static final String API_URL_BASE = "https://www.finance-app.example/";

    /**
     * Every part is a compile-time constant, so the full activation page URL is fixed when the
     * code is compiled.
     */
    public static final String CGLINK = (API_URL_BASE + "bankstore/" + "register_activate_page_app.htm");

    /**
     * Returns its argument unchanged, so null or relative paths pass through as they are.
     */
    public static String getImagePrefix(String str) {
        return str;
    }

    public static String getUrlPrefix(String url) {
        return url;
    }


    /**
     * ********ERROR TYPE********
     */
    @IntDef({ERROR_MESSAGE, NO_CONNECTION_NETWORK, EMPTY_MESSAGE})
    public @interface MessageType {}

    public static final String CURRENT_PAGE = "currentPage";

    public static final int ERROR_MESSAGE = -1;
    public static final int NO_CONNECTION_NETWORK = 1;
    public static final int EMPTY_MESSAGE = 0;

    /**
     * parseColor reads the six-digit form as fully opaque, with alpha 0xFF.
     */
    @ColorInt
    public static final int getOrangeColor() {
        return Color.parseColor(ORANGE);
    }

    /**
     * Needs a non-null context to load the string. An int outside the three MessageType values
     * falls to the default branch, so a message is still returned. For example, a value of 2 gives
     * the default alert error text.
     */
    public static final String getStringWithType(Context context, @MessageType int messageType) {
        String str = null;
        switch (messageType) {
            case ERROR_MESSAGE:
                str = context.getString(R.string.error_data_message);
                break;
            case EMPTY_MESSAGE:
                str = context.getString(R.string.empty_data_message);
                break;
            case NO_CONNECTION_NETWORK:
                str = context.getString(R.string.network_no_connection_data_message);
                break;
            default:
                str = context.getString(R.string.default_alert_error_message);
                break;
        }
        return str;
    }
}
