/*
 * Application that stores itself in a static field, then builds the shared toast helper that
 * activities reach through getToastUtil. It records the screen size in Config, where BaseDialog
 * reads it for full-size dialogs. It also initializes preferences, registers the activity
 * lifecycle helper and initializes the utility library.
 */
package com.caltatia.www.base;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;
import com.caltatia.www.Config;
import com.caltatia.www.utils.ToastUtil;

public class BaseApplication extends Application {

    private ToastUtil mToastUtil;
    private ActivityLifecycleHelper mActivityLifecycleHelper;

    private static BaseApplication mInstance;


    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that code run later in this method can use getContext; before onCreate it
        // returns null.
        mInstance = this;

        mToastUtil = ToastUtil.createToast(mInstance);



        // 获取屏幕尺寸
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Pixel size of the default display, read once at startup and not refreshed here when the
        // configuration changes.
        wm.getDefaultDisplay().getMetrics(dm);

        Config.SCREEN_WIDTH = dm.widthPixels;
        Config.SCREEN_HEIGHT = dm.heightPixels;

        BasePreferences.initPreferences(mInstance);

        mActivityLifecycleHelper = new ActivityLifecycleHelper();
        registerActivityLifecycleCallbacks(mActivityLifecycleHelper);

        Utils.init(this);

    }



    public ActivityLifecycleHelper getActivityLifecycleHelper() {
        return mActivityLifecycleHelper;
    }

    public ToastUtil getToastUtil() {
        return mToastUtil;
    }

    public static BaseApplication getContext() {
        return mInstance;
    }


}
