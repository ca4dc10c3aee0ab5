/*
 * Exercises order confirmation for two of goods 1 at 19.90, a total of 39.8. A buyer with 500.00
 * in the wallet and one address is set up on the server and signed in. Each test starts the
 * confirm screen with the goods list and the total as its extras, keeps the default mode or taps
 * order_fahuo for ship mode, then commits. The pay screen's extras and the order stored on the
 * server are checked. Ship mode needs an address picked through AddrListActivity and a freight
 * quote from the server.
 */
package com.solvelix.eshop.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Goods;
import com.solvelix.eshop.db.CartGoods;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderConfirmActivityTest extends AppTest {

    private State.User buyer() {
        State.User u = newUser(4, 0);
        synchronized (state()) {
            u.wallet = new BigDecimal("500.00");
            // This single address is the one the address list later shows at position 0.
            u.addresses.add(new JsonParser().parse("{id:1,name:'刘洋',phone:'13912345678',addrDetail:'人民路8号',province:'北京市',"
                    + "provinceCode:'110000',city:'北京市',cityCode:'110100',area:'朝阳区',areaCode:'110105',operate:0,isSync:1}").getAsJsonObject());
        }
        signIn(u.phone);
        return u;
    }

    /** Two of goods 1, as the cart's checkout or the detail's buy button hand them over. */
    private static OrderConfirmActivity confirm() {
        Goods g = new Goods();
        g.setProductId(1);
        g.setTitle("有机红枣");
        g.setSelectNum(2);
        g.setCurrentPrice("19.90");
        ArrayList<Goods> goods = new ArrayList<>();
        goods.add(g);
        return start(OrderConfirmActivity.class, new Intent(MyApp.mContext, OrderConfirmActivity.class)
                .putExtra("newOrdergoods", goods).putExtra("goodsTotalPrice", 39.8));
    }

    @Test
    public void cloudModePlacesOrderDropsCartRowAndOpensPay() {
        // A local cart row with id 1 matches goods 1, so placing the order must delete it.
        State.User u = buyer();
        CartGoods row = new CartGoods();
        row.setId(1L);
        DbCore.getSession().getCartGoodsDao().insert(row);
        // This first screen is only switched to ship mode and left. The second screen is committed
        // without a tap and still gives freight 0.00 and type 1, so the mode is not carried over
        // to a new screen.
        click(confirm(), R.id.order_fahuo);
        OrderConfirmActivity c = confirm();
        // Tapping a goods title opens that goods' detail with product id 1.
        c.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_goods_title).performClick();
        assertEquals(1, awaitStarted(c, GoodsDetailActivity.class).getLongExtra("goodsId", 0));
        click(c, R.id.order_commit);

        Intent pay = awaitStarted(c, PayActivity.class);
        // With no freight, the total is just 39.80, and the wallet extra is the stored balance
        // formatted to two decimals.
        assertEquals("39.80", pay.getStringExtra("totalPrice"));
        assertEquals("0.00", pay.getStringExtra("freightPrice"));
        assertEquals("500.00", pay.getStringExtra("wallet"));
        assertTrue(c.isFinishing());
        assertNull(DbCore.getSession().getCartGoodsDao().load(1L));
        State.Order o = state().orders.get(pay.getLongExtra("orderId", 0));
        assertEquals(u.id, o.userId);
        // The server stores the order as type 1 with status 1.
        assertEquals(1, o.type);
        assertEquals(1, o.status);
    }

    @Test
    public void shipModeQuotesFreightForPickedAddressAndPlacesOrder() {
        State.User u = buyer();
        // The service is run by hand so the address is in the local table before the picker opens.
        Robolectric.buildService(FenxiaoService.class).create().startCommand(0, 1);
        await(() -> DbCore.getSession().getPurchaserDao().count() > 0);
        OrderConfirmActivity c = confirm();
        click(c, R.id.order_fahuo);
        click(c, R.id.purchaser_view);
        // The picker is started for a result. The test starts it itself with the same intent, taps
        // the first address, and hands the returned code and intent back to the confirm screen.
        ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
        AddrListActivity addrs = start(AddrListActivity.class, pick.intent);
        ((RecyclerView) addrs.findViewById(R.id.recycler_addr)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(addrs.isFinishing());
        shadowOf(c).receiveResult(pick.intent, shadowOf(addrs).getResultCode(), shadowOf(addrs).getResultIntent());
        // The freight quote of 12.0 arrives asynchronously; the total then shows 39.8 + 12.0 =
        // 51.8.
        await(() -> "12.0".equals(text(c, R.id.goods_express_fee)));
        assertEquals("￥51.8", text(c, R.id.order_total_price));
        // Switching to the default mode and back to ship mode keeps the quoted freight, so the
        // total stays 51.8.
        click(c, R.id.order_ruyun);
        click(c, R.id.order_fahuo);
        assertEquals("￥51.8", text(c, R.id.order_total_price));
        click(c, R.id.order_commit);

        Intent pay = awaitStarted(c, PayActivity.class);
        // The pay extras are formatted to two decimals: 51.80 and 12.00.
        assertEquals("51.80", pay.getStringExtra("totalPrice"));
        assertEquals("12.00", pay.getStringExtra("freightPrice"));
        State.Order o = state().orders.get(pay.getLongExtra("orderId", 0));
        assertEquals(u.id, o.userId);
        // Ship orders are stored as type 0, carrying the picked address.
        assertEquals(0, o.type);
        assertEquals("人民路8号", o.address.get("addrDetail").getAsString());
    }

    @Test
    public void shipModeWithoutAddressIsRefused() {
        buyer();
        OrderConfirmActivity c = confirm();
        click(c, R.id.order_fahuo);
        // With ship mode on and no address picked, the commit stops at a toast.
        click(c, R.id.order_commit);
        assertEquals("请选择收货地址~", ShadowToast.getTextOfLatestToast());
    }
}
