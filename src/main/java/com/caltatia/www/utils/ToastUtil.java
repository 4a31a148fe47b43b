/*
 * Shows short toasts in a custom layout: createToast lazily makes one shared ToastUtil and one
 * shared Toast built from the application context, and showText sends the text or a string
 * resource id as a Message to a Handler. The handler sets the layout's text view, shows the toast
 * and fades the text in.
 */
package com.caltatia.www.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.caltatia.www.R;

public class ToastUtil {

    private static Toast mToast;

    //用于显示字符串
    private static final int SHOW_STRING = 1;
    //用于显示资源ID
    private static final int SHOW_RES = 0;

    private static ToastUtil mInstance;

    private ToastUtil() {
    }

    private static void getToastUtil() {
        if (mInstance == null) {
            synchronized (ToastUtil.class.getSimpleName()) {
                if (mInstance == null) {
                    mInstance = new ToastUtil();
                }
            }
        }
    }

    private static Toast getToast(Context context) {
        if (mToast == null) {
            synchronized (Toast.class.getSimpleName()) {
                if (mToast == null) {
                    // The application context, so the static toast never holds an activity.
                    context = context.getApplicationContext();
                    mToast = new Toast(context);
                    mToast.setView(LayoutInflater.from(context).inflate(R.layout.toast_layout, null));
                }
            }
        }
        return mToast;
    }

    public static ToastUtil createToast(Context context) {
        getToastUtil();
        getToast(context);
        return mInstance;
    }

    private void show(Object obj) {
        Message message = handler.obtainMessage();
        message.obj = obj;
        // Strings map to SHOW_STRING; anything else, here the boxed int from showText(int), maps
        // to SHOW_RES.
        message.what = obj instanceof String ? SHOW_STRING : SHOW_RES;
        message.sendToTarget();
    }

    public void showText(String text) {
        show(text);
    }

    public void showText(int res) {
        show(res);
    }

    /**
     * Created with the instance, so it binds to the Looper of the thread that first calls
     * createToast, which must have one, usually the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextView tv = mToast.getView().findViewById(R.id.toast_text);
            switch (msg.what) {
                case SHOW_STRING:
                    mToast.setDuration(Toast.LENGTH_SHORT);
                    tv.setText(String.valueOf(msg.obj));
                    mToast.show();
                    break;
                case SHOW_RES:
                    mToast.setDuration(Toast.LENGTH_SHORT);
                    // Unboxing to int selects setText(int), which looks up a string resource.
                    tv.setText((Integer) msg.obj);
                    mToast.show();
                    break;
            }
            // Every show fades the text in from transparent to opaque over 300 ms at a linear
            // rate.
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(300);
            animation.setInterpolator(new LinearInterpolator());
            tv.startAnimation(animation);
        }
    };
}
