/*
 * Sign-in screen that takes a phone number and password, posts them through HttpMethods and, on
 * ret 0, stores the session data in FenxiaoPreference. It then starts FenxiaoService with login
 * set to 1, returns result 1 to its caller and closes. Other buttons open the password screen,
 * open registration from the action bar, or show the user protocol in a dialog. Every key press
 * and the left action-bar button only show a "log in first" toast, so the screen stays open until
 * a sign-in succeeds.
 */
package com.solvelix.eshop.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Login;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

public class LoginActivity extends ActionBaseActivity {

    @BindView(R.id.login_userphone)
    public EditText userphoneEd;
    @BindView(R.id.login_password)
    public EditText passwordEd;

    @BindView(R.id.login_forgot)
    public TextView forgotTv;
    @BindView(R.id.login_submit)
    public TextView submitTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The right action-bar button, labelled "注册", opens RegisterActivity. The left one shows
        // the same toast as onKeyDown instead of closing this screen.
        setMyActionBar("登录", 0, "", 0, "注册", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                Toast.makeText(LoginActivity.this, "请登录后使用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.login_submit)

    public void login() {
        // Final because the success callback later stores this same phone text as the user id.
        final String name = userphoneEd.getText().toString();
        String password = passwordEd.getText().toString();

        SubscriberListener<ResponseBody<Login>> listener = new SubscriberListener<ResponseBody<Login>>() {
            @Override
            public void onNext(ResponseBody<Login> response) {
                // ret 0 means success, ret 999 shows a prompt to log in again, and any other ret
                // shows the server's msg for a longer toast duration.
                if (response.getRet() == 0) {
                    // The stored token joins type and value with one space: a token type T and
                    // access token A are saved as "T A".
                    FenxiaoPreference.setToken(LoginActivity.this, response.getData().getTokenType() + " " + response.getData().getAccessToken());

                    Gson gson = new Gson();
                    FenxiaoPreference.setUserId(LoginActivity.this, name);
                    // The grade map is kept as a JSON string made by Gson, so whatever reads it
                    // back has to parse that JSON.
                    FenxiaoPreference.setGradeMap(getApplicationContext(),
                            gson.toJson(response.getData().getGradeMap()));
                    FenxiaoPreference.setcontributionLimit(LoginActivity.this,
                            response.getData().getContributionLimit());
                    Intent service = new Intent(LoginActivity.this, FenxiaoService.class);
                    service.putExtra("login", 1);
                    startService(service);
                    // A caller that started this screen for a result receives 1 before the screen
                    // finishes.
                    LoginActivity.this.setResult(1);
                    finish();
                } else if (response.getRet() == 999) {
                    Toast.makeText(LoginActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };

        // The empty check runs before any request, so blank input only gives a toast and sends
        // nothing; the listener built above is simply unused in that case.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            Toast.makeText(LoginActivity.this, "手机号或者密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        HttpMethods.getInstance().login(new ProgressSubscriber<ResponseBody<Login>>(listener,
                LoginActivity.this), name, password);
    }

    @OnClick(R.id.login_forgot)
    public void getPwd() {
        Intent intent = new Intent(LoginActivity.this, PwdActivity.class);
        // Opens PwdActivity with the extra "pwd" set to 0.
        intent.putExtra("pwd", 0);
        startActivity(intent);
    }

    @OnClick(R.id.login_protocol)
    public void protocol() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                this).create();
        // The custom layout is set on the window only after show(), because AlertDialog installs
        // its own default content while it is being created and that would replace anything set
        // earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.user_protocol_details_layout);
        ((TextView) window.findViewById(R.id.protocol_dialog_button)).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

        ((TextView) window.findViewById(R.id.protocol_dialog_dismiss)).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
        // The message view comes from the layout set on the dialog's window, so it is looked up
        // there rather than in the activity.
        TextView messageTextview = (TextView) window.findViewById(R.id.protocol_dialog_message);
		/*
		 * 下面是tv控件相关的操作
		 */
        // 1.获取tv控件设置它为可以滚动
        messageTextview.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes hides the keyboard for both input fields, and
        // returning true marks the touch as handled.
        InputMethodManager inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethod.hideSoftInputFromWindow(userphoneEd.getWindowToken(),
                0);
        inputMethod.hideSoftInputFromWindow(passwordEd.getWindowToken(),
                0);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, Back included, so the key is consumed and the screen can't
        // be left this way.
        Toast.makeText(LoginActivity.this, "请登录后使用", Toast.LENGTH_SHORT).show();
        return true;
    }

}
