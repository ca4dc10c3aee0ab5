/*
 * Connects a CloudWareHouseActivity to its views once the base binding has run. The warehouse
 * RecyclerView and the empty-state view go into the target's fields, and debounced clicks on that
 * empty view call goMall. unbind clears both fields and removes the listener.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class CloudWareHouseActivity_ViewBinding<T extends CloudWareHouseActivity> extends ActionBaseActivity_ViewBinding<T> {
  private View view2131231062;

  @UiThread
  public CloudWareHouseActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_cloud_warehouse, "field 'recyclerView'", RecyclerView.class);
    View view;
    // A single required lookup serves both the noGoods field and the goMall click, so ButterKnife
    // throws if the layout has no no_goods view.
    view = Utils.findRequiredView(source, R.id.no_goods, "field 'noGoods' and method 'goMall'");
    target.noGoods = view;
    view2131231062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMall();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.recyclerView = null;
    target.noGoods = null;

    view2131231062.setOnClickListener(null);
    view2131231062 = null;
  }
}
