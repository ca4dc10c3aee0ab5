/*
 * Wires the views of FragmentMe's layout into the fragment and routes their clicks to its handler
 * methods, using ButterKnife's helpers. The constructor looks up each view under the given source
 * root and assigns nine widgets straight into the fragment's fields. It also attaches a debouncing
 * listener to nineteen clickable views and keeps each of them in a private field. unbind undoes
 * both halves: it nulls the fragment's fields, detaches every listener and drops its own
 * references, so it must run once, after the constructor and before the views are discarded.
 */
package com.solvelix.eshop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class FragmentMe_ViewBinding<T extends FragmentMe> implements Unbinder {
  /**
   * The fragment whose fields and methods are bound; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Each private View field holds one clicked view only so that unbind can remove its listener
   * later; these fields are private and are read nowhere else in this class.
   */
  private View upGradeView;

  private View allInOrderView;

  private View payInOrderView;

  private View checkInOrderView;

  private View doneInOrderView;

  private View allOutOrderView;

  private View payOutOrderView;

  private View checkOutOrderView;

  private View sendOutOrderView;

  private View receiptOutOrderView;

  private View doneOutOrderView;

  private View walletView;

  private View addrView;

  private View teamView;

  private View membersAmountLayoutView;

  private View incomeView;

  private View kefuView;

  private View settingView;

  private View msgCenterView;

  /**
   * Every lookup is required: if an id is absent from source, or the view has the wrong type,
   * ButterKnife throws IllegalStateException with the quoted description in its message, so the
   * layout must contain all of these ids.
   */
  @UiThread
  public FragmentMe_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each clickable lookup, so its value is copied into a private field before
    // the next lookup overwrites it.
    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.tab_me_avatar, "field 'avatar'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tab_me_name, "field 'nameTv'", TextView.class);
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.tab_me_gender, "field 'genderTv'", TextView.class);
    target.newMembersAmount = Utils.findRequiredViewAsType(source, R.id.tab_me_new_amount, "field 'newMembersAmount'", TextView.class);
    target.performance = Utils.findRequiredViewAsType(source, R.id.tab_me_performance, "field 'performance'", TextView.class);
    target.membersAmount = Utils.findRequiredViewAsType(source, R.id.tab_me_members_amount, "field 'membersAmount'", TextView.class);
    // tab_me_up_grade is both a field and a click target: it is fetched once as a plain View, cast
    // to TextView for statusTv, and that same instance receives the becomeMember listener.
    view = Utils.findRequiredView(source, R.id.tab_me_up_grade, "field 'statusTv' and method 'becomeMember'");
    target.statusTv = Utils.castView(view, R.id.tab_me_up_grade, "field 'statusTv'", TextView.class);
    upGradeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a quick double tap calls the fragment method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.becomeMember();
      }
    });
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.tab_me_grade, "field 'gradeTv'", TextView.class);
    target.bonusPointsTv = Utils.findRequiredViewAsType(source, R.id.tab_me_bonus_points, "field 'bonusPointsTv'", TextView.class);
    // The order tiles below have click handlers but no fields in the fragment; each one forwards
    // to its own no-argument method.
    view = Utils.findRequiredView(source, R.id.tab_me_all_in_order, "method 'allInOrder'");
    allInOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allInOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_in_pay_order, "method 'payInOrder'");
    payInOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payInOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_in_check_order, "method 'checkInOrder'");
    checkInOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkInOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_in_done_order, "method 'doneInOrder'");
    doneInOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneInOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_all_out_order, "method 'allOutOrder'");
    allOutOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allOutOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_out_pay_order, "method 'payOutOrder'");
    payOutOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payOutOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_out_check_order, "method 'checkOutOrder'");
    checkOutOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOutOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_out_send_order, "method 'sendOutOrder'");
    sendOutOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendOutOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_out_receipt_order, "method 'receiptOutOrder'");
    receiptOutOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receiptOutOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_out_done_order, "method 'doneOutOrder'");
    doneOutOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneOutOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_wallet, "method 'wallet'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_addr, "method 'addrManager'");
    addrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addrManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_team, "method 'team'");
    teamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.team();
      }
    });
    // The members-amount row is routed to the same team method as tab_me_team, so tapping either
    // one calls team().
    view = Utils.findRequiredView(source, R.id.tab_me_members_amount_layout, "method 'team'");
    membersAmountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.team();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_income, "method 'income'");
    incomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.income();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_kefu, "method 'kefu'");
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kefu();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me_setting, "method 'setting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    // main_top_new_msg has a different prefix from the other ids but is still looked up inside
    // source, so it must be in this fragment's layout.
    view = Utils.findRequiredView(source, R.id.main_top_new_msg, "method 'msgCenter'");
    msgCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msgCenter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's widget fields lets the fragment outlive its view hierarchy without
    // keeping those views alive.
    target.avatar = null;
    target.nameTv = null;
    target.genderTv = null;
    target.newMembersAmount = null;
    target.performance = null;
    target.membersAmount = null;
    target.statusTv = null;
    target.gradeTv = null;
    target.bonusPointsTv = null;

    // Each listener is an anonymous class that holds target, so clearing it breaks the
    // view-to-fragment reference; it must happen before the private field is nulled, because that
    // field is the only way to reach the view.
    upGradeView.setOnClickListener(null);
    upGradeView = null;
    allInOrderView.setOnClickListener(null);
    allInOrderView = null;
    payInOrderView.setOnClickListener(null);
    payInOrderView = null;
    checkInOrderView.setOnClickListener(null);
    checkInOrderView = null;
    doneInOrderView.setOnClickListener(null);
    doneInOrderView = null;
    allOutOrderView.setOnClickListener(null);
    allOutOrderView = null;
    payOutOrderView.setOnClickListener(null);
    payOutOrderView = null;
    checkOutOrderView.setOnClickListener(null);
    checkOutOrderView = null;
    sendOutOrderView.setOnClickListener(null);
    sendOutOrderView = null;
    receiptOutOrderView.setOnClickListener(null);
    receiptOutOrderView = null;
    doneOutOrderView.setOnClickListener(null);
    doneOutOrderView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    addrView.setOnClickListener(null);
    addrView = null;
    teamView.setOnClickListener(null);
    teamView = null;
    membersAmountLayoutView.setOnClickListener(null);
    membersAmountLayoutView = null;
    incomeView.setOnClickListener(null);
    incomeView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    msgCenterView.setOnClickListener(null);
    msgCenterView = null;

    // Cleared last, after every other field is reset, so the null check at the top rejects any
    // later call.
    this.target = null;
  }
}
