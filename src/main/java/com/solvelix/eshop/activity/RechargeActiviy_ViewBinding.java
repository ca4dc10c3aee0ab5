/*
 * Butter Knife binding for the recharge page. The constructor looks up each bound view in the
 * source layout by id and stores it in the target's field. It also attaches debounced click
 * listeners to the add-picture and confirm views, which call addPic and rechargeConfirm. unbind
 * reads the stored views, so it must come after the constructor; it nulls the target's fields,
 * removes both listeners and drops the stored views.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class RechargeActiviy_ViewBinding<T extends RechargeActiviy> extends ActionBaseActivity_ViewBinding<T> {
  /**
   * The two clickable views are kept here only so that unbind can remove their listeners.
   */
  private View view2131231195;

  private View view2131231199;

  @UiThread
  public RechargeActiviy_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.checkWeixin = Utils.findRequiredViewAsType(source, R.id.check_weixin, "field 'checkWeixin'", CheckBox.class);
    target.checkAlipay = Utils.findRequiredViewAsType(source, R.id.check_alipay, "field 'checkAlipay'", CheckBox.class);
    target.checkOffPay = Utils.findRequiredViewAsType(source, R.id.check_offline, "field 'checkOffPay'", CheckBox.class);
    // findRequiredView throws if the id is missing from the layout, and its message includes this
    // description; the same view then serves as both the addPic field and a click target.
    view = Utils.findRequiredView(source, R.id.recharge_add_pic, "field 'addPic' and method 'addPic'");
    target.addPic = Utils.castView(view, R.id.recharge_add_pic, "field 'addPic'", ImageView.class);
    view2131231195 = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPic();
      }
    });
    target.rechargeAmount = Utils.findRequiredViewAsType(source, R.id.recharge_amount, "field 'rechargeAmount'", EditText.class);
    target.rechargeRemitter = Utils.findRequiredViewAsType(source, R.id.recharge_remitter, "field 'rechargeRemitter'", EditText.class);
    target.confirmLayout = Utils.findRequiredView(source, R.id.recharge_confirm_layout, "field 'confirmLayout'");
    // The confirm button has no field on the target; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.recharge_confirm, "method 'rechargeConfirm'");
    view2131231199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechargeConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind, which releases the base binding's reference.
    T target = this.target;
    super.unbind();

    target.checkWeixin = null;
    target.checkAlipay = null;
    target.checkOffPay = null;
    target.addPic = null;
    target.rechargeAmount = null;
    target.rechargeRemitter = null;
    target.confirmLayout = null;

    view2131231195.setOnClickListener(null);
    view2131231195 = null;
    view2131231199.setOnClickListener(null);
    view2131231199 = null;
  }
}
