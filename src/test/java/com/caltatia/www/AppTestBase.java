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
import org.junit.Before;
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
    /**
     * One server is shared by the whole class. servers holds only the extra ones a single test
     * starts through serve().
     */
    protected static LendingServer server;
    protected static final List<ActivityController<?>> controllers = new ArrayList<>();
    private static final List<LendingServer> servers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        String data = System.getenv("STUB_DATA");
        // Port 0 lets the system pick a free port. STUB_DATA overrides the data file.
        server = LendingServer.start(0, new File(data == null ? LendingServer.DEFAULT_DATA : data));
        // Set before any test launches an activity. tearDownScreens puts it back after serve()
        // changes it.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s. The looper is idled before each check, so callbacks posted from
        // network threads have run by then.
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
        // Recorded so tearDownScreens can destroy every launched activity, newest first.
        controllers.add(controller);
        return controller.setup().get();
    }

    /** Follows the activity that the given one started last. */
    protected static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the one
        // started before it.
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
        // The reply is fetched over HTTP first, and the page's script is not run here. The message
        // is then handed to the bridge directly.
        String json = pageMessage("app_login.htm", "mobile=" + mobile + "&password=" + password);
        BaseWebView web = launch(BaseWebView.class, new Intent().putExtra("key", server.baseUrl() + "app_login.htm"));
        bridge(web, json);
        return web;
    }

    /** Hands a message to the web page's JavaScript bridge, as the page's script does. */
    protected static void bridge(BaseWebView page, String json) throws Exception {
        WebView web = findFirst(page.getWindow().getDecorView(), WebView.class);
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        java.lang.reflect.Method callback = bridge.getClass().getMethod("callback", String.class);
        // getMethod finds only public methods, but the bridge's class itself may not be public,
        // and invoke would then fail without this.
        callback.setAccessible(true);
        callback.invoke(bridge, json);
        // Lets the work the callback posts to the main looper run.
        idle();
    }

    /**
     * Depth-first, checking the root itself first. Returns null when nothing matches.
     */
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
        // INVISIBLE and GONE subtrees are skipped whole. Empty texts are left out.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Runs the main looper's clock on by the given milliseconds. */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Traces the cells (0..8, row by row) on the gesture lock with touch events, as a finger would. */
    protected static void trace(com.altenor.oden.gesturelock.view.GestureLockViewGroup v, int... cells) {
        // The grid is the centred square of the shorter side. For a 900x1200 view: side 900, cell
        // 300, y offset 150. Cell 5 is at x = 1.5 * 300 = 450, y = 150 + 1.5 * 300 = 600.
        float side = Math.min(v.getWidth(), v.getHeight()), cell = side / 3, x = 0, y = 0;
        long t = android.os.SystemClock.uptimeMillis();
        // One pass more than there are cells: the extra pass sends ACTION_UP at the last cell's
        // point. With no cells, only a DOWN at (0, 0) is sent.
        for (int k = 0; k <= cells.length; k++) {
            if (k < cells.length) {
                x = (v.getWidth() - side) / 2 + (cells[k] % 3 + 0.5f) * cell;
                y = (v.getHeight() - side) / 2 + (cells[k] / 3 + 0.5f) * cell;
            }
            int action = k == 0 ? android.view.MotionEvent.ACTION_DOWN : k < cells.length ? android.view.MotionEvent.ACTION_MOVE : android.view.MotionEvent.ACTION_UP;
            // All events share the down time t and are 10 ms apart.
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
        // The network is reported as available but DISCONNECTED.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
    }

    /** Clears what the app keeps in statics between screens (tab fragments, the one alert, the click debouncer). */
    @Before
    public void resetStatics() throws Exception {
        // Runs before every test. DebouncingOnClickListener turns enabled off on a click and
        // re-enables it from a posted runnable. If that runnable never ran, the next test's first
        // click would be swallowed.
        Object[][] fields = {{FragmentMine.class, "mInstance", null},
                {FragmentIndexNew.class, "mInstance", null},
                {FragmentManageMoney.class, "mInstance", null},
                {com.caltatia.www.view.V7AlertDialogUtil.class, "instance", null},
                {butterknife.internal.DebouncingOnClickListener.class, "enabled", true}};
        for (Object[] f : fields) {
            ReflectionHelpers.setStaticField((Class<?>) f[0], (String) f[1], f[2]);
        }
    }

    /** Clicks the view and returns the intent of the activity it started, or null. */
    protected static Intent click(View view) {
        // Cleared first, so a null result means this click started nothing, rather than returning
        // an older intent.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        idle();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the latest toast (ToastUtil's own view, or a plain toast). */
    protected static String toast() {
        idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // ToastUtil's own view carries the text in toast_text. Otherwise the plain toast text is
        // used.
        View text = t.getView() == null ? null : t.getView().findViewById(R.id.toast_text);
        return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Logs in (mobile null: stays logged out), opens MainActivity on the account tab and waits for its figures. */
    protected static FragmentMine accountTab(String mobile, String password) throws Exception {
        if (mobile != null) login(mobile, password);
        launch(MainActivity.class, null).swichFragment(2);
        idle();
        FragmentMine mine = FragmentMine.getInstance();
        TextView red = mine.getView().findViewById(R.id.fragment_mine_hongbao);
        // Logged out, the figures never arrive, so there is nothing to wait for. A non-empty
        // hongbao count marks their arrival.
        if (mobile != null) waitUntil(() -> red.getText().length() > 0);
        return mine;
    }

    /** Scrolls the list to its end until the adapter holds n rows (load-more pages in as the last row binds). */
    protected static void loadAll(com.caltatia.www.view.CommonRefreshView list, int n) throws Exception {
        waitUntil(() -> {
            // Each pass scrolls to the current last row and runs 20 ms of looper time. Only an
            // exact count of n ends the wait; more rows time out.
            list.getRefreshView().scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return list.getAdapter().getData().size() == n;
        });
    }

    /** The laid-out row view at the adapter position. */
    protected static View row(com.caltatia.www.view.CommonRefreshView list, int position) {
        list.getRefreshView().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and this
        // line then throws.
        return list.getRefreshView().findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** POSTs a form to one of the server's pages and returns the message its script hands to the bridge. */
    protected static String pageMessage(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        // Writing a body with setDoOutput turns the request into a POST.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // 15 is the length of "JSON.stringify(". For `JSON.stringify({"a":1}));` the result is
            // `{"a":1}`.
            return page.substring(page.indexOf("JSON.stringify(") + 15, page.lastIndexOf("));"));
        }
    }

    /** Each test is a fresh start of the app: ends its screens and dialogs, drops the fragments it keeps in statics, stops extra servers. */
    @After
    public void tearDownScreens() {
        idle();
        // Dialogs are dismissed before their activities are destroyed.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                // An activity the test already finished can throw on these steps, and that must
                // not stop the rest from being torn down.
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
        // The edits apply only to this parsed copy. The data file is left as it is.
        LendingServer s = LendingServer.start(0, new StringReader(data.toString()));
        servers.add(s);
        System.setProperty("api.base.url", s.baseUrl());
        return s;
    }

    /** The "key" extra (the URL for BaseWebView) of the activity started last from the given one. */
    protected static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Gives the short class name, a space and the key. Like follow, this consumes the intent.
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra("key");
    }
}
