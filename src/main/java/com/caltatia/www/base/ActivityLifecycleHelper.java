package com.caltatia.www.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.caltatia.www.StartupPageActivity;
import com.caltatia.www.UserHelper;
import com.zenbenix.mobile.ui.activity.GestureLockActivity;

/**
 * Counts started activities; when the app returns from the background, asks for the gesture
 * password if UserHelper.needOpenGesturePassword() says so.
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Started minus stopped activities; zero means no activity of the app is visible.
     */
    private int startedCount = 0;
    private boolean wasInBackground = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When moving between activities, the next one starts before the previous one stops, so
        // the count does not reach zero.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the first resume after a return from the background checks.
        if (!wasInBackground) {
            return;
        }
        // Cleared before the checks, so a resume of the lock or startup screen also uses up the
        // return.
        wasInBackground = false;
        // StartupPageActivity asks by itself when the app starts.
        if (activity instanceof BaseActivity && !(activity instanceof GestureLockActivity)
                && !(activity instanceof StartupPageActivity) && UserHelper.needOpenGesturePassword()) {
            // No result asked: BaseWebView reads a GESTURE_REQUEST_CODE result as its gesture switch.
            activity.startActivity(new Intent(activity, GestureLockActivity.class)
                    .putExtra("key", GestureLockActivity.Type.VERIFYGESTUREPASSWORD));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            // The time the app left the foreground; needOpenGesturePassword measures from it.
            wasInBackground = true;
            UserHelper.setLastTimeDeblockingTime();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
