/*
 * Starts another activity from a view with a transition: launch grows the new screen out of the
 * view's center, and launchShareElement runs a shared-element transition named by a string
 * resource. One static instance serves all callers.
 */
package com.caltatia.www.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.caltatia.www.R;

/**
 * activity切换
 */

public class ActivityAnimUtils {

    /**
     * 将按钮变大
     */
    public void launch(View view, Context context, Class clazz) {
        // For a 200 by 100 button the animation starts at (100, 50) with zero size, so the new
        // screen scales up from the button's middle.
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat
                .makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        ActivityCompat.startActivity(context, new Intent(context, clazz), activityOptions.toBundle());
    }

    private static ActivityAnimUtils INSTANCE = new ActivityAnimUtils();

    public static ActivityAnimUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 切换动画
     * ps:两个Activity含有ImageView 且 ImageView有相同的android:transitionName="@string/transition"
     */
    public void launchShareElement(View view, AppCompatActivity context, Class clazz) {
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat
                .makeSceneTransitionAnimation(context, view, context.getString(R.string.transition));
        ActivityCompat.startActivity(context, new Intent(context, clazz), activityOptions.toBundle());

    }

}
