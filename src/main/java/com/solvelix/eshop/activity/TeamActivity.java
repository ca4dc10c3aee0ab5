/*
 * Builds the team screen from three server requests. init sets up the member list and calls
 * getTeamInfo. On success getTeamInfo fills the summary figures and the contribution bar, then
 * calls getTeamMembers, which refills personList in place for the shared adapter. The 人脉关系 button
 * sends its own request and shows the result in a dialog built on the spot. All three handlers
 * ignore a null body and pass any nonzero ret to onFailure.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.OnRecyclerViewListener;
import com.solvelix.eshop.adapter.RelationshipAdapter;
import com.solvelix.eshop.adapter.SpacesItemDecoration;
import com.solvelix.eshop.adapter.TeamMemberAdapter;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseList;
import com.solvelix.eshop.bean.TeamInfo;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.util.ArrayList;

/**
 * 我的团队: the caller's team figures (team_info for memberId 0 = self), the contribution bar
 * against the login's contribution limit, and the team members; 人脉关系 opens in a dialog.
 */
public class TeamActivity extends ActionBaseActivity {

    /**
     * The summary views are filled only on getTeamInfo's success. Until then they show the
     * layout's defaults.
     */
    @BindView(R.id.team_top_total)
    public TextView teamTotal;
    @BindView(R.id.team_top_contribution)
    public ProgressBar contributionPb;
    @BindView(R.id.team_top_current_contribution)
    public TextView currentConTv;
    @BindView(R.id.team_top_max_contribution)
    public TextView maxConTv;
    @BindView(R.id.team_top_menbers_directly)
    public TextView teamMenbersDirectly;
    @BindView(R.id.team_top_menbers_all)
    public TextView teamMenbersAll;
    @BindView(R.id.team_carry_in)
    public TextView teamCarryIn;
    @BindView(R.id.team_carry_out)
    public TextView teamCarryOut;
    @BindView(R.id.team_cash_carry_in)
    public TextView teamCashCarryIn;
    @BindView(R.id.team_cash_carry_out)
    public TextView teamCashCarryOut;
    @BindView(R.id.team_new_man)
    public TextView teamNewMan;
    @BindView(R.id.team_lastmouth_bonus)
    public TextView bonusLastTv;
    @BindView(R.id.team_current_bouns)
    public TextView bonusCurrentTv;
    @BindView(R.id.recycler_team_member)
    public RecyclerView recyclerTeamMember;

