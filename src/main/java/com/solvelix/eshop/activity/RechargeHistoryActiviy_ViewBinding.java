/*
 * Adds the list view binding on top of the superclass binding, and clears it again in unbind.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class RechargeHistoryActiviy_ViewBinding<T extends RechargeHistoryActiviy> extends ActionBaseActivity_ViewBinding<T> {
    @UiThread
    public RechargeHistoryActiviy_ViewBinding(T target, View source) {
        super(target, source);

        // Throws if the layout has no recycler_recharge_history view or if that view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_recharge_history, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // target is copied before super.unbind, so the field can still be cleared afterwards.
        T target = this.target;
        super.unbind();

        target.recyclerView = null;
    }
}
