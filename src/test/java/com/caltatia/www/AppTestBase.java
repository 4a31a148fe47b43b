package com.caltatia.www;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltatia.www.ui.activity.BaseWebView;
import com.caltatia.www.ui.fragment.FragmentIndexNew;
import com.caltatia.www.ui.fragment.FragmentManageMoney;
import com.caltatia.www.ui.fragment.FragmentMine;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.LendingServer;

/** Starts the lending server stand-in on loopback and points the app at it; helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static LendingServer server;
    protected static final List<ActivityController<?>> controllers = new ArrayList<>();
    private static final List<LendingServer> servers = new ArrayList<>();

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
        controllers.add(controller);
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
    protected static void login(String mobile, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "app_login.htm").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("mobile=" + mobile + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        String page;
        try (InputStream in = c.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String start = "JSON.stringify(";
        String json = page.substring(page.indexOf(start) + start.length(), page.lastIndexOf("));"));
        bridge(launch(BaseWebView.class, new Intent().putExtra("key", server.baseUrl() + "app_login.htm")), json);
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

    /** Each test is a fresh start of the app: ends its screens and dialogs, drops the fragments it keeps in statics, stops extra servers. */
    @After
    public void tearDownScreens() {
        idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        for (Class<?> c : new Class<?>[]{FragmentIndexNew.class, FragmentManageMoney.class, FragmentMine.class}) {
            ReflectionHelpers.setStaticField(c, "mInstance", null);
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        controllers.clear();
        for (LendingServer s : servers) s.stop();
        servers.clear();
        System.setProperty("api.base.url", server.baseUrl());
    }

    /** Points the app at another stand-in serving the default data as changed by edit, for this test only. */
    protected static LendingServer serve(Consumer<JsonObject> edit) throws Exception {
        String file = System.getenv("STUB_DATA");
        JsonObject data;
        try (Reader r = new InputStreamReader(new FileInputStream(file == null ? LendingServer.DEFAULT_DATA : file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        edit.accept(data);
        LendingServer s = LendingServer.start(0, new StringReader(data.toString()));
        servers.add(s);
        System.setProperty("api.base.url", s.baseUrl());
        return s;
    }

    /** The text of the app's last toast (ToastUtil shows its own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The "key" extra (the URL for BaseWebView) of the activity started last from the given one. */
    protected static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra("key");
    }
}
