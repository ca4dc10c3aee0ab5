/*
 * Shows one recharge record, passed in as a Serializable intent extra named "recharge". The code
 * maps the record's numeric mode and status to labels, then fills the text views. For offline mode
 * (4) it also asks the server for the proof image URL and loads the image with Glide. When the
 * extra is missing, the views keep their layout defaults and no request is made.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Recharge;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

/**
 * 充值详情
 */
public class RechargeDetailActiviy extends ActionBaseActivity{

    @BindView(R.id.recharge_amount)
    public TextView amountTv;
    @BindView(R.id.recharge_status)
    public TextView statusTv;
    @BindView(R.id.recharge_reason)
    public TextView reasonTv;
    @BindView(R.id.recharge_paytype)
    public TextView paytypeTv;
    @BindView(R.id.recharge_accountName)
    public TextView accountNameTv;
    @BindView(R.id.recharge_check)
    public ImageView checkIm;
    @BindView(R.id.recharge_time)
    public TextView timeTv;

    /**
     * Null when the page is started without the "recharge" extra; initData runs only when it is
     * not null.
     */
    private Recharge recharge;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recharge_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The key matches the one RechargeActiviy.rechargeCheck puts on the intent.
        recharge = (Recharge) getIntent().getSerializableExtra("recharge");
        setMyActionBarTitleAndBack("充值详情", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        if (recharge != null) {
            initData();
        }
    }

    private void initData() {
        // An unknown mode or status code leaves its label null, and TextView.setText shows null as
        // empty text.
        String payTypeStr = null;
        switch (recharge.getRechargeMode()) { //付款方式 2微信转账 3支付宝转账 4线下转账
            case 2:
                payTypeStr = "微信转账";
                break;
            case 3:
                payTypeStr = "支付宝转账";
                break;
            case 4:
                payTypeStr = "线下汇款";
                break;
        }

        String status = null;
        switch (recharge.getStatus()) { //0审核中 1审核通过 2充值成功 3充值失败
            case 0:
                status = "审核中";
                break;
            case 1:
                status = "审核通过";
                break;
            case 2:
                status = "充值成功";
                break;
            case 3:
                status = "充值失败";
                break;
        }
        paytypeTv.setText(payTypeStr);
        statusTv.setText(status);
        // The amount gets a plus sign in front; an amount that prints as 50 shows as "+50".
        amountTv.setText("+" + recharge.getAmount() + "");
        timeTv.setText(recharge.getTs());
        reasonTv.setText(recharge.getReason());
        accountNameTv.setText(recharge.getRemitterName());
        timeTv.setText(recharge.getTs());

        // Only offline recharges have a proof image, so the request is skipped for the other
        // modes.
        if(recharge.getRechargeMode() == 4){ //线下汇款时，获取充值凭证
            getRechargeCheckPic();
        }
    }


    /**
     * Requests the proof image URL by recharge id and mode. Ret 0 loads the URL as a bitmap into
     * checkIm, ret 999 handles an expired token, and any other code shows the server's message; a
     * null response is ignored without any message.
     */
    private void getRechargeCheckPic(){
        SubscriberListener<ResponseBody<ResponseString>> listener = new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> responseBody) {
                if(responseBody != null && responseBody.getRet() == 0){
                    Glide.with(RechargeDetailActiviy.this).load(responseBody.getData().getUrl()).asBitmap().into(checkIm);
                }else if (responseBody != null && responseBody.getRet() == 999) {
                    Toast.makeText(RechargeDetailActiviy.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent mainservice = new Intent(RechargeDetailActiviy.this, FenxiaoService.class);
                    mainservice.putExtra("login", 0);
                    startService(mainservice);
                } else if (responseBody != null) {
                    Toast.makeText(RechargeDetailActiviy.this, responseBody.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };

        HttpMethods.getInstance().getRechargePic(new ProgressSubscriber(listener,this),recharge.getId(),recharge.getRechargeMode());
    }
}
