/*
 * Shows a web page in the bound WebView. init sets the action bar title with a back arrow that
 * finishes the activity, then enables JavaScript and loads the page once. Nothing reloads it
 * later.
 */
package com.solvelix.eshop.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.http.FenxiaoUrl;
import com.solvelix.eshop.view.ActionBarClickListener;
import com.tencent.smtt.sdk.WebView;

/**
 * 客服中心: the customer service page FenxiaoUrl.SERVER_URL in the X5 WebView.
 */
public class CustomerServerActivity extends ActionBaseActivity {

    @BindView(R.id.x5_webview)
    public WebView webView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_customer_server;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setMyActionBarTitleAndBack("客服中心", new ActionBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // JavaScript is switched on before loadUrl, so scripts work from the first page load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(FenxiaoUrl.SERVER_URL);
    }
}
