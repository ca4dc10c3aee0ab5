/*
 * Wires RealNameActivity's annotated fields and click handlers to views in the inflated layout and
 * undoes that on unbind. The constructor first lets the parent binding run, then finds each
 * required view by id and casts it into the target's field. For the two photo slots and the
 * confirm button it installs debouncing click listeners that call addPosPic, addNegPic and commit.
 * unbind clears those fields and detaches the three listeners it kept references to.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class RealNameActivity_ViewBinding<T extends RealNameActivity> extends ActionBaseActivity_ViewBinding<T> {
    /**
     * These hold the clickable views so unbind can remove their listeners after the target's
     * fields are nulled.
     */
    private View view2131231193;
    private View view2131231192;
    private View view2131231199;

    @UiThread
    public RealNameActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.realNameEd = Utils.findRequiredViewAsType(source, R.id.realname_name, "field 'realNameEd'", EditText.class);
        target.realIdEd = Utils.findRequiredViewAsType(source, R.id.realname_id, "field 'realIdEd'", EditText.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.RadioGroup, "field 'radioGroup'", RadioGroup.class);
        target.radioMan = Utils.findRequiredViewAsType(source, R.id.RadioButton_man, "field 'radioMan'", RadioButton.class);
        target.radioFemale = Utils.findRequiredViewAsType(source, R.id.RadioButton_female, "field 'radioFemale'", RadioButton.class);
        View view;
        // The same view serves as both the picPos field and the addPosPic click target, so it is
        // looked up once and cast afterwards.
        view = Utils.findRequiredView(source, R.id.realname_name_add_positive, "field 'picPos' and method 'addPosPic'");
        target.picPos = Utils.castView(view, R.id.realname_name_add_positive, "field 'picPos'", ImageView.class);
        view2131231193 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPosPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.realname_name_add_negative, "field 'picNeg' and method 'addNegPic'");
        target.picNeg = Utils.castView(view, R.id.realname_name_add_negative, "field 'picNeg'", ImageView.class);
        view2131231192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addNegPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.recharge_confirm, "method 'commit'");
        view2131231199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local before super.unbind() so the fields below can still be
        // cleared through it.
        T target = this.target;
        super.unbind();

        target.realNameEd = null;
        target.realIdEd = null;
        target.radioGroup = null;
        target.radioMan = null;
        target.radioFemale = null;
        target.picPos = null;
        target.picNeg = null;

        view2131231193.setOnClickListener(null);
        view2131231193 = null;
        view2131231192.setOnClickListener(null);
        view2131231192 = null;
        view2131231199.setOnClickListener(null);
        view2131231199 = null;
    }
}
