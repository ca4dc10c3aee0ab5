/*
 * Runs a first-run guide of three swipeable pages with a row of dots marking the current one, or
 * goes straight to MainActivity when the guide flag says not to show it. onCreate builds the three
 * GuideFragment pages, hands them to the pager adapter and registers the scroll listener that
 * recolours the dots. It then creates the dots in initIndicator, one per fragment.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.GuideViewPagerAdapter;
import com.solvelix.eshop.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideViewPagerActivity extends FragmentActivity {
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private LinearLayout llIndicator;
    private GuideViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves before setContentView, so none of the views or fragments below are created on
        // this path.
        if (!FenxiaoPreference.getGuidePageShowFlag(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        llIndicator = (LinearLayout)findViewById(R.id.ll_indicator);

        // With three pages, a limit of 2 keeps both other pages alive from any position.
        viewPager.setOffscreenPageLimit(2);

        //get data
        for(int i=0; i<3; i++){
            GuideFragment guideFragment = new GuideFragment();
            Bundle bundle = new Bundle();
            // Each page learns which of the three it is from the index argument, 0 to 2.
            bundle.putInt("index",i);
            guideFragment.setArguments(bundle);
            fragments.add(guideFragment);
        }

        //init
        adapter = new GuideViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //小圆点
                for (int i=0; i<fragments.size(); i++){

                    // During a drag, position is the page on the left, so the focused dot follows
                    // that page. The loop expects one child of llIndicator per fragment, which
                    // initIndicator adds right after this listener is set.
                    llIndicator.getChildAt(i).setBackgroundResource(
                            position == i ? R.drawable.dot_focus: R.drawable.dot_normal);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        initIndicator();
    }

    private void initIndicator() {
        //dp转px
        int pxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxWidth, pxWidth);
        params.rightMargin = 2 * pxWidth;

        View view = null;
        for (int i=0; i<fragments.size(); i++){
            view = new View(this);
            // Ids count down from Integer.MAX_VALUE, one per dot.
            view.setId(Integer.MAX_VALUE-i);
            view.setBackgroundResource(i == 0 ? R.drawable.dot_focus : R.drawable.dot_normal);
            view.setLayoutParams(params);
            llIndicator.addView(view,i);
        }
    }
}
