/*
 * Withdraws wallet money to a chosen bank card. init sets the action bar and loads the balance.
 * Tapping the card row opens CardListActivity for a result, and onActivityResult stores the
 * returned BankCard in card and shows its branch with the last four digits. confirm calls extract,
 * which checks the typed amount and the selected card before sending the card id and amount
 * through HttpMethods.extract. Both requests read the response the same way: 0 is success, 999
 * starts FenxiaoService with login=0, and anything else toasts the server message.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.db.BankCard;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

public class WithdrawActivity extends ActionBaseActivity {
    @BindView(R.id.withdraw_select_card)
    public TextView cardNameTv;
    @BindView(R.id.withdraw_balance)
    public TextView balanceTv;
    @BindView(R.id.withdraw_amount)
    public EditText amountEt;
    /**
     * Null until a card comes back from CardListActivity; extract refuses to submit while it is
     * null.
     */
    private BankCard card;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("提现", new ActionBarClickListener() {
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

    @OnClick(R.id.withdraw_select_card)
    public void selectCard() {
        // onActivityResult does not check request code 1; any result carrying a "card" extra
        // selects that card.
        startActivityForResult(new Intent(this, CardListActivity.class), 1);
    }

    @OnClick(R.id.withdraw_confirm)
    public void confirm() {
        extract();
    }

    private void getWallet() {
        final SubscriberListener listener = new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> data) {
                if (data.getRet() == 0) {
                    String money = data.getData().getWallet();
                    // The same wallet string fills both format arguments of card_balance.
                    balanceTv.setText(String.format(getString(R.string.card_balance), money, money));
                }
                else if(data.getRet() == 999){//token失效
                    Intent intent = new Intent(WithdrawActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                } else {
                    Toast.makeText(WithdrawActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance().getWallet(new ProgressSubscriber<ResponseBody<ResponseString>>(listener,
                this));
    }

    public void extract() {

        String money = amountEt.getText().toString().trim();
        // The amount is checked first, so when both are missing only the empty-amount toast
        // appears; the trimmed text is sent as typed, with no numeric check here.
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "提现金额不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (card == null) {
            Toast.makeText(this, "请选择提现的银行卡", Toast.LENGTH_LONG).show();
            return;
        }
        SubscriberListener listener = new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> data) {
                if (data.getRet() == 0) {
                    Toast.makeText(WithdrawActivity.this, "申请成功,2个工作日内到账", Toast.LENGTH_LONG).show();
                } else if(data.getRet() == 999)//token失效
                {
                    Toast.makeText(WithdrawActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(WithdrawActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                }else {
                    Toast.makeText(WithdrawActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
                }

            }
        };
        // card cannot be null here because of the check above.
        HttpMethods.getInstance().extract(new ProgressSubscriber<ResponseBody<ResponseString>>(listener,
                this), card.getId(), money);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves the previous selection as it was.
        if (data != null) {
            card = (BankCard) data.getSerializableExtra("card");
            if(card!=null) {
                String number = getLast4(card.getBankCardNumber());
                cardNameTv.setText(card.getBankBranch() + " (" + number + ")");
            }
        }
    }

    /**
     * Returns the last four characters only when the string is longer than four, e.g.
     * "6222021234567890" gives "7890"; null, or a string of four or fewer characters, gives null.
     */
    private String getLast4(String cardNo) {
        if (cardNo == null) {
            return null;
        }
        int length = cardNo.length();
        if (length > 4) {
            return cardNo.substring(length - 4, length);
        }
        return null;
    }
}
