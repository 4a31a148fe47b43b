/*
 * Opens MyRedPacket from the account tab, once through the red packet entry and once through the
 * coupon entry, which shows the same screen with a different title, counts and rows. Each test
 * loads the whole list, then checks the three header counts and some rows.
 */
package com.caltatia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.caltatia.www.ui.activity.MyRedPacket;
import com.caltatia.www.ui.fragment.FragmentMine;
import com.caltatia.www.view.CommonRefreshView;

import org.junit.Test;

public class RedPacketTest extends AppTestBase {
    /**
     * Header count views in order, matched by index against each test's expected counts.
     */
    private static final int[] COUNTS = {R.id.red_packet_count0, R.id.red_packet_count1, R.id.red_packet_count2};

    @Test
    public void redPacketsShowCountsAndPagedRowsAndAUsableOneSendsTheUserToProducts() throws Exception {
        FragmentMine mine = accountTab("13800000001", "pass1001");
        MainActivity main = (MainActivity) mine.getActivity();
        Intent open = click(mine.getView().findViewById(R.id.fragment_mine_redpacket));
        MyRedPacket page = launch(MyRedPacket.class, open);
        View root = page.getWindow().getDecorView();
        CommonRefreshView list = page.findViewById(R.id.common_refreshview);
        // 12 rows are loaded, so index 12 below is the end footer.
        loadAll(list, 12);
        assertEquals("我的红包", text(root, R.id.toolbar_title));
        for (int i = 0; i < 3; i++) assertEquals(new String[]{"6张", "3张", "3张"}[i], text(root, COUNTS[i]));
        String[] status = {"待使用", "待使用", "已使用", "待使用", "已过期"};
        for (int i = 0; i < status.length; i++) assertEquals(status[i], text(row(list, i), R.id.my_red_packet_item_status));
        assertEquals("50", text(row(list, 0), R.id.my_red_packet_item_yuan));
        assertEquals("限投期限：不限", text(row(list, 1), R.id.my_red_packet_item_xiantou));
        // A used packet hides its go button.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.my_red_packet_item_go).getVisibility());
        assertEquals("没有更多了", ((android.widget.TextView) row(list, 12)).getText().toString());

        // A used row does nothing when clicked, while a usable row finishes the screen with a
        // result.
        click(row(list, 2));
        assertFalse(page.isFinishing());
        click(row(list, 0));
        assertTrue(page.isFinishing());
        // Robolectric does not hand results back by itself, so the screen's result code is
        // delivered to the main screen by hand; the main screen then switches to fragment 1.
        shadowOf(main).receiveResult(open, shadowOf(page).getResultCode(), null);
        idle();
        assertEquals(1, main.currentFragment());
    }

    @Test
    public void couponsUseTheCouponListCountsAndRows() throws Exception {
        FragmentMine mine = accountTab("13800000001", "pass1001");
        MyRedPacket page = launch(MyRedPacket.class, click(mine.getView().findViewById(R.id.fragment_mine_raise_interest_rates_ticket)));
        View root = page.getWindow().getDecorView();
        CommonRefreshView list = page.findViewById(R.id.common_refreshview);
        loadAll(list, 7);
        assertEquals("我的加息券", text(root, R.id.toolbar_title));
        for (int i = 0; i < 3; i++) assertEquals(new String[]{"3张", "2张", "2张"}[i], text(root, COUNTS[i]));
        View first = row(list, 0);
        // For coupons the amount field shows the rate bonus and the term limit row is hidden.
        assertEquals("+0.5", text(first, R.id.my_red_packet_item_yuan));
        assertEquals("最低出借金额：1000元", text(first, R.id.my_red_packet_item_touzijine));
        assertEquals(View.GONE, first.findViewById(R.id.xiantou_layout).getVisibility());
        assertEquals("已使用", text(row(list, 1), R.id.my_red_packet_item_status));
        assertEquals("已过期", text(row(list, 3), R.id.my_red_packet_item_status));
    }
}
