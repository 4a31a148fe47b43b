/*
 * Shows the logged-in user's account summary (balances, income, red packet and coupon counts) and
 * a set of items that open web pages or activities. Becoming visible and onResume both run
 * checkShowLoginLayout and then getData, which fetches a MineBean at most once per three seconds;
 * its onNext fills the views and stores bean and urlBean. onItemClick needs both of those to be
 * set, and it gates the withdraw, recharge and bank card items on the verify status that onNext
 * saved through UserHelper. A stored "MONEY_VISIBILITY" preference, flipped by the eye button,
 * decides whether amounts appear or are masked. When logged out, an animated login/register panel
 * is revealed instead.
 */
package com.caltatia.www.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.caltatia.www.Config;
import com.caltatia.www.MainActivity;
import com.caltatia.www.R;
import com.caltatia.www.UserHelper;
import com.caltatia.www.base.BaseBean;
import com.caltatia.www.base.BaseFragment;
import com.caltatia.www.base.BasePreferences;
import com.caltatia.www.bean.MineBean;
import com.caltatia.www.dialog.BankDepositoryDialog;
import com.caltatia.www.ui.activity.BaseWebView;
import com.caltatia.www.ui.activity.MessageActivity;
import com.caltatia.www.ui.activity.MyInvitationActivity;
import com.caltatia.www.ui.activity.MyRedPacket;
import com.caltatia.www.utils.DisposeNetworkUtils;
import com.caltatia.www.utils.NetUtils;
import com.caltatia.www.utils.Utils;
import com.caltatia.www.view.CustomTextView;
import com.caltatia.www.view.MineItem;
import com.caltatia.www.view.NetworkListener;
import com.caltatia.www.view.V7AlertDialogUtil;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 我的信息相关
 */

public class FragmentMine extends BaseFragment {

    /**
     * Fields marked with BindView are injected by ButterKnife.bind in onActivityCreate, so they
     * are null until then, and every method that touches them must run after that call.
     */
    @BindView(R.id.fragment_mine_available_balance)
    CustomTextView availableBalance;

    @BindView(R.id.fragment_mine_accumulated_income)
    CustomTextView accumulatedIncome;

    @BindView(R.id.fragment_mine_allmoney)
    CustomTextView allMoney;

    @BindView(R.id.fragment_mine_eye)
    ImageView eye;

    @BindView(R.id.fragment_mine_eye_layout)
    ViewGroup eyeLayout;

    @BindView(R.id.fragment_mine_lianxikefu)
    MineItem callService;

    /**
     * Last MineBean delivered by onNext; it stays null until the first successful fetch, which is
     * why showMoney and onItemClick check it.
     */
    private MineBean bean;
    /**
     * URL child of bean, set in the same onNext; item destinations and the customer service number
     * are read from it.
     */
    private MineBean.MineBeanChild urlBean;
    @BindView(R.id.fragment_mine_user_notice_layout)
    FrameLayout mNoticeLayout;

    /**
     * Holds the instance that getInstance hands out.
     */
    private static FragmentMine mInstance;

    @BindView(R.id.fragment_mine_item_layout)
    LinearLayout itemLayout;

    @BindView(R.id.cunguan_item_layout)
    View cunguanItemLayout;

    @BindView(R.id.fragment_mine_jiaxiquan)
    CustomTextView jiaxiquan;

    @BindView(R.id.fragment_mine_hongbao)
    CustomTextView hongbao;

    @BindView(R.id.fragment_mine_title)
    CustomTextView title;

    @BindView(R.id.fragment_mine_not_login_layout)
    LinearLayout noLoginLayout;

    @BindView(R.id.fragment_mine_not_login_super)
    FrameLayout noLoginSuper;

    @BindView(R.id.point)
    ImageView point;

    @BindView(R.id.fragment_mine_wodetouzi)
    MineItem myInvestorOrBorrower;

    @BindView(R.id.fragment_mine_accumulated_income_layout)
    View mDbfzRootLayout;

