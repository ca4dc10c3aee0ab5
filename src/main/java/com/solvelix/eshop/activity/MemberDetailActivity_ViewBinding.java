/*
 * Connects MemberDetailActivity's annotated fields and its goTeam click handler to views in the
 * inflated layout, using ButterKnife's lookup helpers. The constructor runs after the parent
 * binding. It looks each view up by id, casts it to the declared type, and wires the team layout's
 * click to target.goTeam(). unbind undoes all of it, so the activity no longer holds the views.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class MemberDetailActivity_ViewBinding<T extends MemberDetailActivity> extends ActionBaseActivity_ViewBinding<T> {
  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View memberTeamLayoutView;

  @UiThread
  public MemberDetailActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // the layout or the view has another type. A layout change that drops one of these ids
    // therefore breaks binding instead of leaving a null field.
    target.avatarIm = Utils.findRequiredViewAsType(source, R.id.member_detail_avatar, "field 'avatarIm'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.member_detail_name, "field 'nameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.member_detail_phone, "field 'phoneTv'", TextView.class);
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.member_detail_grade, "field 'gradeTv'", TextView.class);
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.member_detail_gender, "field 'genderTv'", TextView.class);
    target.seniorTv = Utils.findRequiredViewAsType(source, R.id.member_detail_senior, "field 'seniorTv'", TextView.class);
    target.jointimeTv = Utils.findRequiredViewAsType(source, R.id.member_detail_jointime, "field 'jointimeTv'", TextView.class);
    target.teamDirectCountTv = Utils.findRequiredViewAsType(source, R.id.member_detail_direct_team_count, "field 'teamDirectCountTv'", TextView.class);
    target.teamCountTv = Utils.findRequiredViewAsType(source, R.id.member_detail_team_count, "field 'teamCountTv'", TextView.class);
    target.teamCarryIn = Utils.findRequiredViewAsType(source, R.id.team_carry_in, "field 'teamCarryIn'", TextView.class);
    target.teamCashCarryIn = Utils.findRequiredViewAsType(source, R.id.team_cash_carry_in, "field 'teamCashCarryIn'", TextView.class);
    target.teamCarryOut = Utils.findRequiredViewAsType(source, R.id.team_carry_out, "field 'teamCarryOut'", TextView.class);
    target.teamCashCarryOut = Utils.findRequiredViewAsType(source, R.id.team_cash_carry_out, "field 'teamCashCarryOut'", TextView.class);
    target.teamNewMan = Utils.findRequiredViewAsType(source, R.id.team_new_man, "field 'teamNewMan'", TextView.class);
    target.bonusLastTv = Utils.findRequiredViewAsType(source, R.id.team_lastmouth_bonus, "field 'bonusLastTv'", TextView.class);
    target.bonusCurrentTv = Utils.findRequiredViewAsType(source, R.id.team_current_bouns, "field 'bonusCurrentTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_cloud_warehouse, "field 'recyclerView'", RecyclerView.class);
    // The quoted text names a method rather than a field, so a missing team layout is reported as
    // a failure to bind goTeam.
    View view = Utils.findRequiredView(source, R.id.member_detail_team_layout, "method 'goTeam'");
    memberTeamLayoutView = view;
    // DebouncingOnClickListener drops further clicks that arrive before its reset is posted, so a
    // fast double tap opens the team screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTeam();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before the parent unbinds, so the fields below can still be
    // cleared afterwards.
    T target = this.target;
    super.unbind();

    target.avatarIm = null;
    target.nameTv = null;
    target.phoneTv = null;
    target.gradeTv = null;
    target.genderTv = null;
    target.seniorTv = null;
    target.jointimeTv = null;
    target.teamDirectCountTv = null;
    target.teamCountTv = null;
    target.teamCarryIn = null;
    target.teamCashCarryIn = null;
    target.teamCarryOut = null;
    target.teamCashCarryOut = null;
    target.teamNewMan = null;
    target.bonusLastTv = null;
    target.bonusCurrentTv = null;
    target.recyclerView = null;

    // Removing the listener drops the anonymous class that holds target, so the view no longer
    // keeps the activity reachable.
    memberTeamLayoutView.setOnClickListener(null);
    memberTeamLayoutView = null;
  }
}