    /**
     * Handed to TeamMemberAdapter by reference and only cleared and refilled, so the adapter and
     * onItemClick index the same rows.
     */
    private ArrayList<TeamMember> personList = new ArrayList<>();
    private TeamMemberAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_team;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("我的团队", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        recyclerTeamMember.setHasFixedSize(true);
        recyclerTeamMember.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeamMemberAdapter(this, personList, 1);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // As in TeamDetailActivity: id 0 marks a member that may not be opened.
                TeamMember teamMember = personList.get(position);
                if (teamMember.getId() == 0) {
                    Toast.makeText(TeamActivity.this, "不能查看此级别代理", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(TeamActivity.this, MemberDetailActivity.class);
                    // Sending the TeamMember as an extra requires it to be Serializable or
                    // Parcelable.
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
        recyclerTeamMember.addItemDecoration(new SpacesItemDecoration(this, 0.5f));

        // Only the info request starts here. The member list is requested once the info has
        // loaded.
        getTeamInfo();
    }

    private void getTeamInfo() {
        SubscriberListener listener = new SubscriberListener<ResponseBody<TeamInfo>>() {
            @Override
            public void onNext(ResponseBody<TeamInfo> body) {
                // With a null body nothing is updated and getTeamMembers is never called, so the
                // member list stays empty.
                if (body == null) return;
                if (body.getRet() == 0) {
                    TeamInfo teamInfo = body.getData();
                    // Read from preferences on every response, so the bar uses whatever limit was
                    // last stored.
                    int limit = FenxiaoPreference.getcontributionLimit(TeamActivity.this);
                    // Appending "" turns each value into text. Passing a bare int to setText would
                    // choose the string-resource-id overload instead.
                    teamTotal.setText(teamInfo.getAmount() + "");
                    // setMax comes before setProgress, so progress is clamped against the real
                    // limit and not the default max of 100. For example, a limit of 500 and a
                    // contribution of 120 fill 24% of the bar.
                    contributionPb.setMax(limit);
                    contributionPb.setProgress(teamInfo.getContribution());
                    currentConTv.setText(teamInfo.getContribution() + "");
                    maxConTv.setText(limit + "");
                    teamMenbersDirectly.setText(teamInfo.getDirectTeamCnt() + "");
                    teamMenbersAll.setText(teamInfo.getTeamCnt() + "");
                    teamCarryIn.setText(teamInfo.getTeamInCount() + "");
                    teamCarryOut.setText(teamInfo.getTeamOutCount() + "");
                    teamCashCarryIn.setText(teamInfo.getTeamInAmount() + "");
                    teamCashCarryOut.setText(teamInfo.getTeamOutAmount() + "");
                    teamNewMan.setText(teamInfo.getAddCnt() + "");
                    bonusLastTv.setText(teamInfo.getLastMonthBonus() + "");
                    bonusCurrentTv.setText(teamInfo.getBonus() + "");
                    // Chained, so an expired token signs out once, not once per request.
                    getTeamMembers();
                } else {
                    onFailure(body.getRet(), body.getMsg());
                }
            }
        };
        // Besides 0, the request carries the grade id stored in preferences.
        HttpMethods.getInstance().getTeamInfo(new ProgressSubscriber<>(listener, this), 0,
                FenxiaoPreference.getGradeID(this));
    }

    /**
     * Reached only from getTeamInfo's success, so it always runs after the summary has been
     * filled.
     */
    private void getTeamMembers() {
        SubscriberListener listener = new SubscriberListener<ResponseList<TeamMember>>() {
            @Override
            public void onNext(ResponseList<TeamMember> body) {
                if (body == null) return;
                if (body.getRet() == 0) {
                    // Clearing and then adding replaces the rows. notifyDataSetChanged redraws all
                    // rows because no per-item change is tracked.
                    personList.clear();
                    personList.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    onFailure(body.getRet(), body.getMsg());
                }
            }
        };
        // type 1: the whole downline, as the transfer screen lists it.
        HttpMethods.getInstance().getTeamMember(new ProgressSubscriber<>(listener, this), 1, null);
    }

    /**
     * Each tap sends a new request and builds a new list and dialog. Nothing is cached between
     * taps, and personList is not touched.
     */
    @OnClick(R.id.team_top_relationship)
    public void relationship() {
        SubscriberListener listener = new SubscriberListener<ResponseList<TeamMember>>() {
            @Override
            public void onNext(ResponseList<TeamMember> body) {
                if (body == null) return;
                if (body.getRet() == 0) {
                    // This list exists only inside the dialog. The 关闭 button has a null listener,
                    // so it just dismisses the dialog.
                    RecyclerView recyclerView = new RecyclerView(TeamActivity.this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(TeamActivity.this));
                    recyclerView.setAdapter(new RelationshipAdapter(TeamActivity.this, body.getData()));
                    new AlertDialog.Builder(TeamActivity.this).setTitle("人脉关系")
                            .setView(recyclerView).setNegativeButton("关闭", null).show();
                } else {
                    onFailure(body.getRet(), body.getMsg());
                }
            }
        };
        HttpMethods.getInstance().getRelationship(new ProgressSubscriber<>(listener, this));
    }

    /**
     * Shared failure path for all three requests. For 999 it starts a local sign-out but does not
     * finish this activity. Any other code shows msg for the long duration.
     */
    private void onFailure(int ret, String msg) {
        if (ret == 999) {
            Toast.makeText(TeamActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(TeamActivity.this, FenxiaoService.class);
            intent.putExtra("login", 0);
            startService(intent);
        } else {
            Toast.makeText(TeamActivity.this, msg, Toast.LENGTH_LONG).show();
        }
    }
}
