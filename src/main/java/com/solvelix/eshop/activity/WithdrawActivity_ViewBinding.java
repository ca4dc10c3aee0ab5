/*
 * Binds WithdrawActivity's three views and two click methods to a layout, and unbind undoes it.
 * The card-select TextView is looked up once and serves both as cardNameTv and as the view whose
 * click calls selectCard. The confirm view only gets a listener that calls confirm. unbind nulls
 * the three fields and detaches and forgets both listener views.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class WithdrawActivity_ViewBinding<T extends WithdrawActivity> extends ActionBaseActivity_ViewBinding<T> {
  private View view2131231432;

  private View view2131231430;

  @UiThread
  public WithdrawActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.withdraw_select_card, "field 'cardNameTv' and method 'selectCard'");
    // castView type-checks the view already found, so one lookup serves both the field and the
    // click binding.
    target.cardNameTv = Utils.castView(view, R.id.withdraw_select_card, "field 'cardNameTv'", TextView.class);
    view2131231432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCard();
      }
    });
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.withdraw_balance, "field 'balanceTv'", TextView.class);
    target.amountEt = Utils.findRequiredViewAsType(source, R.id.withdraw_amount, "field 'amountEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.withdraw_confirm, "method 'confirm'");
    view2131231430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.cardNameTv = null;
    target.balanceTv = null;
    target.amountEt = null;

    view2131231432.setOnClickListener(null);
    view2131231432 = null;
    view2131231430.setOnClickListener(null);
    view2131231430 = null;
  }
}
