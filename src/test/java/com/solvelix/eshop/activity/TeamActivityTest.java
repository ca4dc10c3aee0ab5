package com.solvelix.eshop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.TeamInfo;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TeamActivityTest extends AgentTest {

    @Test
    public void teamShowsFiguresMembersAndRelationships() {
        State.User boss = agent(0, 4), a = agent(boss.id, 3);
        agent(boss.id, 2);
        agent(a.id, 1);
        signIn(boss.phone);
        FenxiaoPreference.setcontributionLimit(MyApp.mContext, 1000);
        TeamActivity team = start(TeamActivity.class, new Intent());
        await(() -> team.recyclerTeamMember.getAdapter().getItemCount() == 3);
        assertEquals("2", text(team, R.id.team_top_menbers_directly));
        assertEquals("3", text(team, R.id.team_top_menbers_all));
        assertEquals("1000", text(team, R.id.team_top_max_contribution));

        click(team, R.id.team_top_relationship);
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(2, find(d.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount());

        row(team.recyclerTeamMember, 0).performClick();
        Intent i = awaitStarted(team, MemberDetailActivity.class);
        assertEquals(a.id, ((TeamMember) i.getSerializableExtra("teamMember")).getId());
    }

    @Test
    public void memberDetailShowsStockAndOpensTheirTeam() {
        State.User boss = agent(0, 4), a = agent(boss.id, 3, 1, 4, 2, 6), c = agent(a.id, 1);
        agent(a.id, 4);
        signIn(boss.phone);
        MemberDetailActivity detail = start(MemberDetailActivity.class,
                new Intent().putExtra("teamMember", member(a)));
        await(() -> detail.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals(a.nickName, text(detail, R.id.member_detail_name));
        assertEquals("2", text(detail, R.id.member_detail_direct_team_count));

        click(detail, R.id.member_detail_team_layout);
        Intent i = awaitStarted(detail, TeamDetailActivity.class);
        assertEquals(2, ((TeamInfo) i.getSerializableExtra("teamInfo")).getDirectTeamCnt());
        TeamDetailActivity team = start(TeamDetailActivity.class, i);
        assertEquals(a.nickName, text(team, R.id.team_detail_name));
        row(team.recyclerTeamMember, 1).performClick();
        assertEquals("不能查看此级别代理", ShadowToast.getTextOfLatestToast());
        row(team.recyclerTeamMember, 0).performClick();
        i = awaitStarted(team, MemberDetailActivity.class);
        assertEquals(c.id, ((TeamMember) i.getSerializableExtra("teamMember")).getId());
    }

    @Test
    public void memberListSearchesAndReturnsTheChosenMember() {
        State.User boss = agent(0, 4), a = agent(boss.id, 3);
        State.User b = agent(boss.id, 2);
        signIn(boss.phone);
        MemberListActivity list = start(MemberListActivity.class, new Intent().putExtra("type", 1));
        await(() -> list.recyclerTeamMember.getAdapter().getItemCount() == 2);
        type(list, R.id.member_list_edit, "");
        click(list, R.id.member_list_search);
        assertEquals("输入代理姓名或手机号", ShadowToast.getTextOfLatestToast());

        type(list, R.id.member_list_edit, b.phone);
        click(list, R.id.member_list_search);
        await(() -> list.recyclerTeamMember.getAdapter().getItemCount() == 1);
        row(list.recyclerTeamMember, 0).performClick();
        assertEquals(1, shadowOf(list).getResultCode());
        assertEquals(b.id, ((TeamMember) shadowOf(list).getResultIntent().getSerializableExtra("junior")).getId());
    }
}
