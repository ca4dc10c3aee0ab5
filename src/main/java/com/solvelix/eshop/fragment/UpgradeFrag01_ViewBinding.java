/*
 * Binds UpgradeFrag01's views the way ButterKnife does: the constructor finds each view by id,
 * stores it in the fragment's public fields, and attaches debouncing click listeners that forward
 * to upgradeGrade, goNextPage and goMemberList. The views that carry listeners are kept in view1
 * to view5 so that unbind can detach them. unbind clears the fields, listeners and target, and a
 * second call throws.
 */
package com.solvelix.eshop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;
import com.solvelix.eshop.view.DrawableTextView;

public class UpgradeFrag01_ViewBinding<T extends UpgradeFrag01> implements Unbinder {
  @UiThread
  public UpgradeFrag01_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted description goes into
    // that error message.
    target.memberEdit = Utils.findRequiredViewAsType(source, R.id.upgrade_to_member_edit, "field 'memberEdit'", EditText.class);
    target.memberNameTv = Utils.findRequiredViewAsType(source, R.id.upgrade_member_name, "field 'memberNameTv'", TextView.class);
    target.memberGrade = Utils.findRequiredViewAsType(source, R.id.upgrade_member_grade, "field 'memberGrade'", TextView.class);
    target.memberJoinTimeTv = Utils.findRequiredViewAsType(source, R.id.upgrade_member_jointime, "field 'memberJoinTimeTv'", TextView.class);
    // One lookup serves both the field and the click method, so the cast and the listener share
    // the same view.
    view = Utils.findRequiredView(source, R.id.upgrade_grade_1, "field 'gradeMajorTv' and method 'upgradeGrade'");
    target.gradeMajorTv = Utils.castView(view, R.id.upgrade_grade_1, "field 'gradeMajorTv'", DrawableTextView.class);
    // Kept so unbind can remove this listener.
    view1 = view;
    // The debouncing listener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so upgradeGrade can branch on its id.
        target.upgradeGrade(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade_grade_2, "field 'gradeJuniorTv' and method 'upgradeGrade'");
    target.gradeJuniorTv = Utils.castView(view, R.id.upgrade_grade_2, "field 'gradeJuniorTv'", DrawableTextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeGrade(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade_grade_3, "field 'gradeVipTv' and method 'upgradeGrade'");
    target.gradeVipTv = Utils.castView(view, R.id.upgrade_grade_3, "field 'gradeVipTv'", DrawableTextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeGrade(p0);
      }
    });
    target.amountAvailableTv = Utils.findRequiredViewAsType(source, R.id.upgrade_goods_amount_available, "field 'amountAvailableTv'", TextView.class);
    target.amountCloudTv = Utils.findRequiredViewAsType(source, R.id.upgrade_goods_amount_cloud, "field 'amountCloudTv'", TextView.class);
    target.amountNeedTv = Utils.findRequiredViewAsType(source, R.id.upgrade_goods_amount_need, "field 'amountNeedTv'", TextView.class);
    target.unavailableTv = Utils.findRequiredViewAsType(source, R.id.upgrade_goods_unavailable, "field 'unavailableTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upgrade_goods_nextpage, "field 'nextPage' and method 'goNextPage'");
    target.nextPage = Utils.castView(view, R.id.upgrade_goods_nextpage, "field 'nextPage'", TextView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNextPage();
      }
    });
    // The search button is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.upgrade_to_member_search, "method 'goMemberList'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMemberList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.memberEdit = null;
    target.memberNameTv = null;
    target.memberGrade = null;
    target.memberJoinTimeTv = null;
    target.gradeMajorTv = null;
    target.gradeJuniorTv = null;
    target.gradeVipTv = null;
    target.amountAvailableTv = null;
    target.amountCloudTv = null;
    target.amountNeedTv = null;
    target.unavailableTv = null;
    target.nextPage = null;

    // Removing listeners stops the views from holding references to the fragment after unbind.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;

    this.target = null;
  }

  protected T target;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;
}
