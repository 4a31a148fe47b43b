/*
 * Connects BaseWebView's annotated fields to their views and routes the retry and toolbar clicks
 * to onReloadClick and exit(View). The constructor looks up each required view and stores every
 * view that received a listener, so unbind can later null the target's fields and detach those
 * listeners.
 */
package com.caltatia.www.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltatia.www.R;
import com.caltatia.www.view.CustomImageView;
import com.caltatia.www.view.CustomTextView;

public class BaseWebView_ViewBinding implements Unbinder {
  private BaseWebView target;

  private View view2131689828;

  private View view2131689829;

  private View view2131689761;

  @UiThread
  public BaseWebView_ViewBinding(BaseWebView target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseWebView_ViewBinding(final BaseWebView target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_webview_wbv, "field 'webView'", WebView.class);
    target.webtitle = Utils.findRequiredViewAsType(source, R.id.toolbar_webview_title, "field 'webtitle'", CustomTextView.class);
    // The retry layout is both the emptyLayout field and the onReloadClick trigger, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.list_empty_view_refresh, "field 'emptyLayout' and method 'onReloadClick'");
    target.emptyLayout = Utils.castView(view, R.id.list_empty_view_refresh, "field 'emptyLayout'", LinearLayout.class);
    view2131689761 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClick();
      }
    });
    target.mNoneNetworkImage = Utils.findRequiredViewAsType(source, R.id.list_empty_view_image, "field 'mNoneNetworkImage'", CustomImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_webview_go_back, "method 'exit'");
    view2131689828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_webview_finish, "method 'exit'");
    view2131689829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebView target = this.target;
    // A second unbind throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.webtitle = null;
    target.emptyLayout = null;
    target.mNoneNetworkImage = null;

    view2131689761.setOnClickListener(null);
    view2131689761 = null;
    view2131689828.setOnClickListener(null);
    view2131689828 = null;
    view2131689829.setOnClickListener(null);
    view2131689829 = null;
  }
}
