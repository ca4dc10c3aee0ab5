/*
 * Keeps one WeChat API handle, created by reGegisterWx, and uses it to check pay support and to
 * send a PayReq built from the server's order. Until registration runs, the check returns false
 * and sending does nothing.
 */
package com.solvelix.eshop.util;

import android.content.Context;

import com.solvelix.eshop.BuildConfig;
import com.solvelix.eshop.bean.WxPayOrder;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayUtil
{
    /**
     * Shared by all calls; each registration replaces it.
     */
    private static IWXAPI api;

    //向微信注册应用
    public static void reGegisterWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, BuildConfig.WXAPP_IP);
        api.registerApp(BuildConfig.WXAPP_IP);
    }

    //已安装且版本支持支付的微信
    public static boolean isPaySupported() {
        return api != null && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    //把服务器统一下单的结果交给微信,支付结果由WXPayEntryActivity收到
    public static void sendPayReq(WxPayOrder order) {
        if (api == null || order == null) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        // Fields are copied as the server sent them; no signature is computed here.
        api.sendReq(req);
    }
}
