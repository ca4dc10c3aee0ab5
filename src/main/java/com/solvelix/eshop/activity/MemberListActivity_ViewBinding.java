/*
 * Binds MemberListActivity's list and search box fields to their views by id, and routes clicks on
 * the search button to target.search(). unbind clears both fields and detaches that listener.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class MemberListActivity_ViewBinding<T extends MemberListActivity> extends ActionBaseActivity_ViewBinding<T> {
  private View memberListSearchView;

  @UiThread
  public MemberListActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.recyclerTeamMember = Utils.findRequiredViewAsType(source, R.id.recycler_members, "field 'recyclerTeamMember'", RecyclerView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.member_list_edit, "field 'searchEdit'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.member_list_search, "method 'search'");
    memberListSearchView = view;
    // Debounced, so repeated taps before the reset is posted start only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.recyclerTeamMember = null;
    target.searchEdit = null;

    memberListSearchView.setOnClickListener(null);
    memberListSearchView = null;
  }
}
