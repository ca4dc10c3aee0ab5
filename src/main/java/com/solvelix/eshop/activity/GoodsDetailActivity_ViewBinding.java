/*
 * Wires GoodsDetailActivity's annotated fields and click methods to the views under a given root,
 * and undoes that on unbind. The constructor looks up each required view, casts it to the field's
 * type and stores it on the target. Views that carry click methods are also kept in private fields
 * here so that unbind can later remove their listeners. unbind may run only once: it clears the
 * target's view fields, detaches every listener it set and forgets the target.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;
import com.youth.banner.Banner;

public class GoodsDetailActivity_ViewBinding<T extends GoodsDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these holds a view this class gave a click listener, so unbind can detach it; none is
   * read anywhere else.
   */
  private View view2131230774;

  private View view2131230871;

  private View view2131230869;

  private View view2131230873;

  private View view2131231380;

  private View view2131231384;

  private View view2131231383;

  @UiThread
  public GoodsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.goods_detail_banner, "field 'banner'", Banner.class);
    target.tabGoodsTv = Utils.findRequiredViewAsType(source, R.id.goods_detail_tab_goods, "field 'tabGoodsTv'", TextView.class);
    target.tabSucaiTv = Utils.findRequiredViewAsType(source, R.id.goods_detail_tab_sucai, "field 'tabSucaiTv'", TextView.class);
    target.goodsTitleTv = Utils.findRequiredViewAsType(source, R.id.goods_detail_title, "field 'goodsTitleTv'", TextView.class);
    target.goodsTypeTv = Utils.findRequiredViewAsType(source, R.id.goods_detail_type, "field 'goodsTypeTv'", TextView.class);
    target.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_detail_price, "field 'goodsPriceTv'", TextView.class);
    target.goodsNoticeTv = Utils.findRequiredViewAsType(source, R.id.goods_detail_notice, "field 'goodsNoticeTv'", TextView.class);
    target.goodsInfoTv = Utils.findRequiredViewAsType(source, R.id.goods_detail_info, "field 'goodsInfoTv'", TextView.class);
    // A view with both a field and a click method is found once, cast for the field and saved for
    // unbind. It is then given a listener that calls the matching method on the target.
    view = Utils.findRequiredView(source, R.id.tv_reduce, "field 'reduceTv' and method 'reduce'");
    target.reduceTv = Utils.castView(view, R.id.tv_reduce, "field 'reduceTv'", TextView.class);
    view2131231384 = view;
    // DebouncingOnClickListener collapses taps that arrive before the previous one has been
    // handled into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reduce();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_num, "field 'numTv' and method 'editNum'");
    target.numTv = Utils.castView(view, R.id.tv_num, "field 'numTv'", TextView.class);
    view2131231383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'addTv' and method 'add'");
    target.addTv = Utils.castView(view, R.id.tv_add, "field 'addTv'", TextView.class);
    view2131231380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_detail_cart_layout, "field 'cartLayout' and method 'toCart'");
    target.cartLayout = view;
    view2131230873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCart();
      }
    });
    target.cartNumTv = Utils.findRequiredViewAsType(source, R.id.goods_detail_cart_number, "field 'cartNumTv'", TextView.class);
    // back, buy and add-to-cart have no field on the target, so only the local reference kept for
    // unbind is stored.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_detail_buy, "method 'buy'");
    view2131230871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_detail_add_cart, "method 'addToCart'");
    view2131230869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToCart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.tabGoodsTv = null;
    target.tabSucaiTv = null;
    target.goodsTitleTv = null;
    target.goodsTypeTv = null;
    target.goodsPriceTv = null;
    target.goodsNoticeTv = null;
    target.goodsInfoTv = null;
    target.reduceTv = null;
    target.numTv = null;
    target.addTv = null;
    target.cartLayout = null;
    target.cartNumTv = null;

    // Removing each listener drops the reference it holds to the target, and nulling the stored
    // view lets that view go.
    view2131231384.setOnClickListener(null);
    view2131231384 = null;
    view2131231383.setOnClickListener(null);
    view2131231383 = null;
    view2131231380.setOnClickListener(null);
    view2131231380 = null;
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
    view2131230869.setOnClickListener(null);
    view2131230869 = null;

    this.target = null;
  }
}
