/*
 * Drives the pay screen for one unpaid order through Robolectric. unpaidOrder seeds the shared
 * State with a buyer, a wallet balance and an order, signs the buyer in and builds the launch
 * intent. Each test then ticks pay-method boxes and presses commit, and checks the toasts, the
 * next screen, and the order and wallet left in State. The wallet path must end with the order
 * paid and the balance cut. The WeChat path leaves and re-enters the screen around a cancelled
 * reply sent through the SDK's own channel, and the refusal test checks that having no method
 * ticked, or an unsupported one, changes nothing.
 */
package com.solvelix.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtenex.eshop.wxapi.WXPayEntryActivity;
import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.server.State;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PayActivityTest extends AppTest {

    /**
     * Set by each unpaidOrder call to the same object that goes into state().orders, so the tests
     * read the status changes the screen's requests make straight from this field.
     */
    private State.Order order;

    /** A fresh buyer with 500.00 in the wallet and an unpaid order of two of goods 1 (39.80) to store in the cloud. */
    private Intent unpaidOrder() {
        State.User u = newUser(4, 0);
        order = new State.Order();
        State.Line line = new State.Line();
        line.productId = 1;
        line.count = 2;
        line.price = new BigDecimal("19.90");
        // The wallet, id and order are set while holding state()'s monitor, as every State edit in
        // these tests is, so nothing else that locks it sees a half-built order.
        synchronized (state()) {
            u.wallet = new BigDecimal("500.00");
            // next() hands out the id, which also forms the order code and, in the WeChat test,
            // the wxPaid key.
            order.id = state().next();
            order.userId = u.id;
            order.code = "T" + order.id;
            order.type = 1;
            // Status 1 is the unpaid value that the WeChat and refusal tests expect to survive;
            // wallet payment must move it to 5.
            order.status = 1;
            order.ts = System.currentTimeMillis();
            // Amount and pay both equal the line total: 2 × 19.90 = 39.80.
            order.amount = order.pay = new BigDecimal("39.80");
            order.lines.add(line);
            state().orders.put(order.id, order);
        }
        signIn(u.phone);
        // The totals and the balance go in as preformatted strings alongside the order id.
        return new Intent(MyApp.mContext, PayActivity.class).putExtra("orderId", order.id)
                .putExtra("totalPrice", "39.80").putExtra("freightPrice", "0.00").putExtra("wallet", "500.00");
    }

    @Test
    public void walletPaymentPaysTheOrderAndOpensItsDetail() {
        PayActivity pay = start(PayActivity.class, unpaidOrder());
        await(() -> "钱包余额：￥500.00".equals(text(pay, R.id.pay_wallet_amount)));
        click(pay, R.id.check_wallet);
        click(pay, R.id.pay_commit);

        Intent detail = awaitStarted(pay, OrderDetailActivity.class);
        assertEquals(order.id, detail.getLongExtra("orderId", 0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        // State must now hold 500.00 − 39.80 = 460.20 for the buyer.
        assertEquals(new BigDecimal("460.20"), state().users.get(order.userId).wallet);
        assertEquals(5, order.status);
    }

    @Test
    public void wechatPaymentRunsToWechatAndChecksTheUnpaidOrderOnReturn() {
        // Built through a controller rather than start, so the test can later pause, stop, restart
        // and resume this same instance around the WeChat round trip.
        ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class, unpaidOrder()).setup();
        PayActivity pay = screen.get();
        click(pay, R.id.check_weixin);
        click(pay, R.id.pay_commit);
        awaitToast("支付成功");
        // The 1: prefix keys an order in wxPaid (the recharge test uses 2:). The entry must exist
        // and be false: the WeChat request is recorded but the order is not paid.
        assertFalse(state().wxPaid.get("1:" + order.id));

        // Stopping before the reply and restarting after it mirrors leaving for WeChat and coming
        // back, which is when the unpaid check is expected to run.
        screen.pause().stop();
        WXPayEntryActivity wx = start(WXPayEntryActivity.class, wechatReply(pay, BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(wx.isFinishing());
        screen.restart().resume();
        // On return the screen reports the order unpaid, status stays 1 and the screen stays open.
        awaitToast("订单未支付");
        assertEquals(1, order.status);
        assertFalse(pay.isFinishing());
    }

    /** The pay result as WeChat sends it back through the SDK's channel to the app's wxapi entry. */
    private static Intent wechatReply(Activity app, int errCode) {
        // The reply bundle holds the PayResp with the given code plus the token key.
        // MMessageActV2.send addresses it to this app's WXPayEntryActivity, so the entry activity
        // receives an intent built by the SDK rather than by hand.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        MMessageActV2.send(app, args);
        // send starts the entry activity from app; the started intent is picked up here and
        // returned for the caller to launch.
        return awaitStarted(app, WXPayEntryActivity.class);
    }

    @Test
    public void payWithNothingOrAnUnsupportedMethodTickedIsRefused() {
        PayActivity pay = start(PayActivity.class, unpaidOrder());
        // Commit is refused while no box is ticked.
        click(pay, R.id.pay_commit);
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
        // Ticking the check_alipay box only raises its own toast and leaves no method chosen, so
        // the next commit is refused the same way.
        click(pay, R.id.check_alipay);
        assertEquals("暂缓开通", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.pay_commit);
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
        // The second click unticks each supported box, so commit again finds no method.
        for (int box : new int[]{R.id.check_wallet, R.id.check_weixin}) {
            click(pay, box);
            click(pay, box);
            click(pay, R.id.pay_commit);
            awaitToast("暂不支持");
        }
        assertEquals(1, order.status);
    }
}
