/*
 * Finds the seven views that AuthorizationActivity marks with BindView and stores them in its
 * public fields. It then attaches debounced click listeners that call create and down. The two
 * clicked views are kept in fields so unbind can detach their listeners, and unbind also nulls
 * every bound field after the superclass unbind.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class AuthorizationActivity_ViewBinding<T extends AuthorizationActivity> extends ActionBaseActivity_ViewBinding<T> {
  /**
   * Holds the auth_create view so unbind can remove its listener; the next field does the same for
   * auth_down.
   */
  private View view2131230764;

  private View view2131230766;

  @UiThread
  public AuthorizationActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.authPicIv = Utils.findRequiredViewAsType(source, R.id.auth_pic, "field 'authPicIv'", ImageView.class);
    // picLayout and authInfoLayout are plain View fields, so findRequiredView is used without a
    // type check.
    target.picLayout = Utils.findRequiredView(source, R.id.auth_pic_layout, "field 'picLayout'");
    target.authInfoLayout = Utils.findRequiredView(source, R.id.auth_info_layout, "field 'authInfoLayout'");
    target.authNameTv = Utils.findRequiredViewAsType(source, R.id.auth_name, "field 'authNameTv'", TextView.class);
    target.authIdTv = Utils.findRequiredViewAsType(source, R.id.auth_id, "field 'authIdTv'", TextView.class);
    target.authBrandTv = Utils.findRequiredViewAsType(source, R.id.auth_brand, "field 'authBrandTv'", TextView.class);
    target.authGradeTv = Utils.findRequiredViewAsType(source, R.id.auth_grade, "field 'authGradeTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.auth_create, "method 'create'");
    view2131230764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.create();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_down, "method 'down'");
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.down();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.authPicIv = null;
    target.picLayout = null;
    target.authInfoLayout = null;
    target.authNameTv = null;
    target.authIdTv = null;
    target.authBrandTv = null;
    target.authGradeTv = null;

    // Detaching both listeners drops the anonymous classes' references to target before the view
    // fields are cleared.
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
  }
}
