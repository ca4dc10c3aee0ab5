/*
 * Binds PickUpFm02's views from an inflated layout, wires its two click handlers, and undoes all
 * of it in unbind. The constructor fills the fragment's public fields by id and attaches debounced
 * listeners that call goNextPage and getPurchaser. unbind nulls those fields, detaches the
 * listeners and rejects a second call.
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
import com.solvelix.eshop.view.PurchaserLayout;

public class PickUpFm02_ViewBinding<T extends PickUpFm02> implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  private View nextpageClickView;

  private View purchaserClickView;

  @UiThread
  public PickUpFm02_ViewBinding(final T target, View source) {
    this.target = target;

    // These are required lookups: if the layout lacks the id, an exception naming the field is
    // thrown instead of leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_select_goods, "field 'recyclerView'", RecyclerView.class);
    target.expressFeeTv = Utils.findRequiredViewAsType(source, R.id.purchaser_expressfee, "field 'expressFeeTv'", TextView.class);
    target.totalfeeTv = Utils.findRequiredViewAsType(source, R.id.pickup02_fee, "field 'totalfeeTv'", TextView.class);
    View view;
    // The next-page view is both a field and a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.pickup02_nextpage, "field 'nextpageTv' and method 'goNextPage'");
    target.nextpageTv = Utils.castView(view, R.id.pickup02_nextpage, "field 'nextpageTv'", TextView.class);
    nextpageClickView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap does not call goNextPage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNextPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.purchaser_view, "field 'purchaserLayout' and method 'getPurchaser'");
    target.purchaserLayout = Utils.castView(view, R.id.purchaser_view, "field 'purchaserLayout'", PurchaserLayout.class);
    purchaserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPurchaser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.expressFeeTv = null;
    target.totalfeeTv = null;
    target.nextpageTv = null;
    target.purchaserLayout = null;

    // Removing the listeners stops the views from keeping a reference back to the fragment.
    nextpageClickView.setOnClickListener(null);
    nextpageClickView = null;
    purchaserClickView.setOnClickListener(null);
    purchaserClickView = null;

    this.target = null;
  }
}
