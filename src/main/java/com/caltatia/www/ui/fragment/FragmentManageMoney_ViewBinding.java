/*
 * Fills the two view fields of FragmentManageMoney from its root view, and clears them again on
 * unbind.
 */
package com.caltatia.www.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltatia.www.R;
import com.caltatia.www.view.MyTabLayout;

public class FragmentManageMoney_ViewBinding implements Unbinder {
  private FragmentManageMoney target;

  @UiThread
  public FragmentManageMoney_ViewBinding(FragmentManageMoney target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so both views must
    // exist in the layout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_manage_viewpager, "field 'viewPager'", ViewPager.class);
    target.myTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_manage_mytab_view, "field 'myTabLayout'", MyTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentManageMoney target = this.target;
    // A second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.myTabLayout = null;
  }
}
