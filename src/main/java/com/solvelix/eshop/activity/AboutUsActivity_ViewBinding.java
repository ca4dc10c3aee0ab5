/*
 * Butter Knife binding layered on the base binding: the super constructor binds actionBar, then
 * submitTv is looked up as a required TextView. unbind reads target before super.unbind, which
 * nulls this.target.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> extends ActionBaseActivity_ViewBinding<T> {

    @UiThread
    public AboutUsActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.submitTv = Utils.findRequiredViewAsType(source, R.id.login_submit, "field 'submitTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();
        target.submitTv = null;
    }
}
