/*
 * Drives the account tab, which is tab index 2 of MainActivity and is reached through
 * FragmentMine's static instance, against the local lending server. It checks the figures shown
 * after login, the eye toggle that hides money and is persisted under a preference key, and the
 * web page each row opens. Views are found by the name after "fragment_mine_" through resource
 * identifiers. Clicks go through click(), which returns the started activity's intent or null.
 * Further tests cover the logged-out overlay, the bank depository gate on withdraw, recharge and
 * bank card, role-dependent labels, and the call-permission flow behind the customer service row.
 */
package com.caltatia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.SnackbarContentLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.caltatia.www.base.BasePreferences;
import com.caltatia.www.dialog.BankDepositoryDialog;
import com.caltatia.www.ui.fragment.FragmentMine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AccountPageTest extends AppTestBase {
    /**
     * Preference key for whether money figures are shown. The tests read it with the opposite
     * default to the value they expect, so only the stored value can make an assertion pass.
     */
    private static final String MONEY = "MONEY_VISIBILITY";

    /**
     * Resolves the id by name at runtime, so every name in the tables below must match a
     * "fragment_mine_" id in the layout.
     */
    private static View view(View root, String name) {
        return root.findViewById(root.getResources().getIdentifier("fragment_mine_" + name, "id", "com.caltatia.www"));
    }

    /**
     * Returns the intent of the activity the click started, or null when the click opened none.
     */
    private static Intent tap(View root, String name) {
        return click(view(root, name));
    }

    @Test
    public void loggedInAccountShowsServerFiguresAndEveryRowOpensItsPage() throws Exception {
        // Login comes before MainActivity is launched, so the tab fetches its figures as this
        // user.
        login("13800000001", "pass1001");
        MainActivity main = launch(MainActivity.class, null);
        Thread.sleep(3100);
        main.swichFragment(2);
        View v = FragmentMine.getInstance().getView();
        // Records every text the total assets view takes, not only its final one.
        List<String> counted = new ArrayList<>();
        ((TextView) view(v, "allmoney")).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence t, int a, int b, int c) {}
            public void onTextChanged(CharSequence t, int a, int b, int c) { counted.add(t.toString()); }
            public void afterTextChanged(Editable e) {}
        });
        // The total must count up. At least one text is a plain number with no thousands
        // separator, between 0 and 58210.35, and the last text set is the formatted "58,210.35".
        waitUntil(() -> counted.stream().anyMatch(t -> !t.contains(",") && Float.parseFloat(t) > 0 && Float.parseFloat(t) < 58210.35f)
                && counted.get(counted.size() - 1).equals("58,210.35"));
        // Each pair is a view name and the exact text it must show once the figures arrive.
        String[][] shown = {{"title", "张三的账户"}, {"accumulated_income", "3,120.88"}, {"available_balance", "12,345.60"},
                {"hongbao", "6"}, {"jiaxiquan", "3"}, {"ljsy", "累计收益(元)"}};
        for (String[] s : shown) assertEquals(s[1], ((TextView) view(v, s[0])).getText().toString());
        assertEquals("400-000-0000", text(view(v, "lianxikefu"), R.id.fragment_mine_item_right_text));
        assertEquals("我的出借", text(view(v, "wodetouzi"), R.id.fragment_mine_item_title));
        assertEquals(View.VISIBLE, v.findViewById(R.id.point).getVisibility());
        // The logged-out overlay is gone once a user is logged in.
        assertEquals(View.GONE, view(v, "not_login_super").getVisibility());

        // Hiding money masks both the total and the available balance with "****" and stores false
        // under the key.
        tap(v, "eye_layout");
        assertEquals("****", text(v, R.id.fragment_mine_allmoney));
        assertEquals("****", text(v, R.id.fragment_mine_available_balance));
        assertFalse(BasePreferences.getBooleanValue(MONEY, true));
        counted.clear();
        // More than three seconds of wall time pass before the tab is left and shown again; the
        // wait below expects the figure to be fetched and set once more.
        Thread.sleep(3100);
        main.swichFragment(0);
        main.swichFragment(2);
        // On return the fetched total still passes through the view before it is masked, so the
        // last text is the mask.
        waitUntil(() -> counted.contains("58,210.35") && counted.get(counted.size() - 1).equals("****"));
        // A second tap shows the figure again and stores true.
        tap(v, "eye_layout");
        assertEquals("58,210.35", text(v, R.id.fragment_mine_allmoney));
        assertTrue(BasePreferences.getBooleanValue(MONEY, false));

        // Each row opens BaseWebView with the server base URL, the page name and ".htm" in the
        // "key" extra.
        String[][] pages = {{"user_info", "app_user_center"}, {"allmoney", "app_total_assets"}, {"accumulated_income_layout", "app_income"},
                {"tx", "app_withdraw"}, {"cz", "app_recharge"}, {"wodetouzi", "app_my_invest"}, {"wodeliushui", "app_bill"},
                {"wodeyinhangka", "app_bank_card"}, {"bangzhuzhongxin", "app_help"}, {"guanyuxinlong", "app_about_us"}, {"fengxianceping", "app_risk_test"}};
        for (String[] page : pages) {
            Intent open = tap(v, page[0]);
            assertEquals("com.caltatia.www.ui.activity.BaseWebView", open.getComponent().getClassName());
            assertEquals(server.baseUrl() + page[1] + ".htm", open.getStringExtra("key"));
        }
    }

    @Test
    public void loggedOutOverlayOpensLoginAndRegisterWithChannelAndRowsToastNoData() throws Exception {
        // Stored false first, so the assertion below shows that the logged-out tab sets the key
        // back to true.
        BasePreferences.setBooleanValue(MONEY, false);
        // A null mobile skips login, and accountTab then does not wait for figures.
        View v = accountTab(null, null).getView();
        assertEquals(View.VISIBLE, view(v, "not_login_super").getVisibility());
        assertEquals("我的账户", text(v, R.id.fragment_mine_title));
        assertTrue(BasePreferences.getBooleanValue(MONEY, false));
        // The login and register links carry a registration channel query on their page URLs.
        assertTrue(tap(v, "loginbtn").getStringExtra("key").endsWith("/app_login.htm?regChannel=yingyonghui"));
        assertTrue(tap(v, "registerbtn").getStringExtra("key").endsWith("/app_register.htm?regChannel=yingyonghui"));
        // Rows that need account data open nothing while logged out and toast instead.
        assertNull(tap(v, "wodetouzi"));
        assertEquals("数据未获取到，请稍后再试", toast());
    }

    @Test
    public void depositoryGatesWithdrawRechargeAndBankCardAndNoNetworkToasts() throws Exception {
        FragmentMine mine = accountTab("13800000002", "pass1002");
        View v = mine.getView();
        // The main screen shows the depository dialog on its own. It is dismissed first so the
        // test can see that tapping withdraw shows it again.
        BankDepositoryDialog dialog = ((MainActivity) mine.getActivity()).getBankDepositoryInstance();
        dialog.dismiss();
        assertNull(tap(v, "tx"));
        assertEquals("您还未开通银行存管", toast());
        assertTrue(dialog.isShowing());
        // With "3" saved as the depository value, recharge opens nothing and a dialog with a
        // review message appears.
        UserHelper.saveCunGuan("3");
        assertNull(tap(v, "cz"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("企业资质审核中,请稍后"));
        // With "6", withdraw leads to the bank card page rather than the withdraw page.
        UserHelper.saveCunGuan("6");
        assertEquals(server.baseUrl() + "app_bank_card.htm", tap(v, "tx").getStringExtra("key"));
        // The active network is marked disconnected, so a row tap toasts a network failure and
        // starts no activity.
        offline();
        assertNull(tap(v, "wodetouzi"));
        assertEquals("网络连接失败，请检查您的网络", toast());
    }

    @Test
    public void enterpriseBorrowerCannotRechargeAndRoleLabelsFollowTheIdentity() throws Exception {
        // For this user the income label reads as repaid totals, the invest row as loans, and
        // recharge is refused with a toast while withdraw still opens.
        FragmentMine mine = accountTab("13800000003", "pass1003");
        View v = mine.getView();
        assertEquals("累计已还(元)", text(v, R.id.fragment_mine_ljsy));
        assertEquals("我的借款", text(view(v, "wodetouzi"), R.id.fragment_mine_item_title));
        assertNull(tap(v, "cz"));
        assertEquals("企业用户不可在APP端进行充值", toast());
        assertEquals(server.baseUrl() + "app_withdraw.htm", tap(v, "tx").getStringExtra("key"));
        // After the identity changes to 2, the tab is left and shown again past three seconds, so
        // the labels are redrawn for a guarantor and the income row is disabled.
        UserHelper.saveIdentity(2);
        Thread.sleep(3100);
        ((MainActivity) mine.getActivity()).swichFragment(0);
        ((MainActivity) mine.getActivity()).swichFragment(2);
        waitUntil(() -> text(view(v, "wodetouzi"), R.id.fragment_mine_item_title).equals("我的担保"));
        assertEquals("担保费总额(元)", text(v, R.id.fragment_mine_ljsy));
        assertFalse(view(v, "accumulated_income_layout").isEnabled());
    }

    @Test
    public void customerServiceCallsWithPermissionElseOffersTheSettingsPage() throws Exception {
        FragmentMine mine = accountTab("13800000001", "pass1001");
        // With CALL_PHONE denied, confirming the call dialog starts nothing and shows a snackbar.
        // The snackbar's action opens this app's details page in system settings.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        tap(mine.getView(), "lianxikefu");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否拨打客服电话：400-000-0000"));
        assertNull(click(ask.getButton(DialogInterface.BUTTON_POSITIVE)));
        SnackbarContentLayout bar = findFirst(mine.getActivity().getWindow().getDecorView(), SnackbarContentLayout.class);
        assertEquals("没有拨打电话权限", bar.getMessageView().getText().toString());
        Intent settings = click(bar.getActionView());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.caltatia.www", settings.getDataString());

        // Once the permission is granted, the positive button starts ACTION_CALL with the number
        // shown on the row as a tel URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(mine.getView(), "lianxikefu");
        Intent call = click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
