/*
 * Connects FragmentMain's annotated fields and click methods to views in the inflated layout, and
 * later undoes that. The constructor looks up each required view by id and casts the eight top
 * buttons to TextView. It keeps each button in a private field and gives it a debounced click
 * listener that calls the matching fragment method. The two lists and the banner are only looked
 * up and assigned. unbind clears the fragment fields, detaches every listener and drops the
 * target, and it may run only once per instance.
 */
package com.solvelix.eshop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;
import com.solvelix.eshop.view.NestedListView;
import com.youth.banner.Banner;

public class FragmentMain_ViewBinding<T extends FragmentMain> implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is what makes a second unbind call fail.
   */
  protected T target;

  /**
   * Each of these view fields keeps one button so that unbind can remove its listener without
   * looking the view up again.
   */
  private View view2131231023;

  private View view2131231017;

  private View view2131231020;

  private View view2131231024;

  private View view2131231026;

  private View view2131231022;

  private View view2131231021;

  private View view2131231025;

  /**
   * Must run on the UI thread with source as the fragment's root view. If an id is missing,
   * findRequiredView fails, and the description string names the field and method in that error.
   */
  @UiThread
  public FragmentMain_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Finds the view, casts it for the field, stores it and then attaches the listener; the same
    // four steps repeat for every top button below.
    view = Utils.findRequiredView(source, R.id.main_top_tihuo, "field 'tihuoTv' and method 'goPickUp'");
    target.tihuoTv = Utils.castView(view, R.id.main_top_tihuo, "field 'tihuoTv'", TextView.class);
    view2131231023 = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first has finished
    // dispatching, so a quick double tap runs the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPickUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_top_huanhuo, "field 'huanhuoTv' and method 'goExchange'");
    target.huanhuoTv = Utils.castView(view, R.id.main_top_huanhuo, "field 'huanhuoTv'", TextView.class);
    view2131231017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goExchange();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_top_shengji, "field 'shengjiTv' and method 'goUpgrade'");
    target.shengjiTv = Utils.castView(view, R.id.main_top_shengji, "field 'shengjiTv'", TextView.class);
    view2131231020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goUpgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_top_tuandui, "field 'tuanduiTv' and method 'goTeam'");
    target.tuanduiTv = Utils.castView(view, R.id.main_top_tuandui, "field 'tuanduiTv'", TextView.class);
    view2131231024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_top_zhuanhuo, "field 'zhuanhuoTv' and method 'goTransfer'");
    target.zhuanhuoTv = Utils.castView(view, R.id.main_top_zhuanhuo, "field 'zhuanhuoTv'", TextView.class);
    view2131231026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTransfer();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_top_sucai, "field 'sucaiTv' and method 'main_top_sucai'");
    target.sucaiTv = Utils.castView(view, R.id.main_top_sucai, "field 'sucaiTv'", TextView.class);
    view2131231022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.main_top_sucai();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_top_shouquanshu, "field 'shouquanshuTv' and method 'main_top_shouquanshu'");
    target.shouquanshuTv = Utils.castView(view, R.id.main_top_shouquanshu, "field 'shouquanshuTv'", TextView.class);
    view2131231021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.main_top_shouquanshu();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_top_yunkucun, "field 'yunkucunTv' and method 'goYunkucun'");
    target.yunkucunTv = Utils.castView(view, R.id.main_top_yunkucun, "field 'yunkucunTv'", TextView.class);
    view2131231025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goYunkucun();
      }
    });
    // These three views have no click handler, so they are only found, type-checked and assigned.
    target.newGoodsRv = Utils.findRequiredViewAsType(source, R.id.main_newgoods_ListView, "field 'newGoodsRv'", NestedListView.class);
    target.articleRv = Utils.findRequiredViewAsType(source, R.id.main_article_ListView, "field 'articleRv'", NestedListView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'banner'", Banner.class);
  }

  /**
   * CallSuper marks that any subclass overriding this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked first, so a repeated call fails at once instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tihuoTv = null;
    target.huanhuoTv = null;
    target.shengjiTv = null;
    target.tuanduiTv = null;
    target.zhuanhuoTv = null;
    target.sucaiTv = null;
    target.shouquanshuTv = null;
    target.yunkucunTv = null;
    target.newGoodsRv = null;
    target.articleRv = null;
    target.banner = null;

    // Each listener captures the fragment, so removing it stops the buttons from holding a
    // reference back to it after unbinding.
    view2131231023.setOnClickListener(null);
    view2131231023 = null;
    view2131231017.setOnClickListener(null);
    view2131231017 = null;
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
    view2131231024.setOnClickListener(null);
    view2131231024 = null;
    view2131231026.setOnClickListener(null);
    view2131231026 = null;
    view2131231022.setOnClickListener(null);
    view2131231022 = null;
    view2131231021.setOnClickListener(null);
    view2131231021 = null;
    view2131231025.setOnClickListener(null);
    view2131231025 = null;

    // Cleared last; the next unbind call sees null and throws.
    this.target = null;
  }
}
