/*
 * Base for screens that use the custom action bar. onCreate sets the layout a subclass returns,
 * colours the status bar, and binds annotated views with Butter Knife. Only then does it call the
 * subclass's init, so bound fields are ready there. The set methods fill the bar, looking it up by
 * id if binding has not set it.
 */
package com.solvelix.eshop.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.solvelix.eshop.R;
import com.solvelix.eshop.util.DefaultExceptionHandler;
import com.solvelix.eshop.view.ActionBarClickListener;
import com.solvelix.eshop.view.MyActionBar;

public abstract class ActionBaseActivity extends AppCompatActivity {

  @BindView(R.id.actionbar)
  public MyActionBar actionBar;

  protected abstract void init(@Nullable Bundle savedInstanceState);
  protected abstract int getContentViewId();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentViewId());
    StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary), false);//主业状态栏的颜色
    ButterKnife.bind(this);
    init(savedInstanceState);
    // Runs on every screen creation, after init; each call replaces the process-wide default
    // handler set by the previous one.
    Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(getApplicationContext()));
  }



  protected void setMyActionBar(String titleStr, int leftIcon, String LeftTitle, int rightIcon, String RightTitle, ActionBarClickListener onItemClickListener){
    // Null only when called before ButterKnife.bind has run.
    if (actionBar==null)
      actionBar = (MyActionBar) findViewById(R.id.actionbar);
    actionBar.setData(titleStr,leftIcon,LeftTitle,rightIcon,RightTitle,onItemClickListener);
  }

  protected void setMyActionBarTitleAndBack(String title,ActionBarClickListener onItemClickListener){
    if (actionBar==null)
      actionBar = (MyActionBar) findViewById(R.id.actionbar);
    actionBar.setData(title,0,null,0,null,onItemClickListener);
  }

  protected void setMyActionTitle(String title){
    if (actionBar==null)
    actionBar = (MyActionBar) findViewById(R.id.actionbar);
    actionBar.setTvTitle(title);
  }

  protected MyActionBar getMyActionBar(){
    return actionBar;
  }

}
