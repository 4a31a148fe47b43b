/*
 * Static helpers that keep the signed-in user's state in BasePreferences and derive checks from
 * it. A non-empty uid means logged in, and exit and cleanSessionID blank the uid and phone. The
 * gesture password is stored under a key built from the phone, so it is tied to the current phone
 * number. The deposit-account status is a string code whose values fall into opened and not-opened
 * groups, and getCommonParams packs the stored credentials for requests.
 */
package com.caltatia.www;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.caltatia.www.base.BasePreferences;
import com.caltatia.www.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  @Description: 用户类
 */
@SuppressWarnings("ALL")
public class UserHelper {

    public static void saveUserType(String type) {
        // A null type is stored as "0", which isPersonalUser treats as personal.
        BasePreferences.setStringValue("saveUserType", type == null ? "0" : type);
    }
    public static boolean isPersonalUser(){
        String type =  BasePreferences.getStringValue("saveUserType");
        return "0".equals(type);
    }

    public static void saveCunGuan(String cunguanType) {
        BasePreferences.setStringValue("CUNGUAN", cunguanType);
    }

    public static String readCunGuan() {
        String cunguanType = BasePreferences.getStringValue("CUNGUAN");
        // A missing value reads as "0", which isNotDredgeCG counts as not opened.
        if (cunguanType == null) cunguanType = "0";
        return cunguanType;
    }

    public static boolean isCGInCheck(){
        return readCunGuan().equals("3");
    }

    public static boolean isCGUnbind() {
        return readCunGuan().equals("6");
    }

    public static boolean isNotDredgeCG() {
        // Codes 0, 1, 4 and 5 count as not opened, while isDredgeCG takes 2, 3 and 6; any other
        // code satisfies neither. isCGInCheck and isCGUnbind each pick a single code out of the
        // opened group.
        return readCunGuan().equals("1") || readCunGuan().equals("4") || readCunGuan().equals("5") || readCunGuan().equals("0");
    }

    public static boolean isDredgeCG() {
        return readCunGuan().equals("2") || readCunGuan().equals("3") || readCunGuan().equals("6");
    }

    /**
     * save user uid
     *
     * @param uid user uid
     */
    public static void saveUid(String uid) {
        BasePreferences.setStringValue("uid", uid);
    }

    /**
     * read user uid
     *
     * @return user uid
     */
    public static String readUid() {
        return BasePreferences.getStringValue("uid");
    }

    public static boolean checkLogin() {
        // Login depends only on the stored uid, so exit and cleanSessionID both log the user out.
        return !TextUtils.isEmpty(readUid());
    }

    public static void clear() {
        BasePreferences.clearAllConfig();
    }

    public static void exit() {
        // Blanks the uid and phone but keeps the session id and the gesture password entry.
        saveUid("");
        savePhone("");
    }

    public static void setFirstOpen(Context context) {
        BasePreferences.setStringValue("isFirstOpen", SystemUtils.getAppVersionName(context));
    }

    public static boolean getIsFirstOpen(Context context) {
        // True until setFirstOpen records the current version name, and true again after any
        // version change, so each update counts as a first open.
        String version = BasePreferences.getStringValue("isFirstOpen");
        String localVersion = SystemUtils.getAppVersionName(context);
        return !version.equals(localVersion);
    }

    public static void savePhone(String phone) {
        BasePreferences.setStringValue(PHONE, phone);
    }

    public static String readPhone() {
        return BasePreferences.getStringValue(PHONE);
    }

    private static final String IDENTITY = "identity";
    private static final String PHONE = "phone";

    private static final int INVESTOR = 0;
    private static final int BORROWER = 1;

    public static void saveIdentity(int identity) {
        BasePreferences.setIntegerValue(IDENTITY, identity);
    }

    public static int readIdentity() {
        // Returns -1 when unset, so an unknown identity is neither investor nor borrower.
        return BasePreferences.getIntegerValue(IDENTITY, -1);
    }

    public static boolean isInvestor() {
        return readIdentity() == INVESTOR;
    }

    public static boolean isBorrower() {
        return readIdentity() == BORROWER;
    }

    public static String getUserChannel(Activity context) {
        // Stays "default" only when the package lookup fails; otherwise it becomes the
        // UMENG_CHANNEL meta-data value.
        String userChannel = "default";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            userChannel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return userChannel;
    }

    /**
     * 公共参数集合
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> map = new HashMap<>();
        // Logged-out users get an empty map; a missing session id is sent as an empty string.
        if (UserHelper.checkLogin()) {
            map.put("userId", UserHelper.readUid());
            map.put("mobile", UserHelper.readPhone());
            map.put("tokenId", UserHelper.getSessionID());
            map.put("os", "Android");
        }
        return map;
    }

    public static void resetGesturePasswordInputCount() {
        // Resets the remaining gesture attempts to 5; the getter returns 0 when nothing was
        // stored.
        BasePreferences.setIntegerValue("InputCount", 5);
    }

    public static void setGesturePasswordInputCount(int num) {
        BasePreferences.setIntegerValue("InputCount", num);
    }

    public static int getGesturePasswordInputCount() {
        return BasePreferences.getIntegerValue("InputCount", 0);
    }

    public static void setPassword(String password) {
        BasePreferences.setStringValue("LoginPassword", password);
    }

    public static String getPassword() {
        return BasePreferences.getStringValue("LoginPassword");
    }

    public static void setGesturePassword(String password) {
        // The key is "phone" followed by the stored phone number, so each number has its own
        // gesture password and changing the phone hides the old one.
        BasePreferences.setStringValue(PHONE + UserHelper.readPhone(), password);
    }

    public static String getGesturePassword() {
        return BasePreferences.getStringValue(PHONE + UserHelper.readPhone());
    }

    /**
     * 判断是否设置了手机手势密码
     */
    public static boolean isHaveGesturePassword() {
        return !TextUtils.isEmpty(getGesturePassword());
    }

    public static boolean needOpenGesturePassword() {
        boolean result = false;
        // Asks for the gesture only if 10000 ms or more have passed since the last unlock time.
        // Example: a last unlock at 100000 and a current time of 105000 give 5000, so there is no
        // prompt and the stored time moves to 105000. Repeated checks inside the window keep
        // pushing it forward.
        if (isHaveGesturePassword() && checkLogin()) {
            long lastTimeDeblockingTime = BasePreferences.getLongValue("DeblockingTime");
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTimeDeblockingTime >= (10 * 1000)){
                result = true;
            }else {
                setLastTimeDeblockingTime();
            }
        }
        return result;
    }

    public static void setLastTimeDeblockingTime() {
        BasePreferences.setLongValue("DeblockingTime", System.currentTimeMillis());
    }

    public static void setSessionID(String SESSIONID) {
        BasePreferences.setStringValue("SESSIONID", SESSIONID);
    }

    public static String getSessionID() {
        String SESSIONID = BasePreferences.getStringValue("SESSIONID");
        if (SESSIONID == null) {
            SESSIONID = "";
        }
        return SESSIONID;
    }

    public static void cleanSessionID() {
        // Clears the session id and then, through exit, the uid and phone.
        setSessionID("");
        exit();
    }

}
