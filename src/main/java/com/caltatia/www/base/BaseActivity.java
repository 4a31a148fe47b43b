/*
 * Base activity that fixes the screen to portrait with no title bar, inflates the subclass layout,
 * binds views with ButterKnife and tints the status bar. It then runs initData followed by
 * getData, all inside onCreate. Subclasses supply the layout id and initData, and override the
 * boolean hooks to turn off view binding or status bar tinting, or to turn on slide-back. Network
 * calls go through one lazily created DisposeNetworkUtils per activity, which hosted fragments
 * also use; onDestroy releases it along with the ButterKnife binding. One loading dialog is
 * created on first use and reused after that.
 */
package com.caltatia.www.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.caltatia.www.ApiServer;
import com.caltatia.www.Config;
import com.caltatia.www.dialog.LoadingViewDialog;
import com.caltatia.www.utils.DisposeNetworkUtils;
import com.caltatia.www.utils.RetrofitClient;

import io.reactivex.disposables.CompositeDisposable;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private SwipeWindowHelper mSwipeWindowHelper;
    private LoadingViewDialog dialog;
    protected CompositeDisposable compositeDisposable;
    private Unbinder unbinder;
    public DisposeNetworkUtils mDisposeNetworkUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        compositeDisposable = new CompositeDisposable();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before any content is added, so this has to stay ahead
        // of setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout has to be inflated before ButterKnife.bind, because binding looks up views in
        // it.
        setContentView(getLayoutId());
        setTransitionAnim();
        if (useButterKnife()) unbinder = ButterKnife.bind(this);
        if (useImmersionStatusBar()) StatusBarCompat.setStatusBarColor(BaseActivity.this, Config.getOrangeColor());
        // initData runs before getData so that fields getData relies on are ready;
        // BaseListActivity, for example, sets commonRefreshView in initData and reads it in
        // getData.
        initData();
        getData();
    }

    public abstract int getLayoutId();

    public abstract void initData();

    private void setTransitionAnim() {
    }

    public void showToast(String text) {
        ((BaseApplication) getApplication()).getToastUtil().showText(text);
    }

    protected void showToast(int  resId) {
        ((BaseApplication) getApplication()).getToastUtil().showText(resId);
    }

    public void showProgress() {
        showProgress(true);
    }


    public void showProgress(boolean isCancel) {
        if (null == dialog) {
            dialog = new LoadingViewDialog(this);
        }
        // Cancelability is applied on every call, so the same reused dialog can be cancelable in
        // one call and not in the next.
        dialog.setCancel(isCancel);
        dialog.show();
    }

    public void hideProgress() {
        // Does nothing if showProgress has never been called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    protected void getData() {
    }

    protected void setData() {

    }

    protected boolean useButterKnife() {
        return true;
    }

    protected boolean useImmersionStatusBar() {
        return true;
    }

    public ApiServer getApiServer() {
        return RetrofitClient.getInstance().create(ApiServer.class);
    }

    public void networkConnection(DisposeNetworkUtils.NetworkBuilder builder) {
        // Creates the shared instance if needed; a request made while the activity is finishing is
        // dropped without notice.
        getNetworkUtils();
        if (!isFinishing())
            mDisposeNetworkUtils.networkConnection(builder);
    }
    public DisposeNetworkUtils getNetworkUtils() {
        if (mDisposeNetworkUtils == null) mDisposeNetworkUtils = new DisposeNetworkUtils(this);
        return mDisposeNetworkUtils;
    }

    protected DisposeNetworkUtils.NetworkBuilder factoryBuilderCreate() {
        // The builder is an inner-class instance tied to this activity's DisposeNetworkUtils.
        return getNetworkUtils().new NetworkBuilder();
    }

    public void getRootBitmap() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposeNetworkUtils != null) {
            mDisposeNetworkUtils.destory();
            // Cleared so that a later getNetworkUtils call creates a new instance instead of
            // returning the one just destroyed.
            mDisposeNetworkUtils = null;
        }
        // unbinder stays null when binding was turned off, so the null check alone would also skip
        // the unbind.
        if (unbinder != null && useButterKnife()) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!supportSlideBack()) {
            return super.dispatchTouchEvent(event);
        }
        // The helper is built on the first touch event and only when slide-back is enabled.
        if (mSwipeWindowHelper == null) {
            mSwipeWindowHelper = new SwipeWindowHelper(getWindow());
        }

        boolean ret = mSwipeWindowHelper.processTouchEvent(event);
        // When the helper consumes the event, the short-circuit skips super, so the views never
        // receive it.
        return ret || super.dispatchTouchEvent(event);
    }

    protected boolean supportSlideBack() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can track when each activity is in the
        // foreground.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every activity started through this method opens with a fade-in and the current one
        // fades out.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out);
        ActivityCompat.startActivity(this, intent, options.toBundle());
    }

    @Override
    public void finish() {
        super.finish();
    }
}
