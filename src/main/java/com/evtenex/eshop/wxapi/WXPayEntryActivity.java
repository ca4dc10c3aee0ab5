/*
 * Receives WeChat pay results. Each incoming intent goes to the SDK: first from onCreate, then
 * from onNewIntent when the running activity is reused. The SDK calls onResp with the outcome.
 * onResp logs the error code, maps it to a result word (success, cancel, deny, unsupported or
 * unknown), puts that word in a JSONObject under wxpay_code, and finishes.
 */
package com.evtenex.eshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtenex.eshop.R;
import com.orhanobut.logger.Logger;
import com.solvelix.eshop.BuildConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wxentry);
		
        api = WXAPIFactory.createWXAPI(this, BuildConfig.WXAPP_IP, true);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent, which handleIntent then
		// parses.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:

			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.i("baseresp.errCode = "+resp.errCode);

		String result = "unknown";
		
		// ERR_COMM and any code not listed map to "unknown".
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK://支付成功
			result = "success";
			break;
		case BaseResp.ErrCode.ERR_COMM:
			result = "unknown";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
			result = "cancel";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "deny";
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = "unsupported";
			break;
		default:
			result = "unknown";
			break;
		}
		JSONObject map = new JSONObject();
		// JSONObject.put declares a checked JSONException, so it must be caught; a failure is only
		// logged and the activity still finishes.
		try {
			map.put("wxpay_code",result);
		}catch (Exception e){
			Logger.i("Unable to add properties to JSONObject"+e);
		}
		finish();

	}
	
}
