/*
 * Butter Knife binding for the recharge detail page. The constructor finds seven views by id in
 * the source layout and stores them in the activity's fields; it binds no click listeners. unbind
 * first calls the base unbind, then nulls those seven fields.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class RechargeDetailActiviy_ViewBinding<T extends RechargeDetailActiviy> extends ActionBaseActivity_ViewBinding<T> {
  @UiThread
  public RechargeDetailActiviy_ViewBinding(final T activiy, View view) {
    super(activiy, view);

    activiy.amountTv = Utils.findRequiredViewAsType(view, R.id.recharge_amount, "field 'amountTv'", TextView.class);
    activiy.statusTv = Utils.findRequiredViewAsType(view, R.id.recharge_status, "field 'statusTv'", TextView.class);
    activiy.reasonTv = Utils.findRequiredViewAsType(view, R.id.recharge_reason, "field 'reasonTv'", TextView.class);
    activiy.paytypeTv = Utils.findRequiredViewAsType(view, R.id.recharge_paytype, "field 'paytypeTv'", TextView.class);
    activiy.accountNameTv = Utils.findRequiredViewAsType(view, R.id.recharge_accountName, "field 'accountNameTv'", TextView.class);
    activiy.checkIm = Utils.findRequiredViewAsType(view, R.id.recharge_check, "field 'checkIm'", ImageView.class);
    activiy.timeTv = Utils.findRequiredViewAsType(view, R.id.recharge_time, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind, which releases the base binding's reference.
    RechargeDetailActiviy target = this.target;
    super.unbind();

    target.amountTv = null;
    target.statusTv = null;
    target.reasonTv = null;
    target.paytypeTv = null;
    target.accountNameTv = null;
    target.checkIm = null;
    target.timeTv = null;
  }
}
