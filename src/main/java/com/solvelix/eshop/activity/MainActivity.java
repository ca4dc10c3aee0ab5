/*
 * Runs a four-tab screen where a bottom bar of four tabs picks which of four fragments shows in
 * R.id.id_content; each fragment is created the first time its tab is chosen and only shown after
 * that. The fragment references are saved under FRAG01–FRAG04 in onSaveInstanceState and read back
 * in onCreate before the first selectTab. A stored token controls access: without one, onCreate
 * and the Me tab open LoginActivity with request code 1, and onActivityResult then returns to tab
 * 0. The cart badge is the sum of selectNum over every CartGoods row, and doAnim flies a goods
 * image into the cart icon on an overlay that is cleared, with the badge refreshed, when the last
 * running animation ends.
 */
package com.solvelix.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.UserInfo;
import com.solvelix.eshop.db.CartGoods;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.fragment.FragmentCart;
import com.solvelix.eshop.fragment.FragmentMain;
import com.solvelix.eshop.fragment.FragmentMall;
import com.solvelix.eshop.fragment.FragmentMe;
import com.solvelix.eshop.http.HttpMethods;
import com.solvelix.eshop.http.ProgressSubscriber;
import com.solvelix.eshop.http.SubscriberListener;
import com.solvelix.eshop.util.DefaultExceptionHandler;

