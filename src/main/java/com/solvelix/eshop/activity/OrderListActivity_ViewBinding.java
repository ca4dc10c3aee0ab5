/*
 * Binds OrderListActivity's tab strip and view pager to views in its layout, after the parent
 * binding handles its own views. On unbind it sets both fields back to null.
 */
package com.solvelix.eshop.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.solvelix.eshop.R;

public class OrderListActivity_ViewBinding<T extends OrderListActivity> extends ActionBaseActivity_ViewBinding<T> {
    @UiThread
    public OrderListActivity_ViewBinding(T target, View view) {
        super(target, view);
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.container, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // Held in a local before super.unbind() so the two fields below are cleared through this
        // reference rather than through this.target.
        OrderListActivity target = this.target;
        super.unbind();
        target.tabLayout = null;
        target.mViewPager = null;
    }
}
