/*
 * Robolectric tests of the two WeChat entry screens. A login response cancelled by the user shows
 * a toast and closes the login entry, and a cancelled payment closes the pay entry. Each response
 * is packed by the WeChat SDK and sent through its channel, and the recorded Intent starts the
 * screen.
 */
package com.evtenex.eshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.BuildConfig;
import com.solvelix.eshop.MyApp;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeChatCallbackTest extends AppTest {

    /** Sends the answer through the SDK's own channel, as WeChat does, and returns the Intent it starts. */
    private static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = BuildConfig.APPLICATION_ID;
        args.targetClassName = entry.getName();
        // The content names the app's WeChat app id, so the message is addressed to this app.
        args.content = "weixin://sendresp?appid=" + BuildConfig.WXAPP_IP;
        args.bundle = b;
        args.launchMode = 0;
        assertTrue(MMessageActV2.send(MyApp.mContext, args));
        // Robolectric records started activities instead of launching them, so the Intent is read
        // back from the application's shadow.
        return shadowOf(((android.app.Application) MyApp.mContext)).getNextStartedActivity();
    }

    @Test
    public void cancelledLoginToastsAndCloses() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = start(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp));
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void unpaidPaymentCloses() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "wx-unpaid";
        // The pay screen must close itself on a cancelled payment; no toast is checked here.
        assertTrue(start(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp)).isFinishing());
    }
}
