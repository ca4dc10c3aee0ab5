/*
 * Connects OrderConfirmActivity's views and click handlers to a given view tree and later
 * disconnects them. The constructor looks up each id in source, casts the view to the field's
 * type, and assigns it to the target's public fields. It keeps the four clickable views so that
 * unbind can remove their listeners. The superclass binds the base activity's own views first.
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

public class OrderConfirmActivity_ViewBinding<T extends OrderConfirmActivity> extends ActionBaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can clear the click listener; each of the three fields below serves the
   * same purpose for its view.
   */
  private View ruYunBoundView;

  private View faHuoBoundView;

  private View commitBoundView;

  private View purchaserBoundView;

  @UiThread
  public OrderConfirmActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // The description string names the field, and the bound method where there is one, for the
    // error raised if the id is missing from the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_goods, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.order_ruyun, "field 'ruYunTv' and method 'ruYun'");
    target.ruYunTv = Utils.castView(view, R.id.order_ruyun, "field 'ruYunTv'", TextView.class);
    ruYunBoundView = view;
    // Clicks are debounced, so fast repeated taps do not fire the handler twice in a row; this
    // matters most for orderCommit, which sends a network request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ruYun();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_fahuo, "field 'faHuoTv' and method 'PickUp'");
    target.faHuoTv = Utils.castView(view, R.id.order_fahuo, "field 'faHuoTv'", TextView.class);
    faHuoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PickUp();
      }
    });
    target.yunLayout = Utils.findRequiredView(source, R.id.order_yun_layout, "field 'yunLayout'");
    target.goodsTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_goods_total_prices, "field 'goodsTotalPriceTv'", TextView.class);
    target.orderTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'orderTotalPriceTv'", TextView.class);
    target.expressFeeTv = Utils.findRequiredViewAsType(source, R.id.goods_express_fee, "field 'expressFeeTv'", TextView.class);
    target.totalFeeTv = Utils.findRequiredViewAsType(source, R.id.order_total_fee, "field 'totalFeeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_commit, "field 'commitTv' and method 'orderCommit'");
    target.commitTv = Utils.castView(view, R.id.order_commit, "field 'commitTv'", TextView.class);
    commitBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.orderCommit();
      }
    });
    // Bound as a field only; no click handler is attached to this view.
    target.chhoseAddr = Utils.findRequiredView(source, R.id.order_choose_addr, "field 'chhoseAddr'");
    view = Utils.findRequiredView(source, R.id.purchaser_view, "field 'purchaserLayout' and method 'chooseAddr'");
    target.purchaserLayout = Utils.castView(view, R.id.purchaser_view, "field 'purchaserLayout'", PurchaserLayout.class);
    purchaserBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseAddr();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured in a local before the base unbind, so clearing its fields here does
    // not depend on this.target afterwards.
    T target = this.target;
    super.unbind();

    target.recyclerView = null;
    target.ruYunTv = null;
    target.faHuoTv = null;
    target.yunLayout = null;
    target.goodsTotalPriceTv = null;
    target.orderTotalPriceTv = null;
    target.expressFeeTv = null;
    target.totalFeeTv = null;
    target.commitTv = null;
    target.chhoseAddr = null;
    target.purchaserLayout = null;

    // Removing the listeners drops the anonymous classes that hold the activity, and then the
    // views themselves are released.
    ruYunBoundView.setOnClickListener(null);
    ruYunBoundView = null;
    faHuoBoundView.setOnClickListener(null);
    faHuoBoundView = null;
    commitBoundView.setOnClickListener(null);
    commitBoundView = null;
    purchaserBoundView.setOnClickListener(null);
    purchaserBoundView = null;
  }
}
