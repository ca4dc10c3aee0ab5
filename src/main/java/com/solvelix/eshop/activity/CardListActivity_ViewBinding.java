/*
 * Connects a CardListActivity to its views once the base binding has run. The constructor stores
 * the required card RecyclerView on the target and sends debounced clicks on the new-card view to
 * addNewCard. unbind reverses both steps: it clears the list field and removes the listener.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class CardListActivity_ViewBinding<T extends CardListActivity> extends ActionBaseActivity_ViewBinding<T> {
  private View view2131231056;

  @UiThread
  public CardListActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.recyclerCard = Utils.findRequiredViewAsType(source, R.id.recycler_card, "field 'recyclerCard'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.new_card, "method 'addNewCard'");
    // Kept so that unbind can remove the click listener from this same view.
    view2131231056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewCard();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.recyclerCard = null;

    view2131231056.setOnClickListener(null);
    view2131231056 = null;
  }
}
