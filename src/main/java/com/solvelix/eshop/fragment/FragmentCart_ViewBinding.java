/*
 * Connects FragmentCart to its layout: the constructor finds each view by id, stores it in the
 * fragment's public fields and attaches click listeners that call the fragment's handlers, and
 * unbind undoes all of this. The seven clickable views are also kept in fields here, so unbind can
 * remove their listeners after the fragment's fields are nulled. Clicks go through
 * DebouncingOnClickListener, which drops a click arriving right after another. A second unbind
 * throws, because target is cleared at the end of the first.
 */
package com.solvelix.eshop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class FragmentCart_ViewBinding<T extends FragmentCart> implements Unbinder {
  /**
   * Non-null while bound; unbind uses it as the bound-state check.
   */
  protected T target;

  private View view2131230891;

  private View view2131231062;

  private View view2131230838;

  private View view2131230759;

  private View view2131231382;

  private View view2131230840;

  private View view2131230839;

  /**
   * findRequiredView throws when the id is not in source, so the layout must contain every id used
   * here; the description strings name the field and method for that error message.
   */
  @UiThread
  public FragmentCart_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    // header_right both fills headerEdit and, when clicked, calls editCart.
    view = Utils.findRequiredView(source, R.id.header_right, "field 'headerEdit' and method 'editCart'");
    target.headerEdit = Utils.castView(view, R.id.header_right, "field 'headerEdit'", TextView.class);
    view2131230891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCart();
      }
    });
    target.layoutEdit = Utils.findRequiredView(source, R.id.layout_edit, "field 'layoutEdit'");
    target.layoutPay = Utils.findRequiredView(source, R.id.layout_pay, "field 'layoutPay'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.no_goods, "field 'noGoods' and method 'goMall'");
    target.noGoods = view;
    view2131231062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMall();
      }
    });
    // Both select-all boxes, the pay button and the delete button call onViewClicked, which
    // chooses its action by the clicked view's id, so the view is passed through.
    view = Utils.findRequiredView(source, R.id.edit_all_chekbox, "field 'editAllChekbox' and method 'onViewClicked'");
    target.editAllChekbox = Utils.castView(view, R.id.edit_all_chekbox, "field 'editAllChekbox'", CheckBox.class);
    view2131230838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_chekbox, "field 'mAllChekbox' and method 'onViewClicked'");
    target.mAllChekbox = Utils.castView(view, R.id.all_chekbox, "field 'mAllChekbox'", CheckBox.class);
    view2131230759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_to_pay, "field 'mTvGoToPay' and method 'onViewClicked'");
    target.mTvGoToPay = Utils.castView(view, R.id.tv_go_to_pay, "field 'mTvGoToPay'", TextView.class);
    view2131231382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // edit_delete and edit_cancel have no field in the fragment; only the view is kept here, for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.edit_delete, "method 'onViewClicked'");
    view2131230840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_cancel, "method 'editConfirm'");
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editConfirm();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitle = null;
    target.headerEdit = null;
    target.layoutEdit = null;
    target.layoutPay = null;
    target.mListView = null;
    target.noGoods = null;
    target.editAllChekbox = null;
    target.mAllChekbox = null;
    target.mTvTotalPrice = null;
    target.mTvGoToPay = null;

    // The listeners are removed through the views held here, since the fragment's fields were
    // already set to null above.
    view2131230891.setOnClickListener(null);
    view2131230891 = null;
    view2131231062.setOnClickListener(null);
    view2131231062 = null;
    view2131230838.setOnClickListener(null);
    view2131230838 = null;
    view2131230759.setOnClickListener(null);
    view2131230759 = null;
    view2131231382.setOnClickListener(null);
    view2131231382 = null;
    view2131230840.setOnClickListener(null);
    view2131230840 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;

    this.target = null;
  }
}
