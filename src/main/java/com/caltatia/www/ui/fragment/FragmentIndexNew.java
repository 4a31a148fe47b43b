/*
 * Builds the home tab: a product list whose header holds a banner carousel, a notice ticker, an
 * investment ticker and shortcut buttons, and whose footer holds statistics and an about-us link.
 * onActivityCreate sets this up in a fixed order, because initHeaderAndFooter is what finds the
 * banner, the flippers and the more label that the later steps use. getSourceData loads the home
 * response into mData, fills every section and runs on getData and whenever the tab becomes
 * visible again. Every click handler reads mData when it fires and does nothing while it is null.
 * The investment ticker is loaded separately by getInvestCarousel, which the banner's page changes
 * trigger, and its flipping is paused and resumed with the fragment lifecycle.
 */
package com.caltatia.www.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltatia.www.Config;
import com.caltatia.www.MainActivity;
import com.caltatia.www.R;
import com.caltatia.www.UserHelper;
import com.caltatia.www.adapter.FragmentIndexAdapter;
import com.caltatia.www.base.BaseBean;
import com.caltatia.www.base.BaseListFragment;
import com.caltatia.www.bean.FragmentIndexBean;
import com.caltatia.www.bean.InvestCarouselList;
import com.caltatia.www.dialog.BankDepositoryDialog;
import com.caltatia.www.ui.activity.BaseWebView;
import com.caltatia.www.ui.activity.MessageActivity;
import com.caltatia.www.utils.DisposeNetworkUtils;
import com.caltatia.www.view.CustomTextView;
import com.caltatia.www.view.MoveImageView;
import com.caltatia.www.view.NetworkListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * isFirstRefresh  首次自动刷新解决(主页第一次加载不需要重复刷新)
 * 对VIewPager监听器添加Handler延时请求处理
 */

public class FragmentIndexNew extends BaseListFragment implements OnItemClickListener {

    /**
     * Bound through ButterKnife. It is hidden whenever the latest response has no risk test URL.
     */
    @BindView(R.id.fragment_index_new_moveimageview)
    MoveImageView moveImageView;
    /**
     * Found inside the header view in initHeaderAndFooter and stays null until then, so initBanner
     * must run after it.
     */
    ConvenientBanner mConvenientBanner;

    /**
     * The "more" label in the header. Its text comes from getMoreTitle, and a click opens
     * getMoreUrl.
     */
    CustomTextView mMoreDate;

    /**
     * 公告处理
     */

    ViewFlipper viewFlipper;
    /**
     * Ticker of recent investments. Each child view is tagged with its index in the loaded list,
     * so onPageSelected can tell when the last entry is showing.
     */
    private ViewFlipper carouselLayout;//投资轮播

    /**
     * 底部统计数据
     */
    private CustomTextView mTotalAmount;
    /**
     * Filled from getTotalInvestorIncome of the first statistics entry.
     */
    private CustomTextView mRegisterCount;
    private CustomTextView mOnlineDay;

    /**
     * banner数据
     */
    private List<String> mBannerList;
    /**
     * Holds link targets in the same order as mBannerList: index i of both lists comes from the
     * same kept banner, so a banner position indexes this list directly.
     */
    private List<String> mBannerListUrl;

    /**
     * Red dot on the notice area. It is visible only when the response's red flag is "1".
     */
    private ImageView point;
    /**
     * The latest home response. It is null until the first successful load, and it is replaced
     * whole on each refresh.
     */
    private FragmentIndexBean mData;

    //单例
    private static FragmentIndexNew mInstance = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static FragmentIndexNew getInstance() {
        if (mInstance == null) {
            synchronized (FragmentIndexNew.class.getSimpleName()) {
                if (mInstance == null)
                    mInstance = new FragmentIndexNew();
            }
        }
        return mInstance;
    }

    /**
     * Supplied by MainActivity and fetched again each time showBankDepositoryDialog runs.
     */
    private BankDepositoryDialog bankDepositoryDialog = null;
    /**
     * Stays true until the first home response succeeds. While it is true, becoming visible does
     * not start another load, so the load started by getData is not repeated. If the first load
     * fails it also stays true.
     */
    private boolean isFirstRefresh = true;
    /**
     * Number of entries in the current investment ticker. A value of 0 means none are loaded yet,
     * and then the next banner page change requests them.
     */
    private int investListSize = 0;

    /**
     * The order matters: initHeaderAndFooter assigns the banner, both flippers and the more label,
     * and the three calls after it use those fields.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        /**
         * 添加头布局/底部按钮
         */
        initHeaderAndFooter();