    @BindView(R.id.fragment_mine_ljsy)
    CustomTextView mineLjsy;

    /**
     * Taken from MainActivity in showBankDepositoryDialog; onNext dismisses it and clears this
     * reference once the verify status becomes "2" or "3".
     */
    private BankDepositoryDialog bankDepositoryDialog = null;

    private int index = 0;


    /**
     * The go button opens BaseWebView with its page passed under the "key" extra, the same extra
     * every BaseWebView launch in this class uses; the close button has no action here.
     */
    @OnClick({R.id.cunguan_item_go, R.id.cunguan_item_close})
    public void onCunGuanClick(View v) {
        switch (v.getId()) {
            case R.id.cunguan_item_go:
                Intent intent = new Intent(activity, BaseWebView.class);
                intent.putExtra("key", "https://www.lending-app.example/bankstore/register_activate_page_app.htm");
                startActivity(intent);
                break;
            case R.id.cunguan_item_close:

                break;
        }
    }

    /**
     * The depository banner is shown only while MainActivity supplies a dialog and is hidden
     * otherwise. The dialog is then shown or dismissed only if the activity is not finishing, the
     * dialog is not already showing, and the current tab is not 1. Any exception, such as a failed
     * cast when activity is not a MainActivity, is caught and leaves the views as they were.
     */
    private void showBankDepositoryDialog() {
        try {
            bankDepositoryDialog = ((MainActivity) activity).getBankDepositoryInstance();
            if (bankDepositoryDialog == null) {
                if (cunguanItemLayout.getVisibility() == View.VISIBLE) {
                    cunguanItemLayout.setVisibility(View.GONE);
                }
                return;
            }
            cunguanItemLayout.setVisibility(View.VISIBLE);
            // The banner is made visible before this check, so it becomes visible even when the
            // activity is finishing and the dialog is left alone.
            if (activity.isFinishing()) {
                return;
            }
            if (bankDepositoryDialog.isShowing()) {
                return;
            }
            MainActivity mainActivity = (MainActivity) activity;
            // While tab 1 is current, the dialog is neither shown nor dismissed. Tab 1 is also the
            // tab onActivityResult switches to.
            if (mainActivity.currentFragment() != 1) {
                boolean isDredge = UserHelper.isDredgeCG();
                if (isDredge) {
                    bankDepositoryDialog.dismiss();
                } else {
                    bankDepositoryDialog.show();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Returning false leaves the long press unconsumed, so the view's normal handling continues.
     */
    @OnLongClick(R.id.fragment_mine_top_bg)
    public boolean demo() {
        return false;
    }

    /**
     * Lazily creates one instance. The null check is repeated inside the lock, which is taken on
     * the String returned by getSimpleName, so two threads racing past the first check still
     * create only one.
     */
    public static FragmentMine getInstance() {
        if (mInstance == null) {
            synchronized (FragmentMine.class.getSimpleName()) {
                if (mInstance == null) {
                    mInstance = new FragmentMine();
                }
            }
        }
        return mInstance;
    }

    /**
     * Binding uses getView(), so this runs only after onCreateV has returned the inflated layout.
     * initEye then applies the saved masking state before any data has arrived.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, getView());
        initEye();
    }

    /**
     * Circular reveal centred at the middle of the panel's bottom edge, growing from radius 0 to
     * the panel's width over 500 ms. The panel is made visible in onAnimationStart so it does not
     * show before the reveal begins; callers check Utils.isLollipop first because this API needs
     * Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void demoAnim() {
        Animator animator = ViewAnimationUtils.createCircularReveal(noLoginLayout,
                noLoginLayout.getWidth() / 2, noLoginLayout.getHeight(), 0, noLoginLayout.getWidth());
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                noLoginLayout.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * Starts at -1, so the first visible call raises it to 0. setMoneyData animates only when it
     * is a multiple of 3: visits 0, 3, 6 animate, while visits 1, 2, 4 and 5 do not.
     */
    private int insideCount = -1;

    /**
     * Reacts only to becoming visible. When logged out it shows the panel and animates it; when
     * logged in it hides the panel and fetches data.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            insideCount++;
            checkShowLoginLayout();
            if (!UserHelper.checkLogin()) {
                if (noLoginSuper.getVisibility() == View.GONE) {
                    noLoginSuper.setVisibility(View.VISIBLE);
                }
                if (Utils.isLollipop()) {
                    demoAnim();
                } else {
                    // Fallback for older APIs: translationY runs from the panel's current height
                    // down to 0 over 500 ms, so the panel slides up into place. If the panel has
                    // not been laid out yet, the height is 0 and it does not move.
                    ValueAnimator animator = ValueAnimator.ofInt(noLoginLayout.getHeight(), 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            noLoginLayout.setTranslationY(value);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            noLoginLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    animator.setDuration(500);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();
                }

            } else {
                if (noLoginSuper.getVisibility() == View.VISIBLE) {
                    noLoginSuper.setVisibility(View.GONE);
                }
                getData();
            }
        }
    }

    /**
     * Time of the previous getData call in milliseconds; 0 means no call has been made yet.
     */
    private long oldTime = 0;

    @Override
    protected void getData() {
        super.getData();
        long currentTime = System.currentTimeMillis();
        // A call within 3000 ms of the previous one is dropped, but the timestamp still moves
        // forward. Calls at 0 s, 2 s, 4.5 s and 8 s therefore fetch, drop (2 s gap), drop (2.5 s
        // gap), then fetch (3.5 s gap). When onResume follows a visibility change closely, only
        // the first of the two fetches runs.
        if (oldTime != 0 && (currentTime - oldTime) < 3000) {
            oldTime = currentTime;
            return;
        }
        oldTime = currentTime;
        // The timestamp was already updated above, so a logged-out call still starts a new 3 s
        // window.
        if (UserHelper.checkLogin()) {
            Map<String, String> map = UserHelper.getCommonParams();
            Observable<BaseBean<MineBean>> observable = getApiServer().getMineData(map);
            NetworkListener<MineBean> listener = new NetworkListener<MineBean>() {
                @Override
                public void onNext(MineBean bean) {
                    // Stored so that showMoney and onItemClick can use this response later.
                    FragmentMine.this.bean = bean;
                    urlBean = bean.getUrlObject();
                    // The service row shows the contact value only when it is non-empty; otherwise
                    // the row keeps its previous text.
                    if (urlBean != null && !TextUtils.isEmpty(urlBean.getContactCustomerUrl())) {
                        callService.setRightText(urlBean.getContactCustomerUrl());
                    }
                    hongbao.setText(String.valueOf(bean.getEnvelopCount()));
                    jiaxiquan.setText(String.valueOf(bean.getCouponCount()));
                    setMoneyData(bean);
                    // initEye runs after the real amounts are written. If the preference says
                    // hidden, showMoney(false) overwrites them with the masking text; if it says
                    // shown, showMoney goes through setMoneyData again with the same bean.
                    initEye();
                    setUrls();
                    withIdentitysetMineItem();
                    // Only a redFlag of exactly "1" shows the dot; any other value, including
                    // null, hides it while keeping its space in the layout.
                    if ("1".equals(bean.getRedFlag())) {
                        point.setVisibility(View.VISIBLE);
                    } else {
                        point.setVisibility(View.INVISIBLE);
                    }
                    // The saved status is what onItemClick reads back through readCunGuan. A
                    // status of "2" or "3" closes and drops any open depository dialog.
                    if (bean.getVerifyStatus() != null) {
                        UserHelper.saveCunGuan(bean.getVerifyStatus());
                        if (bean.getVerifyStatus().equals("2") || bean.getVerifyStatus().equals("3")) {
                            if (bankDepositoryDialog != null && bankDepositoryDialog.isShowing()) {
                                bankDepositoryDialog.dismiss();
                                bankDepositoryDialog = null;
                            }
                        }
                    }
                }
            };
            DisposeNetworkUtils.NetworkBuilder builder = factoryBuilderCreate();
            builder.setListener(listener).setObservable(observable).build();
        }
    }


    private void setUrls() {
        if (bean == null) {
            return;
        }
    }


    /**
     * Writes the three amounts as the server sent them and sets the title to the name plus a fixed
     * suffix, using R.string.me when the name is empty or the literal "null". After that it may
     * count the total assets up from zero.
     */
    private void setMoneyData(MineBean bean) {
        allMoney.setText(bean.getTotalAssets());
        accumulatedIncome.setText(bean.getIncome());
        availableBalance.setText(bean.getBalance());
        String name = bean.getName();
        if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
            name = getString(R.string.me);
        }
        title.setText(name + "的账户");
        if (bean == null) {
            return;
        }
        // The count-up runs only on visits where insideCount is a multiple of 3.
        if (insideCount % 3 != 0) {
            return;
        }
        // No count-up when amounts are masked; the masking text set by showMoney must not be
        // overwritten.
        boolean isShow = BasePreferences.getBooleanValue("MONEY_VISIBILITY", true);
        if (!isShow) {
            return;
        }
        try {
            // Commas, both full-width and ASCII, are removed before parsing, so "1,234.50" becomes
            // 1234.5. Text that cannot be parsed throws, the catch below skips the animation, and
            // the server text stays in place.
            StringBuilder sb = new StringBuilder(bean.getTotalAssets());
            for (int i = 0; i < sb.length(); i++) {
                if (sb.charAt(i) == '，' || sb.charAt(i) == ',') {
                    sb.deleteCharAt(i);
                }
            }
            float assets = Float.parseFloat(sb.toString());
            // A zero or negative total keeps its server text and is not animated.
            if (assets <= 0) {
                return;
            }
            // Animates the value "t" linearly from 0 to the total over 900 ms. Each frame writes
            // the raw float, so its format can differ from the server text; onAnimationEnd puts
            // the server string back.
            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("t", 0, assets);
            ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(holder);
            animator.setDuration(900);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bean.getTotalAssets();
                    float value = (float) animation.getAnimatedValue("t");
                    allMoney.setText(value + "");
                }
            });
            // The eye and its layout are disabled while counting, so masking cannot be toggled
            // mid-animation; both are re-enabled at the end.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    eye.setEnabled(false);
                    eyeLayout.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    eye.setEnabled(true);
                    allMoney.setText(bean.getTotalAssets());
                    eyeLayout.setEnabled(true);
                }
            });
            animator.start();

        } catch (Exception ex) {

        }
    }

    /**
     * The stored preference, defaulting to shown, is applied through showMoney. The eye's selected
     * state mirrors "shown", which onEyeClick relies on.
     */
    private void initEye() {
        boolean isShow = BasePreferences.getBooleanValue("MONEY_VISIBILITY", true);
        showMoney(isShow);
        eye.setSelected(isShow);
    }

    /**
     * Selected means the amounts are currently shown. A click masks or unmasks them, flips the
     * selection and saves the new state: selected (shown) leads to masked, unselected, and a
     * stored false.
     */
    @OnClick(R.id.fragment_mine_eye)
    public void onEyeClick() {
        if (eye.isSelected()) {
            showMoney(false);
        } else {
            showMoney(true);
        }
        boolean isSelect = eye.isSelected();
        eye.setSelected(!isSelect);
        BasePreferences.setBooleanValue("MONEY_VISIBILITY", !isSelect);
    }

    /**
     * When showing, real amounts appear only if the user is logged in and a bean exists; otherwise
     * the empty placeholders are used. When hiding, all three fields get the masking string.
     */
    private void showMoney(boolean show) {
        if (show) {
            if (UserHelper.checkLogin()) {
                if (bean != null) {
                    setMoneyData(bean);
                } else {
                    resetMoeny();
                }
            } else {
                resetMoeny();
            }
        } else {
            allMoney.setText(R.string.hide_money_show_text);
            accumulatedIncome.setText(R.string.hide_money_show_text);
            availableBalance.setText(R.string.hide_money_show_text);
        }
    }

    /**
     * Inflating with a null parent means the layout params of the XML root are not resolved
     * against a container.
     */
    @Override
    protected View onCreateV(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    /**
     * Fills all three amount fields with the empty-money placeholder.
     */
    private void resetMoeny() {
        allMoney.setText(R.string.empty_money);
        accumulatedIncome.setText(R.string.empty_money);
        availableBalance.setText(R.string.empty_money);
    }

    /**
     * First refreshes the depository banner and dialog. When logged in, it labels the income row
     * by role (borrower, then investor, otherwise a third label), and the row is disabled for the
     * third case so its click handler does not fire. When logged out, it resets the title, the
     * masking preference and the red dot, and shows the login panel.
     */
    private void checkShowLoginLayout() {
        showBankDepositoryDialog();
        if (UserHelper.checkLogin()) {
            mDbfzRootLayout.setEnabled(true);
            if (UserHelper.isBorrower()) {
                mineLjsy.setText(R.string.fragment_mine_ljyh);
            } else if (UserHelper.isInvestor()) {
                mineLjsy.setText(R.string.fragment_mine_ljsy);
            } else {
                mineLjsy.setText(R.string.fragment_mine_dbfz);
                mDbfzRootLayout.setEnabled(false);
            }

            if (noLoginSuper.getVisibility() == View.VISIBLE) {
                noLoginSuper.setVisibility(View.GONE);
            }
        } else {
            title.setText("我的账户");
            // Forcing the preference back to shown means the next login starts with amounts
            // visible.
            BasePreferences.setBooleanValue("MONEY_VISIBILITY", true);
            initEye();
            if (noLoginSuper.getVisibility() == View.GONE) {
                noLoginSuper.setVisibility(View.VISIBLE);
            }
            point.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The getData here may be dropped by the 3 s window if a visibility change has just fetched.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkShowLoginLayout();
        getData();
    }

    /**
     * If the user is already logged in, this only hides the panel. Otherwise it opens BaseWebView
     * on the register or login page.
     */
    @OnClick({R.id.fragment_mine_registerbtn, R.id.fragment_mine_loginbtn})
    public void onLogin2RegisterClick(View v) {
        if (UserHelper.checkLogin()) {
            if (noLoginSuper.getVisibility() == View.VISIBLE) {
                noLoginSuper.setVisibility(View.GONE);
            }
            return;
        }
        Intent intent = new Intent();
        Class clazz = null;
        switch (v.getId()) {

            case R.id.fragment_mine_registerbtn:
                String registerUrl = "https://www.lending-app.example/app_register.htm";
                // The user channel from UserHelper is appended as the regChannel query parameter.
                registerUrl = registerUrl + "?regChannel=" + UserHelper.getUserChannel(activity);
                intent.putExtra("key", registerUrl);
                clazz = BaseWebView.class;
                break;
            case R.id.fragment_mine_loginbtn:
                String loginUrl = "https://www.lending-app.example/app_login.htm";
                loginUrl = loginUrl + "?regChannel=" + UserHelper.getUserChannel(activity);
                intent.putExtra("key", loginUrl);
                clazz = BaseWebView.class;
                break;

        }
        if (clazz != null) {
            intent.setClass(activity, clazz);
            startActivity(intent);
        }
    }

    /**
     * Guards run in order: network, then bean, then urlBean, each showing its Config message and
     * returning, so no item opens before a fetch has succeeded.
     */
    @OnClick({R.id.fragment_mine_user_info, R.id.fragment_mine_user_notice_layout,
            R.id.fragment_mine_allmoney, R.id.fragment_mine_accumulated_income_layout,
            R.id.fragment_mine_tx, R.id.fragment_mine_cz, R.id.fragment_mine_redpacket,
            R.id.fragment_mine_raise_interest_rates_ticket, R.id.fragment_mine_wodetouzi,
            R.id.fragment_mine_wodeliushui, R.id.fragment_mine_wodeyinhangka,
            R.id.fragment_mine_wodeyaoqing, R.id.fragment_mine_lianxikefu,
            R.id.fragment_mine_bangzhuzhongxin, R.id.fragment_mine_guanyuxinlong,
            R.id.fragment_mine_fengxianceping})
    public void onItemClick(View v) {
        if (!NetUtils.isConnected(activity)) {
            showToast(Config.getStringWithType(activity, Config.NO_CONNECTION_NETWORK));
            return;
        }
        if (bean == null) {
            showToast(Config.getStringWithType(activity, Config.EMPTY_MESSAGE));
            return;
        }
        if (urlBean == null) {
            showToast(Config.getStringWithType(activity, Config.EMPTY_MESSAGE));
            return;
        }
        Intent intent = new Intent();
        Class clazz = null;
        String url = null;
        // When the stored status is not "2", withdraw, recharge and bank card are checked further:
        // not opened shows a toast and the depository dialog, in check builds a notice dialog,
        // unbind opens the bank card page. Any other state falls through to the switch below.
        if (!"2".equals(UserHelper.readCunGuan())) {
            int[] pbId = {
                    R.id.fragment_mine_tx,
                    R.id.fragment_mine_cz,
                    R.id.fragment_mine_wodeyinhangka,
            };
            for (int i = 0; i < pbId.length; i++) {
                if (v.getId() == pbId[i]) {
                    if (UserHelper.isNotDredgeCG()) {
                        showToast("您还未开通银行存管");
                        showBankDepositoryDialog();
                        return;
                    } else if (UserHelper.isCGInCheck()) {
                        new V7AlertDialogUtil.Builder(activity)
                                .setMessage("企业资质审核中,请稍后")
                                .setRText("继续设置")
                                .setLText("")
                                .create();
                        return;
                    } else if (UserHelper.isCGUnbind()) {
                        Intent unBindI = new Intent(activity, BaseWebView.class);
                        unBindI.putExtra("key", bean.getUrlObject().getMyBankCardUrl());
                        startActivity(unBindI);
                        return;
                    }
                }
            }
        } else {
            // When the status is "2", users who are not personal users are stopped here from
            // recharging.
            if (!UserHelper.isPersonalUser()) {
                if (v.getId() == R.id.fragment_mine_cz) {
                    showToast("企业用户不可在APP端进行充值");
                    return;
                }
            }
        }
        // Most cases pick a URL from urlBean for BaseWebView. The notice and invitation items open
        // their activities with no "key" extra because url stays null.
        switch (v.getId()) {
            case R.id.fragment_mine_user_info:
                url = urlBean.getUserCenterUrl();
                clazz = BaseWebView.class;
                break;
            case R.id.fragment_mine_user_notice_layout:
                clazz = MessageActivity.class;
                break;
            case R.id.fragment_mine_allmoney:
                url = urlBean.getTotalAssetsUrl();
                clazz = BaseWebView.class;
                break;
            case R.id.fragment_mine_accumulated_income_layout:
                url = urlBean.getIncomeUrl();
                clazz = BaseWebView.class;
                break;
            case R.id.fragment_mine_tx:
                url = urlBean.getWithdrawUrl();
                clazz = BaseWebView.class;
                break;
            case R.id.fragment_mine_cz:
                // This repeats the personal-user check, so recharge is refused for those users
                // whatever the stored status.
                if (!UserHelper.isPersonalUser()) {
                    showToast("企业用户不可在APP端进行充值");
                    return;
                }
                url = urlBean.getRechargeUrl();
                clazz = BaseWebView.class;
                break;
            // Red packets and raise-interest tickets both open MyRedPacket with request code 2,
            // and tickets add "BOOLEAN" set to false. A result of 1 makes onActivityResult switch
            // MainActivity to tab 1.
            case R.id.fragment_mine_redpacket:
                clazz = MyRedPacket.class;
                intent.setClass(activity, clazz);
                startActivityForResult(intent, 2);
                return;
            case R.id.fragment_mine_raise_interest_rates_ticket:
                clazz = MyRedPacket.class;
                intent.putExtra("BOOLEAN", false);
                intent.setClass(activity, clazz);
                startActivityForResult(intent, 2);
                return;
            case R.id.fragment_mine_wodetouzi:
                url = urlBean.getMyInvestmentUrl();
                clazz = BaseWebView.class;
                break;
            case R.id.fragment_mine_wodeliushui:
                url = urlBean.getMyBillUrl();
                clazz = BaseWebView.class;
                break;
            case R.id.fragment_mine_wodeyinhangka:
                url = urlBean.getMyBankCardUrl();
                clazz = BaseWebView.class;
                break;
            case R.id.fragment_mine_wodeyaoqing:
                clazz = MyInvitationActivity.class;
                break;
            // Builds a confirm dialog quoting the contact value; its right button places the call.
            // Any exception while building it is shown as a toast.
            case R.id.fragment_mine_lianxikefu:
                try {
                    new V7AlertDialogUtil.Builder(activity)
                            .setMessage("是否拨打客服电话：" + urlBean.getContactCustomerUrl())
                            .setLText("取消")
                            .setRText("拨打电话")
                            .setRClick(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String phoneNumber = urlBean.getContactCustomerUrl();
                                    if (activity != null && !TextUtils.isEmpty(phoneNumber)) {
                                        // ACTION_CALL needs CALL_PHONE, so without that permission
                                        // a Snackbar on the clicked view offers to open this app's
                                        // details settings, and no call is started.
                                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            Snackbar.make(v, "没有拨打电话权限", 2000)
                                                    .setAction("设置权限", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                Intent intent = new Intent();
                                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                                                intent.setData(uri);
                                                                startActivity(intent);
                                                            } catch (Exception e) {
                                                                showToast(e.toString());
                                                            }
                                                        }
                                                    })
                                                    .show();
                                            return;
                                        }
                                        // The number is put into a tel: URI, so the call starts
                                        // directly rather than opening the dialer.
                                        activity.startActivity(new Intent(Intent.ACTION_CALL,
                                                Uri.parse("tel:" + phoneNumber)));
                                    }
                                }
                            })
                            .create();
                } catch (Exception e) {
                    showToast(e.toString());
                }
                return;
            case R.id.fragment_mine_bangzhuzhongxin:
                url = urlBean.getHelpCenterUrl();
                clazz = BaseWebView.class;
                break;
            case R.id.fragment_mine_guanyuxinlong:
                url = urlBean.getAboutUrl();
                clazz = BaseWebView.class;
                break;
            case R.id.fragment_mine_fengxianceping:
                url = urlBean.getRiskTestUrl();
                clazz = BaseWebView.class;
                break;
        }
        // clazz stays null for an unmatched id, and then nothing is started.
        if (clazz != null) {
            if (url != null) {
                intent.putExtra("key", url);
            }
            intent.setClass(activity, clazz);
            startActivity(intent);
        }
    }

    /**
     * Checks investor before borrower, the reverse of checkShowLoginLayout, so a user for whom
     * both checks return true gets the investor label here and the borrower label on the income
     * row.
     */
    private void withIdentitysetMineItem() {
        if (UserHelper.isInvestor()) {
            myInvestorOrBorrower.setText(getString(R.string.my_touzi));
        } else if (UserHelper.isBorrower()) {
            myInvestorOrBorrower.setText(getString(R.string.my_jiekuan));
        } else {
            myInvestorOrBorrower.setText(getString(R.string.my_danbao));
        }
    }

    /**
     * Only request code 2 (the red packet and ticket screens) together with result code 1 switches
     * MainActivity to tab 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && requestCode == 2) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.swichFragment(1);
        }
    }
}
