/*
 * Shows the details of one team member, passed in through the launching Intent under the key
 * "teamInfo", and lists that member's direct team below. init sets the title bar, fills the
 * profile text views, then copies the direct team into personList and attaches an adapter over it.
 * Tapping a row opens MemberDetailActivity for that member unless the member's id is 0. If the
 * Intent carries no TeamInfo, only the title bar is set and the list stays empty.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.adapter.TeamMemberAdapter;
import com.solvelix.eshop.bean.TeamInfo;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;

public class TeamDetailActivity extends ActionBaseActivity {
    @BindView(R.id.team_detail_avatar)
    public ImageView avatarIm;
    @BindView(R.id.team_detail_name)
    public TextView nameTv;
    @BindView(R.id.team_detail_grade)
    public TextView gradeTv;
    @BindView(R.id.team_detail_gender)
    public TextView genderTv;
    @BindView(R.id.team_detail_jointime)
    public TextView jointimeTv;
    @BindView(R.id.team_detail_direct_team_count)
    public TextView directTeamCountTv;
    @BindView(R.id.team_detail_team_count)
    public TextView teamCountTv;
    @BindView(R.id.team_detail_members)
    public RecyclerView recyclerTeamMember;

    /**
     * Read once in init; null when the launching Intent did not put a TeamInfo under "teamInfo".
     */
    private TeamInfo teamInfo;
    private ArrayList<TeamMember> personList;
    private TeamMemberAdapter adapter;
    /**
     * Passed unchanged to TeamMemberAdapter; nothing in this class changes it.
     */
    private int type = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("团队详情", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        teamInfo = (TeamInfo) getIntent().getSerializableExtra("teamInfo");

        if (teamInfo != null) {
            // TextUtils.isEmpty covers both null and "", so a member without a nickname is shown
            // by phone number instead.
            if (TextUtils.isEmpty(teamInfo.getMember().getNickName())) {
                nameTv.setText(teamInfo.getMember().getPhone());
            } else {
                nameTv.setText(teamInfo.getMember().getNickName());
            }
            gradeTv.setText(FenxiaoPreference.getGradeName(this, teamInfo.getMember().getGradeId()));
            // Only sex 1 shows 男 (male); any other value, including 0, shows 女 (female).
            genderTv.setText(teamInfo.getMember().getSex() == 1 ? "男" : "女");
            // Counts are joined onto "" because TextView.setText(int) would treat a bare int as a
            // string resource id rather than as text to show.
            directTeamCountTv.setText("" + teamInfo.getDirectTeamCnt());
            teamCountTv.setText("" + teamInfo.getTeamCnt());
            jointimeTv.setText("加入时间:" + teamInfo.getMember().getTs());

            // The rows are copied into a list this activity owns, so click positions index the
            // same data the adapter was built from.
            personList = new ArrayList<>();
            personList.addAll(teamInfo.getDirectTeam());
            Logger.i("personList  " + personList.size());

            recyclerTeamMember.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recyclerTeamMember.setLayoutManager(manager);
            adapter = new TeamMemberAdapter(this, personList,type);
            adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
                @Override
                public void onItemClick(View view, int position) {
                    TeamMember teamMember = personList.get(position);
                    // Members with id 0 cannot be opened; the user gets a short toast saying this
                    // agent level cannot be viewed.
                    if (teamMember.getId() == 0) {
                        Toast.makeText(TeamDetailActivity.this, "不能查看此级别代理", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(TeamDetailActivity.this, MemberDetailActivity.class);
                        // The member travels as an extra under "teamMember", which needs
                        // TeamMember to be Serializable or Parcelable for putExtra to accept it.
                        intent.putExtra("teamMember", teamMember);
                        startActivity(intent);
                    }
                }

                @Override
                public boolean onItemLongClick(int position) {
                    return false;
                }
            });
            recyclerTeamMember.setAdapter(adapter);
            recyclerTeamMember.addItemDecoration(new SpacesItemDecoration(getApplicationContext(), 0.5f));
        }

    }
}
