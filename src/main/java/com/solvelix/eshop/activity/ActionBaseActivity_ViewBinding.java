/*
 * Butter Knife binding for the base activity. The constructor looks up actionBar as a required
 * MyActionBar in the given source view. unbind clears that field and the target, so a second
 * unbind throws IllegalStateException. Subclass bindings must call it.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;
import com.solvelix.eshop.view.MyActionBar;

public class ActionBaseActivity_ViewBinding<T extends ActionBaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ActionBaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.actionBar = Utils
        .findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", MyActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actionBar = null;

    this.target = null;
  }
}
