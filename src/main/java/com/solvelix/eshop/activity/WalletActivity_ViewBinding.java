/*
 * Connects WalletActivity's bound TextView and its five click methods to views in a layout. The
 * constructor looks up accountTv and five clickable layouts in source, keeps each clickable view
 * in its own field, and attaches a listener that calls the matching activity method. unbind
 * reverses this: it nulls the TextView field, detaches every listener and forgets each view, so
 * the views stop referencing the activity. unbind dereferences every stored view, so it only works
 * after the constructor has run.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class WalletActivity_ViewBinding<T extends WalletActivity> extends ActionBaseActivity_ViewBinding<T> {
  private View view2131231422;

  private View view2131231425;

  private View view2131231426;

  private View view2131231423;

  private View view2131231424;

  @UiThread
  public WalletActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Fails with an exception naming 'accountTv' if the id is missing from source or the view is
    // not a TextView.
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.wallet_account, "field 'accountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wallet_account_layout, "method 'account'");
    view2131231422 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap starts only one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.account();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_recharge_layout, "method 'recharge'");
    view2131231425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_withdraw_layout, "method 'withdraw'");
    view2131231426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdraw();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_card_layout, "method 'bankCard'");
    view2131231423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bankCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_detail_layout, "method 'detail'");
    view2131231424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detail();
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps target in a local before super.unbind() so its own fields can still be cleared
    // afterwards.
    T target = this.target;
    super.unbind();

    target.accountTv = null;

    view2131231422.setOnClickListener(null);
    view2131231422 = null;
    view2131231425.setOnClickListener(null);
    view2131231425 = null;
    view2131231426.setOnClickListener(null);
    view2131231426 = null;
    view2131231423.setOnClickListener(null);
    view2131231423 = null;
    view2131231424.setOnClickListener(null);
    view2131231424 = null;
  }
}
