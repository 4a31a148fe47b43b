/*
 * Activity that shows the page named by the "key" intent extra in a WebView under its own title
 * bar, and links page scripts to native login, navigation and gesture-password screens. initData
 * configures the WebView and loads the page through load(), which adds the stored session fields
 * for the launch host. It then attaches the clients and exposes JSObject to scripts as "android".
 * Links to the same host go back through load(), and links to other hosts open outside the app.
 * onPageFinished and onActivityResult share isOpen to keep the page's gesture switch in step.
 * onDestroy ends in clean().
 */
package com.caltatia.www.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbenix.mobile.ui.activity.GestureLockActivity;
import com.caltatia.www.Config;
import com.caltatia.www.MainActivity;
import com.caltatia.www.R;
import com.caltatia.www.UserHelper;
import com.caltatia.www.base.BaseActivity;
import com.caltatia.www.utils.NetUtils;
import com.caltatia.www.view.CustomImageView;
import com.caltatia.www.view.CustomTextView;
import com.caltatia.www.view.V7AlertDialogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仿照WebView 增加顶部标题栏
 */


public class BaseWebView extends BaseActivity {
    private static final String TAG = "BaseWebView";
    @BindView(R.id.activity_webview_wbv)
    WebView webView;
    @BindView(R.id.toolbar_webview_title)
    CustomTextView webtitle;
    @BindView(R.id.list_empty_view_refresh)
    LinearLayout emptyLayout;
    @BindView(R.id.list_empty_view_image)
    CustomImageView mNoneNetworkImage;

    /**
     * Launch URL from the intent. Besides being loaded first, its host is the reference that
     * isSameHost compares every later link against.
     */
    private String url;
    /**
     * Last non-null title reported by MyWebChromeClient.
     */
    private String title;
    /**
     * Private directory path obtained in initWebViewSetting and removed again in clean().
     */
    private String appCacheDir;
    /**
     * Mirrors the gesture state last pushed to the page: it is set in onPageFinished and flipped
     * in onActivityResult.
     */
    private boolean isOpen = false;

