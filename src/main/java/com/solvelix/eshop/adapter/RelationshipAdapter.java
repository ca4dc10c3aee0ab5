/*
 * Lists team members in a RecyclerView, one row per member, showing a display name, grade, sex and
 * city. When a member has no grade name, the adapter looks it up by grade id through
 * FenxiaoPreference and writes it back onto the member object. Later binds of that same object
 * then skip the lookup. Rows have no click handling.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.TeamMember;

import java.util.List;

public class RelationshipAdapter extends RecyclerView.Adapter {

    private List<TeamMember> relationList;
    private Context context;

    /**
     * Keeps the list by reference, so changes to it show only after the adapter is notified.
     */
    public RelationshipAdapter(Context context, List<TeamMember> relationList) {
        this.relationList = relationList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relation_member,null);
        return new RelationHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelationHolder relationHolder = (RelationHolder) holder;
        relationHolder.position = position;
        TeamMember member = relationList.get(position);
        // TextUtils.isEmpty treats null and empty the same, so a member with no nickname shows the
        // phone number instead.
        if (!TextUtils.isEmpty(member.getNickName())) {
            relationHolder.name.setText(member.getNickName());
        } else {
            relationHolder.name.setText(member.getPhone());
        }
        // The lookup result is stored on the list element itself, so the list acts as the cache
        // for grade names.
        if (TextUtils.isEmpty(member.getGradeName())) {
            member.setGradeName(FenxiaoPreference.getGradeName(context, member.getGradeId()));
        }
        relationHolder.grade.setText(member.getGradeName());
        // Sex 2 shows "女". Every other value shows "男".
        relationHolder.gender.setText(member.getSex() == 2 ? "女" : "男");
        // City is shown as stored, with no fallback when it is empty.
        relationHolder.city.setText(member.getCity());
    }

    @Override
    public int getItemCount() {
        return relationList.size();
    }

    /**
     * Finds the four text labels once per created row; binding writes to them directly.
     */
    class RelationHolder extends RecyclerView.ViewHolder{
        public int position;
        private TextView name;
        private TextView gender;
        private TextView city;
        private TextView grade;
        public RelationHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_relation_member_name);
            gender = (TextView) itemView.findViewById(R.id.item_relation_member_gender);
            city = (TextView) itemView.findViewById(R.id.item_relation_member_city);
            grade= (TextView) itemView.findViewById(R.id.item_relation_member_grade);
        }
    }
}
