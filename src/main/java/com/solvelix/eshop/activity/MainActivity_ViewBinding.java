/*
 * Binds MainActivity's thirteen tab views: four LinearLayouts, four ImageViews and five TextViews.
 * The constructor finds each view by id in source and assigns it to the target's public field,
 * treating every view as required. unbind sets every field and the target reference to null, so a
 * second call throws IllegalStateException.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is the name used to report the view if the lookup fails.
    target.mTabMain = Utils.findRequiredViewAsType(source, R.id.id_tab_main, "field 'mTabMain'", LinearLayout.class);
    target.mTabMall = Utils.findRequiredViewAsType(source, R.id.id_tab_shop, "field 'mTabMall'", LinearLayout.class);
    target.mTabCart = Utils.findRequiredViewAsType(source, R.id.id_tab_cart, "field 'mTabCart'", LinearLayout.class);
    target.mTabMe = Utils.findRequiredViewAsType(source, R.id.id_tab_me, "field 'mTabMe'", LinearLayout.class);
    target.mMainImg = Utils.findRequiredViewAsType(source, R.id.id_tab_main_img, "field 'mMainImg'", ImageView.class);
    target.mMallImg = Utils.findRequiredViewAsType(source, R.id.id_tab_mall_img, "field 'mMallImg'", ImageView.class);
    target.mCartImg = Utils.findRequiredViewAsType(source, R.id.id_tab_cart_img, "field 'mCartImg'", ImageView.class);
    target.mMeImg = Utils.findRequiredViewAsType(source, R.id.id_tab_me_img, "field 'mMeImg'", ImageView.class);
    target.mMainTv = Utils.findRequiredViewAsType(source, R.id.id_tab_main_tv, "field 'mMainTv'", TextView.class);
    target.mMallTv = Utils.findRequiredViewAsType(source, R.id.id_tab_mall_tv, "field 'mMallTv'", TextView.class);
    target.cartNumTv = Utils.findRequiredViewAsType(source, R.id.id_tab_cart_number, "field 'cartNumTv'", TextView.class);
    target.mCartTv = Utils.findRequiredViewAsType(source, R.id.id_tab_cart_tv, "field 'mCartTv'", TextView.class);
    target.mMeTv = Utils.findRequiredViewAsType(source, R.id.id_tab_me_tv, "field 'mMeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks these bindings as already released, so repeated unbinding is
    // reported.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabMain = null;
    target.mTabMall = null;
    target.mTabCart = null;
    target.mTabMe = null;
    target.mMainImg = null;
    target.mMallImg = null;
    target.mCartImg = null;
    target.mMeImg = null;
    target.mMainTv = null;
    target.mMallTv = null;
    target.cartNumTv = null;
    target.mCartTv = null;
    target.mMeTv = null;

    // Dropping the target reference means this binding no longer holds the activity.
    this.target = null;
  }
}
