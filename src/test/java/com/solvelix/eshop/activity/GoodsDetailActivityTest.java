/*
 * Drives the goods detail screen against the test server. Each test signs in, opens the screen for
 * a goods id and waits until the detail has loaded. It then taps the plus, minus, count,
 * add-to-cart and buy controls and checks the shown texts, toasts, the local cart table and the
 * intent passed on. The detail helper keeps the order sign-in, start, wait, so taps only land once
 * goodsDetail is set; the one test that skips the wait checks that early taps change nothing.
 */
package com.solvelix.eshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.db.CartGoods;
import com.solvelix.eshop.db.Util.DbCore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoodsDetailActivityTest extends AppTest {

    private GoodsDetailActivity detail(long goodsId) {
        signIn();
        GoodsDetailActivity d = start(GoodsDetailActivity.class,
                new Intent(MyApp.mContext, GoodsDetailActivity.class).putExtra("goodsId", goodsId));
        // Polls until goodsDetail is filled from the server reply, so callers never tap against an
        // empty screen.
        await(() -> d.goodsDetail != null);
        return d;
    }

    @Test
    public void detailShowsGoodsAndQuantityFollowsPlusAndMinus() {
        GoodsDetailActivity d = detail(1);
        assertEquals("有机红枣", text(d, R.id.goods_detail_title));
        assertEquals("规格：500g/盒", text(d, R.id.goods_detail_type));
        assertEquals("￥19.90", text(d, R.id.goods_detail_price));
        assertTrue(text(d, R.id.goods_detail_info).contains("新疆有机红枣"));
        // The count starts at 1; two pluses and one minus go 1, 2, 3, 2.
        assertEquals("1", text(d, R.id.tv_num));
        click(d, R.id.tv_add);
        click(d, R.id.tv_add);
        click(d, R.id.tv_reduce);
        assertEquals("2", text(d, R.id.tv_num));
    }

    @Test
    public void tapsBeforeTheGoodsArriveDoNothing() {
        signIn();
        GoodsDetailActivity d = start(GoodsDetailActivity.class);
        FenxiaoPreference.setGradeID(d, 4);
        // With no goodsId extra and no wait, every tap lands before any goods are known, so the
        // cart table must stay empty.
        for (int id : new int[]{R.id.tv_add, R.id.tv_reduce, R.id.tv_num, R.id.goods_detail_add_cart, R.id.goods_detail_buy}) {
            click(d, id);
        }
        assertEquals(0, DbCore.getSession().getCartGoodsDao().count());
    }

    @Test
    public void addToCartStoresChosenCountAndAddsUpOnRepeat() {
        GoodsDetailActivity d = detail(2);
        click(d, R.id.tv_add);
        // One plus sets the count to 2, so the stored row gets selectNum 2, operate 1 and isSync
        // 0.
        click(d, R.id.goods_detail_add_cart);
        assertEquals("添加到购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(d, R.id.goods_detail_cart_number));
        CartGoods row = DbCore.getSession().getCartGoodsDao().load(2L);
        assertEquals(2, row.getSelectNum());
        assertEquals(1, row.getOperate());
        assertEquals(0, row.getIsSync());

        // The count is still 2, so a second add sums to 4. The row loaded earlier is checked
        // again, so that same object must show the new selectNum 4 and operate 3.
        click(d, R.id.goods_detail_add_cart);
        assertEquals("4", text(d, R.id.goods_detail_cart_number));
        assertEquals(4, row.getSelectNum());
        assertEquals(3, row.getOperate());
    }

    @Test
    public void buyNowOpensOrderConfirmWithTheGoodsAndTotal() {
        GoodsDetailActivity d = detail(1);
        FenxiaoPreference.setGradeID(d, 4);
        click(d, R.id.tv_add);
        click(d, R.id.goods_detail_buy);
        Intent confirm = awaitStarted(d, OrderConfirmActivity.class);
        List<Goods> goods = (List<Goods>) confirm.getSerializableExtra("newOrdergoods");
        assertEquals(1, goods.size());
        // Two of goods 1 at 19.90 give the 39.8 total passed to the confirm screen.
        assertEquals(2, goods.get(0).getSelectNum());
        assertEquals(39.8, confirm.getDoubleExtra("goodsTotalPrice", 0), 1e-9);
    }

    @Test
    public void detailRefusesCountOverStockZeroCountAndEmptyStock() {
        GoodsDetailActivity d = detail(1);
        click(d, R.id.tv_num);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_count_edit)).setText("100000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The typed 100000 is over stock, so the dialog is refused with a toast.
        awaitToast("亲，已达库存上限~");
        // The minus then brings the count to zero, which add-to-cart refuses.
        click(d, R.id.tv_reduce);
        click(d, R.id.goods_detail_add_cart);
        assertEquals("请选择数量", ShadowToast.getTextOfLatestToast());

        // Goods 4 has no stock, so adding is refused and no cart row is written.
        GoodsDetailActivity none = detail(4);
        click(none, R.id.goods_detail_add_cart);
        assertEquals("库存不足,暂时不能添加到购物车,请联系商务", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DbCore.getSession().getCartGoodsDao().count());
    }
}
