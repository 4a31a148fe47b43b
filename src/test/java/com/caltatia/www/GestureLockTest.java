/*
 * Tests GestureLockActivity in set, verify and update modes, opened with the mode in the "key"
 * extra and an optional "from" extra. trace() sends touch events across cells 0 to 8, numbered row
 * by row, and a stored password is the traced cell numbers in order. later() advances looper time
 * where the screen resets its prompt or finishes after a delay. Results are read from the
 * activity's result code, its finishing state and UserHelper.
 */
package com.caltatia.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.altenor.oden.gesturelock.view.GestureLockViewGroup;
import com.caltatia.www.ui.activity.BaseWebView;
import com.zenbenix.mobile.ui.activity.GestureLockActivity;
import com.zenbenix.mobile.ui.activity.GestureLockActivity.Type;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GestureLockTest extends AppTestBase {
    @Before
    public void user() {
        // Each test starts with a user id and phone saved, the state the logout assertions later
        // check against.
        UserHelper.saveUid("1001");
        UserHelper.savePhone("13800000001");
    }

    private static GestureLockActivity open(Type type, String from) {
        return launch(GestureLockActivity.class, new Intent(RuntimeEnvironment.getApplication(), GestureLockActivity.class)
                .putExtra("key", type).putExtra("from", from));
    }

    private static GestureLockViewGroup lock(Activity a) {
        return a.findViewById(R.id.gesturelock);
    }

    private static String message(Activity a) {
        return ((TextView) a.findViewById(R.id.alert_message)).getText().toString();
    }

    /**
     * Sends a full down and up pair, since the activity handles back on the key-up that follows a
     * tracked key-down.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void settingTakesFourPointsTwiceAndStartsOverOnAMismatch() {
        GestureLockActivity a = open(Type.SETGESTUREPASSWORD, null);
        // Three cells are under the four-point minimum, so nothing is kept and the next trace
        // still counts as the first.
        trace(lock(a), 0, 1, 2);
        assertEquals("请至少连接4个点", message(a));
        trace(lock(a), 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", message(a));
        // A second trace that differs from the first starts the setting over; after one second the
        // first prompt returns.
        trace(lock(a), 0, 1, 2, 4);
        assertEquals("两次密码绘制不一致，请重新绘制", message(a));
        later(1000);
        assertEquals("请绘制手势密码", message(a));
        trace(lock(a), 0, 4, 8, 5);
        trace(lock(a), 0, 4, 8, 5);
        assertEquals("手势密码设置成功", message(a));
        assertEquals("手势密码设置成功！", toast());
        // The cells 0, 4, 8, 5 are stored in trace order as "0485".
        assertEquals("0485", UserHelper.getGesturePassword());
        later(500);
        // The result code and finish come only after 500 ms of looper time.
        assertEquals(Config.GESTURE_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void verifyingCostsATryPerWrongTraceAndTheLastLogsOut() {
        // The try count is reset before verifying, so the first wrong full trace leaves 4.
        UserHelper.setGesturePassword("0124");
        UserHelper.resetGesturePasswordInputCount();
        GestureLockActivity a = open(Type.VERIFYGESTUREPASSWORD, null);
        trace(lock(a), 0, 1, 2, 5);
        assertEquals("手势密码错误，剩余次数4", message(a));
        // A trace under four points shows the minimum prompt and costs no try, so the count stays
        // at 4.
        trace(lock(a), 3, 4, 5);
        assertEquals("请至少连接4个点", message(a));
        assertEquals(4, UserHelper.getGesturePasswordInputCount());
        trace(lock(a), 0, 1, 2, 4);
        assertEquals("手势密码正确", message(a));
        // A correct trace brings the count back to 5.
        assertEquals(5, UserHelper.getGesturePasswordInputCount());
        later(500);
        assertEquals(Config.GESTURE_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        // With one try left, a wrong trace logs out and clears the gesture password. It starts the
        // login page with a channel query, then a second activity whose "type" extra is "login".
        UserHelper.setGesturePasswordInputCount(1);
        a = open(Type.VERIFYGESTUREPASSWORD, null);
        trace(lock(a), 8, 7, 6, 3);
        assertTrue(a.isFinishing());
        assertFalse(UserHelper.checkLogin());
        assertEquals("", UserHelper.getGesturePassword());
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("key").contains("app_login.htm?regChannel="));
        assertEquals("login", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void updatingAsksTheOldTraceThenSetsANewOne() {
        UserHelper.setGesturePassword("0124");
        GestureLockActivity a = open(Type.UPDATEGESTUREPASSWORD, null);
        // Update mode checks the old trace first; the setting prompt appears 500 ms after it
        // matches.
        assertEquals("请绘制旧手势密码", message(a));
        trace(lock(a), 0, 1, 2, 4);
        later(500);
        assertEquals("请绘制手势密码", message(a));
        trace(lock(a), 2, 4, 6, 8);
        trace(lock(a), 2, 4, 6, 5);
        assertEquals("两次密码绘制不一致，请重新绘制", message(a));
        // A mismatch during update keeps the old password until the new one is confirmed.
        assertEquals("0124", UserHelper.getGesturePassword());
        later(1000);
        trace(lock(a), 2, 4, 6, 8);
        trace(lock(a), 2, 4, 6, 8);
        assertEquals("2468", UserHelper.getGesturePassword());
    }

    @Test
    public void backKeepsTheLockUnlessAskedToFinishAndSettingAsksFirst() {
        UserHelper.setGesturePassword("0124");
        GestureLockActivity a = open(Type.VERIFYGESTUREPASSWORD, null);
        // Without "from", back moves the task to the background and keeps the lock. With
        // "isFinish" the activity finishes, and update mode finishes as well.
        back(a);
        assertTrue(shadowOf(a).isTaskMovedToBack());
        assertFalse(a.isFinishing());
        a = open(Type.VERIFYGESTUREPASSWORD, "isFinish");
        back(a);
        assertTrue(a.isFinishing());
        a = open(Type.UPDATEGESTUREPASSWORD, null);
        back(a);
        assertTrue(a.isFinishing());

        // In set mode back finishes nothing at first: it shows a dialog whose negative button
        // finishes with GESTURE_OK.
        a = open(Type.SETGESTUREPASSWORD, null);
        back(a);
        assertFalse(a.isFinishing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("设置手势密码可以使您的账户\n更加安全"));
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Config.GESTURE_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void fromTheStartupPageTheLinksLeadToTheLoginPage() {
        UserHelper.setGesturePassword("0124");
        // With a gesture password stored, the startup page opens the lock screen and its link
        // layout is visible.
        Activity startup = launch(StartupPageActivity.class, null);
        GestureLockActivity a = (GestureLockActivity) follow(startup);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout).getVisibility());
        // The mobile_login link logs out but keeps the gesture password and opens the login page.
        a.findViewById(R.id.mobile_login).performClick();
        assertTrue(a.isFinishing());
        assertFalse(UserHelper.checkLogin());
        assertEquals("0124", UserHelper.getGesturePassword());
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("key").contains("app_login.htm"));

        // The id is saved again because the first link logged out. The wj_password link then
        // clears the gesture password as well.
        UserHelper.saveUid("1001");
        a = (GestureLockActivity) follow(launch(StartupPageActivity.class, null));
        a.findViewById(R.id.wj_password).performClick();
        assertFalse(UserHelper.checkLogin());
        assertEquals("", UserHelper.getGesturePassword());
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("key").contains("app_login.htm"));
        assertEquals("login", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
    }
}
