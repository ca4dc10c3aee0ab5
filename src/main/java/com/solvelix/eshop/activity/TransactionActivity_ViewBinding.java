/*
 * Binds TransactionActivity's four annotated views by id after the base binding runs, and unbind
 * clears them again after the base unbind; no listeners are registered here.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class TransactionActivity_ViewBinding<T extends TransactionActivity> extends ActionBaseActivity_ViewBinding<T> {
    @UiThread
    public TransactionActivity_ViewBinding(T target, View source) {
        super(target, source);

        // An absent id or a wrong view type fails with an exception naming the quoted field.
        target.incomeTv = Utils.findRequiredViewAsType(source, R.id.transaction_top_income, "field 'incomeTv'", TextView.class);
        target.payTv = Utils.findRequiredViewAsType(source, R.id.transaction_top_pay, "field 'payTv'", TextView.class);
        target.dateEd = Utils.findRequiredViewAsType(source, R.id.transaction_date, "field 'dateEd'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_transaction, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind() so the activity's fields can still be nulled afterwards.
        T target = this.target;

        super.unbind();

        target.incomeTv = null;
        target.payTv = null;
        target.dateEd = null;
        target.recyclerView = null;
    }
}
