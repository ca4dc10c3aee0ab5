/*
 * Shows the user's wallet balance and opens the recharge, withdraw, bank card and transaction
 * screens. init sets up an action bar whose back button finishes the activity, then getWallet
 * requests the balance once through HttpMethods. The response listener writes the amount into
 * accountTv on code 0, starts FenxiaoService with login=0 on code 999, and otherwise toasts the
 * server message. Each click handler starts one activity, except account, which does nothing.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

public class WalletActivity extends ActionBaseActivity {
    @BindView(R.id.wallet_account)
    public TextView accountTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack(getString(R.string.wallet), new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        getWallet();
    }

    @OnClick(R.id.wallet_account_layout)
    public void account() {
    }

    @OnClick(R.id.wallet_recharge_layout)
    public void recharge() {
        startActivity(new Intent(this, RechargeActiviy.class));
    }

    @OnClick(R.id.wallet_withdraw_layout)
    public void withdraw() {
        startActivity(new Intent(this, WithdrawActivity.class));
    }

    @OnClick(R.id.wallet_card_layout)
    public void bankCard() {
        startActivity(new Intent(this, CardListActivity.class));
    }

    @OnClick(R.id.wallet_detail_layout)
    public void detail(){
        startActivity(new Intent(this, TransactionActivity.class));
    }

    /**
     * The listener is declared before the request because ProgressSubscriber takes it together
     * with this activity, and onNext below receives the parsed response.
     */
    private void getWallet() {
        final SubscriberListener listener = new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> data) {
                // ret 0 is success and 999 is handled as an expired token; any other code shows
                // the server's msg text.
                if (data.getRet() == 0) {
                    // Prepends the currency string to the wallet value exactly as the server sends
                    // it, e.g. RMB symbol + "12.50".
                    accountTv.setText(getString(R.string.RMB) + data.getData().getWallet());
                } else if (data.getRet() == 999) {//token失效
                    Toast.makeText(WalletActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    // Hands the expired login to FenxiaoService, with the extra login=0 marking
                    // this case.
                    Intent intent = new Intent(WalletActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                } else {
                    Toast.makeText(WalletActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getWallet(new ProgressSubscriber<ResponseBody<ResponseString>>(listener, this));
    }
}
