/*
 * Butter Knife binding for GuideActivity: the constructor puts the pager, the go view and the
 * count-down view into the activity's fields and wires two clicks, the count-down view to
 * onCountDownClick and bt_to_index to onClick. unbind clears the fields, detaches both listeners,
 * and throws if called a second time.
 */
package com.caltatia.www.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltatia.www.R;
import com.caltatia.www.view.GuideCountDownView;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners; bt_to_index has no
   * field in the activity.
   */
  private View guideCountDownViewRef;

  private View btToIndexRef;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.my_view_pager, "field 'viewPager'", ViewPager.class);
    target.go = Utils.findRequiredView(source, R.id.btn_go, "field 'go'");
    // The description names both the field and the method, for the error raised if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.guide_count_down_view, "field 'guideCountDownView' and method 'onCountDownClick'");
    target.guideCountDownView = Utils.castView(view, R.id.guide_count_down_view, "field 'guideCountDownView'", GuideCountDownView.class);
    guideCountDownViewRef = view;
    // Butter Knife's debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountDownClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_to_index, "method 'onClick'");
    btToIndexRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.go = null;
    target.guideCountDownView = null;

    guideCountDownViewRef.setOnClickListener(null);
    guideCountDownViewRef = null;
    btToIndexRef.setOnClickListener(null);
    btToIndexRef = null;
  }
}
