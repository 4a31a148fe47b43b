package com.caltatia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.design.widget.SnackbarContentLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.caltatia.www.base.BasePreferences;
import com.caltatia.www.dialog.BankDepositoryDialog;
import com.caltatia.www.ui.activity.BaseWebView;
import com.caltatia.www.ui.fragment.FragmentMine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AccountPageTest extends AppTestBase {
    private static final String MONEY = "MONEY_VISIBILITY";

    @Test
    public void loggedInAccountShowsServerFiguresAndEveryRowOpensItsPage() throws Exception {
        login("13800000001", "pass1001");
        MainActivity main = launch(MainActivity.class, null);
        Thread.sleep(3100);
        main.swichFragment(2);
        View v = FragmentMine.getInstance().getView();
        List<String> counted = new ArrayList<>();
        ((TextView) v.findViewById(R.id.fragment_mine_allmoney)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence t, int a, int b, int c) {}
            public void onTextChanged(CharSequence t, int a, int b, int c) { counted.add(t.toString()); }
            public void afterTextChanged(Editable e) {}
        });
        waitUntil(() -> counted.stream().anyMatch(t -> !t.contains(",") && Float.parseFloat(t) > 0 && Float.parseFloat(t) < 58210.35f)
                && counted.get(counted.size() - 1).equals("58,210.35"));
        assertEquals("张三的账户", text(v, R.id.fragment_mine_title));
        assertEquals(View.GONE, v.findViewById(R.id.fragment_mine_not_login_super).getVisibility());
        int[] ids = {R.id.fragment_mine_allmoney, R.id.fragment_mine_accumulated_income, R.id.fragment_mine_available_balance,
                R.id.fragment_mine_hongbao, R.id.fragment_mine_jiaxiquan, R.id.fragment_mine_ljsy, R.id.fragment_mine_item_right_text};
        String[] shown = {"58,210.35", "3,120.88", "12,345.60", "6", "3", "累计收益(元)", "400-000-0000"};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(i == 6 ? v.findViewById(R.id.fragment_mine_lianxikefu) : v, ids[i]));
        assertEquals(View.VISIBLE, v.findViewById(R.id.point).getVisibility());
        assertEquals("我的出借", text(v.findViewById(R.id.fragment_mine_wodetouzi), R.id.fragment_mine_item_title));

        click(v.findViewById(R.id.fragment_mine_eye_layout));
        assertEquals("****", text(v, R.id.fragment_mine_allmoney));
        assertEquals("****", text(v, R.id.fragment_mine_available_balance));
        assertFalse(BasePreferences.getBooleanValue(MONEY, true));
        click(v.findViewById(R.id.fragment_mine_eye_layout));
        assertEquals("58,210.35", text(v, R.id.fragment_mine_allmoney));
        assertTrue(BasePreferences.getBooleanValue(MONEY, true));

        String[][] pages = {{"user_info", "app_user_center"}, {"allmoney", "app_total_assets"}, {"accumulated_income_layout", "app_income"},
                {"tx", "app_withdraw"}, {"cz", "app_recharge"}, {"wodetouzi", "app_my_invest"}, {"wodeliushui", "app_bill"},
                {"wodeyinhangka", "app_bank_card"}, {"bangzhuzhongxin", "app_help"}, {"guanyuxinlong", "app_about_us"}, {"fengxianceping", "app_risk_test"}};
        for (String[] page : pages) {
            Intent open = click(v.findViewById(v.getResources().getIdentifier("fragment_mine_" + page[0], "id", "com.caltatia.www")));
            assertEquals(BaseWebView.class.getName(), open.getComponent().getClassName());
            assertEquals(server.baseUrl() + page[1] + ".htm", open.getStringExtra("key"));
        }
    }

    @Test
    public void loggedOutOverlayOpensLoginAndRegisterWithChannelAndRowsToastNoData() throws Exception {
        BasePreferences.setBooleanValue(MONEY, false);
        View v = accountTab(null, null).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.fragment_mine_not_login_super).getVisibility());
        assertEquals("我的账户", text(v, R.id.fragment_mine_title));
        assertTrue(BasePreferences.getBooleanValue(MONEY, false));
        assertTrue(click(v.findViewById(R.id.fragment_mine_loginbtn)).getStringExtra("key").endsWith("/app_login.htm?regChannel=yingyonghui"));
        assertTrue(click(v.findViewById(R.id.fragment_mine_registerbtn)).getStringExtra("key").endsWith("/app_register.htm?regChannel=yingyonghui"));
        assertNull(click(v.findViewById(R.id.fragment_mine_wodetouzi)));
        assertEquals("数据未获取到，请稍后再试", toast());
    }

    @Test
    public void depositoryGatesWithdrawRechargeAndBankCardAndNoNetworkToasts() throws Exception {
        FragmentMine mine = accountTab("13800000002", "pass1002");
        View v = mine.getView();
        BankDepositoryDialog dialog = ((MainActivity) mine.getActivity()).getBankDepositoryInstance();
        dialog.dismiss();
        assertNull(click(v.findViewById(R.id.fragment_mine_tx)));
        assertEquals("您还未开通银行存管", toast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        UserHelper.saveCunGuan("3");
        assertNull(click(v.findViewById(R.id.fragment_mine_cz)));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("企业资质审核中,请稍后"));
        ShadowDialog.getLatestDialog().dismiss();
        UserHelper.saveCunGuan("6");
        assertEquals(server.baseUrl() + "app_bank_card.htm", click(v.findViewById(R.id.fragment_mine_tx)).getStringExtra("key"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(click(v.findViewById(R.id.fragment_mine_wodetouzi)));
        assertEquals("网络连接失败，请检查您的网络", toast());
    }

    @Test
    public void enterpriseBorrowerCannotRechargeAndRoleLabelsFollowTheIdentity() throws Exception {
        FragmentMine mine = accountTab("13800000003", "pass1003");
        View v = mine.getView();
        assertEquals("累计已还(元)", text(v, R.id.fragment_mine_ljsy));
        assertEquals("我的借款", text(v.findViewById(R.id.fragment_mine_wodetouzi), R.id.fragment_mine_item_title));
        assertNull(click(v.findViewById(R.id.fragment_mine_cz)));
        assertEquals("企业用户不可在APP端进行充值", toast());
        assertEquals(server.baseUrl() + "app_withdraw.htm", click(v.findViewById(R.id.fragment_mine_tx)).getStringExtra("key"));
        UserHelper.saveIdentity(2);
        ((MainActivity) mine.getActivity()).swichFragment(0);
        ((MainActivity) mine.getActivity()).swichFragment(2);
        waitUntil(() -> text(v.findViewById(R.id.fragment_mine_wodetouzi), R.id.fragment_mine_item_title).equals("我的担保"));
        assertEquals("担保费总额(元)", text(v, R.id.fragment_mine_ljsy));
        assertFalse(v.findViewById(R.id.fragment_mine_accumulated_income_layout).isEnabled());
    }

    @Test
    public void customerServiceCallsWithPermissionElseOffersTheSettingsPage() throws Exception {
        FragmentMine mine = accountTab("13800000001", "pass1001");
        View service = mine.getView().findViewById(R.id.fragment_mine_lianxikefu);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        click(service);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否拨打客服电话：400-000-0000"));
        assertNull(click(ask.getButton(DialogInterface.BUTTON_POSITIVE)));
        View root = mine.getActivity().getWindow().getDecorView();
        assertTrue(texts(root).contains("没有拨打电话权限"));
        Intent settings = click(findFirst(root, SnackbarContentLayout.class).getActionView());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.caltatia.www", settings.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(service);
        Intent call = click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
