/*
 * Connects each @BindView field of OrderOutDetailActivity to its view in the layout, after the
 * parent binding sets its own fields, and sets each of them back to null on unbind. Each lookup
 * goes by resource id. purchaserLayout stays a plain View, and the others are cast to TextView,
 * PurchaserLayout or RecyclerView. The quoted field names appear only in the error raised when a
 * required view is missing or has the wrong type.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;
import com.solvelix.eshop.view.PurchaserLayout;

public class OrderOutDetailActivity_ViewBinding<T extends OrderOutDetailActivity> extends ActionBaseActivity_ViewBinding<T> {
    @UiThread
    public OrderOutDetailActivity_ViewBinding(T target, View view) {
        // The parent binding runs first, so its views are in place before these are bound.
        super(target, view);
        // Fails at once if the id is absent or the view is not a TextView, instead of leaving a
        // null field for initData() to hit later.
        target.orderTypeTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_type, "field 'orderTypeTv'", TextView.class);
        target.orderStatusTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_status, "field 'orderStatusTv'", TextView.class);
        target.orderIdTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_id, "field 'orderIdTv'", TextView.class);
        target.orderTimeTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_ordertime, "field 'orderTimeTv'", TextView.class);
        target.orderPayTypeTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_paytype, "field 'orderPayTypeTv'", TextView.class);
        target.orderPayTimeTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_paytime, "field 'orderPayTimeTv'", TextView.class);
        target.orderUpdateTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_updatetime, "field 'orderUpdateTv'", TextView.class);
        target.goodsPricesTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_goodsPrices, "field 'goodsPricesTv'", TextView.class);
        target.expressFeeTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_expressFee, "field 'expressFeeTv'", TextView.class);
        target.orderPricesTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_orderPrices, "field 'orderPricesTv'", TextView.class);
        target.paymentTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_payment, "field 'paymentTv'", TextView.class);
        target.orderFinishTv = Utils.findRequiredViewAsType(view, R.id.order_detail_out_finish, "field 'orderFinishTv'", TextView.class);
        target.purchaserLayout = Utils.findRequiredView(view, R.id.order_purchaser_out_layout, "field 'purchaserLayout'");
        target.purchaserView = Utils.findRequiredViewAsType(view, R.id.purchaser_out_view, "field 'purchaserView'", PurchaserLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_goods, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Taken before super.unbind() so the nulling below goes through this local reference.
        OrderOutDetailActivity target = this.target;
        super.unbind();
        // Nulling drops the activity's references to its views. A field added to the activity
        // needs a line here and a line in the constructor.
        target.orderTypeTv = null;
        target.orderStatusTv = null;
        target.orderIdTv = null;
        target.orderTimeTv = null;
        target.orderPayTypeTv = null;
        target.orderPayTimeTv = null;
        target.orderUpdateTv = null;
        target.goodsPricesTv = null;
        target.expressFeeTv = null;
        target.orderPricesTv = null;
        target.paymentTv = null;
        target.orderFinishTv = null;
        target.purchaserLayout = null;
        target.purchaserView = null;
        target.recyclerView = null;
    }
}
