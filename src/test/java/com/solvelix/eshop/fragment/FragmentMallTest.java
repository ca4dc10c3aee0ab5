/*
 * Opens the shop tab of MainActivity, whose category tabs, banner and per-category goods grids
 * load from the test server. Grid taps either open GoodsDetailActivity for a result or add the
 * item to the local cart. The result returned from the detail's cart icon switches MainActivity to
 * the cart tab. Adding a new item stores a row with operate 1. Adding an item whose row is already
 * synced raises its count and sets operate 3, and both cases leave the row unsynced. Items without
 * stock are refused with a toast.
 */
package com.solvelix.eshop.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.MainActivity;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.db.CartGoods;
import com.solvelix.eshop.db.CartGoodsDao;
import com.solvelix.eshop.db.Util.DbCore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentMallTest extends AppTest {

    /**
     * Signs in, opens the shop tab and waits until all three category tabs have loaded.
     */
    private FragmentMall mall() {
        signIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.id_tab_shop);
        FragmentMall mall = tab(main, FragmentMall.class);
        await(() -> mall.tabLayout.getTabCount() == 3);
        return mall;
    }

    /**
     * Finds the first fragment of the given type that the activity's manager holds, and fails with
     * that type's name otherwise.
     */
    private static <T> T tab(MainActivity main, Class<T> type) {
        for (Object f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Selecting the tab and idling the main looper lets the pager create that page. The page is
     * matched by its "section_number" argument equal to the tab index, so every child fragment
     * must carry arguments.
     */
    private static RecyclerView grid(FragmentMall mall, int tab) {
        mall.tabLayout.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : mall.getChildFragmentManager().getFragments())
            if (f.getArguments().getInt("section_number") == tab) return f.getView().findViewById(R.id.item_viewpager_recycler);
        throw new AssertionError("no page " + tab);
    }

    private static void tap(RecyclerView grid, int position, int id) {
        // Goes by adapter position. The item must already be laid out, or the view holder lookup
        // finds nothing.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void categoryGridOpensDetailWhoseCartIconLeadsToCartTab() {
        FragmentMall mall = mall();
        MainActivity main = (MainActivity) mall.getActivity();
        assertEquals("全部", mall.tabLayout.getTabAt(0).getText().toString());
        assertEquals("粮油", mall.tabLayout.getTabAt(2).getText().toString());
        assertEquals(View.VISIBLE, mall.banner.getVisibility());
        // Category 2, "粮油", lists two goods.
        RecyclerView grid = grid(mall, 2);
        assertEquals(2, grid.getAdapter().getItemCount());
        tap(grid, 0, R.id.item_shop_goods_title);

        // The title tap starts the detail for a result with request code 2 and passes the whole
        // Goods object.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, open.requestCode);
        assertEquals("山茶油", ((Goods) open.intent.getSerializableExtra("goods")).getTitle());
        // The cart icon finishes the detail. Its result code is handed back to MainActivity by
        // hand, and after idling the cart tab shows while the mall tab is hidden.
        GoodsDetailActivity detail = start(GoodsDetailActivity.class, open.intent);
        click(detail, R.id.goods_detail_cart_layout);
        assertTrue(detail.isFinishing());
        shadowOf(main).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab(main, FragmentCart.class).isHidden());
        assertTrue(tab(main, FragmentMall.class).isHidden());
    }

    @Test
    public void gridBuyIconAddsNewRowsAndCountsUpExistingOnes() {
        RecyclerView grid = grid(mall(), 1);
        CartGoodsDao dao = DbCore.getSession().getCartGoodsDao();
        // The first tap stores product 1 as a new row. Marking it synced then makes the second tap
        // a count change, giving count 2, operate 3 and isSync 0.
        tap(grid, 0, R.id.item_shop_goods_buy);
        CartGoods synced = dao.load(1L);
        synced.setIsSync(1);
        dao.update(synced);
        tap(grid, 0, R.id.item_shop_goods_buy);
        // Product 2 is new, so it gets count 1 and operate 1.
        tap(grid, 1, R.id.item_shop_goods_buy);

        CartGoods jujube = dao.load(1L), goji = dao.load(2L);
        assertEquals(2, jujube.getSelectNum());
        assertEquals(3, jujube.getOperate());
        assertEquals(0, jujube.getIsSync());
        assertEquals(1, goji.getSelectNum());
        assertEquals(1, goji.getOperate());
        assertEquals(0, goji.getIsSync());
    }

    @Test
    public void gridRefusesGoodsOutOfStock() {
        // The second item of category 2 has no stock, so no row with id 4 is written.
        tap(grid(mall(), 2), 1, R.id.item_shop_goods_buy);
        assertEquals("库存不足,暂时不能添加到购物车,请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(DbCore.getSession().getCartGoodsDao().load(4L));
    }
}