        /**
         * 初始化banner
         */
        initBanner();

        /**
         * 初始化通知列表
         */
        initNotice();

        //初始化事件

        initListener();
    }

    /**
     * mAdapter comes from getAdapter through the base class.
     */
    private void initListener() {
        mMoreDate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mData != null) {
                            String url = mData.getMoreUrl();
                            startActivity(getSkipWebViewIntent(activity, url));
                        }
                    }
                }
        );

        // Each product row opens its detail page in BaseWebView. The page address is passed in the
        // "key" extra.
        mAdapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        FragmentIndexBean.ProductListBean bean = (FragmentIndexBean.ProductListBean) adapter.getData().get(position);

                        // Example: a claim sn of A1 gives "app/financialDetails/A1.htm", which is
                        // appended to the base address.
                        String params = String.format("app/financialDetails/%s.htm", bean.getClaimSn());

                        Intent intent = new Intent(activity, BaseWebView.class);
                        intent.putExtra("key", "https://www.lender-app.example/" + params);
                        startActivity(intent);
                    }
                }
        );
    }

    /**
     * Shows the depository dialog when the user has not opened a depository account, and dismisses
     * it when they have. This happens only while the activity is alive, the dialog is not already
     * showing, and MainActivity's currentFragment is not 1. Any exception thrown here, including a
     * failed cast when the host is not a MainActivity, is caught and ignored.
     */
    private void showBankDepositoryDialog() {
        try {
            bankDepositoryDialog = ((MainActivity) activity).getBankDepositoryInstance();

            if (bankDepositoryDialog != null) {
                MainActivity mainActivity = (MainActivity) activity;
                if (!activity.isFinishing() && !bankDepositoryDialog.isShowing() && mainActivity.currentFragment() != 1) {
                    /** 判断是否开通存管
                     * 1. dredgeCG == true 开通
                     * 2. 否则未开通显示弹窗
                     * **/
                    boolean isDredged = UserHelper.isDredgeCG();
                    if (!isDredged) {
                        /** 未开通开启 **/
                        bankDepositoryDialog.show();
                    } else {
                        /** 已开通关闭 **/
                        bankDepositoryDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 添加头布局/底部按钮
     */
    private void initHeaderAndFooter() {
        // Both the header and the footer are inflated without a parent and then handed to the
        // adapter.
        LayoutInflater inflater = LayoutInflater.from(activity);
        //添加头布局
        View headerView = inflater.inflate(R.layout.fragment_index_header, null);

        FrameLayout noticeLayout = headerView.findViewById(R.id.header_notice_layout);
        point = noticeLayout.findViewById(R.id.point);
        // A user who is not logged in goes to the login page in BaseWebView. A logged-in user
        // opens MessageActivity.
        noticeLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserHelper.checkLogin()) {
                            String url = "https://www.lender-app.example/app_login.htm";
                            String channel = UserHelper.getUserChannel(activity);
                            // The user's registration channel is added as the regChannel query
                            // parameter.
                            url += "?regChannel=" + channel;
                            Intent intent = new Intent();
                            intent.putExtra("key", url);
                            intent.setClass(activity, BaseWebView.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(activity, MessageActivity.class);
                            startActivity(intent);
                        }

                    }
                }
        );
        // The banner, both flippers and the more label live inside this header, so the lookups
        // below only work on this inflated view.
        mAdapter.addHeaderView(headerView);
        mConvenientBanner = headerView.findViewById(R.id.fragment_index_convenientbanner);
        viewFlipper = headerView.findViewById(R.id.viewFlipper);
        carouselLayout = headerView.findViewById(R.id.carousel_viewflipper);
        mMoreDate = headerView.findViewById(R.id.fragment_index_new_more_data);

        //添加底部数据
        LinearLayout footerView = (LinearLayout) inflater.inflate(R.layout.activity_layout_footer, null);

        footerView.findViewById(R.id.footer_about_us).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing response or an empty or null about-us URL makes the click do
                        // nothing.
                        if (mData == null || mData.getAboutUsUrl() == null || mData.getAboutUsUrl().length() == 0) {
                            return;
                        }
                        String url = mData.getAboutUsUrl();
                        startActivity(getSkipWebViewIntent(activity, url));
                    }
                }
        );
        // These three statistic labels are filled in the onNext of getSourceData.
        mTotalAmount = footerView.findViewById(R.id.fragment_index_footer_one);
        mRegisterCount = footerView.findViewById(R.id.fragment_index_footer_two);
        mOnlineDay = footerView.findViewById(R.id.fragment_index_footer_three);

        mAdapter.addFooterView(footerView);
        //按钮跳转
        LinearLayout imageViewLayout = headerView.findViewById(R.id.fragment_index_header_image_layout);
        // Each child of the shortcut row is matched by index to getUrlListNew. Example: with 4
        // buttons and 3 URLs, the fourth button does nothing because of the size check in its
        // handler.
        int childCount = imageViewLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // A final copy of the loop index, so the anonymous listener can capture it.
            final int finalI = i;
            imageViewLayout.getChildAt(i).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mData == null || mData.getUrlListNew() == null || finalI >= mData.getUrlListNew().size()) {
                                return;
                            }
                            String url = mData.getUrlListNew().get(finalI);
                            Intent intent = getSkipWebViewIntent(activity, url);
                            startActivity(intent);
                        }
                    }
            );
        }
    }

    /**
     * 风险测评
     */
    @OnClick(R.id.fragment_index_new_moveimageview)
    public void onMoveImageClick() {
        // Nothing happens before the first response. After it, this button is only visible when
        // the risk test URL is non-empty.
        if (mData != null) {
            startActivity(getSkipWebViewIntent(activity, mData.getRiskTestUrl()));
        }
    }

    @Override
    protected View onCreateV(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_index_new, null);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter starts with no rows. getSourceData supplies them later through setNewData.
        return new FragmentIndexAdapter(null, activity);
    }

    /**
     * 初始化带有滚动字幕的公告列表
     */
    private void initNotice() {
        // Both flippers get the same enter and exit animations, so the notice and the ticker slide
        // in the same way.
        viewFlipper.setInAnimation(activity, R.anim.dialog_enter_top_index);
        viewFlipper.setOutAnimation(activity, R.anim.dialog_exit_top);

        carouselLayout.setInAnimation(activity, R.anim.dialog_enter_top_index);
        carouselLayout.setOutAnimation(activity, R.anim.dialog_exit_top);

    }

    /**
     * 创建轮循公告列表
     *
     * @param title
     * @param url
     */
    private void createNoticeList(String title, String url) {
        // Old notice views are removed so that repeated refreshes do not stack more text views
        // into the flipper.
        if (viewFlipper.getChildCount() > 0) {
            viewFlipper.removeAllViews();
        }
        //设置滚动字幕
       for (int i = 0; i < 1; i++) {
            CustomTextView textView = new CustomTextView(activity);
            viewFlipper.addView(textView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            //截断方式
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // 设置公告标题
            textView.setText(title);
            // 设定字体大小为13sp
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // 单行显示
            textView.setSingleLine();
            // 设置透明背景
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.parseColor("#818181"));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The notice URL is read from mData when the click happens, so the click follows the
            // latest refresh.
            textView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mData == null || TextUtils.isEmpty(mData.getNoticeUrl())) {
                                return;
                            }
                            Intent intent = getSkipWebViewIntent(activity, mData.getNoticeUrl());
                            startActivity(intent);
                        }
                    }
            );
        }

        if (viewFlipper.getChildCount() == 1) {
            //只剩下一个字幕的情况下不要滚动
            viewFlipper.stopFlipping();
        } else {
            viewFlipper.startFlipping();
        }
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        // 构造广告图片数据源
        mBannerList = new ArrayList<>();
        // These two lists are the same objects passed to the banner. fillBanner clears and refills
        // them in place and then calls notifyDataSetChanged.
        mBannerListUrl = new ArrayList<>();

        // The page list is still empty here. fillBanner fills it after the first response.
        mConvenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                },
                mBannerList)

                //设置指示器的图片
                .setPageIndicator(new int[]
                        {R.drawable.index_pointer_normal, R.drawable.index_pointer_select}
                )
                //设置指示器方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(this)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)

                //设置viewPager滑动监听
                .setOnPageChangeListener(
                        new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                try {
                                    // Reloads the ticker when nothing is loaded yet, or when the
                                    // ticker currently shows its last entry. Example: with 5
                                    // entries, a current tag of 4 triggers a reload one second
                                    // later. Any exception, such as a missing current view, is
                                    // ignored.
                                    if (investListSize == 0 || (int) carouselLayout.getCurrentView().getTag() == (investListSize - 1)) {
                                        // A Handler created here uses the main looper, so
                                        // getInvestCarousel runs on the UI thread.
                                        new Handler().postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getInvestCarousel();
                                                    }
                                                }, 1000
                                        );
                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        }
                );
        //设置循环
        mConvenientBanner.setCanLoop(true);
        //设置指示器背景透明
        mConvenientBanner.findViewById(R.id.loPageTurningPoint).setBackgroundColor(Color.TRANSPARENT);

        //2.5秒切换一次
        mConvenientBanner.startTurning(2500);

    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mBannerListUrl in the same order as the pages. A banner with an
        // empty link does nothing.
        if (!TextUtils.isEmpty(mBannerListUrl.get(position))) {
            startActivity(getSkipWebViewIntent(activity, mBannerListUrl.get(position)));
        }
    }

    @Override
    protected void getData() {
        // Runs the base class's loading first, then starts the home request.
        super.getData();
        getSourceData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the ticker that onPause stopped.
        if (carouselLayout != null && !carouselLayout.isFlipping()) {
            carouselLayout.startFlipping();
        }

        // Checks the dialog again when the fragment returns, in case the depository state changed.
        showBankDepositoryDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the ticker's automatic flipping when the fragment is destroyed.
        if (carouselLayout != null && carouselLayout.isFlipping()) {
            carouselLayout.stopFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the ticker while the fragment is not in the foreground.
        if (carouselLayout != null && carouselLayout.isFlipping()) {
            carouselLayout.stopFlipping();
        }
    }

    /**
     * 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the tab becomes visible, the dialog is checked. The data is reloaded only
        // after a first successful load.
        if (isVisibleToUser) {
            showBankDepositoryDialog();

            if (!isFirstRefresh) {
                getSourceData();
            }
        }
    }

    /**
     * 加载主页数据
     */
    private void getSourceData() {
        // The home request uses the shared common parameters from UserHelper.
        Observable<BaseBean<FragmentIndexBean>> observable = getApiServer().getFragmentIndexData(UserHelper.getCommonParams());
        //网络模板
        NetworkListener<FragmentIndexBean> listener = new NetworkListener<FragmentIndexBean>() {
            @Override
            public void onNext(FragmentIndexBean bean) {
                // This flag is cleared only on success, so later visibility changes start
                // reloading only after one load has worked.
                isFirstRefresh = false;

                //存储数据
                mData = bean;
                if ("1".equals(bean.getRedFlag())) {
                    point.setVisibility(View.VISIBLE);
                } else {
                    point.setVisibility(View.INVISIBLE);
                }

                if (TextUtils.isEmpty(bean.getRiskTestUrl())) {
                    // The visibility is changed only when it differs, so a refresh does not change
                    // the view when nothing changed.
                    if (moveImageView.getVisibility() != View.GONE) {
                        moveImageView.setVisibility(View.GONE);
                    }
                } else {
                    if (moveImageView.getVisibility() != View.VISIBLE) {
                        moveImageView.setVisibility(View.VISIBLE);
                    }
                }
                //填充底部数据
                List<FragmentIndexBean.StatistisBean> tempList = mData.getStatistisList();
                // Only the first statistics entry is shown. A missing or empty list leaves the
                // previous values in place.
                if (tempList != null && tempList.size() > 0) {
                    FragmentIndexBean.StatistisBean statistisBean = tempList.get(0);
                    if (statistisBean != null) {
                        mTotalAmount.setText(String.valueOf(statistisBean.getTotalAmount()));
                        mRegisterCount.setText(String.valueOf(statistisBean.getTotalInvestorIncome()));
                        mOnlineDay.setText(String.valueOf(statistisBean.getOnlineDay()));
                    }
                }

                //填充banner
                fillBanner(bean);
                //填充通知栏&更新Tabbar
                fillNotice2Tabbar(bean);

                // The product rows replace the whole list. The header and footer stay.
                mAdapter.setNewData(bean.getProductList());
            }
        };

        DisposeNetworkUtils.NetworkBuilder builder = factoryBuilderCreate();

        // The home request is built with progress() and bound to commonRefreshView, while the
        // ticker request in getInvestCarousel is built without either.
        builder.progress()
                .setListener(listener)
                .setObservable(observable)
                .swipeRefreshLayout(commonRefreshView)
                .build();
    }

    /**
     * 填充通知栏&更新Tabbar
     *
     * @param bean
     */
    private void fillNotice2Tabbar(FragmentIndexBean bean) {
        //设置通知栏
        createNoticeList(bean.getNoticeTitle(), bean.getNoticeUrl());

        //更新Tabbar
        List<FragmentIndexBean.TabBarListBean> tabBarList = bean.getTabBarList();
        // The tabs are updated only when the list is non-empty and the host activity is still
        // alive.
        if (tabBarList != null && tabBarList.size() > 0) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null && !mainActivity.isFinishing()) {
                mainActivity.updateTab(tabBarList);
            }
        }

        //更多产品
        mMoreDate.setText(String.valueOf(bean.getMoreTitle()));
    }

    /**
     * 投资轮播数据
     */
    private void getInvestCarousel() {
        // Flipping stops while the request runs. It restarts only when the response has at least
        // one entry.
        carouselLayout.stopFlipping();
        Observable<BaseBean<InvestCarouselList>> observable = getApiServer().getInvestCarouselData();
        //网络模板
        NetworkListener<InvestCarouselList> listener = new NetworkListener<InvestCarouselList>() {
            @Override
            public void onNext(InvestCarouselList investCarouselList) {
                if (investCarouselList.getInvestList() != null && investCarouselList.getInvestList().size() != 0) {
                    // On a non-empty list, the old entries are removed and one tagged text is
                    // added per entry, in list order.
                    if (carouselLayout.getChildCount() > 0) {
                        carouselLayout.removeAllViews();
                    }
                    List<InvestCarouselList.InvestListBean> investList = investCarouselList.getInvestList();
                    investListSize = investList.size();
                    for (int i = 0; i < investList.size(); i++) {
                        InvestCarouselList.InvestListBean tempBean = investList.get(i);
                        // Each entry reads: phone, the "已成功出借" text, the amount with "元！", then
                        // the creation time after three spaces.
                        String text = tempBean.getMobilePhone() + "已成功出借" + tempBean.getInvestAmount() + "元！" + "   " + tempBean.getCreateTime();

                        createInvestCarouselText(i, text);
                    }
                    carouselLayout.startFlipping();
                } else {
                    // On an empty or missing list, a placeholder is added without removing
                    // existing children, investListSize keeps its old value, and flipping stays
                    // stopped.
                    createInvestCarouselText(10, "暂无数据");
                }
            }
        };

        DisposeNetworkUtils.NetworkBuilder builder = factoryBuilderCreate();
        builder.setListener(listener)
                .setObservable(observable)
                .build();
    }

    /**
     * 填充banner
     *
     * @param bean
     */
    private void fillBanner(FragmentIndexBean bean) {
        // Records whether the previous banner set had at least two pages, before the lists are
        // cleared.
        boolean canScroll = false;
        if (mBannerList != null && mBannerList.size() >= 2) {
            canScroll = true;
        }
        List<FragmentIndexBean.BannerListBean> tempBanner = bean.getBannerList();
        if (mBannerList != null && mBannerList.size() > 0) {
            mBannerList.clear();
        }
        if (mBannerListUrl != null && mBannerListUrl.size() > 0) {
            mBannerListUrl.clear();
        }

        // A null banner list counts as zero banners.
        int tempBannerCount = (tempBanner == null ? 0 : tempBanner.size());
        // Banners without an icon URL are skipped, so both lists may be shorter than
        // tempBannerCount; the loop decision below uses the banners kept.
        for (int i = 0; i < tempBannerCount; i++) {
            if (!TextUtils.isEmpty((tempBanner.get(i)).getIconUrl())) {
                mBannerList.add(Config.getImagePrefix(tempBanner.get(i).getIconUrl()));
                mBannerListUrl.add(Config.getUrlPrefix(tempBanner.get(i).getLinkUrl()));
            }
        }

        /**
         * 多于一张且之前不可滑动: 开启循环
         * 不多于一张且之前可滑动: 关闭循环
         */
        if (mBannerList.size() > 1) {
            // Example: a previous set of 1 and a new set of 3 turns looping on. A previous set of
            // 3 and a new set of 1 turns it off. If the count stays on the same side, the setting
            // is left unchanged.
            if (!canScroll) {
                mConvenientBanner.setCanLoop(true);
            }
        } else {
            if (canScroll) {
                //可以滑动切换成不许滑动
                mConvenientBanner.setCanLoop(false);
            }
        }

        //刷新数据
        mConvenientBanner.notifyDataSetChanged();
    }

    /**
     * Adds one ticker line tagged with position. onPageSelected compares this tag with
     * investListSize - 1.
     */
    private void createInvestCarouselText(int position, String text) {
        CustomTextView textView = new CustomTextView(activity);
        carouselLayout.addView(textView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        //截断方式
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // 设置轮播文字
        textView.setText(text);
        // 设定字体大小为9sp
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        textView.setTextColor(Color.WHITE);
        // 单行显示
        textView.setSingleLine();
        // 设置透明背景
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        // Stored as a boxed Integer, which onPageSelected casts back to int.
        textView.setTag(position);

        textView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
        );
    }
}
