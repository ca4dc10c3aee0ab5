/*
 * Checks the first-launch guide: it moves to the last of three pages, taps that page's button, and
 * expects the guide flag cleared, MainActivity started and the guide finishing. A second start of
 * the guide then goes straight to MainActivity, so the cleared flag is read on later launches.
 */
package com.solvelix.eshop.activity;

import android.support.v4.view.ViewPager;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.adapter.GuideViewPagerAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GuideViewPagerActivityTest extends AppTest {

    @Test
    public void lastGuidePageButtonOpensMainAndNextLaunchSkipsGuide() {
        GuideViewPagerActivity guide = start(GuideViewPagerActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        GuideViewPagerAdapter pages = (GuideViewPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        pager.setCurrentItem(2);
        // The button sits in the third page's fragment view, which is reached through the adapter
        // after the pager has moved to that page.
        pages.getItem(2).getView().findViewById(R.id.btn).performClick();

        assertFalse(FenxiaoPreference.getGuidePageShowFlag(MyApp.mContext));
        awaitStarted(guide, MainActivity.class);
        assertTrue(guide.isFinishing());

        GuideViewPagerActivity next = start(GuideViewPagerActivity.class);
        awaitStarted(next, MainActivity.class);
        assertTrue(next.isFinishing());
    }
}
