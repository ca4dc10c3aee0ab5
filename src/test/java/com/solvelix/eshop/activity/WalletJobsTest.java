/*
 * Covers a fresh user's wallet screens: the balance and entry links, WeChat and offline recharge,
 * recharge history and detail, withdrawal to a picked card, the monthly transaction and income
 * views, and input refusals. The helpers seed State directly under its lock with recharges, ledger
 * entries in a chosen month and a stored image. The WeChat reply is built by hand in the form the
 * SDK delivers to WXPayEntryActivity. Tests then compare labels and list rows and, for the money
 * flows, the recharge record and wallet balance left in State.
 */
package com.solvelix.eshop.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evtenex.eshop.wxapi.WXPayEntryActivity;
import com.solvelix.eshop.R;
import com.solvelix.eshop.server.State;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletJobsTest extends FreshUserTest {

    /**
     * Returns the user's first recharge in State, or null when there is none, which the refusal
     * test relies on.
     */
    private static State.Recharge rechargeOf(State.User u) {
        synchronized (state()) {
            for (State.Recharge c : state().recharges) if (c.userId == u.id) return c;
        }
        return null;
    }

    /**
     * Appends a ledger entry with the given mode, signed amount and time, under the State lock.
     */
    private static void ledger(State.User u, int mode, String amount, long ts) {
        State.Ledger x = new State.Ledger();
        x.modeType = mode;
        x.amount = new BigDecimal(amount);
        x.ts = ts;
        synchronized (state()) {
            u.ledger.add(x);
        }
    }

    /**
     * Encodes an 8×8 RGB image as PNG bytes, used both as the uploaded slip and as a stored file
     * that the detail screen loads.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", b);
        return b.toByteArray();
    }

    /**
     * Adds a recharge with a fresh id and the current time; the caller may then set remitter,
     * image or balance on the returned object.
     */
    private static State.Recharge recharge(State.User u, int mode, int status, String amount) {
        State.Recharge c = new State.Recharge();
        synchronized (state()) {
            c.id = state().next();
            c.userId = u.id;
            c.ts = System.currentTimeMillis();
            c.mode = mode;
            c.status = status;
            c.amount = new BigDecimal(amount);
            state().recharges.add(c);
        }
        return c;
    }

    /**
     * Day 15 at local midnight lies inside any month and far from its edges, so the entry falls in
     * m in the device's zone.
     */
    private static long inMonth(YearMonth m) {
        return m.atDay(15).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * A photo as a gallery app hands it over: a content Uri its provider resolves to the file's path
     * and stream. Not file:// (nor a media store Uri): on those ImageView.setImageURI decodes a file
     * descriptor, which Robolectric's legacy graphics cannot do for SDK 35, and the pick is lost.
     */
    private static Uri galleryUri(File f) throws Exception {
        Uri uri = Uri.parse("content://gallery.provider/images/" + f.getName());
        ShadowContentResolver media = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        media.registerInputStream(uri, new FileInputStream(f));
        // The cursor reports a row, index 0 for any column and the file path for any string, so
        // whatever column the screen queries yields the path.
        media.setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndexOrThrow(String column) { return 0; }
            public String getString(int i) { return f.getPath(); }
            public void close() { }
        });
        return uri;
    }

    /** The pay result as WeChat hands it to the app's callback activity. */
    private static Intent wxPayResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp";
        // Unlike PayActivityTest's reply, which goes through the SDK channel, this intent is
        // assembled here. It carries the PayResp bundle plus the token, content, SDK version,
        // sender package, a check sum from a.a over those same three values, and the pay command
        // type.
        return new Intent().putExtras(b)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
    }

    @Test
    public void walletShowsBalanceAndOpensItsEntries() {
        // user seeds a user with this balance, which the wallet shows with a currency sign.
        signIn(user("512.30").phone);
        WalletActivity w = start(WalletActivity.class);
        await(() -> "￥512.30".equals(text(w, R.id.wallet_account)));
        // Each entry opens its screen while the wallet stays open, so all the clicks run on one
        // instance.
        click(w, R.id.wallet_recharge_layout);
        awaitStarted(w, RechargeActiviy.class);
        click(w, R.id.wallet_withdraw_layout);
        awaitStarted(w, WithdrawActivity.class);
        click(w, R.id.wallet_card_layout);
        awaitStarted(w, CardListActivity.class);
        click(w, R.id.wallet_detail_layout);
        awaitStarted(w, TransactionActivity.class);
    }

    @Test
    public void wechatRechargeGoesToWechatAndStaysUnpaid() {
        State.User u = user("100.00");
        signIn(u.phone);
        RechargeActiviy r = start(RechargeActiviy.class);
        click(r, R.id.check_weixin);
        type(r, R.id.recharge_amount, "50");
        click(r, R.id.recharge_confirm);
        awaitToast("请安装或升级微信");
        State.Recharge c = rechargeOf(u);
        // Mode 2 is the WeChat recharge, and the typed 50 is stored with scale 2 as 50.00.
        assertEquals(2, c.mode);
        assertEquals(new BigDecimal("50.00"), c.amount);
        // Boolean.FALSE is used instead of assertFalse so that the 2: entry for this recharge must
        // be present and false, not missing.
        assertEquals(Boolean.FALSE, state().wxPaid.get("2:" + c.id));

        // A reply with code -2 closes the callback screen and must leave the recharge at status 0
        // and the wallet at 100.00.
        WXPayEntryActivity wx = start(WXPayEntryActivity.class, wxPayResult(-2));
        assertTrue(wx.isFinishing());
        assertEquals(0, c.status);
        assertEquals(new BigDecimal("100.00"), u.wallet);
    }

    @Test
    public void offlineRechargeUploadsTheSlip() throws Exception {
        State.User u = user("0");
        signIn(u.phone);
        File png = File.createTempFile("slip", ".png");
        Files.write(png.toPath(), png());
        // The storage read permission is granted before the screen starts, ahead of its picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RechargeActiviy r = start(RechargeActiviy.class);
        click(r, R.id.check_offline);
        assertEquals(View.VISIBLE, r.confirmLayout.getVisibility());
        type(r, R.id.recharge_amount, "200.5");
        type(r, R.id.recharge_remitter, "张三");
        click(r, R.id.recharge_add_pic);
        // The add-picture button starts an ACTION_PICK for a result, which is answered with the
        // content Uri from galleryUri.
        Intent pick = shadowOf(r).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(r).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryUri(png)));
        assertNotNull(r.addPic.getDrawable());
        click(r, R.id.recharge_confirm);
        await(r::isFinishing);
        assertEquals("提交成功,等待后台审核成功后添加到钱包", ShadowToast.getTextOfLatestToast());
        State.Recharge c = rechargeOf(u);
        // Offline recharge is mode 4. 200.5 is stored as 200.50, and the slip bytes arrive
        // unchanged under the recharge's img key.
        assertEquals(4, c.mode);
        assertEquals("张三", c.remitter);
        assertEquals(new BigDecimal("200.50"), c.amount);
        assertArrayEquals(Files.readAllBytes(png.toPath()), state().files.get(c.img));
    }

    @Test
    public void rechargeHistoryListsAndOpensTheOfflineDetail() throws Exception {
        State.User u = user("0");
        // One offline recharge pending review (status 0) and one finished WeChat recharge (status
        // 2) with a balance of 50.00.
        State.Recharge off = recharge(u, 4, 0, "300.00");
        off.remitter = "李四";
        off.img = "slip" + off.id;
        state().files.put(off.img, png());
        recharge(u, 2, 2, "50.00").balance = new BigDecimal("50.00");
        signIn(u.phone);
        RechargeActiviy r = start(RechargeActiviy.class);
        ((ViewGroup) r.findViewById(R.id.actionbar)).getChildAt(2).performClick();
        RechargeHistoryActiviy h = start(RechargeHistoryActiviy.class, awaitStarted(r, RechargeHistoryActiviy.class));
        RecyclerView list = h.findViewById(R.id.recycler_recharge_history);
        await(() -> rows(list).size() == 2);
        // The later recharge is row 0; in both patterns the .* spans the text between status and
        // amount.
        assertTrue(rows(list).get(0), rows(list).get(0).matches("微信转账 \\(充值成功\\) .* \\+50.00 余额：50.00 "));
        assertTrue(rows(list).get(1), rows(list).get(1).matches("线下汇款 \\(审核中\\) .* \\+300.00 .*"));
        row(list, 1).performClick();
        RechargeDetailActiviy d = start(RechargeDetailActiviy.class, awaitStarted(h, RechargeDetailActiviy.class));
        assertEquals("线下汇款", text(d, R.id.recharge_paytype));
        assertEquals("审核中", text(d, R.id.recharge_status));
        assertEquals("+300.00", text(d, R.id.recharge_amount));
        assertEquals("李四", text(d, R.id.recharge_accountName));
        // The slip image loads after the labels, so it is awaited on its own.
        await(() -> d.checkIm.getDrawable() != null);
    }

    @Test
    public void scrolledRechargeHistoryShowsPendingRowsInThePlainColour() {
        State.User u = user("0");
        // Twelve pending recharges and then one success, added last, which tops the list.
        for (int i = 0; i < 12; i++) recharge(u, 2, 0, "10.00");
        recharge(u, 2, 2, "50.00");
        signIn(u.phone);
        RecyclerView list = start(RechargeHistoryActiviy.class).findViewById(R.id.recycler_recharge_history);
        await(() -> list.getAdapter().getItemCount() == 13);
        assertTrue(texts(row(list, 0)).contains("(充值成功)"));
        // Scrolling one screen height brings reused rows into view; each must show type and status
        // in the same colour.
        list.scrollBy(0, list.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            assertEquals(texts(r), ((TextView) r.findViewById(R.id.recharge_type)).getCurrentTextColor(),
                    ((TextView) r.findViewById(R.id.recharge_status)).getCurrentTextColor());
        }
    }

    @Test
    public void withdrawToAPickedCard() {
        State.User u = user("500.00");
        // Two cards that differ only in their last four digits; row 1 of the list is the 5678
        // card.
        card(u, "6222020000001234");
        card(u, "6222020000005678");
        signIn(u.phone);
        WithdrawActivity w = start(WithdrawActivity.class);
        await(() -> text(w, R.id.withdraw_balance).equals("当前余额￥500.00，可提现￥500.00"));
        click(w, R.id.withdraw_select_card);
        Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
        CardListActivity cards = start(CardListActivity.class, pick);
        await(() -> rows(cards.recyclerCard).size() == 2);
        row(cards.recyclerCard, 1).performClick();
        assertTrue(cards.isFinishing());
        // The card list's result code and intent are passed back to the withdraw screen as a real
        // result would arrive.
        shadowOf(w).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("中国工商银行 (5678)", text(w, R.id.withdraw_select_card));
        type(w, R.id.withdraw_amount, "120");
        click(w, R.id.withdraw_confirm);
        awaitToast("申请成功,2个工作日内到账");
        // Once the withdrawal is applied, 500.00 − 120 = 380.00 is left in the wallet.
        assertEquals(new BigDecimal("380.00"), u.wallet);
    }

    @Test
    public void transactionsOfThisAndAPickedMonth() {
        State.User u = user("0");
        YearMonth now = YearMonth.now(), last = now.minusMonths(1);
        // This month holds mode 13 income of 100 and mode 14 spending of 30; last month holds only
        // spending of 20.
        ledger(u, 13, "100.00", inMonth(now));
        ledger(u, 14, "-30.00", inMonth(now));
        ledger(u, 14, "-20.00", inMonth(last));
        signIn(u.phone);
        TransactionActivity t = start(TransactionActivity.class);
        await(() -> text(t, R.id.transaction_top_income).equals("收入：100.00"));
        // Spending is shown unsigned.
        assertEquals("支出：30.00", text(t, R.id.transaction_top_pay));
        assertEquals(2, rows(t.recyclerView).size());
        assertTrue(rows(t.recyclerView).get(1), rows(t.recyclerView).get(1).startsWith("充值 "));
        click(t, R.id.transaction_date);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The pickers are gathered depth-first; the first is taken as the year and the second as
        // the month.
        collect(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(last.getYear());
        pickers.get(1).setValue(last.getMonthValue());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(t, R.id.transaction_top_pay).equals("支出：20.00"));
        // The label joins year and month with no zero padding.
        assertEquals(last.getYear() + "年" + last.getMonthValue() + "月", text(t, R.id.transaction_date));
        assertEquals("收入：0.00", text(t, R.id.transaction_top_income));
        assertTrue(rows(t.recyclerView).get(0), rows(t.recyclerView).get(0).contains("提现"));
    }

    /**
     * Collects NumberPickers depth-first in child order, without searching inside a picker's own
     * children.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void incomeOfTheMonthAndInTotal() {
        State.User u = user("0");
        // Only mode 15 counts as income: 5 + 3 = 8.00 this month, and 10.00 in total with last
        // month's 2. The mode 13 entry of 100 is left out.
        ledger(u, 15, "5.00", inMonth(YearMonth.now()));
        ledger(u, 15, "3.00", inMonth(YearMonth.now()));
        ledger(u, 15, "2.00", inMonth(YearMonth.now().minusMonths(1)));
        ledger(u, 13, "100.00", inMonth(YearMonth.now()));
        signIn(u.phone);
        IncomeActivity i = start(IncomeActivity.class);
        await(() -> text(i, R.id.income_top_income).equals("8.00"));
        assertEquals("10.00", text(i, R.id.income_top_total_income));
        assertEquals(2, rows(i.recyclerView).size());
        // The entry added later, +3.00, is listed first.
        assertTrue(rows(i.recyclerView).get(0), rows(i.recyclerView).get(0).contains("+3.00"));
    }

    @Test
    public void rechargeAndWithdrawRefuseIncompleteInput() {
        State.User u = user("100.00");
        signIn(u.phone);
        RechargeActiviy r = start(RechargeActiviy.class);
        type(r, R.id.recharge_amount, "10");
        click(r, R.id.recharge_confirm);
        // The refusals come in order: payment method, then amount, then, for offline, the slip
        // image.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(r, R.id.check_weixin);
        type(r, R.id.recharge_amount, "");
        click(r, R.id.recharge_confirm);
        assertEquals("请填写充值金额", ShadowToast.getTextOfLatestToast());
        click(r, R.id.check_offline);
        type(r, R.id.recharge_amount, "10");
        type(r, R.id.recharge_remitter, "张三");
        click(r, R.id.recharge_confirm);
        assertEquals("请选择充值凭证", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());

        WithdrawActivity w = start(WithdrawActivity.class);
        type(w, R.id.withdraw_amount, "10");
        click(w, R.id.withdraw_confirm);
        assertEquals("请选择提现的银行卡", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts created a recharge or changed the balance.
        assertEquals(null, rechargeOf(u));
        assertEquals(new BigDecimal("100.00"), u.wallet);
    }
}
