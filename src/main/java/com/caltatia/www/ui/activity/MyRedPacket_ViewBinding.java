/*
 * Connects the three count labels of MyRedPacket to their views by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view. unbind nulls target
 * first, so a second call throws IllegalStateException.
 */
package com.caltatia.www.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltatia.www.R;
import com.caltatia.www.view.CustomTextView;

public class MyRedPacket_ViewBinding implements Unbinder {
  private MyRedPacket target;

  @UiThread
  public MyRedPacket_ViewBinding(MyRedPacket target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRedPacket_ViewBinding(MyRedPacket target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view found is not a CustomTextView.
    target.ctv0 = Utils.findRequiredViewAsType(source, R.id.red_packet_count0, "field 'ctv0'", CustomTextView.class);
    target.ctv1 = Utils.findRequiredViewAsType(source, R.id.red_packet_count1, "field 'ctv1'", CustomTextView.class);
    target.ctv2 = Utils.findRequiredViewAsType(source, R.id.red_packet_count2, "field 'ctv2'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRedPacket target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctv0 = null;
    target.ctv1 = null;
    target.ctv2 = null;
  }
}
