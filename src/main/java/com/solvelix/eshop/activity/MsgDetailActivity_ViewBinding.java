/*
 * Binds MsgDetailActivity's three text views by id on construction, failing if any is missing or
 * has another type. On unbind, they are set back to null after the parent releases its own
 * bindings.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class MsgDetailActivity_ViewBinding<T extends MsgDetailActivity> extends ActionBaseActivity_ViewBinding<T> {
  @UiThread
  public MsgDetailActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.type = Utils.findRequiredViewAsType(source, R.id.item_msg_detail_type, "field 'type'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_msg_detail_time, "field 'time'", TextView.class);
    target.context = Utils.findRequiredViewAsType(source, R.id.item_msg_detail_context, "field 'context'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.type = null;
    target.time = null;
    target.context = null;
  }
}
