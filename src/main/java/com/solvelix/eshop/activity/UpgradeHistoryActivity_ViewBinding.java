/*
 * Binds the RecyclerView into the activity's recyclerView field after the base binding, and unbind
 * sets it back to null after the superclass unbinds.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class UpgradeHistoryActivity_ViewBinding<T extends UpgradeHistoryActivity> extends ActionBaseActivity_ViewBinding<T> {
    @UiThread
    public UpgradeHistoryActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_upgrade_history, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.recyclerView = null;
    }
}
