/*
 * Covers the invitation screen of a logged-in user. It checks three figures, the invite code, a QR
 * code decoded back to the register URL, and scroll locking against screen height. It also checks
 * the share chooser, the rules link, and the records screen with its invited and cash-back tabs. A
 * second test expires the session so no data arrives, and checks that the rules link only toasts
 * and share starts nothing.
 */
package com.caltatia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.caltatia.www.ui.activity.BaseWebView;
import com.caltatia.www.ui.activity.MyInvitationActivity;
import com.caltatia.www.ui.activity.MyInvitationRecord;
import com.caltatia.www.ui.fragment.FragmentMine;
import com.caltatia.www.view.CommonRefreshView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Arrays;

import org.junit.Test;

public class InvitationTest extends AppTestBase {
    /**
     * The invited count and two reward amounts appear on both screens, in the same order as the
     * expected figures.
     */
    private static final int[] FIGURES = {R.id.my_invitation_invit_num, R.id.my_invitation_back_invit_reward, R.id.my_invitation_nu_invit_reward};

    @Test
    public void invitationShowsFiguresCodeQrShareRulesAndTheRecordsInTwoTabs() throws Exception {
        FragmentMine mine = accountTab("13800000001", "pass1001");
        MyInvitationActivity page = launch(MyInvitationActivity.class, click(mine.getView().findViewById(R.id.fragment_mine_wodeyaoqing)));
        View root = page.getWindow().getDecorView();
        // A non-empty invite code marks the page data as loaded.
        waitUntil(() -> text(root, R.id.my_invitation_invit_code).length() > 0);
        String[] figures = {"11人", "175.00元", "120.00元"};
        for (int i = 0; i < 3; i++) assertEquals(figures[i], text(root, FIGURES[i]));
        assertEquals("我的邀请码：ZS1001", text(root, R.id.my_invitation_invit_code));
        android.widget.ScrollView scroll = page.findViewById(R.id.scroll);
        // fits is the content height plus 95 dp. At a screen height of exactly fits, the scroll
        // view's touch listener must consume a move; one pixel less, it must pass it on.
        int screen = Config.SCREEN_HEIGHT, fits = scroll.getChildAt(0).getHeight() + com.blankj.utilcode.util.SizeUtils.dp2px(95f);
        // SCREEN_HEIGHT is static, so finally restores it even when an assertion fails, keeping
        // later tests on the real height.
        try {
            for (int height : new int[]{fits, fits - 1}) {
                Config.SCREEN_HEIGHT = height;
                // Called after each height change, so the page reads the new SCREEN_HEIGHT before
                // the listener is tried.
                page.onWindowFocusChanged(true);
                assertEquals(height == fits, shadowOf(scroll).getOnTouchListener().onTouch(scroll,
                        android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, 10, 0)));
            }
        } finally {
            Config.SCREEN_HEIGHT = screen;
        }
        // The QR bitmap's pixels are handed to ZXing; PURE_BARCODE tells the reader the image
        // holds just the code.
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.my_invitation_invit_codeimg)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(server.baseUrl() + "app_register.htm?invitCode=ZS1001", decoded);

        // click returns the started intent, here a chooser that wraps the ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent chooser = click(page.findViewById(R.id.my_invitation_now));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("注册即送新手红包", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is one line of invitation followed by the same URL the QR code holds.
        assertEquals("我在这里出借，邀请你一起来\n" + decoded, share.getStringExtra(Intent.EXTRA_TEXT));
        Intent rules = click(page.findViewById(R.id.jianglixize));
        assertEquals(BaseWebView.class.getName(), rules.getComponent().getClassName());
        assertEquals(server.baseUrl() + "app_invite_rule.htm", rules.getStringExtra("key"));

        MyInvitationRecord records = launch(MyInvitationRecord.class, click(page.findViewById(R.id.my_invitation_record_ctv)));
        View top = records.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) assertEquals(figures[i], text(top, FIGURES[i]));
        assertTrue(text(top, R.id.my_invitation_record_gg).endsWith("返现规则：好友注册并出借后，您可获得返现奖励。"));
        // Fragment 0 holds the invited list and fragment 1 the cash-back list, each with its own
        // refresh view.
        CommonRefreshView invited = records.getFragments()[0].getView().findViewById(R.id.common_refreshview);
        CommonRefreshView cashBack = records.getFragments()[1].getView().findViewById(R.id.common_refreshview);
        // Eleven invited rows are loaded, the same number as the "11人" figure.
        loadAll(invited, 11);
        assertEquals(Arrays.asList("1", "139****1000", "2024-03-01", "--"), texts(row(invited, 0)));
        ViewPager pager = records.findViewById(R.id.my_view_pager);
        View invitedTab = records.findViewById(R.id.my_invitation_yaoqingjilu_btn), cashTab = records.findViewById(R.id.my_invitation_fanxianjilu_btn);
        // Tapping the cash tab moves the pager to page 1 and selects only that tab; moving the
        // pager back to 0 selects the invited tab again.
        click(cashTab);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(cashTab.isSelected() && !invitedTab.isSelected());
        loadAll(cashBack, 7);
        assertEquals(Arrays.asList("1", "139****1000", "2024-04-02", "10.00", "已发放"), texts(row(cashBack, 0)));
        pager.setCurrentItem(0);
        idle();
        assertTrue(invitedTab.isSelected() && !cashTab.isSelected());
    }

    @Test
    public void withoutDataTheRulesLinkToastsAndShareDoesNothing() throws Exception {
        login("13800000001", "pass1001");
        // An unknown session id gets the data request refused, and the page must end the login,
        // which checkLogin observes.
        UserHelper.setSessionID("expired");
        MyInvitationActivity page = launch(MyInvitationActivity.class, null);
        waitUntil(() -> !UserHelper.checkLogin());
        // click yields null when no activity was started.
        assertNull(click(page.findViewById(R.id.jianglixize)));
        assertEquals("数据未获取到", toast());
        assertNull(click(page.findViewById(R.id.my_invitation_now)));
        assertFalse(page.isFinishing());
    }
}
