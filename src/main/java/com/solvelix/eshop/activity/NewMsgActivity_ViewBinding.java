/*
 * Looks up the message RecyclerView by id after the base binding has run, and clears it again in
 * unbind.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class NewMsgActivity_ViewBinding<T extends NewMsgActivity> extends ActionBaseActivity_ViewBinding<T>{

    @UiThread
    public NewMsgActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_msgs, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Stored in a local before super.unbind(), so the field can still be cleared afterwards.
        T target = this.target;

        super.unbind();

        target.recyclerView = null;
    }
}
