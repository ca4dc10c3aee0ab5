/*
 * Lets the user pick how to pay an order and sends the payment. init() reads the order id and
 * price strings from the intent, requests the wallet balance, and sets up four check boxes whose
 * listeners keep the chosen method in rechargeType (1 wallet, 2 WeChat, 3 Alipay, 4 offline). The
 * submit button calls pay(). For the wallet it confirms with payCheck() at once; for WeChat it
 * first creates an order through wxPay() and hands it to WeChat. When the activity resumes after
 * that hand-off, payResult triggers payCheck() once.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.bean.WxPayOrder;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.util.WxPayUtil;
import com.solvelix.eshop.view.ActionBarClickListener;

public class PayActivity extends ActionBaseActivity {
    @BindView(R.id.check_alipay)
    public CheckBox checkAlipay;
    @BindView(R.id.check_offline)
    public CheckBox checkOffPay;
    @BindView(R.id.check_wallet)
    public CheckBox checkWallet;
    @BindView(R.id.check_weixin)
    public CheckBox checkWeixin;
    /**
     * Passed on as a string from the intent to the pay request; null if the extra is missing.
     */
    private String freightPrice;
    /**
     * 0 when the extra is missing; onResume confirms a WeChat payment only when this is above 0.
     */
    private long orderId;
    @BindView(R.id.pay_wallet_amount)
    public TextView payWallet;
    /**
     * 0 means no method is chosen; pay() acts only on 1 and 2.
     */
    private int rechargeType = 0;
    private String totalPrice;
    private String wallet;
    /**
     * Set once the WeChat order is created and cleared after onResume sends the confirmation, so
     * the check runs once per hand-off.
     */
    private boolean payResult = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The title comes from R.string.recharge_type; the back button closes the screen.
        setMyActionBarTitleAndBack(getString(R.string.recharge_type), new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                PayActivity.this.finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        // The balance request only fills payWallet, so it does not depend on the extras read next.
        getWallet();
        this.orderId = getIntent().getLongExtra("orderId", 0);
        this.totalPrice = getIntent().getStringExtra("totalPrice");
        this.freightPrice = getIntent().getStringExtra("freightPrice");
        this.wallet = getIntent().getStringExtra("wallet");
        // setCompoundDrawables draws a drawable at its current bounds, so each icon is set to 50
        // by 50 before it is attached. Each box gets its own drawable from a separate getDrawable
        // call.
        Drawable walletDrawable = getResources().getDrawable(R.drawable.bg_checkbox);
        walletDrawable.setBounds(0, 0, 50, 50);
        this.checkWallet.setCompoundDrawables(walletDrawable, null, null, null);
        Drawable weixinDrawable = getResources().getDrawable(R.drawable.bg_checkbox);
        weixinDrawable.setBounds(0, 0, 50, 50);
        this.checkWeixin.setCompoundDrawables(weixinDrawable, null, null, null);
        Drawable alipayDrawable = getResources().getDrawable(R.drawable.bg_checkbox);
        alipayDrawable.setBounds(0, 0, 50, 50);
        this.checkAlipay.setCompoundDrawables(alipayDrawable, null, null, null);
        Drawable offPayDrawable = getResources().getDrawable(R.drawable.bg_checkbox);
        offPayDrawable.setBounds(0, 0, 50, 50);
        this.checkOffPay.setCompoundDrawables(offPayDrawable, null, null, null);
        // The four listeners make the boxes act as radio buttons: checking one unchecks the other
        // three. Those setChecked(false) calls re-enter the other listeners with on false, and
        // they return at once. Tapping the checked wallet or WeChat box off clears rechargeType.
        this.checkWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                if (on) {
                    PayActivity.this.rechargeType = 1;
                    // Checking the box that fired changes nothing, because it is already checked.
                    PayActivity.this.checkWallet.setChecked(on);
                    PayActivity.this.checkWeixin.setChecked(false);
                    PayActivity.this.checkAlipay.setChecked(false);
                    PayActivity.this.checkOffPay.setChecked(false);
                } else if (PayActivity.this.rechargeType == 1) {
                    PayActivity.this.rechargeType = 0;
                }
            }
        });
        this.checkWeixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                if (on) {
                    PayActivity.this.rechargeType = 2;
                    PayActivity.this.checkWallet.setChecked(false);
                    PayActivity.this.checkWeixin.setChecked(on);
                    PayActivity.this.checkAlipay.setChecked(false);
                    PayActivity.this.checkOffPay.setChecked(false);
                } else if (PayActivity.this.rechargeType == 2) {
                    PayActivity.this.rechargeType = 0;
                }
            }
        });
        // Alipay and offline show a "not yet available" toast but still record 3 or 4. Unchecking
        // either leaves that value in place, so pay() shows its unsupported message.
        this.checkAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                if (on) {
                    Toast.makeText(PayActivity.this, "暂缓开通", Toast.LENGTH_SHORT).show();
                    PayActivity.this.rechargeType = 3;
                    PayActivity.this.checkWallet.setChecked(false);
                    PayActivity.this.checkWeixin.setChecked(false);
                    PayActivity.this.checkAlipay.setChecked(on);
                    PayActivity.this.checkOffPay.setChecked(false);
                }
            }
        });
        this.checkOffPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                if (on) {
                    Toast.makeText(PayActivity.this, "暂缓开通", Toast.LENGTH_SHORT).show();
                    PayActivity.this.rechargeType = 4;
                    PayActivity.this.checkWallet.setChecked(false);
                    PayActivity.this.checkOffPay.setChecked(on);
                    PayActivity.this.checkAlipay.setChecked(false);
                    PayActivity.this.checkWeixin.setChecked(false);
                }
            }
        });
    }

    /**
     * Fills payWallet by formatting R.string.wallet_amount with the returned balance. Unlike the
     * pay calls, a 999 result here starts FenxiaoService without a toast.
     */
    private void getWallet() {
        ProgressSubscriber<ResponseBody<ResponseString>> walletListener = new ProgressSubscriber<>(new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> result) {
                if (result.getRet() == 0) {
                    PayActivity.this.payWallet.setText(String.format(PayActivity.this.getString(R.string.wallet_amount), result.getData().getWallet()));
                } else if (result.getRet() == 999) {
                    Intent intent = new Intent(PayActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    PayActivity.this.startService(intent);
                } else {
                    Toast.makeText(PayActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, this);
        HttpMethods.getInstance().getWallet(walletListener);
    }

    /**
     * Any other method, including none chosen (0), only shows the "not supported yet" toast, and
     * nothing is sent.
     */
    @OnClick({R.id.pay_commit})
    public void pay() {
        if (this.rechargeType == 2) {
            wxPay();
        } else if (this.rechargeType == 1) {
            payCheck();
        } else {
            Toast.makeText(this, "暂不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the chosen method, order id, total and freight to the server. It runs for wallet
     * payments and again after returning from WeChat. On success it opens OrderDetailActivity for
     * the same order and closes this screen, so Back does not return to payment.
     */
    private void payCheck() {
        ProgressSubscriber<ResponseBody<ResponseString>> payCheckListener = new ProgressSubscriber<>(new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> result) {
                if (result.getRet() == 0) {
                    Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PayActivity.this, OrderDetailActivity.class);
                    intent.putExtra("orderId", PayActivity.this.orderId);
                    PayActivity.this.startActivity(intent);
                    PayActivity.this.finish();
                } else if (result.getRet() == 999) {
                    Toast.makeText(PayActivity.this, PayActivity.this.getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PayActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    PayActivity.this.startService(intent);
                } else {
                    Toast.makeText(PayActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, this);
        HttpMethods.getInstance().pay(payCheckListener, this.rechargeType, this.orderId, this.totalPrice, this.freightPrice);
    }

    private void wxPay() {
        WxPayUtil.reGegisterWx(getApplicationContext());
        ProgressSubscriber<ResponseBody<WxPayOrder>> wxPayListener = new ProgressSubscriber<>(new SubscriberListener<ResponseBody<WxPayOrder>>() {
            @Override
            public void onNext(ResponseBody<WxPayOrder> result) {
                // Code 0 means the server returned a WeChat order. payResult is set before
                // sendPayReq hands that order to WeChat, so onResume can confirm with payCheck()
                // when this screen comes back.
                if (result.getRet() == 0) {
                    Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    PayActivity.this.payResult = true;
                    WxPayUtil.sendPayReq(result.getData());
                } else if (result.getRet() == 999) {
                    Toast.makeText(PayActivity.this, PayActivity.this.getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PayActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    PayActivity.this.startService(intent);
                } else {
                    Toast.makeText(PayActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, this);
        // The order id is sent as a string together with the total from the intent; unlike in
        // payCheck(), the freight price is not sent.
        HttpMethods.getInstance().wxUnifyOrder(wxPayListener, 1, this.orderId + "", this.totalPrice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat payment screen: confirm the payment with the server
        if (this.payResult && this.rechargeType == 2 && this.orderId > 0) {
            payCheck();
            // Cleared after the call so a later resume does not confirm again.
            this.payResult = false;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay;
    }
}