public class MainActivity extends FragmentActivity implements
        View.OnClickListener {

    // tab
    @BindView(R.id.id_tab_main) public LinearLayout mTabMain;
    @BindView(R.id.id_tab_shop) public LinearLayout mTabMall;
    @BindView(R.id.id_tab_cart) public LinearLayout mTabCart;
    @BindView(R.id.id_tab_me) public LinearLayout mTabMe;

    // img
    @BindView(R.id.id_tab_main_img) public ImageView mMainImg;
    @BindView(R.id.id_tab_mall_img) public ImageView mMallImg;
    @BindView(R.id.id_tab_cart_img) public ImageView mCartImg;
    @BindView(R.id.id_tab_me_img) public ImageView mMeImg;

    // tv
    @BindView(R.id.id_tab_main_tv) public TextView mMainTv;
    @BindView(R.id.id_tab_mall_tv) public TextView mMallTv;
    /**
     * cartNumTv is the cart badge; resetCartCount writes the quantity total here and hides the
     * badge when the total is not positive.
     */
    @BindView(R.id.id_tab_cart_number) public TextView cartNumTv;
    @BindView(R.id.id_tab_cart_tv) public TextView mCartTv;
    @BindView(R.id.id_tab_me_tv) public TextView mMeTv;


    // fragment
    private FragmentMain mFragMain;
    /**
     * A null fragment field means that tab has not been opened yet, or, for mFragMe, that it was
     * removed after login; selectTab adds a fragment when its field is null and otherwise only
     * shows it.
     */
    private FragmentMall mFragMall;
    private FragmentCart mFragCart;
    private FragmentMe mFragMe;

    // save keys
    private static String FRAG01 = "frag01";
    /**
     * Each key must match between onSaveInstanceState and onCreate, because the restored fragment
     * is cast to the type stored under that key.
     */
    private static String FRAG02 = "frag02";
    private static String FRAG03 = "frag03";
    private static String FRAG04 = "frag04";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this,R.color.colorPrimary),false);

        // Binding must come before initEvents and resetImgs, which dereference the bound tab
        // views.
        ButterKnife.bind(this);

        // 获得fragment的引用
        if (savedInstanceState != null) {
            // getFragment returns the instances the FragmentManager already restored; without
            // this, the fields would be null and selectTab would add a second copy on top of the
            // restored one.
            mFragMain = (FragmentMain) getSupportFragmentManager().getFragment(savedInstanceState, FRAG01);
            mFragMall = (FragmentMall) getSupportFragmentManager().getFragment(savedInstanceState, FRAG02);
            mFragCart = (FragmentCart) getSupportFragmentManager().getFragment(savedInstanceState, FRAG03);
            mFragMe = (FragmentMe) getSupportFragmentManager().getFragment(savedInstanceState, FRAG04);
        }

        initEvents();
        resetImgs();
        // Tab 0 is committed even when no token exists, so the home fragment sits underneath the
        // login screen.
        selectTab(0);

        // With no token, login starts and onCreate returns early, so the animation overlay is not
        // created here; setAnim creates it later if the field is still null.
        if (TextUtils.isEmpty(FenxiaoPreference.getToken(this))) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 1);
            return;
        } else {
            resetCartCount();
        }

        //增加动画的容器
        animation_viewGroup = this.createAnimLayout();

        //错误处理
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this.getApplicationContext()));

    }


    /**
     * One listener serves all four tabs; onClick tells them apart by view id.
     */
    private void initEvents() {
        mTabMain.setOnClickListener(this);
        mTabMall.setOnClickListener(this);
        mTabCart.setOnClickListener(this);
        mTabMe.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each branch resets the status bar to colorPrimary and then selects the tab; clicks on
        // other ids do nothing.
        switch (v.getId()) {
            case R.id.id_tab_main:
                StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary),false);
                selectTab(0);
                break;
            case R.id.id_tab_shop:
                StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary),false);
                selectTab(1);
                break;
            case R.id.id_tab_cart:
                StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary),false);
                selectTab(2);
                break;
            case R.id.id_tab_me:
                StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary),false);
                selectTab(3);
                break;
        }
    }

    /**
     * Builds a single transaction: every tab is marked unselected, every existing fragment is
     * hidden, then the chosen tab is highlighted and its fragment is added or shown. A position
     * outside 0–3 hides everything, highlights nothing, and still commits.
     */
    public void selectTab(int position) {
        resetImgs();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                mMainImg.setImageResource(R.drawable.icon_tab_home_p);
                mMainTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                // The add happens only the first time; later selections show the same instance, so
                // the fragment keeps its state.
                if (mFragMain == null) {
                    mFragMain = new FragmentMain();
                    transaction.add(R.id.id_content, mFragMain);
                } else {
                    transaction.show(mFragMain);
                }
                break;
            case 1:
                mMallImg.setImageResource(R.drawable.icon_tab_mall_p);
                mMallTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                if (mFragMall == null) {
                    mFragMall = new FragmentMall();
                    transaction.add(R.id.id_content, mFragMall);
                } else {
                    transaction.show(mFragMall);
                }
                break;
            case 2:
                mCartImg.setImageResource(R.drawable.icon_tab_cart_p);
                mCartTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                if (mFragCart == null) {
                    mFragCart = new FragmentCart();
                    transaction.add(R.id.id_content, mFragCart);
                } else {
                    transaction.show(mFragCart);
                }
                break;
            case 3:
                // Without a token, this returns before commit, so the queued hides are never
                // applied and the current fragment stays visible, while resetImgs has already set
                // every tab to unselected.
                if (TextUtils.isEmpty(FenxiaoPreference.getToken(this))) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                    return;
                }
                mMeImg.setImageResource(R.drawable.icon_tab_me_p);
                mMeTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                if (mFragMe == null) {
                    mFragMe = new FragmentMe();
                    transaction.add(R.id.id_content, mFragMe);
                } else {
                    transaction.show(mFragMe);
                }
                break;
        }

        transaction.commit();
    }

    // hide fragment
    private void hideFragments(FragmentTransaction transaction) {
        if (mFragMain != null) {
            transaction.hide(mFragMain);
        }
        if (mFragMall != null) {
            transaction.hide(mFragMall);
        }
        if (mFragCart != null) {
            transaction.hide(mFragCart);
        }
        if (mFragMe != null) {
            transaction.hide(mFragMe);
        }
    }

    /**
     * Sets all four tabs to their unselected look, with _n icons and colorBlack labels; selectTab
     * then highlights only the chosen one.
     */
    private void resetImgs() {
        mMainImg.setImageResource(R.drawable.icon_tab_home_n);
        mMallImg.setImageResource(R.drawable.icon_tab_mall_n);
        mCartImg.setImageResource(R.drawable.icon_tab_cart_n);
        mMeImg.setImageResource(R.drawable.icon_tab_me_n);

        mMainTv.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        mMallTv.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        mCartTv.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        mMeTv.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));

    }

    /**
     * MainActivity onResume
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Recounts the badge on every return to this activity so it reflects the current cart
        // table.
        resetCartCount();

        // While the stored grade ID is 0, every resume requests user info; once onNext stores a
        // nonzero grade, no more requests are made here.
        if (FenxiaoPreference.getGradeID(this) == 0) {
            getUserInfo();
        }


    }

    /**
     * set the countCart
     */
    public void resetCartCount() {
        // Loads every CartGoods row and sums selectNum into a long, so the badge shows quantity
        // rather than distinct goods: rows with 2 and 3 give "5". An empty table gives 0, which
        // hides the badge.
        List<CartGoods> cartGoodses = DbCore.getSession().getCartGoodsDao().queryBuilder().list();
        long count = 0;
        for (CartGoods goods : cartGoodses) {
            count += goods.getSelectNum();
        }
        if (count > 0) {
            cartNumTv.setText(count + "");
            cartNumTv.setVisibility(View.VISIBLE);
        } else {
            cartNumTv.setVisibility(View.GONE);
        }
    }

    /**
     * @param outState
     * 避免fragment重合，保存fragment的引用.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only created fragments are stored; a missing key comes back as null in onCreate, and
        // that tab is created fresh when first selected.
        if (mFragMain != null) {
            getSupportFragmentManager().putFragment(outState, FRAG01, mFragMain);
        }
        if (mFragMall != null) {
            getSupportFragmentManager().putFragment(outState, FRAG02, mFragMall);
        }
        if (mFragCart != null) {
            getSupportFragmentManager().putFragment(outState, FRAG03, mFragCart);
        }
        if (mFragMe != null) {
            getSupportFragmentManager().putFragment(outState, FRAG04, mFragMe);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Returns without a request when no token is stored; otherwise it calls HttpMethods.getUser
     * through a ProgressSubscriber bound to this activity, and onNext handles the response
     * according to ret.
     */
    private void getUserInfo() {
        if (TextUtils.isEmpty(FenxiaoPreference.getToken(this))) return;

        SubscriberListener<ResponseBody<UserInfo>> subscriberListener = new SubscriberListener<ResponseBody<UserInfo>>() {

            @Override
            public void onNext(ResponseBody<UserInfo> response) {
                // ret 0 stores the grade ID, nickname and ID card from the payload; the stored
                // grade ID is the value onResume checks.
                if (response.getRet() == 0) {
                    FenxiaoPreference.setGradeID(MainActivity.this, response.getData().getGradeId());
                    FenxiaoPreference.getGradeName(MainActivity.this, response.getData().getGradeId());
                    FenxiaoPreference.getGradePower(MainActivity.this, response.getData().getGradeId());

                    FenxiaoPreference.setIDName(MainActivity.this, response.getData().getNickName());
                    FenxiaoPreference.setIDCard(MainActivity.this, response.getData().getIdcard());
                } else if (response.getRet() == 999) {
                    Toast.makeText(MainActivity.this, getString(R.string.token_out), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this, FenxiaoService.class);
                    intent.putExtra("login", 0);
                    startService(intent);
                } else {
                    Toast.makeText(MainActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpMethods.getInstance().getUser(new ProgressSubscriber<>(subscriberListener, this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the login screen. Any result, including a cancel, returns to tab 0;
        // getUserInfo does nothing if there is still no token.
        if (requestCode == 1) {
            selectTab(0);
            getUserInfo();
            // Removing and clearing the old FragmentMe makes the next Me selection add a new one
            // instead of showing the existing one.
            if (mFragMe != null) {
                getSupportFragmentManager().beginTransaction().remove(mFragMe).commit();
                mFragMe = null;
            }
        } else if (requestCode == 2 && resultCode == 2) {
            selectTab(2);      // Cart
        } else if (requestCode == 3 && resultCode == 3) {
            selectTab(1);       //mall
        }
    }

    /**
     * Selecting the Me tab opens the login screen when the token has been cleared, and otherwise
     * just shows Me.
     */
    public void logout() {
        selectTab(3);
    }

    /**
     * Length in milliseconds of the rotate, scale and translate parts of each flight.
     */
    private int AnimationDuration = 1000;
    /**
     * Incremented when a flight starts and decremented when it ends, so it reaches 0 only after
     * every overlapping flight has finished.
     */
    private int runningAnimCount = 0;
    private FrameLayout animation_viewGroup;
    /**
     * Set to true when the last flight ends and stays true until message 0 clears the overlay;
     * doAnim checks it to clear the overlay first if needed.
     */
    private boolean isClean = false;
    /**
     * Clearing is posted as message 0 instead of running inside onAnimationEnd, so views are
     * removed outside the animation callback; the handler then resets the flag and refreshes the
     * badge.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    animation_viewGroup.removeAllViews();
                } catch (Exception e) {
                }
                isClean = false;
                resetCartCount();
            }
        }
    };

    /**
     * If a cleanup is still pending, the old views are removed here before the new flight starts,
     * without waiting for message 0.
     */
    public void doAnim(Drawable drawable, int[] start_location) {
        if (!isClean) {
            setAnim(drawable, start_location);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(drawable, start_location);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isClean = true;
            }
        }
    }

    /**
     * 创建动画的容器
     */
    private FrameLayout createAnimLayout() {
        // The overlay is attached to the decor view, so its coordinates match window coordinates
        // and a location from getLocationInWindow can serve directly as margins.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * location[0] and location[1] become the left and top margins of a 90dp square, so they must
     * be in the overlay's window coordinates.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        vg.addView(view);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(dip2px(this, 90), dip2px(this, 90));
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * Multiplies dp by display density and adds 0.5 before the int cast to round to the nearest
     * pixel: 90dp at density 2.75 gives 247.5 + 0.5 = 248.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Flies a copy of drawable from start_location to the cart icon. It scales from 1.5 down to 0
     * around a point at 10% of the view, rotates 180° about the centre, and moves by the offset
     * between the two points. All three parts last AnimationDuration and share one interpolator.
     */
    private void setAnim(final Drawable drawable, int[] start_location) {
        Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        mScaleAnimation.setDuration(AnimationDuration);     //动画时间
        mScaleAnimation.setFillAfter(true);

        final ImageView iview = new ImageView(this);
        iview.setImageDrawable(drawable);

        // Covers the case where onCreate returned for login before it created the overlay.
        if (animation_viewGroup == null) {
            animation_viewGroup = createAnimLayout();
        }
        final View view = addViewToAnimLayout(animation_viewGroup, iview, start_location);
        view.setAlpha(0.6f);

        int[] end_location = new int[2];
        // The target is the cart icon's window position; for example, a start of (100,800) and an
        // icon at (540,1800) give a translation of (440,1000).
        mCartImg.getLocationInWindow(end_location);

        int endX = end_location[0] - start_location[0];// 动画位移的X坐标
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标

        Animation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);

        Animation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(AnimationDuration);
        mTranslateAnimation.setDuration(AnimationDuration);


        AnimationSet set = new AnimationSet(true);
        // With fill-after, the finished view stays at its end state, scaled to zero, until the
        // overlay is cleared.
        set.setFillAfter(true);
        set.addAnimation(rotateAnimation);
        set.addAnimation(mScaleAnimation);
        set.addAnimation(mTranslateAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                runningAnimCount++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runningAnimCount--;
                // Cleanup is triggered only when the last of the overlapping flights has ended.
                if (runningAnimCount == 0) {
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 调用
        view.startAnimation(set);
    }

    @Override
    public void onLowMemory() {
        // Drops any finished flight views held by the overlay.
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

}
