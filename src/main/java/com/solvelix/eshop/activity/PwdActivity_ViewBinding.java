/*
 * Connects PwdActivity's annotated fields to the views in its layout. It routes clicks on the code
 * button to getVerify and clicks on the submit button to submit. Each lookup is required, so a
 * layout missing one of these ids fails at bind time. unbind clears every bound field and detaches
 * both click listeners, after which the activity's view fields are null.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class PwdActivity_ViewBinding<T extends PwdActivity> extends ActionBaseActivity_ViewBinding<T> {
  /**
   * These views are kept only so unbind can remove their listeners.
   */
  private View view2131231224;
  private View view2131231186;

  @UiThread
  public PwdActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.pwd_phone, "field 'phoneEt'", EditText.class);
    target.verifyEt = Utils.findRequiredViewAsType(source, R.id.pwd_verify, "field 'verifyEt'", EditText.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_new_pwd, "field 'newPwdEt'", EditText.class);
    target.confirmPwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_confirm_pwd, "field 'confirmPwdEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.register_get_verify, "field 'verifyTv' and method 'getVerify'");
    target.verifyTv = Utils.castView(view, R.id.register_get_verify, "field 'verifyTv'", TextView.class);
    view2131231224 = view;
    // The debouncing listener collapses a burst of taps instead of passing each one to getVerify.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerify();
      }
    });
    target.verifyTintTv = Utils.findRequiredViewAsType(source, R.id.pwd_verify_tint, "field 'verifyTintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pwd_submit, "method 'submit'");
    view2131231186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.phoneEt = null;
    target.verifyEt = null;
    target.newPwdEt = null;
    target.confirmPwdEt = null;
    target.verifyTv = null;
    target.verifyTintTv = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    view2131231224.setOnClickListener(null);
    view2131231224 = null;
    view2131231186.setOnClickListener(null);
    view2131231186 = null;
  }
}
