/*
 * Checks the agent-team screens against a team built in the shared State. agent(parent, grade, …)
 * places each agent under a parent, paid adds completed team orders, and a ledger entry adds a
 * bonus. The tests sign in as the top agent and wait for the lists to fill. They then compare the
 * headline figures, open the relationship dialog, follow rows into member, goods and sub-team
 * detail, and use the member-list search, whose picked member comes back as the activity result.
 */
package com.solvelix.eshop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.TeamInfo;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TeamActivityTest extends AgentTest {

    @Test
    public void teamShowsFiguresMembersAndRelationships() {
        // boss has two direct juniors (a and a grade 2 agent), and a has one more below it, so the
        // direct count is 2 and the whole team is 3.
        State.User boss = agent(0, 4), a = agent(boss.id, 3);
        agent(boss.id, 2);
        agent(a.id, 1);
        a.sex = 2;
        // Type 1 and type 4 orders feed carry-in and carry-out: 90.50 + 12.40 = 102.90, shown as
        // 102.9 without trailing zeros.
        paid(a, 1, "90.50");
        paid(a, 4, "12.40");
        State.Ledger bonus = new State.Ledger();
        // A mode 15 ledger entry of 4.50 is what the current bonus figure shows.
        bonus.modeType = 15;
        bonus.amount = new BigDecimal("4.50");
        bonus.ts = System.currentTimeMillis();
        boss.ledger.add(bonus);
        signIn(boss.phone);
        // The contribution cap is read from preferences, so it is set before the screen starts.
        FenxiaoPreference.setcontributionLimit(MyApp.mContext, 1000);
        TeamActivity team = start(TeamActivity.class, new Intent());
        await(() -> team.recyclerTeamMember.getAdapter().getItemCount() == 3);
        assertEquals("2", text(team, R.id.team_top_menbers_directly));
        assertEquals("3", text(team, R.id.team_top_menbers_all));
        assertEquals("1000", text(team, R.id.team_top_max_contribution));
        assertEquals("102.9", text(team, R.id.team_top_total));
        assertEquals("90.5", text(team, R.id.team_cash_carry_in));
        assertEquals("12.4", text(team, R.id.team_cash_carry_out));
        assertEquals("4.5", text(team, R.id.team_current_bouns));

        click(team, R.id.team_top_relationship);
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView relations = find(d.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(2, relations.getAdapter().getItemCount());
        // The a.sex = 2 set above is what the first relation row shows as its gender.
        assertEquals("女", text(row(relations, 0), R.id.item_relation_member_gender));

        // Row 0 of the member list is a, whose TeamMember travels to the detail screen as a
        // serializable extra.
        row(team.recyclerTeamMember, 0).performClick();
        Intent i = awaitStarted(team, MemberDetailActivity.class);
        assertEquals(a.id, ((TeamMember) i.getSerializableExtra("teamMember")).getId());
    }

    @Test
    public void memberDetailShowsStockAndOpensTheirTeam() {
        // The trailing numbers pair goods 1 and 2 with counts for a, which gives two stock rows. c
        // and the grade 4 agent are a's direct juniors.
        State.User boss = agent(0, 4), a = agent(boss.id, 3, 1, 4, 2, 6), c = agent(a.id, 1);
        agent(a.id, 4);
        signIn(boss.phone);
        MemberDetailActivity detail = start(MemberDetailActivity.class,
                new Intent().putExtra("teamMember", member(a)));
        await(() -> detail.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals(a.nickName, text(detail, R.id.member_detail_name));
        assertEquals("2", text(detail, R.id.member_detail_direct_team_count));
        // Stock rows follow goods order, so row 1 opens goods 2.
        row(detail.recyclerView, 1).performClick();
        assertEquals(2, awaitStarted(detail, GoodsDetailActivity.class).getLongExtra("goodsId", 0));

        click(detail, R.id.member_detail_team_layout);
        Intent i = awaitStarted(detail, TeamDetailActivity.class);
        // The team detail carries over the count from the member detail: a's two direct juniors.
        assertEquals(2, ((TeamInfo) i.getSerializableExtra("teamInfo")).getDirectTeamCnt());
        TeamDetailActivity team = start(TeamDetailActivity.class, i);
        assertEquals(a.nickName, text(team, R.id.team_detail_name));
        // Row 1 is the grade 4 junior, which the signed-in agent may not open. Row 0 is c, whose
        // detail does open.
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
        b.city = "上海 浦东";
        signIn(boss.phone);
        MemberListActivity list = start(MemberListActivity.class, new Intent().putExtra("type", 1));
        await(() -> list.recyclerTeamMember.getAdapter().getItemCount() == 2);
        // An empty keyword only raises a prompt toast and leaves the list as it was.
        type(list, R.id.member_list_edit, "");
        click(list, R.id.member_list_search);
        assertEquals("输入代理姓名或手机号", ShadowToast.getTextOfLatestToast());

        // Searching by b's phone narrows the list to b, whose row shows the city set above.
        type(list, R.id.member_list_edit, b.phone);
        click(list, R.id.member_list_search);
        await(() -> list.recyclerTeamMember.getAdapter().getItemCount() == 1);
        View r = row(list.recyclerTeamMember, 0);
        assertEquals("上海 浦东", text(r, R.id.item_member_city));
        r.performClick();
        // Tapping a row returns result code 1 with the member under junior, the same pair that
        // UpgradeActivity's onActivityResult takes.
        assertEquals(1, shadowOf(list).getResultCode());
        assertEquals(b.id, ((TeamMember) shadowOf(list).getResultIntent().getSerializableExtra("junior")).getId());
    }

    /** A team order of the member's, paid now. */
    private static void paid(State.User u, int type, String pay) {
        // Status 5 with paidTs equal to ts marks the order paid at creation, and amount and pay
        // carry the same figure.
        State.Order o = new State.Order();
        synchronized (state()) {
            o.id = state().next();
            o.userId = u.id;
            o.type = type;
            o.status = 5;
            o.ts = o.paidTs = System.currentTimeMillis();
            o.amount = o.pay = new BigDecimal(pay);
            state().orders.put(o.id, o);
        }
    }
}
