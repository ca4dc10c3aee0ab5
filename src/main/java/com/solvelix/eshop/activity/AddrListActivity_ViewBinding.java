/*
 * Binds the address-list view and the new-address control of an AddrListActivity, and routes
 * clicks on that control to its addNew method. unbind later nulls the field, detaches the listener
 * and drops the stored view, so the binding no longer points at the layout.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class AddrListActivity_ViewBinding<T extends AddrListActivity> extends ActionBaseActivity_ViewBinding<T> {
  private View view2131231050;

  @UiThread
  public AddrListActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.recyclerAddr = Utils.findRequiredViewAsType(source, R.id.recycler_addr, "field 'recyclerAddr'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.new_addr, "method 'addNew'");
    view2131231050 = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so one quick double
    // tap does not call addNew twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNew();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.recyclerAddr = null;

    // Removing the listener drops the anonymous class's reference to target before the view field
    // is cleared.
    view2131231050.setOnClickListener(null);
    view2131231050 = null;
  }
}
