/*
 * Base fragment that hands its work to its host BaseActivity. onCreateView calls onCreateV, and
 * onActivityCreated stores the host, binds ButterKnife to the fragment view, then calls
 * onActivityCreate followed by getData. Progress, toasts, API access and network requests are
 * passed to the host only while it is set and not finishing; otherwise they do nothing or return
 * null. The DisposeNetworkUtils held here is the host's own instance.
 */
package com.caltatia.www.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.caltatia.www.ApiServer;
import com.caltatia.www.ui.activity.BaseWebView;
import com.caltatia.www.utils.DisposeNetworkUtils;

public abstract class BaseFragment extends Fragment {


    protected BaseActivity activity;

    protected abstract View onCreateV(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void onActivityCreate(@Nullable Bundle savedInstanceState);

    protected DisposeNetworkUtils mDisposeNetworkUtils;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateV(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        // Binds to the view returned by onCreateV, so a subclass that binds views must return a
        // non-null view.
        if (useButterKnife()) ButterKnife.bind(this, getView());
        onActivityCreate(savedInstanceState);
        getData();
    }


    protected void getData() {
    }

    public void showProgress() {
        showProgress(true);
    }


    public void showProgress(boolean isCancel) {
        if (checkActivi()) activity.showProgress(isCancel);
    }

    /**
     * False before onActivityCreated, when activity is still null, so the helpers that depend on
     * it do nothing until then.
     */
    private boolean checkActivi() {
        return !(activity == null || activity.isFinishing());
    }


    public void hideProgress() {
        if (checkActivi()) activity.hideProgress();

    }

    public ApiServer getApiServer() {
        // Callers get null when the host is missing or finishing and must handle that case.
        return checkActivi() ? activity.getApiServer() : null;
    }

    public void networkConnection(DisposeNetworkUtils.NetworkBuilder builder) {
        if (checkActivi()) {
            getNetworkUtils();
            // The fragment's cached instance only gates the call; the request itself goes through
            // the host, which uses the same instance.
            if (mDisposeNetworkUtils != null)
                activity.networkConnection(builder);
        }
    }

    protected DisposeNetworkUtils getNetworkUtils() {
        // Takes on the host's instance the first time it is available; while the host is missing
        // or finishing this stays null and is tried again on the next call.
        if (mDisposeNetworkUtils == null) {
            if (activity != null) {
                if (!activity.isFinishing())
                    mDisposeNetworkUtils = activity.getNetworkUtils();
            }
        }
        return mDisposeNetworkUtils;
    }

    protected DisposeNetworkUtils.NetworkBuilder factoryBuilderCreate() {
        // Requires an attached host that is not finishing; otherwise getNetworkUtils returns null
        // and creating the inner builder fails.
        return getNetworkUtils().new NetworkBuilder();
    }

    protected void showToast(String text) {
        if (checkActivi()) {
            activity.showToast(text);
        }
    }

    protected void showToast(int  resId) {
        if (checkActivi()) {
            activity.showToast(resId);
        }
    }

    protected boolean useButterKnife() {
        return true;
    }
    protected Intent getSkipWebViewIntent(Context context, String url) {
        // A null url becomes an empty string, so the web view always receives a String extra under
        // "key".
        if (url == null)
            url = "";
        Intent intent = new Intent(context, BaseWebView.class);
        intent.putExtra("key",  url);
        return intent;
    }

    @Override
    public void startActivity(Intent intent) {
        // Uses the stored host, so this may only be called after onActivityCreated.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
