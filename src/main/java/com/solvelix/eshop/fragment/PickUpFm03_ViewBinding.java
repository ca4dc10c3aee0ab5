/*
 * Fills PickUpFm03's five view fields from the inflated layout and clears them again in unbind. No
 * click listeners are attached, so unbind has only fields to reset.
 */
package com.solvelix.eshop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;
import com.solvelix.eshop.view.PurchaserLayout;

public class PickUpFm03_ViewBinding<T extends PickUpFm03> implements Unbinder {
  protected T target;

  @UiThread
  public PickUpFm03_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id throws at bind time, and the message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_cloud_warehouse, "field 'recyclerView'", RecyclerView.class);
    target.purchaser = Utils.findRequiredViewAsType(source, R.id.purchaser_view, "field 'purchaser'", PurchaserLayout.class);
    target.expressFee = Utils.findRequiredViewAsType(source, R.id.goods_express_fee, "field 'expressFee'", TextView.class);
    target.pickupType = Utils.findRequiredViewAsType(source, R.id.goods_pickup_type, "field 'pickupType'", TextView.class);
    target.totalFee = Utils.findRequiredViewAsType(source, R.id.order_total_fee, "field 'totalFee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.purchaser = null;
    target.expressFee = null;
    target.pickupType = null;
    target.totalFee = null;

    this.target = null;
  }
}
