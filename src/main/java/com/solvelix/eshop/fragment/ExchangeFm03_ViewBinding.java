/*
 * Connects ExchangeFm03's annotated fields to views in its inflated layout, and sends clicks on
 * the confirm view to confirm. The constructor looks up each view by id and type and fails if one
 * is missing or has the wrong type. unbind undoes this by nulling the fields and the click
 * listener; it may run only once.
 */
package com.solvelix.eshop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class ExchangeFm03_ViewBinding<T extends ExchangeFm03> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the confirm click listener.
   */
  private View view2131230846;

  @UiThread
  public ExchangeFm03_ViewBinding(final T target, View source) {
    this.target = target;

    target.exchangeOutRv =
        Utils.findRequiredViewAsType(source, R.id.exchange_out_RecyclerView, "field 'exchangeOutRv'", RecyclerView.class);
    target.exchangeInRv =
        Utils.findRequiredViewAsType(source, R.id.exchange_in_RecyclerView, "field 'exchangeInRv'", RecyclerView.class);
    target.outAmountTv = Utils.findRequiredViewAsType(source, R.id.exchange03_out_amount, "field 'outAmountTv'", TextView.class);
    target.inAmountTv = Utils.findRequiredViewAsType(source, R.id.exchange03_in_amount, "field 'inAmountTv'", TextView.class);
    target.outPriceTv = Utils.findRequiredViewAsType(source, R.id.exchange03_out_price, "field 'outPriceTv'", TextView.class);
    target.inPriceTv = Utils.findRequiredViewAsType(source, R.id.exchange03_in_price, "field 'inPriceTv'", TextView.class);
    target.payTv = Utils.findRequiredViewAsType(source, R.id.exchange03_need_pay, "field 'payTv'", TextView.class);
    view2131230846 =
        Utils.findRequiredView(source, R.id.exchange03_confirm, "method 'confirm'");
    // DebouncingOnClickListener filters out repeated rapid clicks before calling confirm, which
    // limits duplicate order submissions.
    view2131230846.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.exchangeOutRv = null;
    target.exchangeInRv = null;
    target.outAmountTv = null;
    target.inAmountTv = null;
    target.outPriceTv = null;
    target.inPriceTv = null;
    target.payTv = null;

    view2131230846.setOnClickListener(null);
    view2131230846 = null;

    this.target = null;
  }

}
