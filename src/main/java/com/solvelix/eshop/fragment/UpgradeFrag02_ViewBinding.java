/*
 * Connects UpgradeFrag02's three view fields to the inflated layout and routes clicks on the
 * next-page view to commit. unbind reverses both steps and may run only once.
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

public class UpgradeFrag02_ViewBinding<T extends UpgradeFrag02> implements Unbinder {
  protected T target;

  private View nextpageView;

  @UiThread
  public UpgradeFrag02_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, and the quoted text
    // names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.upgrade2_listview, "field 'listView'", ListView.class);
    target.outAmount = Utils.findRequiredViewAsType(source, R.id.upgrade2_out_amount, "field 'outAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upgrade2_out_nextpage, "field 'nextpage' and method 'commit'");
    target.nextpage = Utils.castView(view, R.id.upgrade2_out_nextpage, "field 'nextpage'", TextView.class);
    nextpageView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which limits duplicate commit calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.outAmount = null;
    target.nextpage = null;

    // The click listener is removed so the view no longer refers to the fragment.
    nextpageView.setOnClickListener(null);
    nextpageView = null;

    this.target = null;
  }
}
