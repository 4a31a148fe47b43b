/*
 * Builds an Alert and shows it on top of an activity's decor view, replacing any alert that is
 * already showing. create fades out and removes the current alert, found by its root layout id,
 * then holds the activity weakly and makes a new Alert. The setText calls return this so they can
 * be chained, and show adds the alert to the decor view on the UI thread. The expected order is
 * create, then setText, then show.
 */
package com.caltatia.www.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.caltatia.www.R;

import java.lang.ref.WeakReference;

public class AlertUtil {

    /**
     * A weak reference does not keep the activity reachable while the helper is held.
     */
    private WeakReference<Activity> weakReference;

    private Alert alert;

    private AlertUtil() {
    }

    private void setAlert(Alert alert) {
        this.alert = alert;
    }

    private Alert getAlert() {
        return alert;
    }

    public static AlertUtil create(@NonNull Activity activity) {

        if (activity == null) {
            // The @NonNull annotation does not stop a null at runtime, so this explicit check
            // throws instead.
            throw new NullPointerException("AlertUtil create(activity == null) line:20");
        }

        AlertUtil alerter = new AlertUtil();
        // Cleanup runs before the new alert exists, so the id lookup can only find the previous
        // alert.
        cleanCurrent(activity);
        alerter.setActivity(activity);
        alerter.setAlert(new Alert(activity));
        return alerter;
    }

    public Alert show() {
        if (getActivityWeakReference() != null) {
            // runOnUiThread runs the block at once on the UI thread and posts it from other
            // threads. So the alert may not be attached yet when show() returns.
            AlertUtil.this.getActivityWeakReference().get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup decorView = getActivityDecorView();
                    if (decorView != null) {
                        // Adding a view that already has a parent would throw, so a second show()
                        // does nothing.
                        if (getAlert().getParent() != null) {
                            return;
                        }
                        decorView.addView(getAlert());

                    }
                }
            });
        }
        // Returns the alert so the caller can register an OnAlertChangeListener on it.
        return getAlert();
    }

    public AlertUtil setText(@StringRes int textId) {
        if (getAlert() != null) {
            getAlert().setText(textId);
        }
        return this;
    }

    public AlertUtil setText(String s) {
        if (getAlert() != null) {
            getAlert().setText(s);
        }
        return this;
    }

    /**
     * Returns null if the activity has been collected. show() then adds nothing.
     */
    private ViewGroup getActivityDecorView() {
        ViewGroup decorView = null;
        if (getActivityWeakReference() != null) {
            if (getActivityWeakReference().get() != null) {
                decorView = (ViewGroup) getActivityWeakReference().get().getWindow().getDecorView();
            }
        }
        return decorView;
    }

    private WeakReference<Activity> getActivityWeakReference() {
        return weakReference;
    }

    private void setActivity(Activity activity) {
        weakReference = new WeakReference<>(activity);
    }

    private static void cleanCurrent(@NonNull final Activity activity) {
        if (activity != null) {

            try {
                // Looks up the current alert's content in the decor view. Any error in the lookup or
                // fade is caught and ignored so cleanup cannot crash the caller.
                final View alertView = activity.getWindow().getDecorView().findViewById(R.id.view_my_alert_rootlayout);
                // A non-null window token means the found view is attached. The fade to zero alpha
                // then removes it from its parent in the end action. Only the first match in the
                // hierarchy is handled.
                if (alertView != null && alertView.getWindowToken() != null) {
                    //Just run the exit animation
                    ViewCompat.animate(alertView)
                            .alpha(0)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    ((ViewGroup) alertView.getParent()).removeView(alertView);
                                }
                            }).start();
                    Log.d(AlertUtil.class.getSimpleName(), "Alert Cleaned");
                } else {
                    Log.d(AlertUtil.class.getSimpleName(), "No Alert Showing");
                }
            } catch (Exception e) {
                //可能出现各种报错但这并不影响程序的运行，以防闪退，直接忽略
            }
        }
    }
}
