/*
 * Lets the user either recover a forgotten password with a verification code or change the current
 * one, with the mode chosen by the int extra pwd. init fits the form to the mode. getVerify asks
 * the server for a code and starts a 60 second countdown on success. submit checks the fields
 * before calling the recovery or change request. Server replies arrive through SubscriberListener
 * callbacks wrapped in ProgressSubscriber, and failures are shown with the server's message.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.util.Config;
import com.solvelix.eshop.view.ActionBarClickListener;

public class PwdActivity extends ActionBaseActivity{

    @BindView(R.id.pwd_phone)
    public EditText phoneEt;
    @BindView(R.id.pwd_verify)
    public EditText verifyEt;
    @BindView(R.id.pwd_new_pwd)
    public EditText newPwdEt;
    @BindView(R.id.pwd_confirm_pwd)
    public EditText confirmPwdEt;
    @BindView(R.id.register_get_verify)
    public TextView verifyTv;
    @BindView(R.id.pwd_verify_tint)
    public TextView verifyTintTv;

    /**
     * 0 means recovery and 1 means change. submit treats any value other than 0 as change, while
     * init sets up the form only for 0 and 1.
     */
    private int pwdType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // A missing extra defaults to 0, recovery.
        pwdType = getIntent().getIntExtra("pwd", 0);
        String title = null;
        if(pwdType == 0){
            title = "找回密码";
            verifyTv.setVisibility(View.VISIBLE);
            verifyTintTv.setText("验证码");
            phoneEt.setEnabled(true);
        }else if(pwdType == 1){
            title = "更换密码";
            verifyTv.setVisibility(View.GONE);
            verifyTintTv.setText("旧密码");
            phoneEt.setText(FenxiaoPreference.getUserId(this));
            phoneEt.setEnabled(false);
        }
        setMyActionBarTitleAndBack(title, new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
            @Override
            public void onRightClick() {

            }
        });
    }

    @OnClick(R.id.register_get_verify)
    public void getVerify(){
        String phone = phoneEt.getText().toString();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(PwdActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        SubscriberListener<ResponseBody<ResponseString>> subscriberListener = new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> response) {
                if(response.getRet() == 0){
                    timer.start();
                }else{
                    Toast.makeText(PwdActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().verification(new ProgressSubscriber<ResponseBody<ResponseString>>(subscriberListener, this), phone, "1");
    }

    @OnClick(R.id.pwd_submit)
    public void submit(){
        String phone = phoneEt.getText().toString();
        String newPwd = newPwdEt.getText().toString();
        String verify = verifyEt.getText().toString();
        String confirmPwd = confirmPwdEt.getText().toString();
        if(newPwd.length() < 6){
            Toast.makeText(PwdActivity.this, "密码请输入6位以上数字或字母", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!newPwd.equals(confirmPwd)){
            Toast.makeText(PwdActivity.this, "输入的两次密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // Recovery needs a phone in mobile format and a verification code, which are sent together
        // with the new password.
        if(pwdType == 0){
            if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)){
                Toast.makeText(PwdActivity.this, "手机号和密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!Config.isMobile(phone)){
                Toast.makeText(PwdActivity.this, " 请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(verify)){
                Toast.makeText(PwdActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            SubscriberListener<ResponseBody<ResponseString>> subscriberListener = new SubscriberListener<ResponseBody<ResponseString>>() {
                @Override
                public void onNext(ResponseBody<ResponseString> response) {
                    if(response.getRet() == 0){
                        Toast.makeText(PwdActivity.this, "重置密码成功,请登录使用", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(PwdActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            HttpMethods.getInstance().getPassword(new ProgressSubscriber<ResponseBody<ResponseString>>(subscriberListener, this), phone, newPwd, verify);
        }else{
            if(TextUtils.isEmpty(verify)){
                Toast.makeText(PwdActivity.this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            SubscriberListener<ResponseBody<ResponseString>> subscriberListener = new SubscriberListener<ResponseBody<ResponseString>>() {
                @Override
                public void onNext(ResponseBody<ResponseString> response) {
                    // On success the screen closes and FenxiaoService is started with login 0, the
                    // same step taken when ret is 999 for an expired token.
                    if(response.getRet() == 0){
                        Toast.makeText(PwdActivity.this, "修改密码成功,请重新登录", Toast.LENGTH_SHORT).show();
                        finish();
                        Intent intent = new Intent(PwdActivity.this, FenxiaoService.class);
                        intent.putExtra("login", 0);
                        startService(intent);
                    }else if(response.getRet() == 999){
                        Toast.makeText(PwdActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PwdActivity.this, FenxiaoService.class);
                        intent.putExtra("login", 0);
                        startService(intent);
                    }else{
                        Toast.makeText(PwdActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            };
            HttpMethods.getInstance().resetPassword(new ProgressSubscriber<ResponseBody<ResponseString>>(subscriberListener, this), verify, newPwd);
        }
    }

    /**
     * Counts down 60 seconds in 1 second ticks. The label shows whole seconds left by integer
     * division, so 59400 ms shows 59s. The button stays disabled until onFinish restores its text.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The null checks keep ticks from touching the view once its field has been cleared.
            if(verifyTv != null){
                verifyTv.setEnabled(false);
                verifyTv.setText(millisUntilFinished/1000 + "s");
            }
        }
        @Override
        public void onFinish() {
            if(verifyTv != null){
                verifyTv.setText("获取验证码");
                verifyTv.setEnabled(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks after the activity is gone.
        if(timer != null)
            timer.cancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(phoneEt.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(verifyEt.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(newPwdEt.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(confirmPwdEt.getWindowToken(), 0);
        return true;
    }
}
