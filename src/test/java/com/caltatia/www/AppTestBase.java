package com.caltatia.www;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltatia.www.ui.activity.BaseWebView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import stubserver.LendingServer;

/** Starts the lending server stand-in on loopback and points the app at it; helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static LendingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        String data = System.getenv("STUB_DATA");
        server = LendingServer.start(0, new File(data == null ? LendingServer.DEFAULT_DATA : data));
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        throw new AssertionError("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Follows the activity that the given one started last. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        try {
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in as the app does: the server's login page answers with a script calling the bridge "android". */
    protected static BaseWebView login(String mobile, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "app_login.htm").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("mobile=" + mobile + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        String page;
        try (InputStream in = c.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String start = "JSON.stringify(";
        String json = page.substring(page.indexOf(start) + start.length(), page.lastIndexOf("));"));
        BaseWebView web = launch(BaseWebView.class, new Intent().putExtra("key", server.baseUrl() + "app_login.htm"));
        bridge(web, json);
        return web;
    }

    /** Hands a message to the web page's JavaScript bridge, as the page's script does. */
    protected static void bridge(BaseWebView page, String json) throws Exception {
        WebView web = findFirst(page.getWindow().getDecorView(), WebView.class);
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        java.lang.reflect.Method callback = bridge.getClass().getMethod("callback", String.class);
        callback.setAccessible(true);
        callback.invoke(bridge, json);
        idle();
    }

    protected static <V extends View> V findFirst(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the views that are shown. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Closes the dialogs a test left open (V7AlertDialogUtil shows no new one while its last is showing). */
    @After
    public void closeDialogs() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) d.dismiss();
    }

    /** Runs the main looper's clock on by the given milliseconds. */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The text of the app's last toast (ToastUtil shows it in its own view). */
    protected static String toast() {
        idle();
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Traces the cells (0..8, row by row) on the gesture lock with touch events, as a finger would. */
    protected static void trace(com.altenor.oden.gesturelock.view.GestureLockViewGroup v, int... cells) {
        float side = Math.min(v.getWidth(), v.getHeight()), cell = side / 3, x = 0, y = 0;
        long t = android.os.SystemClock.uptimeMillis();
        for (int k = 0; k <= cells.length; k++) {
            if (k < cells.length) {
                x = (v.getWidth() - side) / 2 + (cells[k] % 3 + 0.5f) * cell;
                y = (v.getHeight() - side) / 2 + (cells[k] / 3 + 0.5f) * cell;
            }
            int action = k == 0 ? android.view.MotionEvent.ACTION_DOWN : k < cells.length ? android.view.MotionEvent.ACTION_MOVE : android.view.MotionEvent.ACTION_UP;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + 10 * k, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** The phone has a network that is not connected. */
    protected static void offline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
    }

    /** As in a new process: MainActivity's tab fragments are static singletons that would stay with an earlier test's activity. */
    @Before
    public void freshFragments() throws Exception {
        for (String name : new String[]{"FragmentIndexNew", "FragmentManageMoney", "FragmentMine"}) {
            java.lang.reflect.Field f = Class.forName("com.caltatia.www.ui.fragment." + name).getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
