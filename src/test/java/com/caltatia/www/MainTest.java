/*
 * Exercises the main screen. Tabs take titles and icons from the server and stay in step with the
 * pager and the status bar colour, and a shorter server tab list still yields three working tabs.
 * A pager built in code animates its page changes, and two back presses within two seconds exit.
 * The "type" extra routes to tabs or screens. A newer served version prompts, downloads and starts
 * an install; when forced with an empty URL, it only toasts. alert finds the update prompt so
 * tests can wait for it and press its buttons.
 */
package com.caltatia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainTest extends AppTestBase {
    /**
     * Returns the first shown AlertDialog that is still showing, or null.
     */
    private static AlertDialog alert() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && d.isShowing()) return (AlertDialog) d;
        return null;
    }

    /**
     * Reads a tab's title from its custom view.
     */
    private static String tab(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tablayout_item_ctv)).getText().toString();
    }

    @Test
    public void tabsTakeServerTitlesAndIconsSwitchByTapOrSwipeAndColourTheStatusBar() throws Exception {
        serve(d -> {
            // Prefixing each served name with "T" makes titles that came from the server tell
            // apart from the built-in ones.
            for (JsonElement t : d.getAsJsonObject("index").getAsJsonArray("tabBarList")) t.getAsJsonObject().addProperty("name", "T" + t.getAsJsonObject().get("name").getAsString());
        });
        MainActivity main = launch(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.main_tab_view);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        waitUntil(() -> tab(tabs, 2).equals("T我的"));
        assertEquals(Arrays.asList("T首页", "T出借", "T我的"), Arrays.asList(tab(tabs, 0), tab(tabs, 1), tab(tabs, 2)));
        for (int i = 0; i < 3; i++) {
            ImageView icon = tabs.getTabAt(i).getCustomView().findViewById(R.id.tablayout_item_image);
            // Each icon is awaited until its drawable is set and is not a StateListDrawable.
            waitUntil(() -> icon.getDrawable() != null && !(icon.getDrawable() instanceof StateListDrawable));
        }
        assertNull(alert());

        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        // Tab 1 turns the status bar orange, and returning to tab 0 makes it transparent.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Config.getOrangeColor(), main.getWindow().getStatusBarColor());
        // Moving the pager moves the tab selection with it, both to 2 and back to 0.
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getSelectedTabPosition());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(Color.TRANSPARENT, main.getWindow().getStatusBarColor());
    }

    @Test
    public void aShorterServerTabListNamesItsTabsAndEveryTabStillOpens() throws Exception {
        serve(d -> {
            com.google.gson.JsonArray list = d.getAsJsonObject("index").getAsJsonArray("tabBarList");
            // Dropping the third entry leaves two server tabs; the third tab keeps the title "我的"
            // and still opens page 2.
            list.remove(2);
            list.get(0).getAsJsonObject().addProperty("name", "T首页");
        });
        MainActivity main = launch(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.main_tab_view);
        waitUntil(() -> tab(tabs, 0).equals("T首页"));
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertEquals("我的", tab(tabs, 2));
    }

    @Test
    public void aPagerMadeInCodeAnimatesItsPageChanges() {
        MainActivity main = launch(MainActivity.class, null);
        // A pager made in code is measured and laid out at 300x300 so it has a width to scroll.
        // Right after setCurrentItem(1), scrollX is still 0, because the change is animated rather
        // than jumped.
        com.caltatia.www.view.MyViewPager pager = new com.caltatia.www.view.MyViewPager(main);
        pager.setAdapter(new android.support.v4.view.PagerAdapter() {
            public int getCount() { return 2; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(android.view.ViewGroup c, int i) { View v = new View(main); c.addView(v); return v; }
        });
        pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 300, 300);
        pager.setCurrentItem(1);
        assertEquals(0, pager.getScrollX());
    }

    @Test
    public void backOnceToastsTwiceWithinTwoSecondsSendsTheTaskBack() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        idle();
        assertEquals("再按一次退出程序", toast());
        // The sleep is in real time and passes the two-second window, so the next press only
        // toasts again; the third press falls within the window and moves the task back.
        Thread.sleep(2100);
        main.dispatchKeyEvent(back);
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.dispatchKeyEvent(back);
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void typeExtraRoutesToTabsAndScreens() throws Exception {
        login("13800000001", "pass1001");
        MainActivity main = launch(MainActivity.class, null);
        // The controller of the activity just launched delivers the new intents below.
        ActivityController<?> controller = controllers.get(controllers.size() - 1);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("张三的账户"));
        // Each route is "type page target": the type extra sent, the pager page expected, and the
        // simple class opened or null. For example, "redPacket 2 MyRedPacket" expects page 2 with
        // MyRedPacket started.
        for (String route : new String[]{"home 1 null", "login 1 null", "redPacket 2 MyRedPacket", "not_login 2 MyInvitationActivity"}) {
            // The page and the started list are reset, so each route is judged on its own.
            pager.setCurrentItem(0);
            shadowOf(main).clearNextStartedActivities();
            controller.newIntent(new Intent().putExtra("type", route.split(" ")[0]));
            // String.valueOf turns no activity into "null", which the regex leaves alone;
            // "pkg.MyRedPacket null" becomes "MyRedPacket".
            assertEquals(route, route.split(" ", 2)[1], pager.getCurrentItem() + " " + String.valueOf(opened(main)).replaceAll("^\\S*\\.| null$", ""));
        }
    }

    @Test
    public void newerServerVersionAsksThenDownloadsAndInstalls() throws Exception {
        // Version entry "2" is raised to verNo 1.4.0, which this test expects to trigger the
        // update prompt.
        serve(d -> d.getAsJsonObject("versions").getAsJsonObject("2").addProperty("verNo", "1.4.0"));
        MainActivity main = launch(MainActivity.class, null);
        waitUntil(() -> alert() != null);
        assertTrue(texts(alert().getWindow().getDecorView()).containsAll(Arrays.asList("发现新版本", "1. 优化首页体验\n2. 修复已知问题", "取消", "确认更新")));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Waits until the application started an activity and the progress dialog has closed.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null && !progress.isShowing());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install data URI carries this provider authority, and the downloaded updateApk.apk
        // must not be empty.
        assertEquals("com.example.sample.installapkdemo_y", install.getData().getAuthority());
        assertTrue(new File(main.getExternalFilesDir(null), "updateApk.apk").length() > 0);
    }

    @Test
    public void forcedUpdateHasNoCancelAndAnEmptyUrlOnlyToasts() throws Exception {
        serve(d -> {
            JsonObject v = d.getAsJsonObject("versions").getAsJsonObject("2");
            v.addProperty("verNo", "1.4.0");
            v.addProperty("isForce", "1");
            // isForce "1" and an empty url make a prompt without cancel, whose confirm can only
            // toast.
            v.addProperty("url", "");
        });
        launch(MainActivity.class, null);
        waitUntil(() -> alert() != null);
        assertFalse(texts(alert().getWindow().getDecorView()).contains("取消"));
        assertFalse(shadowOf(alert()).isCancelable());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("要更新的URL为空！", toast());
        // No progress dialog appears, so no download starts.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
