/*
 * Connects PickUpFm01's six @BindView fields to views under the source root, and routes the
 * empty-goods view and the next-page button to goMall and goNextPage through debouncing click
 * listeners. unbind reverses this once, nulling the fragment's fields and detaching both
 * listeners; a second call throws because target is already null.
 */
package com.solvelix.eshop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class PickUpFm01_ViewBinding<T extends PickUpFm01> implements Unbinder {
  protected T target;

  private View noGoodsClickView;

  private View nextpageClickView;

  @UiThread
  public PickUpFm01_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pickup01Tint = Utils.findRequiredViewAsType(source, R.id.pickup01_tint, "field 'pickup01Tint'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pickup01_listview, "field 'listView'", ListView.class);
    target.outAmount = Utils.findRequiredViewAsType(source, R.id.pickup01_out_amount, "field 'outAmount'", TextView.class);
    // no_goods is stored both as the fragment's noGoods field and as a click target, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.no_goods, "field 'noGoods' and method 'goMall'");
    target.noGoods = view;
    noGoodsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMall();
      }
    });
    target.nextpageLayout = Utils.findRequiredView(source, R.id.nextpage_layout, "field 'nextpageLayout'");
    view = Utils.findRequiredView(source, R.id.pickup01_out_nextpage, "field 'nextpage' and method 'goNextPage'");
    // The next-page view is cast to TextView for the field, while the listener is set on the same
    // instance kept in nextpageClickView.
    target.nextpage = Utils.castView(view, R.id.pickup01_out_nextpage, "field 'nextpage'", TextView.class);
    nextpageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNextPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pickup01Tint = null;
    target.listView = null;
    target.outAmount = null;
    target.noGoods = null;
    target.nextpageLayout = null;
    target.nextpage = null;

    // The listeners are removed before the references are dropped, since the anonymous listeners
    // hold target.
    noGoodsClickView.setOnClickListener(null);
    noGoodsClickView = null;
    nextpageClickView.setOnClickListener(null);
    nextpageClickView = null;

    this.target = null;
  }
}
