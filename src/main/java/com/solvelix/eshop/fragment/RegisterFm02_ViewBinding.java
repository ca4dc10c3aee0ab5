/*
 * Connects a RegisterFm02 to its inflated layout: the constructor finds each required view by id,
 * assigns the target's four fields, and attaches debounced click listeners that call register()
 * and userProtocolDialog(). unbind() reverses this by nulling those fields, removing both
 * listeners and clearing the target, so a second call throws IllegalStateException.
 */
package com.solvelix.eshop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class RegisterFm02_ViewBinding<T extends RegisterFm02> implements Unbinder {
  /**
   * Non-null between construction and unbind(); null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Submit view, kept so unbind() can remove its listener.
   */
  private View view2131231231;

  private View view2131231415;

  @UiThread
  public RegisterFm02_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.inviterEd = Utils.findRequiredViewAsType(source, R.id.register_inviter, "field 'inviterEd'", EditText.class);
    target.occupationSpinner = Utils.findRequiredViewAsType(source, R.id.register_occupation, "field 'occupationSpinner'", Spinner.class);
    // One lookup serves both the submitTv field and the register() click method.
    view = Utils.findRequiredView(source, R.id.register_submit, "field 'submitTv' and method 'register'");
    target.submitTv = Utils.castView(view, R.id.register_submit, "field 'submitTv'", TextView.class);
    view2131231231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    // The checkbox gets a click listener that opens the dialog; the dialog code resets the checked
    // state the click toggles.
    view = Utils.findRequiredView(source, R.id.user_protocol, "field 'userProtocol' and method 'userProtocolDialog'");
    target.userProtocol = Utils.castView(view, R.id.user_protocol, "field 'userProtocol'", CheckBox.class);
    view2131231415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userProtocolDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inviterEd = null;
    target.occupationSpinner = null;
    target.submitTv = null;
    target.userProtocol = null;

    // Listeners are removed while the view references are still set, then the references are
    // dropped.
    view2131231231.setOnClickListener(null);
    view2131231231 = null;
    view2131231415.setOnClickListener(null);
    view2131231415 = null;

    // Nulled last, so a repeated unbind() fails at the guard above.
    this.target = null;
  }
}