    @Override
    public void initData() {

        initWebViewSetting();
        url = getIntent().getStringExtra("key");
        // With an empty or missing extra, only a toast is shown: no page is loaded and no clients
        // or script bridge are installed.
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.url_is_null));
        } else {
            load(url);
            // js调用webview 自定义对象
            webView.setWebViewClient(new MyWebViewClient());
            webView.setWebChromeClient(new MyWebChromeClient());
            // Page scripts reach JSObject.callback as android.callback(jsonString).
            webView.addJavascriptInterface(new JSObject(), "android");

            // If the device is offline at start, an alert is built whose right button opens the
            // airplane-mode settings screen.
            if (!NetUtils.isConnected(this)) {
                new V7AlertDialogUtil.Builder(this)
                        .setMessage("网络访问异常，请检查您的网络")
                        .setLText("取消")
                        .setRText("诊断网络")
                        .setRClick(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                            }
                        })
                        .create();
            }
        }

    }

    /**
     * 重新请求数据  loading 方法
     *
     * @param url
     */
    private void load(String url) {
        // Stays null when no user is logged in, which makes the plain-URL branch below run.
        String postData = null;
        if (UserHelper.checkLogin()) {
            postData = "userId=" + UserHelper.readUid() +
                    "&mobile=" + UserHelper.readPhone() +
                    "&tokenId=" + UserHelper.getSessionID() +
                    "&os=Android";
        }

        // Session fields are added only for a logged-in user and only when the target shares the
        // launch host. Any other target is loaded as given.
        if (postData == null || !isSameHost(url)) {
            webView.loadUrl(url);
        } else {
            try {
                // Chooses the separator for the query string. A URL already holding "?id=5" gets
                // "&userId=…" appended, while one without a query gets "?userId=…".
                if (url.contains("?")) {
                    postData = "&" + postData;
                } else {
                    postData = "?" + postData;
                }
                webView.loadUrl(url + postData);

            } catch (Exception e) {
            }
        }
    }

    private boolean isSameHost(String target) {
        // An empty launch URL or target counts as a different host.
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(target)) {
            return false;
        }
        String baseHost = Uri.parse(this.url).getHost();
        String targetHost = Uri.parse(target).getHost();
        // Hosts are compared case-insensitively, so "A.example" matches "a.example". A launch URL
        // without a host makes every target count as different.
        return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
    }

    /**
     * 展示加载异常  （网络异常）
     *
     * @param show
     */
    private void showError(boolean show) {
        // Changes visibility only when moving between GONE and VISIBLE; a layout that is INVISIBLE
        // is left as it is.
        if (emptyLayout != null) {
            if (show) {
                // 如果没网  网络异常
                if (emptyLayout.getVisibility() == View.GONE) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (emptyLayout.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    // 初始化WEBVIEW
    private void initWebViewSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // getDir creates the directory in app-private storage if it is missing; its path also
        // serves as the application-cache location.
        appCacheDir = getApplicationContext().getDir("xlct_cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAppCacheEnabled(true);
        // Connectivity is checked only once, here. When offline, the WebView prefers cached
        // copies, even stale ones, over the network.
        if (NetUtils.isConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The wide viewport together with overview mode fits the page to the screen width. Pinch
        // zoom is enabled and the on-screen zoom buttons are hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true); // 手势缩放
        webSettings.setSupportZoom(true);
    }

    @SuppressWarnings("deprecation")
    private void clearCookies(Context context) {
        // API 22 and later remove and flush cookies through CookieManager alone. Older releases
        // wrap the removal in a CookieSyncManager start, stop and sync cycle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * 选择内容自定义类
     * 实现webViewClient 源码自带方法
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView never navigates by itself. A same-host link is
            // reloaded through load() so the session fields are added again, and a link clicked
            // while the activity is finishing is simply dropped.
            if (!isFinishing()) {
                if (isSameHost(url)) {
                    load(url);
                } else {
                    // 其他站点的页面不接入JS桥，交给系统浏览器打开
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The empty view follows connectivity at the start of each page load. Progress is
            // shown in both cases and is hidden again in onPageFinished.
            if (!NetUtils.isConnected(mContext)) {
                showError(true);
            } else {
                showError(false);
            }
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 网页加载结束  停止wifi 动画
            hideProgress();
            stopWifiAnimation();
            // 判断是否设置过手势密码，如果设置则默认打开手势密码，如果没有设置则默认关闭手势密码
            if (UserHelper.isHaveGesturePassword()) {
                openNotice();
                isOpen = true;
            } else {
                closeNotice();
                isOpen = false;
            }
        }
    }

    /**
     * title更换
     * 自定义实现webChromeClient 方法
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webtitle != null) {
                // A null title leaves both the toolbar text and the saved title unchanged.
                if (title != null) {
                    webtitle.setText(title);
                    BaseWebView.this.title = title;
                }
            }
        }
    }


    /**
     * 清楚各种资源
     */
    private void clean() {
        try {
            clearCookies(this);

            // Removes the cache directory created in initWebViewSetting through File.delete.
            if (!TextUtils.isEmpty(appCacheDir)) {
                File file = new File(appCacheDir);
                if (file.exists()) {
                    file.delete();
                }
            }

            if (webView != null) {
                // The WebView is detached from the content root before its clients are cleared and
                // it is destroyed.
                ViewGroup vRoot = findViewById(android.R.id.content);
                if (vRoot != null) {
                    // detach from the view tree before destroying
                    vRoot.removeView(webView);
                }
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
            }
            // 清楚wifi 动画
            playAnimation = null;
            stopWifiAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除webview文件
     */
    private void cleanFile() {
        // 删除应用缓存文件
        try {
            // Deletes the WebView database files by name. Any exception is printed and the method
            // goes on.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "xlct_cache");
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
    }

    private class JSObject {
        @JavascriptInterface
        public void callback(String str) {
            // Expects JSON such as {"messageName":"login",...}. A missing messageName or a
            // required field missing in login or register throws JSONException, which is shown as
            // a toast.
            try {
                // {"messageName":"exit"}
                JSONObject j = new JSONObject(str);

                String messageName = j.getString("messageName");

                // Each messageName runs one native action; names not listed here, including
                // showProgress and hideProgress, do nothing.
                switch (messageName) {
                    case "verifyStatus":
                        try {
                            Log.e("JS的回调 verifyStatus 状态为", j.getString("verifyStatus"));
                            // A missing verifyStatus is caught here and only logged, so it does
                            // not reach the toast handler.
                            UserHelper.saveCunGuan(j.getString("verifyStatus"));
                        } catch (Exception e1) {
                            Log.e("JS的回调是错误的", "错误的 也就是空的");
                        }
                        break;
                    case "login":
                        login(j);
                        break;
                    case "register":
                        register(j);
                        break;
                    case "exit":
                        exit();
                        break;
                    case "home":
                        home();
                        break;
                    case "redPacket":
                        goRedPacket();
                        break;
                    case "share":
                        // Acts only for a logged-in user: it closes this page and opens
                        // MainActivity with type "not_login".
                        if (UserHelper.checkLogin()) {
                            BaseWebView.this.finish();
                            Intent intent = new Intent(BaseWebView.this, MainActivity.class);
                            intent.putExtra("type", "not_login");
                            BaseWebView.this.startActivity(intent);
                        }
                        break;
                    case "notice_open":
                        {
                            // Opens the screen for setting a gesture password; the result comes
                            // back to onActivityResult under GESTURE_REQUEST_CODE.
                            Intent intent = new Intent(BaseWebView.this, GestureLockActivity.class);
                            intent.putExtra("key", GestureLockActivity.Type.SETGESTUREPASSWORD);
                            startActivityForResult(intent, Config.GESTURE_REQUEST_CODE);
                        }
                        break;
                    case "notice_close":
                        // Hands control to GestureLockActivity for verification, passing
                        // "isFinish".
                        GestureLockActivity.Companion.verifygesturePassword(BaseWebView.this, "isFinish");
                        break;
                    case "notice_update":
                        {
                            Intent intent = new Intent(BaseWebView.this, GestureLockActivity.class);
                            // Opens the update screen; a successful result turns the page switch
                            // on again in onActivityResult.
                            intent.putExtra("key", GestureLockActivity.Type.UPDATEGESTUREPASSWORD);
                            startActivityForResult(intent, Config.GESTURE_REQUEST_CODE_BY_UPDATE);
                        }
                        break;
                    case "myInvitation":
                        {
                            // Finishes this page first, unless it is already finishing, then opens
                            // the invitation screen with function "openShare".
                            if (!BaseWebView.this.isFinishing()) {
                                BaseWebView.this.finish();
                            }
                            Intent myInvitation = new Intent(BaseWebView.this, MyInvitationActivity.class);
                            myInvitation.putExtra("function", "openShare");
                            startActivity(myInvitation);
                        }
                        break;
                    case "showProgress":
                        break;
                    case "hideProgress":
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(e.toString());
            }
        }


        /**
         * 退出
         */
        private void exit() {
            // Closes this page before clearing the stored user through UserHelper.exit.
            BaseWebView.this.finish();
            UserHelper.exit();
        }

        /**
         * 返回首页
         */
        private void home() {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("type", "home");
            BaseWebView.this.startActivity(intent);
        }

        /**
         * 登录
         *
         * @param j
         * @throws JSONException
         */
        private void login(JSONObject j) throws JSONException {
            // The token is optional and replaces the stored session only when it is non-empty.
            // phone, userId and isEnterprise are required: if one is missing the method throws,
            // but a session stored just before stays saved.
            String sessionId = j.optString("tokenId", "");
            if (sessionId != null && sessionId.length() != 0)
                UserHelper.setSessionID(sessionId);
            String phone = j.getString("phone");
            String uid = j.getString("userId");
            String enterprise = j.getString("isEnterprise");
            UserHelper.saveUserType(enterprise);
            // A missing verifyStatus is stored as "0" and a missing userType as 0.
            String cunguanType = j.optString("verifyStatus", null);
            if (cunguanType == null) {
                UserHelper.saveCunGuan("0");
            } else {
                UserHelper.saveCunGuan(cunguanType);
            }
            UserHelper.saveUid(uid);
            UserHelper.savePhone(phone);
            int type = 0;
            if (j.has("userType")) {
                type = j.getInt("userType");
            }
            UserHelper.saveIdentity(type);
            showToast(getString(R.string.login_success));
            // The page closes before the gesture setup check. A user without a gesture password is
            // sent to set one, and the failed-input count is reset in every case.
            finish();
            if (!UserHelper.isHaveGesturePassword()) {
                GestureLockActivity.Companion.setgesturePassword(BaseWebView.this);
            }
            UserHelper.resetGesturePasswordInputCount();
        }

        /**
         * 注册
         *
         * @param j
         * @throws JSONException
         */
        private void register(JSONObject j) throws JSONException {
            // Same storage as login(), except that the verify status is always reset to "0",
            // isEnterprise is not read, and the page stays open with no toast.
            String sessionId = j.optString("tokenId", "");
            if (sessionId != null && sessionId.length() != 0)
                UserHelper.setSessionID(sessionId);
            String phone = j.getString("phone");
            String uid = j.getString("userId");
            int type = 0;
            if (j.has("userType")) {
                type = j.getInt("userType");
            }
            UserHelper.saveCunGuan("0");
            UserHelper.savePhone(phone);
            UserHelper.saveUid(uid);
            UserHelper.saveIdentity(type);
            if (!UserHelper.isHaveGesturePassword()) {
                GestureLockActivity.Companion.setgesturePassword(BaseWebView.this);
            }
            UserHelper.resetGesturePasswordInputCount();
        }

        /**
         * 跳转红包页面
         */
        private void goRedPacket() {
            Intent intent = new Intent(BaseWebView.this, MainActivity.class);
            intent.putExtra("type", "redPacket");
            BaseWebView.this.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's resume and pause to the WebView, if it is still bound.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases cookies, cache and the WebView.
        clean();

    }

    @OnClick({R.id.toolbar_webview_go_back, R.id.toolbar_webview_finish})
    public void exit(View v) {
        // Both toolbar buttons simply close the activity.
        switch (v.getId()) {
            case R.id.toolbar_webview_go_back:
                finish();
                break;
            case R.id.toolbar_webview_finish:
                finish();
                break;
        }
    }


    /**
     * Frame animation shown on the empty view while a reload runs; it is set in startWifiAnimation
     * and cleared when stopped or in clean().
     */
    private AnimationDrawable playAnimation;
    /**
     * Guards against starting the animation twice and lets stopWifiAnimation return early when
     * nothing was started.
     */
    private boolean isAlreadyStartAnim;

    /**
     * 刷新页面 动画
     */
    private void startWifiAnimation() {
        if (isAlreadyStartAnim) {
            return;
        }
        stopWifiAnimation();
        mNoneNetworkImage.setImageResource(R.drawable.none_network_animation_list);
        // The animation-list resource makes the image's drawable an AnimationDrawable, which is
        // why the cast holds.
        playAnimation = (AnimationDrawable) mNoneNetworkImage.getDrawable();
        if (!playAnimation.isRunning()) {
            isAlreadyStartAnim = true;
            playAnimation.start();
        }
    }

    /**
     * 停止wifi 网络动画
     */
    public void stopWifiAnimation() {
        if (!isAlreadyStartAnim) {
            return;
        }
        // Stops and drops the drawable only if it is still running. The static no-network icon is
        // restored either way.
        if (playAnimation != null && playAnimation.isRunning()) {
            playAnimation.stop();
            playAnimation = null;
        }
        mNoneNetworkImage.setImageResource(R.mipmap.icon_nonetwork_);
        isAlreadyStartAnim = false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 重新刷新页面
     */

    @OnClick(R.id.list_empty_view_refresh)
    public void onReloadClick() {
        // The retry tap on the empty view starts the animation and reloads the current page.
        // onPageFinished stops the animation again.
        startWifiAnimation();
        webView.reload();
    }

    /**
     * 打开消息推送
     */
    private void openNotice() {
        // API 19 and later run the page's notice_open() with evaluateJavascript and ignore the
        // result. Older releases use a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (webView != null) {
                webView.evaluateJavascript("javascript:notice_open()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }

        } else {
            webView.loadUrl("javascript:notice_open()");
        }
    }

    /**
     * 关闭消息推送
     */
    private void closeNotice() {
        // Same version split as openNotice, but calls notice_close().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (webView != null) {
                webView.evaluateJavascript("javascript:notice_close()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        } else {
            webView.loadUrl("javascript:notice_close()");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful gesture set toggles the page switch. With isOpen true, the stored password
        // is cleared and the page told to close; otherwise the page is told to open. In either
        // case isOpen is then flipped, so false becomes true after openNotice.
        if (requestCode == Config.GESTURE_REQUEST_CODE && resultCode == Config.GESTURE_OK) {

            // Posted to the current looper, so the toggle runs after this callback has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (isOpen) {
                        UserHelper.setGesturePassword("");
                        closeNotice();
                    } else {
                        openNotice();
                    }
                    isOpen = !isOpen;
                }
            });
        }

        if (requestCode == Config.GESTURE_REQUEST_CODE_BY_UPDATE && resultCode == Config.GESTURE_OK) {
            openNotice();
        }
    }
}
