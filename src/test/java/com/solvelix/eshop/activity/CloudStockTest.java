/*
 * Tests the cloud-stock screens: the warehouse list, pick-up, transfer to a team member and
 * exchange, each run against agents seeded with stock. They check the counts, fees and prices
 * shown, which activity opens next, and the stock, orders and wallet left in server state. Each
 * signIn switches to a new agent, so one test can cover a stocked agent and then an empty one.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.db.Purchaser;
import com.solvelix.eshop.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CloudStockTest extends AgentTest {

    @Test
    public void cloudWarehouseListsStockAndLeadsToTheMall() {
        // The agent holds product 1 with 3 units and product 2 with 5 units. Row 1 is product 2,
        // so it shows 5 and opens goodsId 2.
        signIn(agent(0, 4, 1, 3, 2, 5).phone);
        CloudWareHouseActivity cloud = start(CloudWareHouseActivity.class, new Intent());
        await(() -> cloud.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("数量：5", text(row(cloud.recyclerView, 1), R.id.item_cloud_goods_amount));
        row(cloud.recyclerView, 1).performClick();
        assertEquals(2, awaitStarted(cloud, GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        ((ViewGroup) cloud.actionBar).getChildAt(2).performClick();
        // The action bar's third child ends the warehouse with result code 3, the same code as the
        // empty-state button below.
        assertEquals(3, shadowOf(cloud).getResultCode());

        signIn(agent(0, 4).phone);
        CloudWareHouseActivity empty = start(CloudWareHouseActivity.class, new Intent());
        await(() -> empty.noGoods.getVisibility() == View.VISIBLE);
        click(empty, R.id.no_goods);
        assertEquals(3, shadowOf(empty).getResultCode());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void pickUpShipsCloudGoodsAndOpensPayment() {
        State.User u = agent(0, 4, 1, 3, 2, 5);
        signIn(u.phone);
        PickUpGoodsActivity pick = start(PickUpGoodsActivity.class, new Intent());
        ListView list = pick.findViewById(R.id.pickup01_listview);
        await(() -> list.getAdapter().getCount() == 2);
        View r = row(list, 0);
        // The row must be checked before the plus taps count. Two taps make the outgoing total 2.
        tap(r, R.id.check_box);
        tap(r, R.id.tv_add, 2);
        assertEquals("2", text(pick, R.id.pickup01_out_amount));
        click(pick, R.id.pickup01_out_nextpage);

        click(pick, R.id.purchaser_view);
        Intent picker = awaitStarted(pick, AddrListActivity.class);
        // The address comes back through result code 1 under the "user" extra. The fee is then
        // shown as 12.00 for two units; going back and dropping to one unit gives 10.00.
        shadowOf(pick).receiveResult(picker, 1, new Intent().putExtra("user", address()));
        await(() -> text(pick, R.id.pickup02_fee).equals("￥12.00"));
        ((ViewGroup) pick.actionBar).getChildAt(0).performClick();
        tap(r, R.id.tv_reduce);
        click(pick, R.id.pickup01_out_nextpage);
        await(() -> text(pick, R.id.pickup02_fee).equals("￥10.00"));
        assertEquals("数量：1", text(row((RecyclerView) pick.findViewById(R.id.recycler_select_goods), 0), R.id.item_goods_amount));
        click(pick, R.id.pickup02_nextpage);
        Intent pay = awaitStarted(pick, PayActivity.class);
        assertEquals("10.00", pay.getStringExtra("totalPrice"));
        // The order is created as type 4, and product 1's stock drops from 3 to 2 as soon as the
        // order is created, before any payment is made.
        assertEquals(4, state().orders.get(pay.getLongExtra("orderId", 0)).type);
        assertEquals(2, stock(u, 1));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void pickUpCountsStayWithinStockAndNeedAnAddress() {
        signIn(agent(0, 4, 1, 2).phone);
        PickUpGoodsActivity pick = start(PickUpGoodsActivity.class, new Intent());
        ListView list = pick.findViewById(R.id.pickup01_listview);
        await(() -> list.getAdapter().getCount() == 1);
        // Moving on with nothing checked is refused.
        click(pick, R.id.pickup01_out_nextpage);
        assertEquals("请选择换出商品数量", ShadowToast.getTextOfLatestToast());
        View r = row(list, 0);
        tap(r, R.id.check_box);
        tapPastLimits(r, 2, pick.findViewById(R.id.pickup01_out_amount));
        // A negative count is refused with the minus toast. An empty count is ignored with no
        // toast, which is why toasts are reset before it.
        enterCount(r, "-1");
        assertEquals("宝贝不能再减少了哦~", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        enterCount(r, "");
        assertNull(ShadowToast.getLatestToast());
        enterCount(r, "2");
        assertEquals("2", text(pick, R.id.pickup01_out_amount));

        click(pick, R.id.pickup01_out_nextpage);
        // The second page refuses to go on without a delivery address.
        click(pick, R.id.pickup02_nextpage);
        assertEquals("请选择收货地址~", ShadowToast.getTextOfLatestToast());

        signIn(agent(0, 4).phone);
        PickUpGoodsActivity empty = start(PickUpGoodsActivity.class, new Intent());
        await(() -> empty.findViewById(R.id.no_goods).getVisibility() == View.VISIBLE);
    }

    @Test
    public void transferMovesStockToTheChosenMember() {
        // The junior agent is grade 2 under the boss and starts with no stock.
        State.User boss = agent(0, 4, 1, 3, 2, 5), a = agent(boss.id, 2);
        signIn(boss.phone);
        TransferGoodsActivity t = start(TransferGoodsActivity.class, new Intent());
        await(() -> t.listView.getAdapter().getCount() == 2);
        click(t, R.id.transfer_to_member_edit);
        Intent pick = awaitStarted(t, MemberListActivity.class);
        // The member picker is opened with type 1, and the chosen junior comes back under
        // "junior".
        assertEquals(1, pick.getIntExtra("type", 0));
        shadowOf(t).receiveResult(pick, 1, new Intent().putExtra("junior", member(a)));
        assertEquals(a.nickName + " " + a.phone, text(t, R.id.transfer_to_member_edit));
        View r = row(t.listView, 1);
        tap(r, R.id.check_box);
        // Four of product 2's five units move across, which leaves the boss 1 and the junior 4.
        enterCount(r, "4");
        assertEquals("4", text(t, R.id.transfer_to_commit_amount));
        click(t, R.id.transfer_to_commit);
        Intent detail = awaitStarted(t, OrderDetailActivity.class);
        assertEquals("转货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(a.id, state().orders.get(detail.getLongExtra("orderId", 0)).juniorId);
        assertEquals(1, stock(boss, 2));
        assertEquals(4, stock(a, 2));
    }

    @Test
    public void transferNeedsMemberAndGoodsWithinStock() {
        State.User boss = agent(0, 4, 1, 1), a = agent(boss.id, 2);
        signIn(boss.phone);
        TransferGoodsActivity t = start(TransferGoodsActivity.class, new Intent());
        await(() -> t.listView.getAdapter().getCount() == 1);
        click(t, R.id.transfer_to_commit);
        assertEquals("请选择下级代理", ShadowToast.getTextOfLatestToast());
        // The junior is delivered by calling onActivityResult directly with request code 1 and
        // result code 1.
        t.onActivityResult(1, 1, new Intent().putExtra("junior", member(a)));
        click(t, R.id.transfer_to_commit);
        assertEquals("请选择转货商品", ShadowToast.getTextOfLatestToast());
        View r = row(t.listView, 0);
        tap(r, R.id.check_box);
        tapPastLimits(r, 1, t.memberAmount);
        enterCount(r, "1");
        // Here an empty count is refused with the minus toast and the count stays 1, unlike
        // pick-up, which ignores empty input silently.
        enterCount(r, "");
        assertEquals("宝贝不能再减少了哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(t, R.id.transfer_to_commit_amount));
    }

    @Test
    public void exchangeWithMoneyDueOpensPayment() {
        State.User u = agent(0, 4, 1, 10);
        // Two out at 15.00 make 30; one in at 35.00 makes 35; 35 minus 30 leaves 5 to pay. Product
        // 1 goes from 10 to 8.
        ExchangeGoodsActivity ex = exchange(u, 2, 1);
        assertEquals("￥ 30.0", text(ex, R.id.exchange03_out_price));
        assertEquals("￥ 35.0", text(ex, R.id.exchange03_in_price));
        assertEquals("￥ 5.0", text(ex, R.id.exchange03_need_pay));
        tap(row((RecyclerView) ex.findViewById(R.id.exchange_out_RecyclerView), 0), R.id.item_goods_title);
        assertEquals(1, awaitStarted(ex, GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        tap(row((RecyclerView) ex.findViewById(R.id.exchange_in_RecyclerView), 0), R.id.item_goods_title);
        assertEquals(2, awaitStarted(ex, GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        click(ex, R.id.exchange03_confirm);
        Intent pay = awaitStarted(ex, PayActivity.class);
        assertEquals("5.00", pay.getStringExtra("totalPrice"));
        assertEquals(8, stock(u, 1));
    }

    @Test
    public void exchangeDifferenceOfZeroOrLessNeedsNoPayment() {
        State.User even = agent(0, 4, 1, 10);
        // 7 x 15 = 105 out and 3 x 35 = 105 in, so nothing is due. Confirming goes straight to the
        // order detail and finishes.
        ExchangeGoodsActivity ex = exchange(even, 7, 3);
        assertEquals("￥ 0.0", text(ex, R.id.exchange03_need_pay));
        click(ex, R.id.exchange03_confirm);
        awaitStarted(ex, OrderDetailActivity.class);
        assertTrue(ex.isFinishing());

        State.User cents = agent(0, 4, 1, 25);
        synchronized (state()) {
            // With the unit price at 4.20, 25 units make 105, which shows the out price comes from
            // the cloud row's price.
            cents.cloud.get(0).price = new BigDecimal("4.20");
        }
        ex = exchange(cents, 25, 3);
        assertEquals("￥ 105.0", text(ex, R.id.exchange03_out_price));
        assertEquals("￥ 0.0", text(ex, R.id.exchange03_need_pay));
        click(ex, R.id.exchange03_confirm);
        awaitStarted(ex, OrderDetailActivity.class);

        State.User back = agent(0, 4, 1, 10);
        // 3 x 15 = 45 out against 35 in leaves -10. This is shown as going back to the wallet, and
        // the wallet then holds 10.00.
        ex = exchange(back, 3, 1);
        assertEquals("￥ -10.0(退回钱包)", text(ex, R.id.exchange03_need_pay));
        click(ex, R.id.exchange03_confirm);
        awaitStarted(ex, OrderDetailActivity.class);
        synchronized (state()) {
            assertEquals(new BigDecimal("10.00"), back.wallet);
        }
    }

    @Test
    public void pickUpAndExchangeGoOnAfterRecreation() {
        signIn(agent(0, 4, 1, 3).phone);
        // After recreation, the first pick-up page still works and moving on shows the
        // selected-goods list.
        PickUpGoodsActivity pick = recreated(PickUpGoodsActivity.class);
        ListView list = pick.findViewById(R.id.pickup01_listview);
        await(() -> list.getAdapter().getCount() == 1);
        View r = row(list, 0);
        tap(r, R.id.check_box);
        tap(r, R.id.tv_add);
        click(pick, R.id.pickup01_out_nextpage);
        assertNotNull(pick.findViewById(R.id.recycler_select_goods));

        ExchangeGoodsActivity ex = recreated(ExchangeGoodsActivity.class);
        // After recreation the content container holds exactly one child, the first page.
        assertEquals(1, ((ViewGroup) ex.findViewById(R.id.exchange_content)).getChildCount());
        ListView out = ex.findViewById(R.id.pickup01_listview);
        await(() -> out.getAdapter().getCount() == 1);
        r = row(out, 0);
        tap(r, R.id.check_box);
        tap(r, R.id.tv_add);
        click(ex, R.id.pickup01_out_nextpage);
        assertNotNull(ex.findViewById(R.id.exchange02_listview));
    }

    /** Runs the exchange to its confirmation: out of product 1 (15.00), into product 2 (35.00). */
    private ExchangeGoodsActivity exchange(State.User u, int out, int in) {
        signIn(u.phone);
        ExchangeGoodsActivity ex = start(ExchangeGoodsActivity.class, new Intent());
        ListView outList = ex.findViewById(R.id.pickup01_listview);
        // The agent holds only product 1, so the out list has one row. The in list offers two
        // products, and row 0 is product 2.
        await(() -> outList.getAdapter().getCount() == 1);
        View r = row(outList, 0);
        tap(r, R.id.check_box);
        tap(r, R.id.tv_add, out);
        click(ex, R.id.pickup01_out_nextpage);
        ListView inList = ex.findViewById(R.id.exchange02_listview);
        await(() -> inList.getAdapter().getCount() == 2);
        r = row(inList, 0);
        tap(r, R.id.check_box);
        tap(r, R.id.tv_add, in);
        click(ex, R.id.exchange02_in_nextpage);
        return ex;
    }

    /**
     * Only the name, phone, street and three region codes are filled, which is all the pick-up
     * page needs to price delivery.
     */
    private static Purchaser address() {
        Purchaser p = new Purchaser();
        p.setName("王总");
        p.setPhone("13800000000");
        p.setAddrDetail("建国路1号");
        p.setProvinceCode("110000");
        p.setCityCode("110100");
        p.setAreaCode("110105");
        return p;
    }
}
