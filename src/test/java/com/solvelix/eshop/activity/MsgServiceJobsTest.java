/*
 * Covers the message list, the message detail and the customer service page. Messages are written
 * straight into the server state for a fresh user. The test then signs in, waits for the list to
 * show both messages and opens the unread one. It checks the detail texts, that the row's unread
 * marker goes away, and that the server ends up marking the message read.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Msg;
import com.solvelix.eshop.http.FenxiaoUrl;
import com.solvelix.eshop.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MsgServiceJobsTest extends FreshUserTest {

    /**
     * Takes the id from the state's counter and adds the message while holding the lock on the
     * state object; read is 0 for unread and 1 for read.
     */
    private static State.Msg msg(State.User u, String type, String text, int read) {
        State.Msg m = new State.Msg();
        synchronized (state()) {
            m.id = state().next();
            m.userId = u.id;
            m.ts = System.currentTimeMillis();
            m.typeName = type;
            m.msg = text;
            m.read = read;
            state().messages.add(m);
        }
        return m;
    }

    @Test
    public void openingAMessageShowsItAndMarksItRead() {
        State.User u = user("0");
        msg(u, "系统消息", "欢迎", 1);
        State.Msg unread = msg(u, "订单消息", "您的订单已发货", 0);
        signIn(u.phone);
        NewMsgActivity list = start(NewMsgActivity.class);
        RecyclerView r = list.recyclerView;
        // Both messages must be bound as rows before checking; the unread one, added later, comes
        // first and the system message second.
        await(() -> rows(r).size() == 2);
        assertTrue(rows(r).get(1).startsWith("系统消息"));
        View row = row(r, 0);
        // Row 0 is the unread message, so its marker is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_msg_read).getVisibility());
        row.performClick();
        Intent open = awaitStarted(list, MsgDetailActivity.class);
        assertEquals("" + unread.id, ((Msg) open.getSerializableExtra("msg")).getMsgId());
        // The marker is gone from row 0 right after the tap, before the detail screen is started.
        assertEquals(View.GONE, row(r, 0).findViewById(R.id.item_msg_read).getVisibility());
        MsgDetailActivity d = start(MsgDetailActivity.class, open);
        assertEquals("订单消息", text(d, R.id.item_msg_detail_type));
        assertEquals("您的订单已发货", text(d, R.id.item_msg_detail_context));
        // The read flag reaches the server only after the detail opens, so the test polls the
        // state.
        await(() -> unread.read == 1);
    }

    @Test
    public void customerServiceLoadsTheServicePage() {
        CustomerServerActivity c = start(CustomerServerActivity.class);
        // The service page URL must equal SERVER_URL, and the web view loads it with JavaScript
        // on.
        assertEquals(server.serviceUrl(), FenxiaoUrl.SERVER_URL);
        assertEquals(server.serviceUrl(), c.webView.getUrl());
        assertTrue(c.webView.getSettings().getJavaScriptEnabled());
    }
}
