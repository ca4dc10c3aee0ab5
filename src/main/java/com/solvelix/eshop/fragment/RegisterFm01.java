/*
 * First page of registration. It collects a phone number, an SMS verification code and the
 * password twice, asks the server for the code, and validates the form. After a successful code
 * request, a 60-second CountDownTimer locks the get-code button, and onDestroy cancels that timer.
 * goNextPage copies the accepted values into RegisterActivity's static fields and signals the host
 * with message 2 through the handler given to setHandler.
 */
package com.solvelix.eshop.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.RegisterActivity;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.util.Config;

public class RegisterFm01 extends Fragment {

    @BindView(R.id.register_userphone)
    public EditText userphoneEd;
    @BindView(R.id.register_verify)
    public EditText verifyEd;
    @BindView(R.id.register_get_verify)
    public TextView verifyTv;
    @BindView(R.id.register_password)
    public EditText passwordEd;
    @BindView(R.id.register_repassword)
    public EditText repasswordEd;

    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_01, container, false);
        ButterKnife.bind(this, view);

        // Forwards every touch on the page to the activity's onTouchEvent. It returns false so the
        // page's own touch handling still runs.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getActivity().onTouchEvent(event);
                return false;
            }
        });

        return view;
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks after the fragment is destroyed.
        if (timer != null)
            timer.cancel();
    }

    @OnClick(R.id.register_get_verify)
    public void verification() {
        // Only emptiness is checked before the code is requested; the phone-number format is
        // checked later, in goNextPage.
        String phoneNumber = userphoneEd.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        SubscriberListener listener = new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> response) {
                // The countdown starts only when the server reports ret 0, so after a failed
                // request the button can still be used.
                if (response.getRet() == 0) {
                    //获取验证码倒计时
                    timer.start();
                } else {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        //网络请求(获取验证码)
        HttpMethods.getInstance().verification(new ProgressSubscriber(listener, getActivity()), phoneNumber, "");
    }


    @OnClick(R.id.register_next)
    public void goNextPage() {
        String phoneNumber = userphoneEd.getText().toString();
        String password = passwordEd.getText().toString();
        String verifyCode = verifyEd.getText().toString();
        String repassword = repasswordEd.getText().toString();


        // The checks run in this order and stop at the first failure, each with its own toast. The
        // verification code is checked last, so a missing code is reported only once the phone
        // number and passwords are valid.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(repassword)) {
            Toast.makeText(getActivity(), "手机号和密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (!Config.isMobile(phoneNumber)) {
            Toast.makeText(getActivity(), " 请填写正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }

        // Only the length is enforced: "12345" is rejected, while "123456" passes whatever its
        // characters are.
        if (password.length() < 6) {
            Toast.makeText(getActivity(), "密码请输入6位以上数字或字母", Toast.LENGTH_LONG).show();
            return;
        }

        if (!password.equals(repassword)) {
            Toast.makeText(getActivity(), "输入的两次密码不一致", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // Without a handler nothing happens: the values are not stored and no page change is
        // requested.
        if(handler != null){

            RegisterActivity.phoneNumber = phoneNumber;
            RegisterActivity.verifyNumber = verifyCode;
            RegisterActivity.password = password;
            // The values travel through static fields on RegisterActivity rather than in the
            // message, so whoever handles message 2 must read them from there.
            handler.sendEmptyMessage(2);
        }
    }

    //验证码定时计时器
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (verifyTv != null) {
                verifyTv.setEnabled(false);
                verifyTv.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button so that another code can be requested.
            if (verifyTv != null) {
                verifyTv.setText("获取验证码");
                verifyTv.setEnabled(true);
            }
        }
    };
}
