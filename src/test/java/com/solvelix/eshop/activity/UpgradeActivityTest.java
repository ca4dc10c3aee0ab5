/*
 * Walks the three-step upgrade of a junior agent. First a member is picked, through
 * MemberListActivity or straight into onActivityResult with result code 1 and a junior extra. Next
 * a target grade is picked against the signed-in agent's cloud stock. Last, goods and counts are
 * chosen that move stock to the member. Further tests check the refusals at each step, that the
 * flow survives recreation and a blank stored grade map, the main screen's permission gate, and
 * the upgrade history list; after a success the member's grade and both stocks are read back from
 * State.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class UpgradeActivityTest extends AgentTest {

    @Test
    public void upgradeTransfersTheNeededStockAndRaisesTheGrade() {
        // boss holds 60 of goods 1, which the cloud amount shows once a member is chosen; a starts
        // at grade 2.
        State.User boss = agent(0, 4, 1, 60), a = agent(boss.id, 2);
        signIn(boss.phone);
        UpgradeActivity up = start(UpgradeActivity.class, new Intent());
        type(up, R.id.upgrade_to_member_edit, a.phone);
        click(up, R.id.upgrade_to_member_search);
        Intent pick = awaitStarted(up, MemberListActivity.class);
        // The typed phone goes to the picker as its keyword.
        assertEquals(a.phone, pick.getStringExtra("keyword"));
        shadowOf(up).receiveResult(pick, 1, new Intent().putExtra("junior", member(a)));
        await(() -> text(up, R.id.upgrade_goods_amount_cloud).equals("60"));
        click(up, R.id.upgrade_grade_2);
        // For a, grade button 2 needs 50 items.
        assertEquals("50", text(up, R.id.upgrade_goods_amount_need));
        click(up, R.id.upgrade_goods_nextpage);

        ListView goods = up.findViewById(R.id.upgrade2_listview);
        await(() -> goods.getAdapter().getCount() == 1);
        View r = row(goods, 0);
        tap(r, R.id.check_box);
        // Moving all 50 from the single stock row meets the need exactly.
        enterCount(r, "50");
        click(up, R.id.upgrade2_out_nextpage);
        awaitToast("升级成功");
        assertEquals("一级代理", text(up, R.id.upgrade_03_grade));
        tap(row((RecyclerView) up.findViewById(R.id.upgrade_03_RecyclerView), 0), R.id.item_goods_title);
        assertEquals(1, awaitStarted(up, GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        assertEquals(3, a.gradeId);
        // 60 − 50 leaves 10 with boss and puts 50 with a, and a moves from grade 2 to 3.
        assertEquals(10, stock(boss, 1));
        assertEquals(50, stock(a, 1));
    }

    @Test
    public void upgradeGoesOnAfterRecreation() {
        State.User boss = agent(0, 4, 1, 60), a = agent(boss.id, 2);
        signIn(boss.phone);
        // recreated builds the screen again before any member is chosen; the rest of the flow must
        // still reach step two.
        UpgradeActivity up = recreated(UpgradeActivity.class);
        up.onActivityResult(1, 1, new Intent().putExtra("junior", member(a)));
        await(() -> text(up, R.id.upgrade_goods_amount_cloud).equals("60"));
        click(up, R.id.upgrade_grade_2);
        click(up, R.id.upgrade_goods_nextpage);
        assertNotNull(up.findViewById(R.id.upgrade2_listview));
    }

    @Test
    public void stepOneNeedsMemberReachableGradeAndStock() {
        State.User boss = agent(0, 4, 1, 60), a = agent(boss.id, 2);
        signIn(boss.phone);
        UpgradeActivity up = start(UpgradeActivity.class, new Intent());
        // The checks run in order: no member, then no grade, then a grade out of reach, then a
        // need above stock.
        click(up, R.id.upgrade_grade_1);
        assertEquals("请选择要升级的代理", ShadowToast.getTextOfLatestToast());
        up.onActivityResult(1, 1, new Intent().putExtra("junior", member(a)));
        await(() -> text(up, R.id.upgrade_goods_amount_cloud).equals("60"));
        click(up, R.id.upgrade_goods_nextpage);
        assertEquals("请选择升级的级别", ShadowToast.getTextOfLatestToast());
        click(up, R.id.upgrade_grade_3);
        // Grade button 3 is refused for a grade 2 member.
        assertEquals("不能升级到此级别", ShadowToast.getTextOfLatestToast());
        click(up, R.id.upgrade_grade_1);
        // Grade button 1 needs 100 against 60 in stock, so the shortage note shows and next is
        // disabled, and a click still yields the stock toast.
        assertEquals("100", text(up, R.id.upgrade_goods_amount_need));
        assertEquals(View.VISIBLE, up.findViewById(R.id.upgrade_goods_unavailable).getVisibility());
        assertFalse(up.findViewById(R.id.upgrade_goods_nextpage).isEnabled());
        click(up, R.id.upgrade_goods_nextpage);
        assertEquals("云库存数量不够,请先充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stepOneForgetsTheLastMembersGradeAndBearsAnEmptyGradeMap() {
        State.User boss = agent(0, 4, 1, 60), a = agent(boss.id, 2), outsider = agent(0, 2);
        signIn(boss.phone);
        UpgradeActivity up = start(UpgradeActivity.class, new Intent());
        up.onActivityResult(1, 1, new Intent().putExtra("junior", member(a)));
        await(() -> text(up, R.id.upgrade_goods_amount_cloud).equals("60"));
        click(up, R.id.upgrade_grade_2);
        // outsider has no parent in boss's team. Choosing it after a grade was set drops that
        // grade, so next asks for one again.
        up.onActivityResult(1, 1, new Intent().putExtra("junior", member(outsider)));
        awaitToast("该成员不是您的团队成员");
        click(up, R.id.upgrade_goods_nextpage);
        assertEquals("请选择升级的级别", ShadowToast.getTextOfLatestToast());

        // With the stored grade map blanked, a fresh screen must still fill in the member name and
        // cloud stock.
        FenxiaoPreference.setGradeMap(MyApp.mContext, "");
        UpgradeActivity bare = start(UpgradeActivity.class, new Intent());
        bare.onActivityResult(1, 1, new Intent().putExtra("junior", member(a)));
        await(() -> text(bare, R.id.upgrade_goods_amount_cloud).equals("60"));
        assertEquals(a.nickName, text(bare, R.id.upgrade_member_name));
    }

    @Test
    public void stepTwoCountsStayWithinStockAndReachTheNeed() {
        // Stock is 59 of goods 1 and 1 of goods 2, still 60 in all, which gives two rows.
        State.User boss = agent(0, 4, 1, 59, 2, 1), a = agent(boss.id, 2);
        signIn(boss.phone);
        UpgradeActivity up = start(UpgradeActivity.class, new Intent());
        up.onActivityResult(1, 1, new Intent().putExtra("junior", member(a)));
        await(() -> text(up, R.id.upgrade_goods_amount_cloud).equals("60"));
        click(up, R.id.upgrade_grade_2);
        click(up, R.id.upgrade_goods_nextpage);
        ListView goods = up.findViewById(R.id.upgrade2_listview);
        await(() -> goods.getAdapter().getCount() == 2);
        View r = row(goods, 1);
        tap(r, R.id.check_box);
        tapPastLimits(r, 1, up.findViewById(R.id.upgrade2_out_amount));
        // Entering 0, or nothing, is refused with the minimum toast.
        enterCount(r, "0");
        assertEquals("宝贝不能再减少了哦~", ShadowToast.getTextOfLatestToast());
        enterCount(r, "");
        assertEquals("宝贝不能再减少了哦~", ShadowToast.getTextOfLatestToast());
        enterCount(r, "1");
        r = row(goods, 0);
        tap(r, R.id.check_box);
        enterCount(r, "48");
        // Counts add across rows: 1 + 48 = 49, under the 50 needed, so submit is refused and a
        // stays at grade 2.
        assertEquals("49", text(up, R.id.upgrade2_out_amount));
        assertEquals("48", text(goods.getChildAt(0), R.id.tv_num));
        click(up, R.id.upgrade2_out_nextpage);
        assertEquals("升级需要50件商品", ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.gradeId);
    }

    @Test
    public void homeOpensTheTeamAndGatesTheUpgradeByGradePower() {
        signIn(agent(0, 2).phone);
        MainActivity main = start(MainActivity.class);
        // The grade preference is awaited so that the button's gate reads grade 2.
        await(() -> FenxiaoPreference.getGradeID(MyApp.mContext) == 2);
        // A grade 2 agent is refused with the contact toast.
        click(main, R.id.main_top_shengji);
        assertEquals("您还没有升级下级的权限,请联系客服", ShadowToast.getTextOfLatestToast());
        click(main, R.id.main_top_tuandui);
        awaitStarted(main, TeamActivity.class);
    }

    @Test
    public void upgradeHistoryListsMyUpgrades() {
        State.User boss = agent(0, 4), a = agent(boss.id, 3), b = agent(boss.id, 2);
        synchronized (state()) {
            for (State.User m : new State.User[]{a, b}) {
                State.Upgrade x = new State.Upgrade();
                x.userId = boss.id;
                x.memberId = m.id;
                // from is one below the member's current grade, so b goes from 1 to 2 and a from 2
                // to 3.
                x.from = m.gradeId - 1;
                x.to = m.gradeId;
                x.orderCode = "SO" + m.id;
                state().upgrades.add(x);
            }
        }
        signIn(boss.phone);
        UpgradeActivity up = start(UpgradeActivity.class, new Intent());
        ((ViewGroup) up.actionBar).getChildAt(2).performClick();
        UpgradeHistoryActivity history = start(UpgradeHistoryActivity.class, awaitStarted(up, UpgradeHistoryActivity.class));
        await(() -> history.recyclerView.getAdapter().getItemCount() == 2);
        View r = row(history.recyclerView, 0);
        // b's upgrade, added last, is row 0, so the history lists the newest first.
        assertEquals(b.nickName, text(r, R.id.item_upgrade_name));
        assertEquals("普通会员", text(r, R.id.item_upgrade_grade_from));
        assertEquals("VIP", text(r, R.id.item_upgrade_grade_to));
        assertEquals("一级代理", text(row(history.recyclerView, 1), R.id.item_upgrade_grade_to));
    }
}
