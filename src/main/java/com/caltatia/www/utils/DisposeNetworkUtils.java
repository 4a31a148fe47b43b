/*
 * Runs one activity's network requests: a caller fills a NetworkBuilder with an Observable and
 * options, and build() hands it to networkConnection, which subscribes an observer and tracks it
 * in a CompositeDisposable. onStart checks connectivity and sets up the refresh view and progress,
 * onNext routes each response by its state string to success, session-expiry or failure handling,
 * and onError and onComplete undo the loading UI. Every callback stops early once the activity is
 * finishing or the observer is disposed.
 */
package com.caltatia.www.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.caltatia.www.MainActivity;
import com.caltatia.www.UserHelper;
import com.caltatia.www.base.BaseActivity;
import com.caltatia.www.base.BaseBean;
import com.caltatia.www.ui.activity.BaseWebView;
import com.caltatia.www.view.CommonRefreshView;
import com.caltatia.www.view.NetworkListener;
import com.caltatia.www.view.V7AlertDialogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Description: activity内完整网络交互型
 * <p>
 * compositeDisposable 管理对象的订阅，及时解除订阅
 * <p>
 * observer订阅者
 */


public class DisposeNetworkUtils {

    /**
     * The activity every callback works on: it shows progress and toasts and starts screens, and
     * it is checked with isFinishing before the UI steps.
     */
    private BaseActivity activity;

