/*
 * Checks how network calls end against a test server reached through the api.base.url system
 * property. serverGone points that property at a port with no listener, and restoreServer, run
 * after every test and also mid-test, points it back. The tests cover a rejected session that logs
 * the user out, a failing result state versus a connection error, and a list screen opened without
 * network that recovers on refresh.
 */
package com.caltatia.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.caltatia.www.base.BaseActivity;
import com.caltatia.www.ui.activity.BaseWebView;
import com.caltatia.www.ui.activity.DemoActivity;
import com.caltatia.www.ui.activity.MessageActivity;
import com.caltatia.www.view.LoadingView;
import com.caltatia.www.view.NetworkListener;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NetworkTest extends AppTestBase {
    @After
    public void restoreServer() {
        // The property is JVM-wide, so without this reset a test that ran serverGone would leave
        // later tests on a dead port.
        System.setProperty("api.base.url", server.baseUrl());
    }

    private static void serverGone() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes when the try block ends,
        // leaving that port with no listener, so requests to it fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + s.getLocalPort() + "/");
        }
    }

    @Test
    public void expiredSessionLogsOutOpensTheLoginPageAndTheAccountTab() throws Exception {
        login("13800000001", "pass1001");
        // Replaces the stored session id with one the server did not issue, so the main screen's
        // requests are answered as an expired session.
        UserHelper.setSessionID("tk-1001-old");
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> !UserHelper.checkLogin());
        assertEquals("", UserHelper.getSessionID());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("key").contains("app_login.htm?regChannel="));
        assertEquals(2, main.currentFragment());
        assertEquals("登录已过期，请重新登录", toast());
    }

    @Test
    public void failingStateToastsAndCallsOnResultFailErrorToastsAndProgressShowsTheLoadingDialog() throws Exception {
        login("13800000001", "pass1001");
        BaseActivity a = launch(DemoActivity.class, null);
        List<String> calls = new ArrayList<>();
        // Records callback names in arrival order, so one string comparison checks both which
        // callbacks ran and their sequence.
        NetworkListener<Object> listener = new NetworkListener<Object>() {
            public void onNext(Object o) { calls.add("next"); }
            public void onResultFail(Object o) { calls.add("fail"); }
            public void onError() { calls.add("error"); }
            public void onComplete() { calls.add("complete"); }
        };
        Map<String, String> p = UserHelper.getCommonParams();
        // An unknown message id gets a failing result state rather than a transport error, so
        // onResultFail runs and onNext does not.
        p.put("msgId", "no-such-message");
        a.getNetworkUtils().new NetworkBuilder().progress().setListener(listener).setObservable(a.getApiServer().getMessageNoticeDescription(p)).build();
        // Checked before waiting because the loading dialog is dismissed once the request
        // completes.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(findFirst(loading.getWindow().getDecorView(), LoadingView.class));
        waitUntil(() -> calls.contains("complete"));
        assertEquals("[fail, complete]", calls.toString());
        assertEquals("消息不存在", toast());
        assertFalse(loading.isShowing());

        calls.clear();
        serverGone();
        // Without progress() no dialog is shown; with the server gone the call ends in onError
        // then onComplete.
        a.getNetworkUtils().new NetworkBuilder().setListener(listener).setObservable(a.getApiServer().getMessageNoticeDescription(p)).build();
        waitUntil(() -> calls.contains("complete"));
        assertEquals("[error, complete]", calls.toString());
        assertTrue(toast().startsWith("java.net.ConnectException"));
    }

    @Test
    public void withoutNetworkAListAlertsAndShowsItsNoNetworkViewWithoutAnErrorToast() throws Exception {
        offline();
        serverGone();
        MessageActivity a = launch(MessageActivity.class, null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网络访问异常，请检查您的网络"));
        waitUntil(() -> findFirst(a.getWindow().getDecorView(), LoadingView.class) == null);
        // Unlike the hand-built request above, this screen reports the failure through its
        // no-network view and shows no toast.
        assertNotNull(a.findViewById(R.id.list_empty_view_image));
        assertNull(toast());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Makes a connected Wi-Fi network active and brings the server back so the refresh click
        // can load the list.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        restoreServer();
        a.findViewById(R.id.list_empty_view_refresh).performClick();
        waitUntil(() -> a.findViewById(R.id.list_empty_view_image) == null && a.findViewById(R.id.list_empty_view_refresh) != null);
    }
}
