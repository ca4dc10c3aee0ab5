/*
 * Looks up PayActivity's four payment check boxes and wallet text view by id, after the parent
 * binding, and routes clicks on the submit view to target.pay(). The submit view is kept in a
 * field so unbind() can remove its listener after clearing the activity's fields.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class PayActivity_ViewBinding<T extends PayActivity> extends ActionBaseActivity_ViewBinding<T> {
    private View payCommitView;

    /**
     * target is final because the click listener below captures it.
     */
    @UiThread
    public PayActivity_ViewBinding(final T target, View view) {
        super(target, view);
        target.checkWallet = Utils.findRequiredViewAsType(view, R.id.check_wallet, "field 'checkWallet'", CheckBox.class);
        target.checkWeixin = Utils.findRequiredViewAsType(view, R.id.check_weixin, "field 'checkWeixin'", CheckBox.class);
        target.checkAlipay = Utils.findRequiredViewAsType(view, R.id.check_alipay, "field 'checkAlipay'", CheckBox.class);
        target.checkOffPay = Utils.findRequiredViewAsType(view, R.id.check_offline, "field 'checkOffPay'", CheckBox.class);
        target.payWallet = Utils.findRequiredViewAsType(view, R.id.pay_wallet_amount, "field 'payWallet'", TextView.class);
        View commitView = Utils.findRequiredView(view, R.id.pay_commit, "method 'pay'");
        this.payCommitView = commitView;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap cannot start two payments.
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.pay();
            }
        });
    }

    @Override
    public void unbind() {
        PayActivity target = this.target;
        super.unbind();
        target.checkWallet = null;
        target.checkWeixin = null;
        target.checkAlipay = null;
        target.checkOffPay = null;
        target.payWallet = null;
        this.payCommitView.setOnClickListener(null);
        this.payCommitView = null;
    }
}
