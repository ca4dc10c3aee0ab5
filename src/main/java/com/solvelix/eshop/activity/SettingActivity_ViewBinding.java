/*
 * The superclass constructor runs first. Then each of the three rows is looked up, which throws if
 * its id is missing from the layout. Each row gets a click listener that calls the matching
 * SettingActivity method on the captured target. unbind detaches those listeners and drops the row
 * references.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

/**
 * Routes SettingActivity's three rows to their click handlers; unbind() removes the listeners.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> extends ActionBaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can detach the listener, which holds the activity.
   */
  private View passwordView;

  private View aboutView;

  private View logoutView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    super(target, source);

    passwordView = Utils.findRequiredView(source, R.id.setting_password, "method 'changePassword'");
    // DebouncingOnClickListener filters a repeated click that arrives in quick succession, so a
    // fast second tap is not handled twice.
    passwordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    aboutView = Utils.findRequiredView(source, R.id.setting_about, "method 'aboutUs'");
    aboutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs();
      }
    });
    logoutView = Utils.findRequiredView(source, R.id.setting_logout, "method 'logout'");
    logoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    // After the superclass unbinds, the row listeners are cleared, so a late click can no longer
    // reach a finished activity.
    super.unbind();

    passwordView.setOnClickListener(null);
    passwordView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
