/*
 * Hosts the app's three-page home screen: a view pager of fragments kept in step with a bottom tab
 * layout. It also handles back presses, routes launch intents and checks for updates. initData
 * builds the fragments, then the tabs, then checks for updates and routes the launch intent. That
 * order matters because the tabs need the fragment array and the routing needs both. Tabs start
 * from bundled icons and titles; updateTab later swaps in server-supplied names and image urls on
 * the same tabs, and isNative records which mode is active. checkUpdate compares the installed
 * version name with the server's and can start a download shown in a progress dialog.
 */
package com.caltatia.www;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.caltatia.www.adapter.MyFragmentAdapter;
import com.caltatia.www.base.BaseActivity;
import com.caltatia.www.base.BaseBean;
import com.caltatia.www.bean.FragmentIndexBean;
import com.caltatia.www.bean.VersionPojo;
import com.caltatia.www.dialog.BankDepositoryDialog;
import com.caltatia.www.ui.activity.MyInvitationActivity;
import com.caltatia.www.ui.fragment.FragmentIndexNew;
import com.caltatia.www.ui.fragment.FragmentManageMoney;
import com.caltatia.www.ui.fragment.FragmentMine;
import com.caltatia.www.utils.DisposeNetworkUtils;
import com.caltatia.www.utils.DownLoadUtil;
import com.caltatia.www.utils.GlideUtils;
import com.caltatia.www.view.CustomTextView;
import com.caltatia.www.view.MyViewPager;
import com.caltatia.www.view.NetworkListener;
import com.caltatia.www.view.V7AlertDialogUtil;

import io.reactivex.Observable;

