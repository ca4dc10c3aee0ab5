/*
 * Handles the settings screen's three rows, which the generated binding routes to changePassword,
 * aboutUs and logout. The first two only start activities. logout calls the server. On ret 0 or
 * 999 it starts FenxiaoService with login=0 and closes the screen. Otherwise it shows the server's
 * message.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.OnClick;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.ResponseString;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.view.ActionBarClickListener;

/**
 * 设置: change password, about us, log out.
 */
public class SettingActivity extends ActionBaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("设置", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @OnClick(R.id.setting_password)
    public void changePassword() {
        // pwd=1 is PwdActivity's "更换密码" mode.
        Intent intent = new Intent(SettingActivity.this, PwdActivity.class);
        intent.putExtra("pwd", 1);
        startActivity(intent);
    }

    @OnClick(R.id.setting_about)
    public void aboutUs() {
        startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
    }

    @OnClick(R.id.setting_logout)
    public void logout() {
        SubscriberListener<ResponseBody<ResponseString>> listener = new SubscriberListener<ResponseBody<ResponseString>>() {
            @Override
            public void onNext(ResponseBody<ResponseString> body) {
                // 0 and 999 both end in the local sign-out that FenxiaoService does for login=0.
                if (body.getRet() == 0 || body.getRet() == 999) {
                    Intent intent = new Intent(SettingActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                    // finish runs after the service is started, so this screen does not remain on
                    // the back stack after signing out.
                    finish();
                } else {
                    // The screen stays open on any other code, so logout can be tried again.
                    Toast.makeText(SettingActivity.this, body.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        // The diamond takes ResponseBody<ResponseString> from the listener's declared type.
        HttpMethods.getInstance().logout(new ProgressSubscriber<>(listener, this));
    }
}
