/*
 * Binds FragmentIndexNew's moveImageView to the view with that id and sends its clicks to
 * onMoveImageClick through ButterKnife's debouncing listener.
 */
package com.caltatia.www.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltatia.www.R;
import com.caltatia.www.view.MoveImageView;

public class FragmentIndexNew_ViewBinding implements Unbinder {
  private FragmentIndexNew target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View moveImageViewRef;

  @UiThread
  public FragmentIndexNew_ViewBinding(final FragmentIndexNew target, View source) {
    this.target = target;

    View view;
    // The view is required, so a layout without this id fails here with an error that names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.fragment_index_new_moveimageview, "field 'moveImageView' and method 'onMoveImageClick'");
    target.moveImageView = Utils.castView(view, R.id.fragment_index_new_moveimageview, "field 'moveImageView'", MoveImageView.class);
    moveImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentIndexNew target = this.target;
    // Calling unbind a second time throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moveImageView = null;

    moveImageViewRef.setOnClickListener(null);
    moveImageViewRef = null;
  }
}