import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.main_viewpager)
    MyViewPager mViewPager;

    @BindView(R.id.main_tab_view)
    TabLayout mTabLayout;

    /**
     * Bundled tab titles and icons, read in parallel so index i describes tab i; their order must
     * match the fragments array, since the tab position is used directly as the pager page.
     */
    private final int[] TAB_TITLES = {R.string.main, R.string.manage_money, R.string.my_account};

    private final int[] TAB_IMAGES = {R.drawable.main_tabview_item0, R.drawable.main_tabview_item1, R.drawable.main_tabview_item2};

    /**
     * Server-supplied tab entries, null until updateTab sets them; they are read only when
     * isNative is false.
     */
    private List<FragmentIndexBean.TabBarListBean> mTabList;

    /**
     * Pages in tab order; index 2 must be a FragmentMine because goIntent casts it.
     */
    private Fragment[] fragments;
    private LayoutInflater inf;
    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long oldClickBackTime;

    /**
     * True while tabs use bundled resources; updateTab clears it, which also makes every later tab
     * selection reload the tab images from mTabList.
     */
    private boolean isNative = true;

    /**
     * Single cached deposit dialog, reused across calls to getBankDepositoryInstance.
     */
    private BankDepositoryDialog bankDepositoryDialog = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        StatusBarCompat.translucentStatusBar(this);
        inf = LayoutInflater.from(this);
        // init must run before initTab, whose pager adapter takes the fragments array. goIntent
        // runs last because it moves the pager and may reach into fragments[2].
        init();
        initTab();
        checkUpdateVersion();
        goIntent(getIntent());
    }
    /**
     * 存管激活dialog，已开通存管时关闭并返回null
     */
    public BankDepositoryDialog getBankDepositoryInstance(){
        BankDepositoryDialog dialog = null;
         // Logged-out users get null, and the cached dialog is left untouched.
         if (UserHelper.checkLogin()){
            UserHelper.readCunGuan();
            boolean isDredged = UserHelper.isDredgeCG();
             // Once the account is opened, any dialog still showing is dismissed and null is
             // returned; the cached instance is kept, not cleared.
             if (isDredged) {
                if (bankDepositoryDialog != null && !isFinishing()) {
                    bankDepositoryDialog.dismiss();
                }
            } else {
                // Otherwise the dialog is created the first time it is needed, and the same
                // instance is handed back on each call.
                if (bankDepositoryDialog == null) {
                    bankDepositoryDialog = new BankDepositoryDialog(this);
                 }
                 dialog = bankDepositoryDialog;
             }
        }
        return dialog;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        goIntent(intent);
    }

    private void goIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        // A missing extra becomes empty so the string switch, which throws NullPointerException on
        // null, matches no case and does nothing.
        if (type == null) {
            type = "";
        }
        switch (type) {
            case "home":
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case "login":
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            // Opens the account page, then replays a click on its red-packet item through the
            // fragment's own handler; if the fragment's view does not exist yet, only the page
            // change happens.
            case "redPacket":
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(2);
                    FragmentMine fragmentMine = (FragmentMine) fragments[2];
                    if (fragmentMine != null && fragmentMine.getView() != null) {
                        if (fragmentMine.getView().findViewById(R.id.fragment_mine_redpacket) != null) {     //选择红包 之后返回到 我的界面
                            fragmentMine.onItemClick(fragmentMine.getView().findViewById(R.id.fragment_mine_redpacket));
                        }
                    }
                }
                break;
            // Shows the account page and opens the invitation screen on top of it.
            case "not_login":
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(2);
                    startActivity(new Intent(this, MyInvitationActivity.class));
                }
                break;
        }
    }

    @Override
    protected boolean useImmersionStatusBar() {
        return false;
    }

    private void init() {
        fragments = new Fragment[]{FragmentIndexNew.getInstance(), FragmentManageMoney.getInstance(), FragmentMine.getInstance()};
        // Records the current app version as seen, so StartupPageActivity shows the guide only on
        // the first launch of each version.
        if (UserHelper.getIsFirstOpen(mContext)) {
            UserHelper.setFirstOpen(mContext);
        }
    }

    /**
     * The native branch creates the tabs and wires the pager and tab layout together. The other
     * branch, reached through updateTab, only relabels and re-images tabs that already exist, so
     * the native branch must have run first.
     */
    private void initTab() {
        if (!isNative) {
        }
        if (isNative) {
            // One custom tab view per bundled icon, each inflated with no parent and attached
            // through setCustomView.
            for (int i = 0; i < TAB_IMAGES.length; i++) {
                TabLayout.Tab tab = mTabLayout.newTab();
                View view = inf.inflate(R.layout.tablayout_item, null);
                tab.setCustomView(view);
                ImageView iv = view.findViewById(R.id.tablayout_item_image);
                CustomTextView ctv = view.findViewById(R.id.tablayout_item_ctv);
                iv.setImageResource(TAB_IMAGES[i]);
                ctv.setText(TAB_TITLES[i]);
                mTabLayout.addTab(tab);
            }
            // A limit of 2 with three pages keeps every fragment alive once created, so their
            // views stay available to goIntent and switching pages does not rebuild them.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments));
            // Two listeners keep the controls in step: swiping updates the selected tab, and
            // selecting a tab moves the pager.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mViewPager.setCurrentItem(tab.getPosition());
                    // isNative is read at selection time, so after updateTab each selection
                    // reloads the images to mark the newly selected tab.
                    if (!isNative) {
                        getTabImageFromNet(tab.getPosition());
                    }
                    // The home page gets a translucent status bar; the other two pages get the
                    // configured orange colour.
                    switch (tab.getPosition()) {
                        case 0:
                            StatusBarCompat.translucentStatusBar(MainActivity.this);
                            break;
                        case 1:
                        case 2:
                            StatusBarCompat.setStatusBarColor(MainActivity.this, Config.getOrangeColor());
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        } else {
            // Refreshes the icons for the currently selected tab, then sets names for as many tabs
            // as the list covers; with three tabs and two entries, the third tab keeps its bundled
            // title.
            getTabImageFromNet(mTabLayout.getSelectedTabPosition());
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                View view = mTabLayout.getTabAt(i).getCustomView();
                CustomTextView ctv = view.findViewById(R.id.tablayout_item_ctv);
                if (i < mTabList.size()) {
                    ctv.setText(mTabList.get(i).getName());
                }
            }
        }
    }

    public int currentFragment() {
        // Returns 0 before the pager is bound, the same value as the first page.
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long currentTime = System.currentTimeMillis();
                // A press counts as the second of a pair only within 2000 ms of the stored one.
                // Example: presses at 10000 and 11500 ms differ by 1500, so the task goes to the
                // background. A press at 13000 after one at 10000 differs by 3000, so the toast
                // shows again and 13000 is stored.
                if (oldClickBackTime == 0 || currentTime - oldClickBackTime > 2000) {
                    showToast(getString(R.string.tow_click_exit));
                    oldClickBackTime = currentTime;
                } else {

                    // The activity is sent to the background rather than finished, so it stays
                    // alive behind the launcher.
                    moveTaskToBack(true);
                }
                // Consuming the back key stops the default handling from finishing the activity.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switches to server-driven tabs. list must not be null and the native tabs must already
     * exist, since the relabel branch reads list.size() and each tab's custom view.
     */
    public void updateTab(List<FragmentIndexBean.TabBarListBean> list) {
        this.mTabList = list;
        isNative = false;
        initTab();
    }

    @Deprecated
    private void setSelectImage(int position) {
    }

    private void getTabImageFromNet(int position) {
        // Stops at the shorter of the tab count and the list size, so extra entries or extra tabs
        // are ignored.
        int tabCount = Math.min(mTabLayout.getTabCount(), mTabList.size());
        for (int i = 0; i < tabCount; i++) {
            View view = mTabLayout.getTabAt(i).getCustomView();
            ImageView iv = view.findViewById(R.id.tablayout_item_image);
            // The selected tab loads getUrl1 and the rest load getUrl, so each call redraws every
            // covered tab.
            if (position == i) {
                GlideUtils.loadImageView(this, mTabList.get(i).getUrl1(),iv);
            } else {
                GlideUtils.loadImageView(this, mTabList.get(i).getUrl(),iv);
            }
        }
    }

    @Override
    protected void getData() {
        super.getData();
    }

    private void checkUpdateVersion() {
        checkUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void swichFragment(int i) {
        // Ignored once the activity is finishing or before view binding. It moves the tab
        // indicator first and then the page, whose change listener also selects the tab.
        if (!isFinishing() && mViewPager != null && mTabLayout != null) {
            mTabLayout.setScrollPosition(i, 0, true);
            mViewPager.setCurrentItem(i);
        }
    }

    private void checkUpdate() {
        Observable<BaseBean<VersionPojo>> observable = getApiServer().updateApp("2");
        NetworkListener<VersionPojo> listener = new NetworkListener<VersionPojo>() {
            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onNext(final VersionPojo t) {
                try {
                    String currentName = getVersion(MainActivity.this);
                    // Any difference between the version strings prompts an update, whether the
                    // server's value is higher or lower; a null installed name from a failed
                    // package lookup skips the prompt.
                    if (currentName != null && !currentName.equals(t.getVerNo())) {
                        V7AlertDialogUtil.Builder builder = new V7AlertDialogUtil.Builder(MainActivity.this);
                        // A force value of "1" makes the dialog non-cancelable and blanks the left
                        // button text; otherwise the left button reads Cancel.
                        if ("1".equals(t.isForce())) {
                            builder.setIsCancel(false);
                            builder.setLText("");
                        } else {
                            builder.setLText("取消");
                        }

                        String remark = t.getRemark() == null ? "" : t.getRemark();
                        // Remark segments separated by '#' are shown on separate lines. Example:
                        // "a#b#" splits to [a, b] because split drops trailing empty strings,
                        // giving a and b on two lines. A remark with no '#' is used unchanged.
                        String[] contents = remark.split("#");
                        Log.e("Contents", "" + contents.length);
                        StringBuilder sBuilder = new StringBuilder();
                        if (contents.length == 1) {
                            sBuilder.append(remark);
                        } else {
                            for (int i = 0; i < contents.length; i++) {
                                sBuilder.append(contents[i]);
                                if (i != contents.length - 1) {
                                    sBuilder.append("\n");
                                }
                            }
                        }
                        builder.setTitle(t.getTitle()).setMessage(sBuilder.toString()).setRText("确认更新").setRClick(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty download url shows a toast and starts no download.
                                if (TextUtils.isEmpty(t.getUrl())) {
                                    showToast("要更新的URL为空！");
                                } else {
                                    // The user cannot dismiss the progress dialog; it starts
                                    // indeterminate and is closed only by the completion or
                                    // failure callbacks.
                                    final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.setIndeterminate(true);
                                    progressDialog.show();
                                    DownLoadUtil.DownLoadBuilder downLoadBuilder = new DownLoadUtil.DownLoadBuilder();
                                    downLoadBuilder.isTransform2M();
                                    downLoadBuilder.listener(new DownLoadUtil.SimpleDownLoadListener() {
                                        @Override
                                        public void onComplete() {
                                            super.onComplete();
                                            if (!isFinishing()) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        }

                                        @Override
                                        public void isDownLoadFail() {
                                            super.isDownLoadFail();
                                            showToast("下载过程出现异常...");
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void currentDownLoad(String currentDownLoad, int percentage) {
                                            super.currentDownLoad(currentDownLoad, percentage);
                                            // Posted to the UI thread so the dialog is touched
                                            // only there, whichever thread reports progress; the
                                            // first report switches the bar from indeterminate to
                                            // a percentage.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (progressDialog.isIndeterminate()) {
                                                        progressDialog.setIndeterminate(false);
                                                    }
                                                    progressDialog.setProgress(percentage);
                                                }
                                            });
                                        }
                                    });
                                    DownLoadUtil.instance().downLoad(MainActivity.this, t.getUrl(), downLoadBuilder);
                                }
                            }
                        });
                        builder.create();
                    }
                } catch (Exception e) {
                }
            }
        };
        // The request runs through the shared network builder, with listener as the callback for
        // its result.
        DisposeNetworkUtils.NetworkBuilder networkBuilder = factoryBuilderCreate();
        networkBuilder.setListener(listener).setObservable(observable).build();
    }

    /**
     * Returns the installed versionName, or null when the package lookup throws
     * NameNotFoundException.
     */
    public static String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
