/*
 * Receives callbacks from the WeChat SDK. onCreate creates the IWXAPI for the configured app id
 * and hands it the launching intent, and the SDK then calls onReq or onResp on this activity. A
 * successful auth response passes its code to getAccess_token and returns without finishing. Every
 * other response reaches a short toast and finishes the activity. The handler finishes the
 * activity when it gets message 1, and onDestroy drops anything it still has queued.
 */
package com.evtenex.eshop.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evtenex.eshop.R;
import com.solvelix.eshop.BuildConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mApi;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Runs in full screen mode: no title and no status bar on the top of the phone
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_wxentry);

		mApi = WXAPIFactory.createWXAPI(this,BuildConfig.WXAPP_IP,true);
	    // Parses the launch intent and calls back onReq or onResp on this activity.
	    mApi.handleIntent(getIntent(), this);

	}

	private void getAccess_token(String code){
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			break;
		default:
			break;
		}

	}

	@Override
	public void onResp(BaseResp resp) {
		String msg = null;
		// Only ERR_OK with an auth response returns early and keeps the activity open; every other
		// combination falls through to the toast and finish below.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
				String code = ((SendAuth.Resp)resp).code;
				getAccess_token(code);
				return;
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			msg = "取消登录";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			msg = "errcode_deny";
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			msg = "errcode_unsupported";
			break;
		default:
			msg = "errcode_unknown";
			break;
		}
		Toast.makeText(this,msg,
				Toast.LENGTH_SHORT).show();
		WXEntryActivity.this.finish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so a pending finish message is not delivered after destruction.
		mhandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Only message what 1 finishes the activity; other values pass straight to the default
	 * handling.
	 */
	private Handler mhandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				WXEntryActivity.this.finish();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
