/*
 * Binds TeamDetailActivity's annotated view fields. After the base binding runs, the constructor
 * looks each view up by id in source and stores it on the activity; unbind nulls the same eight
 * fields after calling the base unbind. No click handlers are registered here, so unbind has only
 * fields to clear.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class TeamDetailActivity_ViewBinding<T extends TeamDetailActivity> extends ActionBaseActivity_ViewBinding<T> {
    @UiThread
    public TeamDetailActivity_ViewBinding(T target, View source) {
        super(target, source);

        // A missing id or a view of another type fails with an exception naming the quoted field,
        // so the layout passed as source must provide every id used here.
        target.avatarIm = Utils.findRequiredViewAsType(source, R.id.team_detail_avatar, "field 'avatarIm'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.team_detail_name, "field 'nameTv'", TextView.class);
        target.gradeTv = Utils.findRequiredViewAsType(source, R.id.team_detail_grade, "field 'gradeTv'", TextView.class);
        target.genderTv = Utils.findRequiredViewAsType(source, R.id.team_detail_gender, "field 'genderTv'", TextView.class);
        target.jointimeTv = Utils.findRequiredViewAsType(source, R.id.team_detail_jointime, "field 'jointimeTv'", TextView.class);
        target.directTeamCountTv = Utils.findRequiredViewAsType(source, R.id.team_detail_direct_team_count, "field 'directTeamCountTv'", TextView.class);
        target.teamCountTv = Utils.findRequiredViewAsType(source, R.id.team_detail_team_count, "field 'teamCountTv'", TextView.class);
        target.recyclerTeamMember = Utils.findRequiredViewAsType(source, R.id.team_detail_members, "field 'recyclerTeamMember'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before super.unbind() so the fields can still be cleared on the
        // activity afterwards.
        T target = this.target;

        super.unbind();

        target.avatarIm = null;
        target.nameTv = null;
        target.gradeTv = null;
        target.genderTv = null;
        target.jointimeTv = null;
        target.directTeamCountTv = null;
        target.teamCountTv = null;
        target.recyclerTeamMember = null;
    }
}
