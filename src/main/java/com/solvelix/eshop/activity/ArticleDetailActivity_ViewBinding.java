/*
 * Finds the title and body TextViews of an ArticleDetailActivity by id and stores them in its
 * public fields. unbind nulls both fields after the superclass unbind.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class ArticleDetailActivity_ViewBinding<T extends ArticleDetailActivity> extends ActionBaseActivity_ViewBinding<T> {
  @UiThread
  public ArticleDetailActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.article_detail_title, "field 'titleTv'", TextView.class);
    target.detailTv = Utils.findRequiredViewAsType(source, R.id.article_detail_info, "field 'detailTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.titleTv = null;
    target.detailTv = null;
  }
}
