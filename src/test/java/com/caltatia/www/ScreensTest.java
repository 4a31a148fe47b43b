/*
 * Covers the gesture lock shown when a logged-in user returns from the background, the lock's
 * result on a web page, the password screen's buttons and the demo screen's custom widgets.
 * backAfter sends a screen to the background, backdates the stored DeblockingTime and brings the
 * screen back, returning whatever activity that started, or null.
 */
package com.caltatia.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.caltatia.www.base.BasePreferences;
import com.caltatia.www.ui.activity.BaseWebView;
import com.caltatia.www.ui.activity.DemoActivity;
import com.caltatia.www.ui.activity.PasswordManage;
import com.caltatia.www.view.Alert;
import com.caltatia.www.view.AlertUtil;
import com.caltatia.www.view.CoolMenu;
import com.caltatia.www.view.CustomFramelayout;
import com.caltatia.www.view.CustomRelativelayout;
import com.caltatia.www.view.DownloadView;
import com.caltatia.www.view.ViscousScrollView;
import com.zenbenix.mobile.ui.activity.GestureLockActivity;
import com.zenbenix.mobile.ui.activity.GestureLockActivity.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ScreensTest extends AppTestBase {
    private static Intent backAfter(ActivityController<? extends Activity> c, long seconds) {
        c.pause().stop();
        // Written between stop and restart, so the backdated time is the one in place when the
        // screen comes back. With 11 seconds a lock opens and with 5 none does, so the cut-off is
        // above 5 and at most 11 seconds.
        BasePreferences.setLongValue("DeblockingTime", System.currentTimeMillis() - seconds * 1000);
        c.restart().resume();
        idle();
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void comingBackFromTheBackgroundAsksALoggedInUserForTheGesture() {
        UserHelper.saveUid("1001");
        UserHelper.savePhone("13800000001");
        UserHelper.setGesturePassword("0124");
        ActivityController<PasswordManage> c = Robolectric.buildActivity(PasswordManage.class).setup();
        // A fresh launch starts nothing; only a return from the background checks for the lock.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        Intent lock = backAfter(c, 11);
        assertEquals(GestureLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(Type.VERIFYGESTUREPASSWORD, lock.getSerializableExtra("key"));
        assertNull(lock.getStringExtra("from"));

        // Each case below removes one condition and expects no lock: too short an absence, no
        // gesture, no user id, and the lock screen itself going to the background.
        assertNull(backAfter(c, 5));
        UserHelper.setGesturePassword("");
        assertNull(backAfter(c, 11));
        UserHelper.setGesturePassword("0124");
        UserHelper.saveUid("");
        assertNull(backAfter(c, 11));
        UserHelper.saveUid("1001");
        c.pause().stop();
        assertNull(backAfter(Robolectric.buildActivity(GestureLockActivity.class).setup(), 11));
    }

    @Test
    public void relockOnAWebPageLeavesTheGestureAndThePageAlone() {
        UserHelper.saveUid("1001");
        UserHelper.savePhone("13800000001");
        UserHelper.setGesturePassword("0124");
        ActivityController<BaseWebView> c = Robolectric.buildActivity(BaseWebView.class,
                new Intent().putExtra("key", server.baseUrl() + "app_user_center.htm")).setup();
        WebView web = findFirst(c.get().getWindow().getDecorView(), WebView.class);
        // Finishing the user center page with a gesture set evaluates notice_open(), the script
        // checked at the end to show that the relock result sends nothing further.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.baseUrl() + "app_user_center.htm");
        Intent lock = backAfter(c, 11);
        GestureLockActivity g = launch(GestureLockActivity.class, lock);
        // Points 0, 1, 2, 4 spell the saved gesture 0124, so verification passes and the gesture
        // is kept.
        trace(g.findViewById(R.id.gesturelock), 0, 1, 2, 4);
        later(500);
        // Results are not delivered automatically here, so the lock's result code is passed to the
        // page by hand.
        shadowOf(c.get()).receiveResult(lock, shadowOf(g).getResultCode(), null);
        idle();
        assertEquals("0124", UserHelper.getGesturePassword());
        assertEquals("javascript:notice_open()", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void passwordScreenButtonsOpenGestureSettingAndUpdating() {
        PasswordManage a = launch(PasswordManage.class, null);
        android.view.ViewGroup buttons = (android.view.ViewGroup) findFirst(a.getWindow().getDecorView(), Button.class).getParent();
        // Only the last two texts are checked; they belong to children 1 and 2, which are clicked
        // next.
        assertEquals("[重置手势密码, 修改手势密码]", texts(buttons).subList(texts(buttons).size() - 2, texts(buttons).size()).toString());
        buttons.getChildAt(1).performClick();
        assertEquals(Type.SETGESTUREPASSWORD, shadowOf(a).getNextStartedActivity().getSerializableExtra("key"));
        buttons.getChildAt(2).performClick();
        assertEquals(Type.UPDATEGESTUREPASSWORD, shadowOf(a).getNextStartedActivity().getSerializableExtra("key"));
    }

    @Test
    public void demoScreenOpensWithItsWidgetsAndAnAlertShows() {
        DemoActivity a = launch(DemoActivity.class, null);
        View root = a.getWindow().getDecorView();
        for (Class<? extends View> type : java.util.Arrays.asList(CustomFramelayout.class, ViscousScrollView.class,
                CustomRelativelayout.class, DownloadView.class, CoolMenu.class)) {
            // A positive width shows each widget was laid out; the class name labels a failure.
            assertTrue(type.getSimpleName(), findFirst(root, type).getWidth() > 0);
        }
        Alert alert = AlertUtil.create(a).setText("已保存").show();
        idle();
        assertTrue(alert.getParent() == root);
        assertNotNull(alert.findViewById(R.id.view_my_alert_rootlayout));
        assertTrue(texts(alert).contains("已保存"));
        // A second alert removes the first one's content within 400 ms.
        AlertUtil.create(a).setText("已提交").show();
        later(400);
        assertNull(alert.findViewById(R.id.view_my_alert_rootlayout));

        CoolMenu menu = findFirst(root, CoolMenu.class);
        float grab = menu.getWidth() / 2f;
        // Press at the middle, drag 60 px left and release; each row holds an action and an x,
        // with y fixed at grab.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, grab}, {MotionEvent.ACTION_MOVE, grab - 60}, {MotionEvent.ACTION_UP, grab}}) {
            menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], e[1], grab, 0));
        }
        later(600);
        // After the drag the menu settles with its right edge on its parent's right edge.
        assertEquals(((View) menu.getParent()).getWidth(), menu.getRight());

        DownloadView download = findFirst(root, DownloadView.class);
        download.performClick();
        later(400);
        download.setStatus(DownloadView.Status.WAIT_CONNECTION);
        List<String> drawn = new ArrayList<>();
        // The canvas records only circles, rounded rects and text, so other drawing is ignored and
        // the list holds just these calls in order.
        download.draw(new Canvas() {
            @Override public void drawCircle(float cx, float cy, float radius, Paint paint) { drawn.add("circle " + radius); }
            @Override public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) { drawn.add("bar " + rect.width()); }
            @Override public void drawText(String text, float x, float y, Paint paint) { drawn.add(text); }
        });
        // The radius is half the height by integer division, so a height of 45 gives 22.0; the bar
        // has width 0 in the wait state.
        assertEquals(Arrays.asList("bar 0.0", "circle " + (float) (download.getHeight() / 2), "DOWNLOAD"), drawn);
    }
}
