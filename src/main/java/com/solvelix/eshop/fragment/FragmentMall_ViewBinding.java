/*
 * Sets FragmentMall's five bound view fields from the inflated layout and clears them again. The
 * constructor finds each view by id through findRequiredViewAsType, whose text names the field in
 * any error, and unbind nulls every field and then the target.
 */
package com.solvelix.eshop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;
import com.solvelix.eshop.view.MyViewPager;
import com.youth.banner.Banner;

public class FragmentMall_ViewBinding<T extends FragmentMall> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMall_ViewBinding(T target, View source) {
    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.headerRight = Utils.findRequiredViewAsType(source, R.id.header_right, "field 'headerRight'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'banner'", Banner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitle = null;
    target.headerRight = null;
    target.banner = null;
    target.tabLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
