/*
 * Checks the guide screen against served and failing data. With the served guide list, the badge
 * counts down from 3s and stays disabled while its text ends in "s". Once it shows the enter
 * label, a tap opens the main screen and finishes the guide. Without guideUrl, or with the server
 * stopped, the guide still shows five pages, and only the last page's button enters. The first
 * test pauses the choreographer so the countdown can be stepped in 100 ms slices before frames and
 * images are let through.
 */
package com.caltatia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatia.www.ui.activity.GuideActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

public class GuideTest extends AppTestBase {
    @Test
    public void guideShowsServerPagesAndCountsDownToEnter() throws Exception {
        // Paused frames keep the pager and images from settling, so the loop sees only the
        // countdown; frames must be unpaused again before the adapter wait below.
        ShadowChoreographer.setPaused(true);
        GuideActivity guide = launch(GuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.my_view_pager);
        TextView badge = guide.findViewById(R.id.guide_count_down_view);
        List<String> counts = new ArrayList<>();
        // There are 33 steps of 100 ms, covering 3.2 s. Only changes of text are recorded, so "3s"
        // held for ten steps gives one entry.
        for (int ms = 0; ms <= 3200; ms += 100) {
            String text = badge.getText().toString();
            if (counts.isEmpty() || !text.equals(counts.get(counts.size() - 1))) counts.add(text);
            // The badge is disabled exactly while its text ends in "s", and enabled once it reads
            // the enter label.
            assertEquals(text.endsWith("s"), !badge.isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Arrays.asList("3s", "2s", "1s", "立即\n进入"), counts);
        ShadowChoreographer.setPaused(false);
        waitUntil(() -> pager.getAdapter() != null && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        assertEquals(5, pager.getAdapter().getCount());
        badge.performClick();
        // The regex drops everything up to the last dot, so a fully qualified target compares as
        // its simple class name followed by " null".
        assertEquals("MainActivity null", opened(guide).replaceAll(".*\\.", ""));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withoutServerListLocalPagesAndOnlyTheLastEnters() throws Exception {
        // With guideUrl removed from the served data, the guide falls back to five pages of its
        // own.
        serve(d -> d.remove("guideUrl"));
        GuideActivity guide = launch(GuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.my_view_pager);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(5, pager.getAdapter().getCount());
        View go = guide.findViewById(R.id.btn_go);
        pager.setCurrentItem(3);
        // On index 3, the fourth of five pages, the enter button is hidden and a click starts
        // nothing.
        guide.findViewById(R.id.bt_to_index).performClick();
        idle();
        assertEquals(View.GONE, go.getVisibility());
        assertNull(opened(guide));
        pager.setCurrentItem(4);
        assertEquals(View.VISIBLE, go.getVisibility());
        guide.findViewById(R.id.bt_to_index).performClick();
        assertEquals("MainActivity null", opened(guide).replaceAll(".*\\.", ""));

        // The unchanged data set is served and its server stopped at once, so the guide's request
        // fails; it must still show five pages.
        serve(d -> { }).stop();
        ViewPager failed = launch(GuideActivity.class, null).findViewById(R.id.my_view_pager);
        waitUntil(() -> failed.getAdapter() != null);
        assertEquals(5, failed.getAdapter().getCount());
    }
}
