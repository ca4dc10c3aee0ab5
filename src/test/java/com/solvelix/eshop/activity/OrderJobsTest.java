/*
 * Tests the incoming and outgoing order lists and the order detail screen, using orders written
 * straight into the server state for a fresh user. OrderListActivity takes isInOrOut (1 for the
 * incoming list, 2 for the outgoing one, per the titles checked) and a tab index. Each page's
 * fragment carries a section_number naming the order status it lists, with 0 for all, and page()
 * finds a page by that number rather than by tab position. Row texts come from binding each
 * adapter position on its own, and each check waits for the expected row count because lists fill
 * only after the server replies.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.solvelix.eshop.R;
import com.solvelix.eshop.server.State;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderJobsTest extends FreshUserTest {

    /**
     * Builds one order with a single line of two of product 1 at 19.90, so amount and pay are
     * 39.80. The code is "T" plus the id, so rows can be matched by id. Type 2 also lists the line
     * in ins, types 0 and 4 get a delivery address, and juniorId is 0 when no junior is given.
     */
    private long order(State.User u, int type, int status, State.User junior) {
        State.Order o = new State.Order();
        State.Line l = new State.Line();
        l.productId = 1;
        l.count = 2;
        l.price = new BigDecimal("19.90");
        JsonObject a = new JsonObject();
        a.addProperty("name", "收件人");
        a.addProperty("phone", "13900000000");
        a.addProperty("addrDetail", "中山路1号");
        synchronized (state()) {
            o.id = state().next();
            o.userId = u.id;
            o.juniorId = junior == null ? 0 : junior.id;
            o.ts = System.currentTimeMillis();
            o.code = "T" + o.id;
            o.type = type;
            o.status = status;
            o.lines.add(l);
            if (type == 2) o.ins.add(l);
            o.amount = o.pay = new BigDecimal("39.80");
            if (type == 0 || type == 4) o.address = a;
            state().orders.put(o.id, o);
        }
        return o.id;
    }

    /** The list of the page of this status. */
    private static RecyclerView page(OrderListActivity a, int status) {
        // Only fragments that already have a view are searched. A page not yet created yields
        // null, and rows() then returns an empty list, so the waiting check keeps polling instead
        // of throwing.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getView() != null && f.getArguments().getInt("section_number") == status) return f.getView().findViewById(R.id.item_viewpager_recycler);
        return null;
    }

    private static List<String> rows(OrderListActivity a, int status) {
        RecyclerView r = page(a, status);
        return r == null ? new ArrayList<>() : rows(r);
    }

    private static OrderListActivity list(int inOrOut, int index) {
        return start(OrderListActivity.class, new Intent().putExtra("isInOrOut", inOrOut).putExtra("index", index));
    }

    private static void assertRows(OrderListActivity a, int status, String... labels) {
        // Waits for the exact row count, then checks that row i contains label i, in order; a
        // failing row's text is the assertion message.
        await(() -> rows(a, status).size() == labels.length);
        for (int i = 0; i < labels.length; i++) assertTrue(rows(a, status).get(i), rows(a, status).get(i).contains(labels[i]));
    }

    @Test
    public void incomingOrdersListedAndRowOpensDetail() {
        State.User u = user("0");
        order(u, 1, 1, null);
        long last = order(u, 1, 5, null);
        signIn(u.phone);
        OrderListActivity a = list(1, 0);
        assertTrue(texts(a.findViewById(R.id.actionbar)).contains("进货订单"));
        // Rows come newest first, so the completed order, added last, leads the pending one.
        assertRows(a, 0, "入云 T" + last + " 已完成", "待支付");
        row(page(a, 0), 0).performClick();
        assertEquals(last, awaitStarted(a, OrderDetailActivity.class).getLongExtra("orderId", 0));
    }

    @Test
    public void tabsFilterByStatusAndRowsShowTheOrderType() {
        State.User u = user("0"), b = user("0");
        order(u, 1, 1, null);
        order(u, 1, 5, null);
        order(u, 1, 2, null);
        order(u, 2, 5, null);
        order(b, 3, 5, u);
        order(u, 0, 1, null);
        order(u, 0, 3, null);
        order(u, 4, 4, null);
        order(u, 3, 5, b);
        signIn(u.phone);
        OrderListActivity in = list(1, 3);
        // The index extra selects the tab; in the incoming list, tab 3 holds status 5.
        assertEquals(3, in.mViewPager.getCurrentItem());
        // Newest first: the type-3 order placed by b with u as junior, then type 2, then type 1.
        assertRows(in, 5, "转入 T", "换货", "入云");
        // u receives that order, so b is named as the sender.
        assertTrue(rows(in, 5).get(0).contains("发货人：" + b.nickName));
        in.tabLayout.getTabAt(2).select();
        assertRows(in, 2, "待审核");
        in.tabLayout.getTabAt(1).select();
        assertRows(in, 1, "待支付");

        OrderListActivity out = list(2, 5);
        assertTrue(texts(out.findViewById(R.id.actionbar)).contains("出货订单"));
        assertRows(out, 5, "转货 T");
        // The reverse case: u's own type-3 order with b as junior is outgoing and names b as the
        // receiver.
        assertTrue(rows(out, 5).get(0).contains("收货人：" + b.nickName));
        out.tabLayout.getTabAt(4).select();
        assertRows(out, 4, "提货 T");
        out.tabLayout.getTabAt(3).select();
        assertRows(out, 3, "直发 T");
        out.tabLayout.getTabAt(1).select();
        assertRows(out, 1, "直发 T");
        assertTrue(rows(out, 1).get(0).contains("待支付"));
        out.tabLayout.getTabAt(0).select();
        // The all tab lists the four outgoing orders newest first; types 1 and 2 never show here.
        assertRows(out, 0, "转货", "提货", "直发", "直发");
    }

    @Test
    public void pendingOrderDetailOffersRepay() {
        State.User u = user("0");
        long id = order(u, 1, 1, null);
        signIn(u.phone);
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("orderId", id));
        await(() -> "入云".equals(text(d, R.id.order_detail_type)));
        assertEquals("待支付", text(d, R.id.order_detail_status));
        assertEquals("T" + id, text(d, R.id.order_detail_id));
        assertEquals("39.80", text(d, R.id.order_detail_payment));
        // A just-created pending order has 29 or 30 minutes left, so the pattern holds whether or
        // not a minute boundary has passed.
        assertTrue(text(d, R.id.order_detail_leftPayMinite).matches("剩余支付时间：(29|30)m"));
        assertEquals("重新支付", text(d, R.id.order_detail_finish));
        click(d, R.id.order_detail_finish);
        Intent pay = awaitStarted(d, PayActivity.class);
        assertEquals(id, pay.getLongExtra("orderId", 0));
        assertEquals("39.80", pay.getStringExtra("totalPrice"));
        // A type-1 order has no address and no freight, so the pay screen gets 0.00.
        assertEquals("0.00", pay.getStringExtra("freightPrice"));
    }

    @Test
    public void confirmingReceiptCompletesShippedOrder() {
        State.User u = user("0");
        long id = order(u, 0, 4, null);
        signIn(u.phone);
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("orderId", id));
        await(() -> "已发货".equals(text(d, R.id.order_detail_status)));
        assertEquals("直发", text(d, R.id.order_detail_type));
        click(d, R.id.order_detail_finish);
        // Confirming receipt of a shipped order (status 4) sets status 5 on the server and hides
        // the button.
        await(() -> "已完成".equals(text(d, R.id.order_detail_status)));
        assertEquals(5, state().orders.get(id).status);
        assertEquals(View.GONE, d.findViewById(R.id.order_detail_finish).getVisibility());
    }

    @Test
    public void confirmingUnshippedOrderIsRefused() {
        State.User u = user("0");
        long id = order(u, 0, 3, null);
        signIn(u.phone);
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("orderId", id));
        await(() -> "待发货".equals(text(d, R.id.order_detail_status)));
        click(d, R.id.order_detail_finish);
        // An order at status 3 is refused with a toast, and its server status stays 3.
        awaitToast("订单未发货");
        assertEquals(3, state().orders.get(id).status);
    }
}
