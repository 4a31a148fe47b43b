/*
 * Connects StartupPageActivity's startImage field to its layout view and releases it again. The
 * one-argument constructor searches the window's decor view. unbind clears both the field and the
 * stored target, and a second call throws IllegalStateException.
 */
package com.caltatia.www;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltatia.www.view.CustomImageView;

public class StartupPageActivity_ViewBinding implements Unbinder {
  private StartupPageActivity target;

  @UiThread
  public StartupPageActivity_ViewBinding(StartupPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartupPageActivity_ViewBinding(StartupPageActivity target, View source) {
    this.target = target;

    target.startImage = Utils.findRequiredViewAsType(source, R.id.activity_page_startup_image, "field 'startImage'", CustomImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartupPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startImage = null;
  }
}