    /**
     * Collects each observer made by networkConnection so destory() can dispose them together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public DisposeNetworkUtils(@NonNull BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Wraps the builder's settings in one observer and subscribes it to builder.observable, which
     * must be set before build(); nothing happens if the activity is already finishing.
     */
    public void networkConnection(@NonNull final NetworkBuilder builder) {

        if (activity == null || activity.isFinishing()) {
            return;
        }
        final DisposableObserver observer = new DisposableObserver() {

            /**
             *
             * 添加流，运行监听。且只有订阅后才会执行网络交互
             */
            @Override
            protected void onStart() {
                super.onStart();

                if (builder == null || activity.isFinishing() || isDisposed()) {
                    return;
                }

                // Offline, error toasts are turned off, which keeps onError from also toasting the
                // exception; a network dialog is offered and the list shows the WIFI empty view,
                // while the request is still subscribed.
                if (!NetUtils.isConnected(activity)) {

                    if (null != builder) {
                        builder.hideErrorMessage();
                        showNoneNetworkAlert(activity);

                        if (builder.commonRefreshView != null) {
                            builder.commonRefreshView.setEmptyView(CommonRefreshView.EmptyType.WIFI);
                        }
                    }

                } else {

                    if (null != builder) {
                        if (builder.commonRefreshView != null) {
                            builder.commonRefreshView.setEmptyView(CommonRefreshView.EmptyType.NONEDATA);
                        }
                    }


                    BaseQuickAdapter adapter=null;

                    if (builder.commonRefreshView != null) {

                        // A page-1 load shows the pull-to-refresh spinner instead of the progress
                        // dialog by clearing isStartProgress, which also stops onComplete from
                        // hiding a dialog; if the adapter has no rows yet the spinner is switched
                        // off again.
                        if (builder.commonRefreshView.getCurrentPage() == 1) {

                            builder.commonRefreshView.setRefreshing(true);

                            builder.isStartProgress = false;

                            adapter = builder.commonRefreshView.getAdapter();

                            if (adapter != null && (adapter.getData() == null || adapter.getData().size() == 0)) {
                                builder.commonRefreshView.setRefreshing(false);
                            }
                        }

                        // adapter is only fetched on page 1, so load-more is paused only for
                        // first-page loads; on page 2 it stays null and load-more is left as it
                        // was.
                        if (adapter != null) {
                            adapter.setEnableLoadMore(false);
                        }
                    }

                    if (builder.isStartProgress) {
                        activity.showProgress();
                    }


                    if (builder.networkListener != null) {
                        builder.networkListener.onStart();
                    }
                }
            }


            @Override
            public void onNext(Object baseBean) {

                if (activity.isFinishing() || isDisposed()) {
                    return;
                }

                final CommonRefreshView commonRefreshView = builder.commonRefreshView;

                NetworkListener networkListener = builder.networkListener;

                // Without a listener the response is dropped, and load-more, paused in onStart, is
                // not turned back on.
                if (networkListener == null) {
                    return;
                }

                if (commonRefreshView != null && commonRefreshView.getAdapter() != null) {
                    builder.commonRefreshView.getAdapter().setEnableLoadMore(true);
                }

                try {

                    // A non-BaseBean item makes this cast throw, and it is then handled in the
                    // catch below like a stream error.
                    BaseBean bean = (BaseBean) baseBean;

                    if ("success".equals(bean.getState())) {

                        if (commonRefreshView != null && commonRefreshView.getAdapter() != null) {
                            // When checkCleanData() returns true, the adapter's old rows are
                            // removed and the list redrawn before the listener gets the new data.
                            if (commonRefreshView.checkCleanData()) {
                                if (commonRefreshView.getAdapter().getData() != null) {
                                    commonRefreshView.getAdapter().getData().clear();
                                    commonRefreshView.getAdapter().notifyDataSetChanged();
                                }
                            }
                        }

                        networkListener.onNext(bean.getData());
                        Log.e("data",new Gson().toJson(bean));
                    } else {

                        // For these four state values the stored session is cleared, a login page
                        // is opened in BaseWebView and MainActivity is moved to fragment 2;
                        // exceptions from each step are swallowed.
                        if ("10001".equals(bean.getState()) || "10002".equals(bean.getState()) ||
                                "10003".equals(bean.getState()) || "10004".equals(bean.getState())) {

                            UserHelper.cleanSessionID();

                            try {

                               String  url = "https://www.app-host.example/app_login.htm";
                                // The user's channel is sent as the regChannel query parameter;
                                // BaseWebView reads the whole address from the "key" extra.
                                url+="?regChannel="+UserHelper.getUserChannel(activity);

                                Intent intent=new Intent();
                                intent.putExtra("key",url);
                                intent.setClass(activity, BaseWebView.class);
                                activity.startActivity(intent);
                            }catch (Exception ex){

                            }

                            try{
                                if (activity instanceof MainActivity) {
                                    ((MainActivity) activity).swichFragment(2);
                                }
                            }catch (Exception ex){
                                // This toast only appears when switching fragments throws.
                                activity.showToast("Session past due.login in again please");

                            }
                        }

                        // Every non-success state, the four above included, toasts the server
                        // message when it is non-empty and then passes the data to onResultFail.
                        if(!TextUtils.isEmpty(bean.getMessage())) {
                            if (null != activity && !activity.isFinishing() && !TextUtils.isEmpty(bean.getMessage())) {
                                activity.showToast(bean.getMessage());
                            }
                        }
                        networkListener.onResultFail(bean.getData());
                    }
                } catch (Exception e) {
                    // Any exception while handling the bean, from the cast or from a listener,
                    // goes through onError, which also runs onComplete.
                    onError(e);
                    // onError has already run onComplete, so the stream's own onComplete is dropped.
                    dispose();
                }
            }


            @Override
            public void onError(Throwable e) {
                if (activity.isFinishing() || isDisposed()) {
                    return;
                }

                if (builder.networkListener != null) {
                    builder.networkListener.onError();
                }

                // False after hideErrorMessage(), which onStart also calls when offline; the toast
                // shows the throwable's toString().
                if (builder.isShowErrorMessage) {
                    activity.showToast(String.valueOf(e));
                }

                /*
                进入onComplete()
                 */
                onComplete();

            }

            /**
             *
             * onComplete()监听
             */
            @Override
            public void onComplete() {
                if (activity.isFinishing() || isDisposed()) {
                    return;
                }

                // isStartProgress was cleared in onStart for page-1 loads, so the dialog is hidden
                // only when onStart showed it.
                if (builder.isStartProgress) {
                    activity.hideProgress();
                }

                if (builder.commonRefreshView != null) {
                    builder.commonRefreshView.stopWifiAnimation();

                    // Only a first-page refresh spinner is stopped here; the refresh view's own
                    // onComplete runs for every page.
                    if (builder.commonRefreshView.isRefreshing() && builder.commonRefreshView.getCurrentPage() == 1) {
                        builder.commonRefreshView.setRefreshing(false);
                    }

                    builder.commonRefreshView.onComplete();
                }

                if (builder.networkListener != null) {
                    builder.networkListener.onComplete();
                }
            }

            // Builds a dialog whose right button opens the system airplane-mode settings.
            private void showNoneNetworkAlert(@NonNull final Context context) {

                new V7AlertDialogUtil.Builder(activity)
                        .setMessage("网络访问异常，请检查您的网络")
                        .setLText("取消")
                        .setRText("诊断网络")
                        .setRClick(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                            }
                        })
                        .create();
            }
        };

        // The request is subscribed on an IO thread with a 5-second timeout per attempt, and any
        // error, timeouts included, resubscribes up to 5 more times, so a server that never
        // answers reaches onError after about 6 × 5 = 30 seconds; results arrive on the main
        // thread unless isRunIO() was called.
        builder
                .observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .timeout(5000, TimeUnit.MILLISECONDS)
                .retry(5)
                .observeOn(builder.isRunMain ? AndroidSchedulers.mainThread() : Schedulers.io())
                .subscribe(observer);

        compositeDisposable.add(observer);
    }


    /**
     * Non-static so build() can call the enclosing instance's networkConnection; defaults are no
     * progress dialog, main-thread results and error toasts on.
     */
    public class NetworkBuilder {

        private Observable observable;

        private boolean isStartProgress;

        private boolean isRunMain = true;

        private boolean isShowErrorMessage = true;

        private CommonRefreshView commonRefreshView;

        private NetworkListener networkListener;


        public NetworkBuilder hideErrorMessage() {

            isShowErrorMessage = false;

            return this;
        }

        public NetworkBuilder isRunIO() {

            isRunMain = false;

            return this;
        }

        public NetworkBuilder progress() {

            isStartProgress = true;

            return this;
        }

        public NetworkBuilder setObservable(Observable observable) {

            this.observable = observable;

            return this;
        }

        public NetworkBuilder setListener(NetworkListener listener) {

            networkListener = listener;

            return this;
        }

        /**
         * swipeRefreshLayout and commonRefreshView set the same field, so whichever is called last
         * wins.
         */
        public NetworkBuilder swipeRefreshLayout(CommonRefreshView commonRefreshView
        ) {

            this.commonRefreshView = commonRefreshView;

            return this;
        }

        public NetworkBuilder commonRefreshView(CommonRefreshView commonRefreshView) {

            this.commonRefreshView = commonRefreshView;

            return this;
        }

        public void build() {
            networkConnection(this);
        }
    }


    /**
     * CompositeDisposable.clear() disposes every tracked observer but leaves the container usable,
     * so later networkConnection calls are still tracked; any exception is ignored.
     */
    public void destory() {
        if (compositeDisposable != null) {
            try {
                compositeDisposable.clear();
            } catch (Exception ex) {
            }
        }
    }
}
