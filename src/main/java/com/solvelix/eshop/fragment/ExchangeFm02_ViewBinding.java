/*
 * Built with the fragment and its inflated root. Every lookup is required, so a layout missing any
 * of the three ids fails at bind time with a message naming the field. Clicks reach goNextPage
 * only through the debouncing listener.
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

/**
 * Binds ExchangeFm02's views and routes clicks on nextpage to goNextPage; unbind() reverses them.
 */
public class ExchangeFm02_ViewBinding<T extends ExchangeFm02> implements Unbinder {
  protected T target;

  private View nextpageView;

  @UiThread
  public ExchangeFm02_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.exchange02_listview, "field 'listView'", ListView.class);
    target.inAmount = Utils.findRequiredViewAsType(source, R.id.exchange02_in_amount, "field 'inAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exchange02_in_nextpage, "field 'nextpage' and method 'goNextPage'");
    target.nextpage = Utils.castView(view, R.id.exchange02_in_nextpage, "field 'nextpage'", TextView.class);
    // Kept so that unbind can remove the click listener from the same view.
    nextpageView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so a fast double-tap calls goNextPage once instead of sending message 3 twice.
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
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.inAmount = null;
    target.nextpage = null;

    nextpageView.setOnClickListener(null);
    nextpageView = null;

    // Clearing target is what makes any later unbind fail the check above.
    this.target = null;
  }
}
