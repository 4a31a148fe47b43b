package com.caltatia.www;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.caltatia.www.ui.activity.GuideActivity;
import com.caltatia.www.utils.SystemUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestBase {
    private Activity launchAfterSplash() {
        Activity startup = launch(StartupPageActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return follow(startup);
    }

    @Test
    public void firstOpenShowsGuideLaterOpenShowsMainWithThreeTabs() {
        assertEquals(GuideActivity.class, launchAfterSplash().getClass());

        com.caltatia.www.base.BasePreferences.setStringValue("isFirstOpen",
                SystemUtils.getAppVersionName(RuntimeEnvironment.getApplication()));
        Activity main = launchAfterSplash();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(3, ((TabLayout) main.findViewById(R.id.main_tab_view)).getTabCount());
    }
}
