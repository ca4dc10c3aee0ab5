/*
 * Looks up the NewAddrActivity views by id into its fields and routes clicks on the region field
 * and the save button to selectCity and saveNewAddr through debouncing listeners. unbind clears
 * the fields and detaches both listeners.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class NewAddrActivity_ViewBinding<T extends NewAddrActivity> extends ActionBaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listeners.
   */
  private View selectCityView;

  private View saveView;

  @UiThread
  public NewAddrActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.nameEt = Utils.findRequiredViewAsType(source, R.id.new_addr_name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.new_addr_phone_et, "field 'phoneEt'", EditText.class);
    View view;
    // One lookup serves both the field and its click handler.
    view = Utils.findRequiredView(source, R.id.new_addr_city_et, "field 'selectCity' and method 'selectCity'");
    target.selectCity = Utils.castView(view, R.id.new_addr_city_et, "field 'selectCity'", EditText.class);
    selectCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCity();
      }
    });
    target.detailEt = Utils.findRequiredViewAsType(source, R.id.new_addr_detail_et, "field 'detailEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_addr_save, "method 'saveNewAddr'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveNewAddr();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The parent's views are released first, then this class's fields and listeners.
    super.unbind();

    target.nameEt = null;
    target.phoneEt = null;
    target.selectCity = null;
    target.detailEt = null;

    selectCityView.setOnClickListener(null);
    selectCityView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
