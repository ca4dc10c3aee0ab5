/*
 * After sign-in, the home tab of MainActivity loads three new goods, two articles and a visible
 * banner from the test server. Tapping a banner image, a goods child or an article child starts
 * GoodsDetailActivity or ArticleDetailActivity with that item's id as an extra. The article screen
 * then loads its title and body by that id.
 */
package com.solvelix.eshop.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.ArticleDetailActivity;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FragmentMainTest extends AppTest {

    @Test
    public void homeTabListsNewGoodsAndArticlesAndOpensThem() {
        signIn();
        MainActivity main = start(MainActivity.class);
        FragmentMain home = (FragmentMain) main.getSupportFragmentManager().findFragmentById(R.id.id_content);
        await(() -> home.newGoodsRv.getCount() == 3);
        assertEquals(2, home.articleRv.getCount());
        assertEquals(View.VISIBLE, home.banner.getVisibility());

        ((ViewGroup) home.banner.getChildAt(0)).getChildAt(0).performClick();
        // The first banner image leads to goods id 2, and the third new-goods child leads to id 3.
        assertEquals(2, awaitStarted(main, GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        home.newGoodsRv.getChildAt(2).performClick();
        assertEquals(3, awaitStarted(main, GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        home.articleRv.getChildAt(1).performClick();
        // The second article child opens article id 2.
        assertEquals(2, awaitStarted(main, ArticleDetailActivity.class).getLongExtra("articleId", 0));
    }

    @Test
    public void articleDetailShowsTitleAndBody() {
        signIn();
        ArticleDetailActivity a = start(ArticleDetailActivity.class,
                new Intent(MyApp.mContext, ArticleDetailActivity.class).putExtra("articleId", 2L));
        // Title and body arrive asynchronously, so the test waits for the title before checking
        // the body.
        await(() -> "代理升级规则说明".equals(text(a, R.id.article_detail_title)));
        assertTrue(text(a, R.id.article_detail_info).contains("VIP 10件"));
    }
}
