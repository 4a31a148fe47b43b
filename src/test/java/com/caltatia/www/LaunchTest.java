/*
 * Follows the splash screen to the screen it opens. On a first open that is the guide; once
 * isFirstOpen holds the current version name, it is the main screen with three tabs. For a
 * logged-in user with a gesture password, the splash first starts the lock screen for a result,
 * and opens main after a correct trace. Without a gesture, the splash clears the stored login.
 */
package com.caltatia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.caltatia.www.ui.activity.GuideActivity;
import com.caltatia.www.utils.SystemUtils;
import com.zenbenix.mobile.ui.activity.GestureLockActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class LaunchTest extends AppTestBase {
    private Activity launchAfterSplash() {
        Activity startup = launch(StartupPageActivity.class, null);
        // Two seconds of looper time let the splash's delayed step run before follow reads what it
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return follow(startup);
    }

    @Test
    public void firstOpenShowsGuideLaterOpenShowsMainWithThreeTabs() {
        assertEquals(GuideActivity.class, launchAfterSplash().getClass());

        // Storing the current version name under isFirstOpen marks the guide as already seen.
        com.caltatia.www.base.BasePreferences.setStringValue("isFirstOpen",
                SystemUtils.getAppVersionName(RuntimeEnvironment.getApplication()));
        Activity main = launchAfterSplash();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(3, ((TabLayout) main.findViewById(R.id.main_tab_view)).getTabCount());
    }

    @Test
    public void loggedInUserWithGestureDrawsItBeforeMain() throws Exception {
        login("13800000001", "pass1001");
        UserHelper.setGesturePassword("0124");
        com.caltatia.www.base.BasePreferences.setStringValue("isFirstOpen",
                SystemUtils.getAppVersionName(RuntimeEnvironment.getApplication()));
        Activity startup = launch(StartupPageActivity.class, null);
        // The splash asks for the gesture through a start for result carrying the verify type
        // under "key".
        ShadowActivity.IntentForResult ask = shadowOf(startup).getNextStartedActivityForResult();
        assertEquals(GestureLockActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(GestureLockActivity.Type.VERIFYGESTUREPASSWORD, ask.intent.getSerializableExtra("key"));
        Activity lock = launch(GestureLockActivity.class, ask.intent);
        // Cells 0, 1, 2 and 4 are the order stored as "0124".
        trace(lock.findViewById(R.id.gesturelock), 0, 1, 2, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(lock.isFinishing());
        // The lock's result code is passed back to the splash, which then opens main and finishes.
        shadowOf(startup).receiveResult(ask.intent, shadowOf(lock).getResultCode(), null);
        assertEquals(MainActivity.class, follow(startup).getClass());
        assertTrue(startup.isFinishing());
    }

    @Test
    public void splashShowsItsImageAndWithoutGestureClearsTheStoredLogin() throws Exception {
        login("13800000001", "pass1001");
        assertTrue(UserHelper.checkLogin());
        Activity startup = launch(StartupPageActivity.class, null);
        waitUntil(() -> ((ImageView) startup.findViewById(R.id.activity_page_startup_image)).getDrawable() != null);
        // Both the stored uid and phone must read as empty.
        assertEquals("", UserHelper.readUid() + UserHelper.readPhone());
    }

    /** Draws through the centres of the given cells of the 3x3 grid. */
    private static void trace(View grid, int... cells) {
        // side is a third of the shorter edge, and the square grid is centred. On a 300x400 grid,
        // side is 100, the offsets are 0 and 50, and cell 4 sits at (150, 200).
        float side = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        assertTrue(side > 0);
        // Runs cells.length + 1 times, with the index clamped to the last cell. For 0,1,2,4 that
        // gives DOWN on 0, MOVE on 1, 2 and 4, and UP again on 4.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            float x = (grid.getWidth() - 3 * side) / 2 + (cell % 3 + 0.5f) * side;
            float y = (grid.getHeight() - 3 * side) / 2 + (cell / 3 + 0.5f) * side;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        }
    }
}
