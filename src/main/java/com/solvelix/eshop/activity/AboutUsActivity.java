/*
 * Screen that puts a fixed title on the shared action bar and closes when the left button is
 * pressed. Its layout is the login layout, whose login_submit view is bound to submitTv.
 */
package com.solvelix.eshop.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.view.ActionBarClickListener;

public class AboutUsActivity extends ActionBaseActivity {

    @BindView(R.id.login_submit)
    public TextView submitTv;
    @Override
    protected void init(Bundle savedInstanceState) {

        setMyActionBarTitleAndBack("关于我们", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                AboutUsActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }


}
