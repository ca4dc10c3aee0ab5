/*
 * Lists team members, showing each one's name, phone and grade, plus either a city or team figures
 * depending on the type given at construction. onBindViewHolder fills a MemberViewHolder from the
 * list entry, falling back to the phone number when there is no nickname and to a stored grade
 * lookup when the grade name is missing. Each holder keeps its bound position and forwards clicks
 * and long clicks with it to the optional OnRecyclerViewListener.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.TeamMember;

import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter {
    private List<TeamMember> list;
    private Context context;
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    private OnRecyclerViewListener onRecyclerViewListener;

    public TeamMemberAdapter(Context context, List<TeamMember> list,int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_member, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder memberHolder = (MemberViewHolder) holder;
        memberHolder.position = position;
        TeamMember member = list.get(position);
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the phone
        // number as the name.
        if (!TextUtils.isEmpty(member.getNickName())){
            memberHolder.nameTv.setText(member.getNickName());
        }else {

            memberHolder.nameTv.setText(member.getPhone());
        }
        memberHolder.phoneTv.setText(member.getPhone());
        // The looked-up name is written back into the TeamMember, so later binds of the same entry
        // skip the lookup and the caller's list sees the change.
        if (TextUtils.isEmpty(member.getGradeName())) {
            member.setGradeName(FenxiaoPreference.getGradeName(context, member.getGradeId()));
        }
        memberHolder.gradeTv.setText(member.getGradeName());
        // type never changes after construction, so every row takes the same branch; that is why
        // neither branch restores the visibility the other one changes.
        if (type == 0) {
            memberHolder.arrow.setVisibility(View.GONE);
            memberHolder.juniorCountTv.setVisibility(View.GONE);
            memberHolder.cashAmountTv.setVisibility(View.GONE);
            memberHolder.cashAmountTint.setVisibility(View.GONE);
            memberHolder.city.setText(member.getCity());
        } else {
            memberHolder.city.setVisibility(View.GONE);
            memberHolder.juniorCountTv.setText("直属代理: "+member.getDirectTeamCnt());
            memberHolder.cashAmountTv.setText(member.getTeamAmount());
            memberHolder.cashAmountTint.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 0 selects the layout with the city and no team figures; any other value shows the direct
     * team count and team amount instead.
     */
    private int type;

    class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView avatar;
        public ImageView arrow;
        public TextView nameTv;
        public TextView gradeTv;
        public TextView phoneTv;
        public TextView juniorCountTv;
        public TextView city;
        public TextView cashAmountTv;
        public TextView cashAmountTint;
        /**
         * Set on every bind; the click handlers read it to report which row was tapped.
         */
        public int position;

        public MemberViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.item_member_avatar);
            arrow = (ImageView) view.findViewById(R.id.icon_arrow_right);
            nameTv = (TextView) view.findViewById(R.id.item_member_name);
            gradeTv = (TextView) view.findViewById(R.id.item_member_grade);
            phoneTv = (TextView) view.findViewById(R.id.item_member_phone);
            juniorCountTv = (TextView) view.findViewById(R.id.item_member_junior_count);
            city = (TextView) view.findViewById(R.id.item_member_city);
            cashAmountTv = (TextView) view.findViewById(R.id.item_member_cash_amount);
            cashAmountTint = (TextView) view.findViewById(R.id.tint_item_member_cash_amount);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onRecyclerViewListener != null) {
                // Without a listener the long press is reported as not handled.
                return onRecyclerViewListener.onItemLongClick(position);
            }
            return false;
        }
    }
}
