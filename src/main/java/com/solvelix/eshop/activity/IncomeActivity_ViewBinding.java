/*
 * Connects IncomeActivity's four annotated view fields to the views in its layout and disconnects
 * them again. The constructor runs after the parent binding and looks up each view by id. unbind
 * clears the same fields after the parent has unbound its own.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class IncomeActivity_ViewBinding<T extends IncomeActivity> extends ActionBaseActivity_ViewBinding<T> {

    @UiThread
    public IncomeActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup is required: ButterKnife throws if the id is missing from source or the view
        // is not of the requested class, and the quoted text names the field in that error.
        target.incomeTv = Utils.findRequiredViewAsType(source, R.id.income_top_income, "field 'incomeTv'", TextView.class);
        target.totalIncomeTv = Utils.findRequiredViewAsType(source, R.id.income_top_total_income, "field 'totalIncomeTv'", TextView.class);
        target.dateEd = Utils.findRequiredViewAsType(source, R.id.income_date, "field 'dateEd'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_income, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local before super.unbind() runs, so the fields can still be
        // cleared after the parent has finished unbinding.
        T target = this.target;

        super.unbind();

        target.incomeTv = null;
        target.totalIncomeTv = null;
        target.dateEd = null;
        target.recyclerView = null;

    }
}
