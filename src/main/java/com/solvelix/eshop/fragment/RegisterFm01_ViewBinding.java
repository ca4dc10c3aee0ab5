/*
 * Connects a RegisterFm01 to its inflated layout: the constructor finds each required view by id,
 * stores it in the target's fields, and attaches debounced click listeners that call
 * verification() and goNextPage(). unbind() undoes all of this by nulling the target's fields,
 * removing both listeners and dropping the target. A second unbind() throws IllegalStateException.
 * The two clickable views are kept in private fields so that unbind() can detach their listeners.
 */
package com.solvelix.eshop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class RegisterFm01_ViewBinding<T extends RegisterFm01> implements Unbinder {
  /**
   * Stays non-null from construction until unbind(). Null means the bindings have already been
   * cleared.
   */
  protected T target;

  /**
   * Verify-code view, kept only so unbind() can remove its click listener.
   */
  private View view2131231224;

  private View view2131231227;

  @UiThread
  public RegisterFm01_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with this id, and puts the quoted
    // description in the message.
    target.userphoneEd = Utils.findRequiredViewAsType(source, R.id.register_userphone, "field 'userphoneEd'", EditText.class);
    target.verifyEd = Utils.findRequiredViewAsType(source, R.id.register_verify, "field 'verifyEd'", EditText.class);
    // One id serves both a field and a click method, so the view is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.register_get_verify, "field 'verifyTv' and method 'verification'");
    target.verifyTv = Utils.castView(view, R.id.register_get_verify, "field 'verifyTv'", TextView.class);
    view2131231224 = view;
    // The debouncing listener drops a rapid repeat tap, so verification() is not fired twice by
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verification();
      }
    });
    target.passwordEd = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'passwordEd'", EditText.class);
    target.repasswordEd = Utils.findRequiredViewAsType(source, R.id.register_repassword, "field 'repasswordEd'", EditText.class);
    // register_next carries only a click method, so no field on target is set for it.
    view = Utils.findRequiredView(source, R.id.register_next, "method 'goNextPage'");
    view2131231227 = view;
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

    target.userphoneEd = null;
    target.verifyEd = null;
    target.verifyTv = null;
    target.passwordEd = null;
    target.repasswordEd = null;

    // Listeners must be detached before the references are nulled, since these are the only
    // handles to the views.
    view2131231224.setOnClickListener(null);
    view2131231224 = null;
    view2131231227.setOnClickListener(null);
    view2131231227 = null;

    // Clearing target last makes any later unbind() hit the guard above.
    this.target = null;
  }
}
