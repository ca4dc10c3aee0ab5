/*
 * Tests the local greenDAO database reached through DbCore.getSession() for cart rows, addresses
 * (Purchaser) and bank cards. Each test writes with the shared session and reads back through
 * fresh(), which clears the session's cache, so the assertions see stored columns rather than the
 * Java objects just written. The list queries leave out rows whose operate is 2, while count and
 * load reach rows by id. The tests also cover which fields survive a round trip: freight values do
 * not.
 */
package com.solvelix.eshop.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.db.Util.DbCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Local database opened by MyApp.onCreate, queried the way the cart, address and card screens do. */
@RunWith(RobolectricTestRunner.class)
public class DbCoreTest {

    private static CartGoods cart(long id, int selectNum, int operate) {
        CartGoods g = new CartGoods();
        g.setId(id);
        g.setTitle("商品" + id);
        g.setCurrentPrice("12.50");
        g.setAmount(10);
        g.setSelectNum(selectNum);
        g.setOperate(operate);
        return g;
    }

    /** Drops the session's cached entities so the next query reads the stored rows. */
    private static DaoSession fresh() {
        DaoSession session = DbCore.getSession();
        session.clear();
        return session;
    }

    private static CartGoods cartRow(long id) {
        return fresh().getCartGoodsDao().queryBuilder()
                .where(CartGoodsDao.Properties.Id.eq(id)).build().unique();
    }

    @Test
    public void applicationOpensTheDatabase() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertNotNull(MyApp.mContext);
        assertNotNull(DbCore.getSession());
        // The count of 0 only holds if the cart table is empty when this test starts.
        assertEquals(0, DbCore.getSession().getCartGoodsDao().count());
    }

    @Test
    public void cartListHidesRowsMarkedForDelete() {
        CartGoodsDao dao = DbCore.getSession().getCartGoodsDao();
        // insert returns the row key, which is the explicit id set on the entity, not a generated
        // one.
        assertEquals(101L, dao.insert(cart(101, 2, 1)));
        // This row has operate 2, so the filtered list below must drop it and keep only id 101.
        dao.insert(cart(102, 1, 2));

        // The list is read through a cleared session, so the price string and selectNum come from
        // the stored columns.
        List<CartGoods> list = fresh().getCartGoodsDao().queryBuilder()
                .where(CartGoodsDao.Properties.Operate.notEq(2)).list();
        assertEquals(1, list.size());
        assertEquals(Long.valueOf(101), list.get(0).getId());
        assertEquals("12.50", list.get(0).getCurrentPrice());
        assertEquals(2, list.get(0).getSelectNum());
    }

    @Test
    public void cartRowKeyedByProductIdIsReplacedUpdatedAndDeleted() {
        CartGoodsDao dao = DbCore.getSession().getCartGoodsDao();
        // Both calls use the same key 7. The second replaces the first rather than adding a row,
        // so the count stays 1 and selectNum is 4 from the later row.
        dao.insertOrReplace(cart(7, 1, 0));
        dao.insertOrReplace(cart(7, 4, 0));
        assertEquals(1, dao.count());
        assertEquals(4, cartRow(7).getSelectNum());

        // The row is reloaded, edited and written back with update. Each following cartRow call
        // clears the cache again, so 5 and 3 are read from storage.
        CartGoods row = cartRow(7);
        row.setSelectNum(5);
        row.setIsSync(0);
        row.setOperate(3);
        DbCore.getSession().getCartGoodsDao().update(row);
        assertEquals(5, cartRow(7).getSelectNum());
        assertEquals(3, cartRow(7).getOperate());

        DbCore.getSession().getCartGoodsDao().delete(cartRow(7));
        assertNull(cartRow(7));
    }

    @Test
    public void addressesListedAndCountedById() {
        PurchaserDao dao = DbCore.getSession().getPurchaserDao();
        Purchaser p = new Purchaser();
        p.setName("张三");
        p.setPhone("13800000000");
        p.setAddrDetail("人民路1号");
        p.setAreaCode("110101");
        p.setOperate(1);
        // No id was set, so the database assigns one on insert and writes it back into p. The
        // later id queries use that value.
        dao.insert(p);
        assertNotNull(p.getId());
        // This row has only operate 2 and no other fields. It exists so the notEq(2) filter has
        // something to exclude.
        Purchaser gone = new Purchaser();
        gone.setOperate(2);
        dao.insert(gone);

        // The cast assumes list() returns an ArrayList. Only the operate-1 address passes the
        // filter.
        ArrayList<Purchaser> list = (ArrayList<Purchaser>) fresh().getPurchaserDao().queryBuilder()
                .where(PurchaserDao.Properties.Operate.notEq(2)).list();
        assertEquals(1, list.size());
        assertEquals("人民路1号", list.get(0).getAddrDetail());
        assertEquals("110101", list.get(0).getAreaCode());
        assertEquals(1, dao.queryBuilder().where(PurchaserDao.Properties.Id.eq(p.getId())).count());
        // Adding 100 to the real id gives an id no row has, so the count is 0.
        assertEquals(0, dao.queryBuilder().where(PurchaserDao.Properties.Id.eq(p.getId() + 100)).count());
    }

    @Test
    public void addressFreightIsNotStored() {
        Purchaser p = new Purchaser();
        p.setName("李四");
        p.setFreight("8.00");
        p.setFreightTempleteId("3");
        DbCore.getSession().getPurchaserDao().insert(p);

        Purchaser read = fresh().getPurchaserDao().load(p.getId());
        assertEquals("李四", read.getName());
        assertNull(read.getFreight());
        assertNull(read.getFreightTempleteId());
    }

    @Test
    public void bankCardsListedCountedUpdatedAndDeleted() {
        BankCardDao dao = DbCore.getSession().getBankCardDao();
        BankCard card = new BankCard();
        card.setId(31L);
        card.setCid("c-9");
        card.setName("王五");
        card.setBankCardNumber("6222020000001234");
        card.setBankId(3);
        card.setBankCardType("1");
        card.setIsSync(1);
        dao.insert(card);

        // The card was inserted with explicit id 31, so the count by id finds exactly it.
        assertEquals(1, dao.queryBuilder().where(BankCardDao.Properties.Id.eq(31L)).count());
        card.setOperate(2);
        card.setIsSync(0);
        dao.update(card);
        assertEquals(0, fresh().getBankCardDao().queryBuilder()
                .where(BankCardDao.Properties.Operate.notEq(2)).list().size());
        // fresh() just cleared the session and its query matched nothing, so this load reads the
        // stored row, including cid, bankId and the new isSync 0.
        BankCard read = DbCore.getSession().getBankCardDao().load(31L);
        assertEquals("c-9", read.getCid());
        assertEquals(3, read.getBankId());
        assertEquals(0, read.getIsSync());

        DbCore.getSession().getBankCardDao().delete(read);
        // After the delete, the same DAO counts no cards at all, which shows the card was the only
        // row.
        assertEquals(0, dao.count());
    }
}
