package com.solvelix.eshop.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solvelix.eshop.R;
import com.solvelix.eshop.fragment.RegisterFm01;
import com.solvelix.eshop.fragment.RegisterFm02;
import com.solvelix.eshop.view.ActionBarClickListener;

import java.lang.ref.WeakReference;

/**
 * 注册. Step 1 (RegisterFm01) checks phone, code and password, stores them in the static fields
 * below and sends message 2; step 2 (RegisterFm02) reads them and submits.
 */
public class RegisterActivity extends ActionBaseActivity {

    public static String phoneNumber;
    public static String verifyNumber;
    public static String password;

    private MyHandler myHandler;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("注册", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        myHandler = new MyHandler(this);
        RegisterFm01 fragment01 = new RegisterFm01();
        fragment01.setHandler(myHandler);
        showFragment(fragment01);
    }

    /**
     * replace, so a fragment restored after recreation is swapped for the new one rather than
     * doubled.
     */
    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.register_content, fragment).commit();
    }

    static class MyHandler extends Handler {
        WeakReference<RegisterActivity> mWeakReference;

        public MyHandler(RegisterActivity activity) {
            mWeakReference = new WeakReference<RegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity activity = mWeakReference.get();
            if (activity != null && msg.what == 2) {
                RegisterFm02 fragment02 = new RegisterFm02();
                fragment02.setHandler(this);
                activity.showFragment(fragment02);
            }
        }
    }

    /**
     * The fragments forward touches on their background here: hide the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethod.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }
}
