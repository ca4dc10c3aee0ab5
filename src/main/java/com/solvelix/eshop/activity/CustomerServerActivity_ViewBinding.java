/*
 * Puts the layout's x5_webview into the CustomerServerActivity's webView field, typed as a Tencent
 * X5 WebView. unbind lets the base binding unbind first and then clears that field.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;
import com.tencent.smtt.sdk.WebView;

public class CustomerServerActivity_ViewBinding<T extends CustomerServerActivity> extends ActionBaseActivity_ViewBinding<T> {
  @UiThread
  public CustomerServerActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.webView = Utils.findRequiredViewAsType(source, R.id.x5_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.webView = null;
  }
}
