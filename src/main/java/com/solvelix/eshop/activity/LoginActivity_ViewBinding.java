/*
 * Connects LoginActivity's input and button fields to its layout and attaches its three click
 * handlers. Each clickable view is kept in a field of this binding so that unbind can detach its
 * listener later. The constructor runs after the parent binding, and unbind reverses every step
 * after the parent has unbound.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends ActionBaseActivity_ViewBinding<T> {

    /**
     * These hold the clicked views only so unbind can remove their listeners; the protocol view
     * has no field in the activity.
     */
    private View forgotView;
    private View submitView;
    private View protocolView;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // Required lookups throw if a view is missing or of the wrong class; the quoted text names
        // the field in that error.
        target.userphoneEd = Utils.findRequiredViewAsType(source, R.id.login_userphone, "field 'userphoneEd'", EditText.class);
        target.passwordEd = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'passwordEd'", EditText.class);

        // One lookup serves both the forgotTv field and the getPwd handler, so the view is found
        // first and then cast to TextView.
        View view = Utils.findRequiredView(source, R.id.login_forgot, "field 'forgotTv' and method 'getPwd'");
        target.forgotTv = Utils.castView(view, R.id.login_forgot, "field 'forgotTv'", TextView.class);
        forgotView = view;
        // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
        // double tap does not run getPwd twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.getPwd();
            }
        });

        view = Utils.findRequiredView(source, R.id.login_submit, "field 'submitTv' and method 'login'");
        target.submitTv = Utils.castView(view, R.id.login_submit, "field 'submitTv'", TextView.class);
        submitView = view;
        // Debounced the same way, so a double tap on submit sends one login request, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.login();
            }
        });

        // The protocol view is only needed for its click, so it is not cast and no activity field
        // is set.
        view = Utils.findRequiredView(source, R.id.login_protocol, "method 'protocol'");
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.protocol();
            }
        });

    }

    @Override
    public void unbind() {
        // Read before super.unbind() so the activity's fields can still be cleared afterwards.
        T target = this.target;

        super.unbind();

        target.userphoneEd = null;
        target.passwordEd = null;
        target.forgotTv = null;
        target.submitTv = null;

        // Removing the listeners drops their references to the activity before the stored views
        // are released.
        forgotView.setOnClickListener(null);
        forgotView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
    }
}
