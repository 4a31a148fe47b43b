/*
 * Binds views from an inflated layout to fields of a FragmentMine and sends their clicks to its
 * handler methods, using ButterKnife's Utils lookups and DebouncingOnClickListener. The
 * constructor finds each view by resource id under the source view and casts it where the target
 * field is narrower than View. It stores the view on the target and, if it gets a listener, in a
 * private field here. unbind undoes this by clearing the target's fields, then detaching listeners
 * through the private references. unbind works once; a second call throws IllegalStateException.
 */
package com.caltatia.www.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltatia.www.R;
import com.caltatia.www.view.CustomTextView;
import com.caltatia.www.view.MineItem;

public class FragmentMine_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment's fields; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private FragmentMine target;

  /**
   * Each private View below keeps a view that got a listener, so unbind can still remove it after
   * the target's fields are nulled; loginbtn, registerbtn and the others from fragmentMineUserInfo
   * on exist only here, since the target has no field for them.
   */
  private View eyeLayout;

  private View allMoney;

  private View callService;

  private View myInvestorOrBorrower;

  private View mNoticeLayout;

  private View mDbfzRootLayout;

  private View cunguanItemLayout;

  /**
   * Holds the cunguan_item_go view, which has a click handler but no target field; the
   * constructor's local of the same name shadows it, which is why it is written as this.view
   * there.
   */
  private View view;

  private View loginbtn;

  private View registerbtn;

  private View fragmentMineUserInfo;

  private View fragmentMineTx;

  private View fragmentMineCz;

  private View wodeliushui;

  private View wodeyinhangka;

  private View wodeyaoqing;

  private View bangzhuzhongxin;

  private View guanyuxinlong;

  private View fengxianceping;

  private View fragmentMineRedpacket;

  private View fragmentMineRaiseInterestRatesTicket;

  /**
   * Must run on the UI thread; a missing id or a view of the wrong type makes the Utils lookups
   * throw, and the description string names the field or method that needed it.
   */
  @UiThread
  public FragmentMine_ViewBinding(final FragmentMine target, View source) {
    this.target = target;

    // Reused for every lookup that needs both a listener and a stored reference; the view is kept
    // as plain View even where the target field gets a cast one.
    View view;
    // Fields with no handler use findRequiredViewAsType, which does the lookup and the cast in one
    // call and keeps no reference here.
    target.eye = Utils.findRequiredViewAsType(source, R.id.fragment_mine_eye, "field 'eye'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_mine_eye_layout, "field 'eyeLayout' and method 'onEyeClick'");
    target.eyeLayout = Utils.castView(view, R.id.fragment_mine_eye_layout, "field 'eyeLayout'", ViewGroup.class);
    eyeLayout = view;
    // The debouncing listener ignores further clicks until a reset it posts to the main thread has
    // run, so a fast double tap reaches onEyeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClick();
      }
    });
    // One view, two bindings: a debounced click to onItemClick and a long click to demo, so both
    // listeners must be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.fragment_mine_allmoney, "field 'allMoney', method 'onItemClick', and method 'demo'");
    target.allMoney = Utils.castView(view, R.id.fragment_mine_allmoney, "field 'allMoney'", CustomTextView.class);
    allMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onItemClick receives the clicked view p0, which lets one handler serve many views; each
        // view bound to it differs only by its id.
        target.onItemClick(p0);
      }
    });
    // Not debounced; the boolean from target.demo() becomes the long-click result, and when it is
    // true Android treats the press as consumed and fires no click after it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.demo();
      }
    });
    // Display-only fields: bound to the target with no listener, so unbind only has to null them.
    target.accumulatedIncome = Utils.findRequiredViewAsType(source, R.id.fragment_mine_accumulated_income, "field 'accumulatedIncome'", CustomTextView.class);
    target.availableBalance = Utils.findRequiredViewAsType(source, R.id.fragment_mine_available_balance, "field 'availableBalance'", CustomTextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_item_layout, "field 'itemLayout'", LinearLayout.class);
    target.noLoginSuper = Utils.findRequiredViewAsType(source, R.id.fragment_mine_not_login_super, "field 'noLoginSuper'", FrameLayout.class);
    target.noLoginLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_not_login_layout, "field 'noLoginLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.fragment_mine_title, "field 'title'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_mine_lianxikefu, "field 'callService' and method 'onItemClick'");
    target.callService = Utils.castView(view, R.id.fragment_mine_lianxikefu, "field 'callService'", MineItem.class);
    callService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_wodetouzi, "field 'myInvestorOrBorrower' and method 'onItemClick'");
    target.myInvestorOrBorrower = Utils.castView(view, R.id.fragment_mine_wodetouzi, "field 'myInvestorOrBorrower'", MineItem.class);
    myInvestorOrBorrower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.mineLjsy = Utils.findRequiredViewAsType(source, R.id.fragment_mine_ljsy, "field 'mineLjsy'", CustomTextView.class);
    target.hongbao = Utils.findRequiredViewAsType(source, R.id.fragment_mine_hongbao, "field 'hongbao'", CustomTextView.class);
    target.jiaxiquan = Utils.findRequiredViewAsType(source, R.id.fragment_mine_jiaxiquan, "field 'jiaxiquan'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_notice_layout, "field 'mNoticeLayout' and method 'onItemClick'");
    target.mNoticeLayout = Utils.castView(view, R.id.fragment_mine_user_notice_layout, "field 'mNoticeLayout'", FrameLayout.class);
    mNoticeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", ImageView.class);
    // Assigned without castView, so the target's field must accept a plain View; the click still
    // goes to the shared onItemClick.
    view = Utils.findRequiredView(source, R.id.fragment_mine_accumulated_income_layout, "field 'mDbfzRootLayout' and method 'onItemClick'");
    target.mDbfzRootLayout = view;
    mDbfzRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // cunguan_item_layout and cunguan_item_go both call onCunGuanClick, which gets the clicked
    // view to tell them apart.
    view = Utils.findRequiredView(source, R.id.cunguan_item_layout, "field 'cunguanItemLayout' and method 'onCunGuanClick'");
    target.cunguanItemLayout = view;
    cunguanItemLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCunGuanClick(p0);
      }
    });
    // Method-only binding: the target gets no field, so the reference kept in this.view is the
    // only way unbind can reach this view.
    view = Utils.findRequiredView(source, R.id.cunguan_item_go, "method 'onCunGuanClick'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCunGuanClick(p0);
      }
    });
    // Login and register buttons share onLogin2RegisterClick; the handler gets the clicked button
    // as p0.
    view = Utils.findRequiredView(source, R.id.fragment_mine_loginbtn, "method 'onLogin2RegisterClick'");
    loginbtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin2RegisterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_registerbtn, "method 'onLogin2RegisterClick'");
    registerbtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin2RegisterClick(p0);
      }
    });
    // From here to the end of the constructor each binding is method-only, with every view
    // dispatching to onItemClick and kept only in this class's fields.
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info, "method 'onItemClick'");
    fragmentMineUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_tx, "method 'onItemClick'");
    fragmentMineTx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_cz, "method 'onItemClick'");
    fragmentMineCz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_wodeliushui, "method 'onItemClick'");
    wodeliushui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_wodeyinhangka, "method 'onItemClick'");
    wodeyinhangka = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_wodeyaoqing, "method 'onItemClick'");
    wodeyaoqing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_bangzhuzhongxin, "method 'onItemClick'");
    bangzhuzhongxin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_guanyuxinlong, "method 'onItemClick'");
    guanyuxinlong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_fengxianceping, "method 'onItemClick'");
    fengxianceping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_redpacket, "method 'onItemClick'");
    fragmentMineRedpacket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_raise_interest_rates_ticket, "method 'onItemClick'");
    fragmentMineRaiseInterestRatesTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local and null this.target before clearing anything, so a second call throws
    // instead of touching views that were already released.
    FragmentMine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds none of the bound views, so any of its code run after unbind
    // sees null fields.
    target.eye = null;
    target.eyeLayout = null;
    target.allMoney = null;
    target.accumulatedIncome = null;
    target.availableBalance = null;
    target.itemLayout = null;
    target.noLoginSuper = null;
    target.noLoginLayout = null;
    target.title = null;
    target.callService = null;
    target.myInvestorOrBorrower = null;
    target.mineLjsy = null;
    target.hongbao = null;
    target.jiaxiquan = null;
    target.mNoticeLayout = null;
    target.point = null;
    target.mDbfzRootLayout = null;
    target.cunguanItemLayout = null;

    // Listeners come off through this class's own references, because the target fields were just
    // nulled and many of these views never had one; each reference is dropped right after its
    // listener.
    eyeLayout.setOnClickListener(null);
    eyeLayout = null;
    // allMoney is the only view with two listeners, so it is the only one that needs the
    // long-click listener removed as well.
    allMoney.setOnClickListener(null);
    allMoney.setOnLongClickListener(null);
    allMoney = null;
    callService.setOnClickListener(null);
    callService = null;
    myInvestorOrBorrower.setOnClickListener(null);
    myInvestorOrBorrower = null;
    mNoticeLayout.setOnClickListener(null);
    mNoticeLayout = null;
    mDbfzRootLayout.setOnClickListener(null);
    mDbfzRootLayout = null;
    cunguanItemLayout.setOnClickListener(null);
    cunguanItemLayout = null;
    // With no local of that name in unbind, view here is the field holding cunguan_item_go.
    view.setOnClickListener(null);
    view = null;
    loginbtn.setOnClickListener(null);
    loginbtn = null;
    registerbtn.setOnClickListener(null);
    registerbtn = null;
    fragmentMineUserInfo.setOnClickListener(null);
    fragmentMineUserInfo = null;
    fragmentMineTx.setOnClickListener(null);
    fragmentMineTx = null;
    fragmentMineCz.setOnClickListener(null);
    fragmentMineCz = null;
    wodeliushui.setOnClickListener(null);
    wodeliushui = null;
    wodeyinhangka.setOnClickListener(null);
    wodeyinhangka = null;
    wodeyaoqing.setOnClickListener(null);
    wodeyaoqing = null;
    bangzhuzhongxin.setOnClickListener(null);
    bangzhuzhongxin = null;
    guanyuxinlong.setOnClickListener(null);
    guanyuxinlong = null;
    fengxianceping.setOnClickListener(null);
    fengxianceping = null;
    fragmentMineRedpacket.setOnClickListener(null);
    fragmentMineRedpacket = null;
    // The last view from the constructor; after it every stored reference in this class is null,
    // as is target.
    fragmentMineRaiseInterestRatesTicket.setOnClickListener(null);
    fragmentMineRaiseInterestRatesTicket = null;
  }
}
