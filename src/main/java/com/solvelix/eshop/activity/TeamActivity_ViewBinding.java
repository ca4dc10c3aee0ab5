/*
 * Wires TeamActivity's views through the ButterKnife library. The constructor first lets the base
 * binding run, then looks up each view by id in source and stores it in the matching field of the
 * activity. It also puts a click handler on the relationship row that calls the activity's
 * relationship method. unbind undoes all of this: it nulls every field it set and detaches that
 * handler, so it should be called once, when the activity no longer needs these fields.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class TeamActivity_ViewBinding<T extends TeamActivity> extends ActionBaseActivity_ViewBinding<T> {
    /**
     * Kept only so unbind can remove the click listener installed on it; the activity never
     * receives this view.
     */
    private View relationshipView;

    @UiThread
    public TeamActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // Each lookup fails with an exception carrying the quoted description if the id is absent
        // from source or the view is of another type, so the layout must contain all of these ids
        // with these view types.
        target.teamTotal = Utils.findRequiredViewAsType(source, R.id.team_top_total, "field 'teamTotal'", TextView.class);
        target.contributionPb = Utils.findRequiredViewAsType(source, R.id.team_top_contribution, "field 'contributionPb'", ProgressBar.class);
        target.currentConTv = Utils.findRequiredViewAsType(source, R.id.team_top_current_contribution, "field 'currentConTv'", TextView.class);
        target.maxConTv = Utils.findRequiredViewAsType(source, R.id.team_top_max_contribution, "field 'maxConTv'", TextView.class);
        target.teamMenbersDirectly = Utils.findRequiredViewAsType(source, R.id.team_top_menbers_directly, "field 'teamMenbersDirectly'", TextView.class);
        target.teamMenbersAll = Utils.findRequiredViewAsType(source, R.id.team_top_menbers_all, "field 'teamMenbersAll'", TextView.class);
        target.teamCarryIn = Utils.findRequiredViewAsType(source, R.id.team_carry_in, "field 'teamCarryIn'", TextView.class);
        target.teamCarryOut = Utils.findRequiredViewAsType(source, R.id.team_carry_out, "field 'teamCarryOut'", TextView.class);
        target.teamCashCarryIn = Utils.findRequiredViewAsType(source, R.id.team_cash_carry_in, "field 'teamCashCarryIn'", TextView.class);
        target.teamCashCarryOut = Utils.findRequiredViewAsType(source, R.id.team_cash_carry_out, "field 'teamCashCarryOut'", TextView.class);
        target.teamNewMan = Utils.findRequiredViewAsType(source, R.id.team_new_man, "field 'teamNewMan'", TextView.class);
        target.bonusLastTv = Utils.findRequiredViewAsType(source, R.id.team_lastmouth_bonus, "field 'bonusLastTv'", TextView.class);
        target.bonusCurrentTv = Utils.findRequiredViewAsType(source, R.id.team_current_bouns, "field 'bonusCurrentTv'", TextView.class);
        target.recyclerTeamMember = Utils.findRequiredViewAsType(source, R.id.recycler_team_member, "field 'recyclerTeamMember'", RecyclerView.class);
        
        relationshipView = Utils.findRequiredView(source, R.id.team_top_relationship, "method 'relationship'");
        // target is declared final so this anonymous listener can call it. The debouncing listener
        // drops further clicks that arrive before the current one has been handled, so a rapid
        // double tap calls relationship only once.
        relationshipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.relationship();
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local before super.unbind(), so the fields below are cleared on
        // the activity whatever the base class does to its own reference.
        T target = this.target;

        super.unbind();

        target.teamTotal = null;
        target.contributionPb = null;
        target.currentConTv = null;
        target.maxConTv = null;
        target.teamMenbersDirectly = null;
        target.teamMenbersAll = null;
        target.teamCarryIn = null;
        target.teamCarryOut = null;
        target.teamCashCarryIn = null;
        target.teamCashCarryOut = null;
        target.teamNewMan = null;
        target.bonusLastTv = null;
        target.bonusCurrentTv = null;
        target.recyclerTeamMember = null;
        // Detaching the listener releases its hold on target, so the view no longer keeps the
        // activity reachable after unbinding.
        relationshipView.setOnClickListener(null);
        relationshipView = null;
    }
}
