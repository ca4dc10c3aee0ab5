/*
 * Butter Knife binding for OrderDetailActivity. The constructor looks up each annotated view in
 * the inflated layout by id, casts it to the field's type, assigns it to the activity and wires
 * the finish view's click to payOrfinish. unbind nulls those fields and removes the click
 * listener, so the activity no longer holds its views afterwards. The superclass binding handles
 * the inherited fields and runs first in both the constructor and unbind.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;
import com.solvelix.eshop.view.PurchaserLayout;
import com.solvelix.eshop.view.TitleView;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> extends ActionBaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View payOrFinishView;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    // Binds the base activity's views before this class's fields are assigned.
    super(target, source);

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout or the view has another type.
    target.orderTypeTv = Utils.findRequiredViewAsType(source, R.id.order_detail_type, "field 'orderTypeTv'", TextView.class);
    target.orderStatusTv = Utils.findRequiredViewAsType(source, R.id.order_detail_status, "field 'orderStatusTv'", TextView.class);
    target.orderleftPayMiniteTv = Utils.findRequiredViewAsType(source, R.id.order_detail_leftPayMinite, "field 'orderleftPayMiniteTv'", TextView.class);
    target.orderIdTv = Utils.findRequiredViewAsType(source, R.id.order_detail_id, "field 'orderIdTv'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_detail_ordertime, "field 'orderTimeTv'", TextView.class);
    target.orderPayTypeTv = Utils.findRequiredViewAsType(source, R.id.order_detail_paytype, "field 'orderPayTypeTv'", TextView.class);
    target.orderPayTimeTv = Utils.findRequiredViewAsType(source, R.id.order_detail_paytime, "field 'orderPayTimeTv'", TextView.class);
    target.orderExpressNumberTv = Utils.findRequiredViewAsType(source, R.id.order_detail_express_number, "field 'orderExpressNumberTv'", TextView.class);
    target.orderUpdateTv = Utils.findRequiredViewAsType(source, R.id.order_detail_updatetime, "field 'orderUpdateTv'", TextView.class);
    target.goodsPricesTv = Utils.findRequiredViewAsType(source, R.id.order_detail_goodsPrices, "field 'goodsPricesTv'", TextView.class);
    target.expressFeeTv = Utils.findRequiredViewAsType(source, R.id.order_detail_expressFee, "field 'expressFeeTv'", TextView.class);
    target.orderPricesTv = Utils.findRequiredViewAsType(source, R.id.order_detail_orderPrices, "field 'orderPricesTv'", TextView.class);
    target.paymentTv = Utils.findRequiredViewAsType(source, R.id.order_detail_payment, "field 'paymentTv'", TextView.class);
    View view;
    // The finish view is found once and serves both as the payOrFinishTv field and as the click
    // source. The description names both, so a missing id reports the field and the method.
    view = Utils.findRequiredView(source, R.id.order_detail_finish, "field 'payOrFinishTv' and method 'payOrfinish'");
    target.payOrFinishTv = Utils.castView(view, R.id.order_detail_finish, "field 'payOrFinishTv'", TextView.class);
    payOrFinishView = view;
    // DebouncingOnClickListener drops further taps until the main thread has handled the first
    // one, so a quick double tap does not run payOrfinish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payOrfinish();
      }
    });
    target.goodsTitle = Utils.findRequiredViewAsType(source, R.id.order_detail_goods_title, "field 'goodsTitle'", TitleView.class);
    target.purchaserLayout = Utils.findRequiredView(source, R.id.order_purchaser_out_layout, "field 'purchaserLayout'");
    target.purchaserView = Utils.findRequiredViewAsType(source, R.id.purchaser_out_view, "field 'purchaserView'", PurchaserLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_goods, "field 'recyclerView'", RecyclerView.class);
    target.goodsOutlayout = Utils.findRequiredView(source, R.id.order_detail_goods_out_layout, "field 'goodsOutlayout'");
    target.goodsOutTitle = Utils.findRequiredViewAsType(source, R.id.order_detail_goods_out_title, "field 'goodsOutTitle'", TitleView.class);
    target.outRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_out_goods, "field 'outRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind(), so the fields can still be cleared even
    // if the superclass drops its own reference.
    OrderDetailActivity target = this.target;
    super.unbind();

    target.orderTypeTv = null;
    target.orderStatusTv = null;
    target.orderleftPayMiniteTv = null;
    target.orderIdTv = null;
    target.orderTimeTv = null;
    target.orderPayTypeTv = null;
    target.orderPayTimeTv = null;
    target.orderExpressNumberTv = null;
    target.orderUpdateTv = null;
    target.goodsPricesTv = null;
    target.expressFeeTv = null;
    target.orderPricesTv = null;
    target.paymentTv = null;
    target.payOrFinishTv = null;
    target.goodsTitle = null;
    target.purchaserLayout = null;
    target.purchaserView = null;
    target.recyclerView = null;
    target.goodsOutlayout = null;
    target.goodsOutTitle = null;
    target.outRecyclerView = null;

    // Removing the listener releases the anonymous class and, through it, the captured activity.
    payOrFinishView.setOnClickListener(null);
    payOrFinishView = null;
  }
}
