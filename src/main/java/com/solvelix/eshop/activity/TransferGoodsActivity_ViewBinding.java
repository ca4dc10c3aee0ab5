/*
 * Binds TransferGoodsActivity's views into its public fields after the base binding, and routes
 * clicks on the member field to goMemberList and on the commit button to commit. unbind clears
 * those fields and removes both click listeners, so it must run after the constructor has bound
 * them.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class TransferGoodsActivity_ViewBinding<T extends TransferGoodsActivity> extends ActionBaseActivity_ViewBinding<T> {
    /**
     * Views that received click listeners, kept so unbind can detach them.
     */
    private View view2131231373;
    private View view2131231368;
    @UiThread
    public TransferGoodsActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.listView = Utils.findRequiredViewAsType(source, R.id.transfer_listview, "field 'listView'", ListView.class);
        target.noGoods = Utils.findRequiredView(source, R.id.no_goods, "field 'noGoods'");
        target.toMember = Utils.findRequiredView(source, R.id.transfer_to_member, "field 'toMember'");
        View view;
        view = Utils.findRequiredView(source, R.id.transfer_to_member_edit, "field 'memberEdit' and method 'goMemberList'");
        target.memberEdit = Utils.castView(view, R.id.transfer_to_member_edit, "field 'memberEdit'", EditText.class);
        view2131231373 = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not
        // open the member picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goMemberList();
            }
        });
        target.memberAmount = Utils.findRequiredViewAsType(source, R.id.transfer_to_commit_amount, "field 'memberAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.transfer_to_commit, "method 'commit'");
        view2131231368 = view;
        // The same debouncing guards commit, which sends the order request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is captured in a local before super.unbind runs, and its fields are cleared
        // through it afterwards.
        T target = this.target;
        super.unbind();

        target.listView = null;
        target.noGoods = null;
        target.toMember = null;
        target.memberEdit = null;
        target.memberAmount = null;

        view2131231373.setOnClickListener(null);
        view2131231373 = null;
        view2131231368.setOnClickListener(null);
        view2131231368 = null;
    }
}
