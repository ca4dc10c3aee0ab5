/*
 * Drives the cart tab of MainActivity against the test server state that AppTest provides. Rows
 * are put in the local database before the activity starts. The fragment then sends unsynced rows
 * to the server user's cart (u.cart, product id to count) and marks accepted rows with isSync 1.
 * Taps on list children change ticks, totals, counts and deletion, and the checkout and name taps
 * start OrderConfirmActivity or GoodsDetailActivity with extras the tests read back. Whether
 * buying is allowed depends on the grade stored in preferences.
 */
package com.solvelix.eshop.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.GoodsDetailActivity;
import com.solvelix.eshop.activity.MainActivity;
import com.solvelix.eshop.activity.OrderConfirmActivity;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.db.CartGoods;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FragmentCartTest extends AppTest {

    /**
     * Creates a server user at the given grade, signs in by phone and also stores the grade in
     * preferences, because the purchase check reads the stored grade. Grade 4 may buy; grade 1
     * gets the permission toast.
     */
    private State.User user(int grade) {
        State.User u = newUser(grade, 0);
        signIn(u.phone);
        FenxiaoPreference.setGradeID(MyApp.mContext, grade);
        return u;
    }

    /**
     * Makes a cart row with stock 100. Only operate 0 counts as already synced (isSync 1); any
     * other operate starts unsynced, so the first sync sends it.
     */
    private static CartGoods row(long id, String price, int count, int operate) {
        CartGoods g = new CartGoods();
        g.setId(id);
        g.setTitle("商品" + id);
        g.setCurrentPrice(price);
        g.setAmount(100);
        g.setSelectNum(count);
        g.setOperate(operate);
        g.setIsSync(operate == 0 ? 1 : 0);
        return g;
    }

    /**
     * Rows are inserted before MainActivity starts, so the cart tab sees them on its first load.
     * The fragment is then found among those the activity's manager holds.
     */
    private static FragmentCart cart(CartGoods... rows) {
        for (CartGoods r : rows) DbCore.getSession().getCartGoodsDao().insert(r);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.id_tab_cart);
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof FragmentCart) return (FragmentCart) f;
        throw new AssertionError("no FragmentCart");
    }

    /**
     * Clears the cache so the row comes from storage. It returns null once the row is deleted.
     */
    private static CartGoods stored(long id) {
        DbCore.getSession().clear();
        return DbCore.getSession().getCartGoodsDao().load(id);
    }

    /**
     * Idling the main looper first lets pending list updates finish. position is the index among
     * the list's visible children, not an adapter id.
     */
    private static void tap(FragmentCart cart, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        cart.mListView.getChildAt(position).findViewById(id).performClick();
    }

    @Test
    public void cartSyncsRowsTotalsCheckedItemsChangesCountsAndDeletes() {
        State.User u = user(4);
        FragmentCart cart = cart(row(1, "19.90", 2, 1), row(2, "39.00", 1, 1));
        // Both operate-1 rows reach the server, giving counts 2 and 1.
        await(() -> stored(1).getIsSync() == 1 && stored(2).getIsSync() == 1);
        assertEquals(Map.of(1L, 2, 2L, 1), u.cart);

        tap(cart, 0, R.id.cart_check_box);
        tap(cart, 1, R.id.cart_check_box);
        // Ticking both rows gives 19.90 × 2 + 39.00 × 1 = 78.8. One more of row 1 gives 19.90 × 3
        // + 39.00 = 98.7.
        assertEquals("￥78.8", cart.mTvTotalPrice.getText().toString());
        tap(cart, 0, R.id.tv_add);
        assertEquals("￥98.7", cart.mTvTotalPrice.getText().toString());
        assertEquals(3, stored(1).getSelectNum());
        // A count change is written at once and marks the row unsynced again.
        assertEquals(0, stored(1).getIsSync());
        tap(cart, 1, R.id.cart_goods_name);
        assertEquals(2, awaitStarted(cart.getActivity(), GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        click(cart.getActivity(), R.id.tv_go_to_pay);
        Intent confirm = awaitStarted(cart.getActivity(), OrderConfirmActivity.class);
        // Checkout passes both ticked goods and the same 98.7 total that the footer shows.
        assertEquals(2, ((List<Goods>) confirm.getSerializableExtra("newOrdergoods")).size());
        assertEquals(98.7, confirm.getDoubleExtra("goodsTotalPrice", 0), 1e-9);
        // Tapping the count opens a dialog. Entering 1 and confirming stores count 1 for row 1.
        tap(cart, 0, R.id.tv_num);
        AlertDialog count = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.dialog_count_edit)).setText("1");
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored(1).getSelectNum());

        // In edit mode, ticking the second child and deleting removes product 2 both locally and
        // from the server cart. It also closes the edit footer.
        cart.headerEdit.performClick();
        tap(cart, 1, R.id.cart_check_box);
        click(cart.getActivity(), R.id.edit_delete);
        await(() -> stored(2) == null);
        await(() -> Map.of(1L, 1).equals(u.cart));
        assertEquals(View.GONE, cart.layoutEdit.getVisibility());
    }

    @Test
    public void syncMarksWhatTheServerAcceptedAndKeepsRefusedRowsUnsynced() {
        State.User u = user(4);
        // The server state is shared with the thread that serves requests, so the test edits it
        // under that object's lock.
        synchronized (state()) {
            u.cart.put(1L, 5);
        }
        // Row 1 holds a changed count (operate 3) over the server's 5. Row 3 is already synced.
        // The server does not take row 99, so it stays unsynced but is still listed with the other
        // three.
        FragmentCart cart = cart(row(1, "19.90", 6, 3), row(2, "39.00", 1, 1), row(3, "88.00", 2, 0), row(99, "1.00", 1, 1));
        await(() -> stored(1).getIsSync() == 1 && stored(2).getIsSync() == 1);
        assertEquals(Map.of(1L, 6, 2L, 1), u.cart);
        assertEquals(0, stored(99).getIsSync());
        assertEquals(4, cart.mListView.getCount());
        // Each request shows a progress dialog, so the number of dialogs shown so far counts
        // requests.
        int requests = ShadowDialog.getShownDialogs().size();
        tap(cart, 0, R.id.tv_add);
        tap(cart, 1, R.id.tv_add);
        // Showing the fragment again starts another sync of the now unsynced rows 1 and 2, which
        // leaves counts 7 and 2 on the server.
        cart.onHiddenChanged(false);
        await(() -> stored(1).getIsSync() == 1 && stored(2).getIsSync() == 1);
        assertEquals(requests + 2, ShadowDialog.getShownDialogs().size()); // rows 1, 2, 99; then 99 alone
        assertEquals(Map.of(1L, 7, 2L, 2), u.cart);
    }

    @Test
    public void cartRefusesCountsOutOfStockOrBelowOneAndCheckoutWithNothingTicked() {
        user(4);
        // With stock 1 and count 1, adding hits the stock limit and reducing hits the minimum of
        // 1. Both are refused with a toast, and the stored count stays 1.
        CartGoods last = row(1, "19.90", 1, 0);
        last.setAmount(1);
        FragmentCart cart = cart(last);
        tap(cart, 0, R.id.tv_add);
        assertEquals("亲，已达库存上限~", ShadowToast.getTextOfLatestToast());
        tap(cart, 0, R.id.tv_reduce);
        assertEquals("宝贝不能再减少了哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored(1).getSelectNum());
        click(cart.getActivity(), R.id.tv_go_to_pay);
        assertEquals("请选择要付款的商品~", ShadowToast.getTextOfLatestToast());
        // After ticking, entering and leaving edit mode, the total reads ￥0.0 and checkout starts
        // nothing, so the edit toggle leaves no row ticked.
        tap(cart, 0, R.id.cart_check_box);
        cart.headerEdit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cart.headerEdit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥0.0", cart.mTvTotalPrice.getText().toString());
        click(cart.getActivity(), R.id.tv_go_to_pay);
        assertNull(shadowOf(cart.getActivity().getApplication()).getNextStartedActivity());
    }

    @Test
    public void buyingNeedsPowerBit1OfTheStoredGrade() {
        // Grade 1 lacks the purchase right. Both the cart checkout and the detail screen's buy
        // button refuse with the same toast and start no activity.
        user(1);
        FragmentCart cart = cart(row(1, "19.90", 1, 0));
        tap(cart, 0, R.id.cart_check_box);
        click(cart.getActivity(), R.id.tv_go_to_pay);
        assertEquals("您还没有购买商品的权限,请联系客服", ShadowToast.getTextOfLatestToast());

        GoodsDetailActivity detail = start(GoodsDetailActivity.class,
                new Intent(MyApp.mContext, GoodsDetailActivity.class).putExtra("goodsId", 1L));
        // The detail loads asynchronously, and the buy button is tapped only once goodsDetail is
        // set.
        await(() -> detail.goodsDetail != null);
        click(detail, R.id.goods_detail_buy);
        assertEquals("您还没有购买商品的权限,请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart.getActivity().getApplication()).getNextStartedActivity());
    }
}
