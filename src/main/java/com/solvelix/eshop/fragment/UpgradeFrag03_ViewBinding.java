/*
 * Connects UpgradeFrag03's five view fields to the inflated layout. There are no click bindings,
 * so unbind only clears the fields and the target.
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

public class UpgradeFrag03_ViewBinding<T extends UpgradeFrag03> implements Unbinder {
  protected T target;

  @UiThread
  public UpgradeFrag03_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another type; the quoted text names the field
    // in that error.
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.upgrade_03_grade, "field 'gradeTv'", TextView.class);
    target.namev = Utils.findRequiredViewAsType(source, R.id.upgrade_03_name, "field 'namev'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.upgrade_03_phone, "field 'phoneTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.upgrade_03_time, "field 'timeTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.upgrade_03_RecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gradeTv = null;
    target.namev = null;
    target.phoneTv = null;
    target.timeTv = null;
    target.recyclerView = null;

    this.target = null;
  }
}
