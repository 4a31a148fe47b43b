/*
 * Tests the in-app web page screen: how it builds the loaded URL from the session, routes links,
 * shows its title and closes, behaves without network, and handles the bridge messages a page
 * sends, including login, register and the gesture switch. page launches the screen for a path on
 * the test server, web finds its WebView, sent posts a bridge message and returns the activity it
 * started, and open does the same for a GestureLockActivity started for a result.
 */
package com.caltatia.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatia.www.ui.activity.BaseWebView;
import com.caltatia.www.ui.activity.MyInvitationActivity;
import com.zenbenix.mobile.ui.activity.GestureLockActivity;
import com.zenbenix.mobile.ui.activity.GestureLockActivity.Type;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class WebPageTest extends AppTestBase {
    private static BaseWebView page(String path) {
        // A null path gives an empty key extra, which the screen answers with the url_is_null
        // toast.
        return launch(BaseWebView.class, new Intent().putExtra("key", path == null ? "" : server.baseUrl() + path));
    }

    private static WebView web(BaseWebView page) {
        return findFirst(page.getWindow().getDecorView(), WebView.class);
    }

    private static Intent sent(BaseWebView page, String message) throws Exception {
        // org.json accepts single-quoted strings, so this builds a readable message; the next
        // started activity is null when the message starts none.
        bridge(page, "{'messageName':'" + message + "'}");
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void loginMessageStoresTheSessionAndAsksForAGestureOnce() throws Exception {
        BaseWebView page = login("13800000003", "pass1003");
        assertEquals("tk-1003-c9d2", UserHelper.getSessionID());
        assertEquals("1003", UserHelper.readUid());
        assertEquals("13800000003", UserHelper.readPhone());
        // User 1003 is not a personal user but has CG opened and is a borrower.
        assertFalse(UserHelper.isPersonalUser());
        assertTrue(UserHelper.isDredgeCG());
        assertTrue(UserHelper.isBorrower());
        assertEquals("登录成功", toast());
        assertTrue(page.isFinishing());
        // With no gesture stored, login finishes the page, asks to set a gesture and resets the
        // input count to 5.
        assertEquals(Type.SETGESTUREPASSWORD, shadowOf(page).getNextStartedActivity().getSerializableExtra("key"));
        assertEquals(5, UserHelper.getGesturePasswordInputCount());

        // Once a gesture exists, a new login asks for nothing but still resets a count of 2 back
        // to 5.
        UserHelper.setGesturePassword("0124");
        UserHelper.setGesturePasswordInputCount(2);
        page = login("13800000003", "pass1003");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(5, UserHelper.getGesturePasswordInputCount());
    }

    @Test
    public void pageLoadsWithTheSessionOnItsHostShowsItsTitleAndCloses() throws Exception {
        BaseWebView page = page("app_help.htm");
        // Logged out, the URL is loaded unchanged.
        assertEquals(server.baseUrl() + "app_help.htm", shadowOf(web(page)).getLastLoadedUrl());
        login("13800000001", "pass1001");
        String session = "userId=1001&mobile=13800000001&tokenId=tk-1001-a8f3&os=Android";
        page = page("app_help.htm");
        WebView web = web(page);
        // The session is added with ? when the URL has no query and with & when it already has
        // one, as the next check shows.
        assertEquals(server.baseUrl() + "app_help.htm?" + session, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, server.baseUrl() + "app_bill.htm?page=2");
        assertEquals(server.baseUrl() + "app_bill.htm?page=2&" + session, shadowOf(web).getLastLoadedUrl());
        // A link to another host is not loaded in the web view; it goes out as an ACTION_VIEW
        // intent and the last loaded URL stays the same.
        client.shouldOverrideUrlLoading(web, "https://elsewhere.example/a.htm");
        assertEquals(server.baseUrl() + "app_bill.htm?page=2&" + session, shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/a.htm", outside.getDataString());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "帮助中心");
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.toolbar_webview_title)).getText().toString());
        // Both the back and the close buttons finish this page.
        page.findViewById(R.id.toolbar_webview_go_back).performClick();
        assertTrue(page.isFinishing());
        page = page("app_help.htm");
        page.findViewById(R.id.toolbar_webview_finish).performClick();
        assertTrue(page.isFinishing());

        page(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.url_is_null), toast());
    }

    @Test
    public void withoutNetworkThePageAlertsShowsTheErrorViewAndReloads() {
        offline();
        BaseWebView page = page("app_help.htm");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网络访问异常，请检查您的网络"));
        WebView web = web(page);
        View error = page.findViewById(R.id.list_empty_view_refresh);
        // The error view stays hidden until a page starts loading without network.
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(web).getWebViewClient().onPageStarted(web, server.baseUrl() + "app_help.htm", null);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        // Clicking it reloads once and starts the loading animation, which is replaced when the
        // page finishes.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        ImageView image = page.findViewById(R.id.list_empty_view_image);
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
        shadowOf(web).getWebViewClient().onPageFinished(web, server.baseUrl() + "app_help.htm");
        assertFalse(image.getDrawable() instanceof AnimationDrawable);

        // The page is closed with its alert still up; the next screen's alert still shows.
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        page("app_help.htm");
        // A new dialog, not the one left by the closed page, is showing.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bridgeMessagesReachTheirScreens() throws Exception {
        login("13800000001", "pass1001");
        // home and redPacket each start an activity whose type extra is the message name.
        assertEquals("home", sent(page("app_help.htm"), "home").getStringExtra("type"));
        assertEquals("redPacket", sent(page("app_help.htm"), "redPacket").getStringExtra("type"));
        BaseWebView page = page("activity/invite.htm");
        // On the invite page, share starts an activity with type not_login and finishes the page,
        // even with a user logged in.
        assertEquals("not_login", sent(page, "share").getStringExtra("type"));
        assertTrue(page.isFinishing());
        page = page("activity/invite.htm");
        Intent invitation = sent(page, "myInvitation");
        assertEquals(MyInvitationActivity.class.getName(), invitation.getComponent().getClassName());
        // myInvitation opens MyInvitationActivity with the openShare function and finishes the
        // page.
        assertEquals("openShare", invitation.getStringExtra("function"));
        assertTrue(page.isFinishing());

        page = page("app_user_center.htm");
        // verifyStatus 3 marks the CG account as in check.
        bridge(page, "{'messageName':'verifyStatus','verifyStatus':'3'}");
        assertTrue(UserHelper.isCGInCheck());
        IntentForResult update = open(page, "notice_update");
        // notice_update opens the lock in update mode for a result, with the update request code.
        assertEquals(Type.UPDATEGESTUREPASSWORD, update.intent.getSerializableExtra("key"));
        assertEquals(Config.GESTURE_REQUEST_CODE_BY_UPDATE, update.requestCode);
        // Malformed JSON is reported as a toast with the exception text, and the page still
        // handles the next message.
        bridge(page, "{messageName");
        assertTrue(toast().startsWith("org.json.JSONException"));
        // exit finishes the page and logs the user out.
        sent(page, "exit");
        assertTrue(page.isFinishing());
        assertFalse(UserHelper.checkLogin());

        page = page("app_register.htm");
        // register stores the token and user id as login does; userType 0 marks CG as not opened,
        // and a gesture set is requested.
        bridge(page, "{'messageName':'register','tokenId':'tk-1004-0a1b','phone':'13800000004','userId':'1004','userType':0}");
        assertEquals("tk-1004-0a1b", UserHelper.getSessionID());
        assertEquals("1004", UserHelper.readUid());
        assertTrue(UserHelper.isNotDredgeCG());
        assertEquals(Type.SETGESTUREPASSWORD, shadowOf(page).getNextStartedActivity().getSerializableExtra("key"));
    }

    /**
     * Sends a message that must open GestureLockActivity for a result and returns that start with
     * its intent and request code.
     */
    private static IntentForResult open(BaseWebView page, String message) throws Exception {
        sent(page, message);
        IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(GestureLockActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    @Test
    public void gestureSwitchOnTheSettingsPageVerifiesClearsAndTellsThePage() throws Exception {
        login("13800000001", "pass1001");
        UserHelper.setGesturePassword("0124");
        BaseWebView page = page("app_user_center.htm");
        WebView web = web(page);
        // With a gesture stored, finishing the user center page tells it the switch is on.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.baseUrl() + "app_user_center.htm");
        assertEquals("javascript:notice_open()", shadowOf(web).getLastEvaluatedJavascript());

        // notice_close asks to verify first, marked isFinish; tracing 0, 1, 2, 4 matches 0124, so
        // the gesture is cleared and the page is told notice_close().
        IntentForResult close = open(page, "notice_close");
        assertEquals("isFinish", close.intent.getStringExtra("from"));
        GestureLockActivity lock = launch(GestureLockActivity.class, close.intent);
        trace(lock.findViewById(R.id.gesturelock), 0, 1, 2, 4);
        later(500);
        shadowOf(page).receiveResult(close.intent, shadowOf(lock).getResultCode(), null);
        idle();
        assertFalse(UserHelper.isHaveGesturePassword());
        assertEquals("javascript:notice_close()", shadowOf(web).getLastEvaluatedJavascript());

        IntentForResult open = open(page, "notice_open");
        assertEquals(Type.SETGESTUREPASSWORD, open.intent.getSerializableExtra("key"));
        lock = launch(GestureLockActivity.class, open.intent);
        // Setting needs the pattern twice; points 6, 4, 2, 5 are saved as 6425 and the page is
        // told notice_open().
        trace(lock.findViewById(R.id.gesturelock), 6, 4, 2, 5);
        trace(lock.findViewById(R.id.gesturelock), 6, 4, 2, 5);
        later(500);
        shadowOf(page).receiveResult(open.intent, shadowOf(lock).getResultCode(), null);
        idle();
        assertEquals("6425", UserHelper.getGesturePassword());
        assertEquals("javascript:notice_open()", shadowOf(web).getLastEvaluatedJavascript());
    }
}
