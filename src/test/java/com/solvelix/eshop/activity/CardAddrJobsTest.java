/*
 * Tests the bank card and address screens, which keep rows in the local database session and in
 * the fake server's u.cards and u.addresses lists. Each test signs in a fresh user and seeds rows
 * locally, on the server or both. It then drives the list and form activities and checks both
 * sides. Local rows carry an operate code and an isSync flag. In these tests 1 means synced with
 * operate 0. Pending rows with isSync 0 are sent on the next list start: operate 1 as new, 2 as a
 * delete, and 3 on a card as an edit. The server's echo then decides what the local row becomes.
 */
package com.solvelix.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.db.BankCard;
import com.solvelix.eshop.db.BankCardDao;
import com.solvelix.eshop.db.Purchaser;
import com.solvelix.eshop.db.PurchaserDao;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardAddrJobsTest extends FreshUserTest {

    /** An address known to the server and stored locally as the login's pull leaves it. */
    private static Purchaser addr(State.User u, String name, int isSync, int operate, String provinceCode) {
        // The id is null, so the DAO assigns the local id on insert. The server copy is serialized
        // from the same object after insert and so carries that id. Only rows marked synced are
        // added to the server.
        Purchaser p = new Purchaser(null, name, "13900000000", "人民路1号", "北京市", provinceCode, "北京市", "110100", "朝阳区", "110105", operate, isSync);
        DbCore.getSession().getPurchaserDao().insert(p);
        if (isSync == 1) synchronized (state()) {
            u.addresses.add(new Gson().toJsonTree(p).getAsJsonObject());
        }
        return p;
    }

    /** A server's card edited locally and not yet sent. */
    private static BankCard editedCard(State.User u, String name, String number) {
        // card(u, ...) registers a server card and returns its id. The local row reuses that id
        // with a different name and number, operate 3 and isSync 0, so the next card list start
        // must send it as an edit.
        BankCard c = new BankCard(card(u, "6222020000009999"), null, name, number, "中国工商银行", 1, "1", 3, 0);
        DbCore.getSession().getBankCardDao().insert(c);
        return c;
    }

    private static JsonObject serverRow(List<JsonObject> l, long id) {
        synchronized (state()) {
            // Linear search by id under the state lock. It returns null once the server row is
            // deleted or was never sent.
            for (JsonObject j : l) if (j.get("id").getAsLong() == id) return j;
        }
        return null;
    }

    @Test
    public void bankCardsAddedEditedAndDeleted() {
        State.User u = user("0");
        signIn(u.phone);
        long old = card(u, "6222020000001111");
        CardListActivity list = start(CardListActivity.class);
        // The one server card must be listed before any action, so later row positions are stable.
        await(() -> rows(list.recyclerCard).size() == 1);

        click(list, R.id.new_card);
        // The list opens the form for a result, and the test starts the form itself with that
        // intent.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        NewCardActivity form = start(NewCardActivity.class, add);
        // The bank spinner fills asynchronously with five entries, so selecting before then would
        // pick nothing.
        await(() -> form.spinner.getCount() == 5);
        type(form, R.id.new_card_name_et, "王五");
        type(form, R.id.new_card_number_et, "6217000000002222");
        form.spinner.setSelection(2);
        click(form, R.id.new_card_save);
        await(form::isFinishing);
        assertEquals(2, u.cards.size());
        assertEquals("中国建设银行", u.cards.get(1).get("bankBranch").getAsString());
        // The local copy is stored under the id the server assigned and is marked synced.
        BankCard added = DbCore.getSession().getBankCardDao().load(u.cards.get(1).get("id").getAsLong());
        assertEquals("王五", added.getName());
        assertEquals(1, added.getIsSync());
        // The result is delivered as canceled, yet the list reloads and shows two rows, so the
        // refresh does not depend on the result code.
        shadowOf(list).receiveResult(add, Activity.RESULT_CANCELED, null);
        await(() -> rows(list.recyclerCard).size() == 2);
        // The number is shown with all but its last four digits masked.
        assertTrue(rows(list.recyclerCard).get(1).contains("************2222"));

        row(list.recyclerCard, 1).findViewById(R.id.card_bank_edit).performClick();
        ShadowActivity.IntentForResult change = shadowOf(list).getNextStartedActivityForResult();
        // Editing a row starts the form with request code 1, and the form opens already filled
        // from that row.
        assertEquals(1, change.requestCode);
        NewCardActivity edit = start(NewCardActivity.class, change.intent);
        assertEquals("王五", text(edit, R.id.new_card_name_et));
        await(() -> edit.spinner.getCount() == 5);
        type(edit, R.id.new_card_name_et, "王五一");
        edit.spinner.setSelection(3);
        click(edit, R.id.new_card_save);
        await(edit::isFinishing);
        assertEquals("王五一", serverRow(u.cards, added.getId()).get("name").getAsString());
        shadowOf(list).receiveResult(change.intent, Activity.RESULT_CANCELED, null);
        await(() -> rows(list.recyclerCard).get(1).contains("中国农业银行"));

        // A long press switches the rows into delete mode, where the edit button shows the delete
        // label and, when clicked, removes the card locally and on the server.
        row(list.recyclerCard, 0).performLongClick();
        await(() -> rows(list.recyclerCard).get(0).contains("删除"));
        row(list.recyclerCard, 0).findViewById(R.id.card_bank_edit).performClick();
        await(() -> rows(list.recyclerCard).size() == 1);
        assertNull(serverRow(u.cards, old));
        assertEquals(1, DbCore.getSession().getBankCardDao().count());
    }

    @Test
    public void addressesAddedWithRegionPickerEditedDeletedAndPicked() {
        State.User u = user("0");
        signIn(u.phone);
        // The row is seeded as synced on both sides with province code 110000, and is edited later
        // in the test.
        Purchaser home = addr(u, "家", 1, 0, "110000");
        // kept on the server only, under the id the next local row takes
        DbCore.getSession().getPurchaserDao().delete(addr(u, "别处", 1, 0, "110000"));
        AddrListActivity list = start(AddrListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_addr);
        await(() -> rows(rv).size() == 1);

        click(list, R.id.new_addr);
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        NewAddrActivity form = start(NewAddrActivity.class, add);
        // The form loads region data into preferences asynchronously. The picker needs it before
        // it can list provinces.
        await(() -> !FenxiaoPreference.getProviceArea(MyApp.mContext).isEmpty());
        type(form, R.id.new_addr_name_et, "公司");
        type(form, R.id.new_addr_phone_et, "13912345678");
        type(form, R.id.new_addr_detail_et, "科技园2号");
        click(form, R.id.new_addr_city_et);
        RecyclerView regions = form.selectDialog.findViewById(R.id.select_dialog_recyclerView);
        // Each picker level is awaited until its last row starts with the wanted name, and that
        // last row is clicked. This relies on the wanted region being the last entry at each level
        // in the seeded region data.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            await(() -> rows(regions).get(rows(regions).size() - 1).startsWith(name));
            row(regions, rows(regions).size() - 1).performClick();
        }
        form.selectDialog.findViewById(R.id.select_dialog_close).performClick();
        // A freshly picked region is shown as its three names separated by spaces.
        assertEquals("广东省 深圳市 南山区", text(form, R.id.new_addr_city_et));
        click(form, R.id.new_addr_save);
        await(form::isFinishing);
        // Index 2 because two rows were seeded. The local load by the server's id shows the new
        // address is stored under that id, not under the local id the deleted seed row already
        // holds on the server.
        JsonObject saved = u.addresses.get(2);
        assertEquals("440305", saved.get("areaCode").getAsString());
        Purchaser local = DbCore.getSession().getPurchaserDao().load(saved.get("id").getAsLong());
        assertEquals("公司", local.getName());
        assertEquals(1, local.getIsSync());
        // A saved address ends as synced with operate 0.
        assertEquals(0, local.getOperate());
        shadowOf(list).receiveResult(add, Activity.RESULT_CANCELED, null);
        await(() -> rows(rv).size() == 2);

        row(rv, 0).findViewById(R.id.addr_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        NewAddrActivity form2 = start(NewAddrActivity.class, edit);
        // An address loaded for editing shows its province, city and area names joined with no
        // separator.
        assertEquals("北京市北京市朝阳区", text(form2, R.id.new_addr_city_et));
        type(form2, R.id.new_addr_name_et, "老家");
        click(form2, R.id.new_addr_save);
        await(form2::isFinishing);
        assertEquals("老家", serverRow(u.addresses, home.getId()).get("name").getAsString());
        shadowOf(list).receiveResult(edit, Activity.RESULT_CANCELED, null);
        await(() -> rows(rv).get(0).startsWith("老家"));

        // A long press on an address only shows a not-supported toast. Afterwards the row's edit
        // button deletes the address instead of opening the form, as the next lines check on both
        // sides.
        row(rv, 1).performLongClick();
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
        row(rv, 1).findViewById(R.id.addr_edit).performClick();
        await(() -> rows(rv).size() == 1);
        assertNull(serverRow(u.addresses, local.getId()));
        assertNull(DbCore.getSession().getPurchaserDao().load(local.getId()));

        // Started with this intent, tapping a row finishes the list with result code 1 and the
        // chosen Purchaser as the serializable "user" extra.
        AddrListActivity picker = start(AddrListActivity.class, new Intent(MyApp.mContext, AddrListActivity.class));
        RecyclerView prv = picker.findViewById(R.id.recycler_addr);
        await(() -> rows(prv).size() == 1);
        row(prv, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals("老家", ((Purchaser) shadowOf(picker).getResultIntent().getSerializableExtra("user")).getName());
    }

    @Test
    public void unsyncedRowsFollowTheServersEcho() {
        State.User u = user("0");
        signIn(u.phone);
        // Both rows are new and pending. The second carries province code 999999, which the server
        // refuses.
        Purchaser pending = addr(u, "待同步", 0, 1, "110000");
        Purchaser refused = addr(u, "无效地区", 0, 1, "999999");
        AddrListActivity list = start(AddrListActivity.class);
        // Both pending rows are listed at once from the local database, before any sync answer
        // arrives.
        assertEquals(2, rows((RecyclerView) list.findViewById(R.id.recycler_addr)).size());
        long id = pending.getId();
        await(() -> serverRow(u.addresses, id) != null);
        // Clearing the session drops cached entities, so the next loads read what the sync wrote
        // to the database.
        DbCore.getSession().clear();
        Purchaser synced = DbCore.getSession().getPurchaserDao().load(id);
        Purchaser left = DbCore.getSession().getPurchaserDao().load(refused.getId());
        assertEquals(1, synced.getIsSync());
        assertEquals(0, synced.getOperate());
        assertEquals("待同步", serverRow(u.addresses, id).get("name").getAsString());
        // The refused row stays unsynced with operate 1, so it would be sent again on a later
        // start.
        assertEquals(0, left.getIsSync());
        assertEquals(1, left.getOperate());

        BankCard edited = editedCard(u, "改名", "6222020000003333");
        BankCard bad = editedCard(u, "坏卡", "12ab");
        CardListActivity cards = start(CardListActivity.class);
        // The test watches the objects it inserted, so it relies on the card sync updating those
        // same instances.
        await(() -> edited.getIsSync() == 1);
        assertEquals(0, edited.getOperate());
        assertEquals("改名", serverRow(u.cards, edited.getId()).get("name").getAsString());
        // The card with an invalid number stays unsynced but is still listed, which gives two
        // rows.
        assertEquals(0, bad.getIsSync());
        assertEquals(2, rows(cards.recyclerCard).size());
    }

    @Test
    public void syncStoresRowsUnderNewServerIdsAndResendsFailedDeletes() {
        State.User u = user("0");
        signIn(u.phone);
        PurchaserDao addrs = DbCore.getSession().getPurchaserDao();
        Purchaser taken = addr(u, "别处", 1, 0, "110000");
        // The row keeps the id of an existing server row but is marked new. The sync therefore has
        // to store it under the new id the server returns and drop the old local row.
        taken.setName("新址"); // a new local row under an id the server already uses
        taken.setOperate(1);
        taken.setIsSync(0);
        addrs.update(taken);
        Purchaser gone = addr(u, "已删", 1, 0, "110000");
        // A delete that is still pending is sent again when the list starts.
        gone.setOperate(2); // its delete failed earlier
        gone.setIsSync(0);
        addrs.update(gone);
        start(AddrListActivity.class);
        await(() -> serverRow(u.addresses, gone.getId()) == null);
        DbCore.getSession().clear();
        // One local row is left. The deleted address is gone, and the new one lives under its
        // server id.
        assertEquals(1, addrs.count());
        Purchaser moved = addrs.loadAll().get(0);
        assertEquals(1, moved.getIsSync());
        assertEquals("新址", serverRow(u.addresses, moved.getId()).get("name").getAsString());

        BankCardDao cards = DbCore.getSession().getBankCardDao();
        // One card is new and one is a server card pending deletion, mirroring the address case
        // above.
        BankCard fresh = new BankCard(null, null, "新卡", "6222020000004444", "中国工商银行", 1, "1", 1, 0);
        BankCard dropped = new BankCard(card(u, "6222020000005555"), null, "旧卡", "6222020000005555", "中国工商银行", 1, "1", 2, 0);
        cards.insert(fresh);
        cards.insert(dropped);
        start(CardListActivity.class);
        await(() -> serverRow(u.cards, dropped.getId()) == null);
        DbCore.getSession().clear();
        // Only the new card remains locally, now synced under the id the server gave it.
        assertEquals(1, cards.count());
        BankCard sent = cards.loadAll().get(0);
        assertEquals(1, sent.getIsSync());
        assertEquals("新卡", serverRow(u.cards, sent.getId()).get("name").getAsString());
    }

    @Test
    public void cardAndAddressFormsRefuseIncompleteInput() {
        State.User u = user("0");
        signIn(u.phone);
        NewCardActivity card = start(NewCardActivity.class);
        type(card, R.id.new_card_name_et, "王五");
        type(card, R.id.new_card_number_et, "6217000000002222");
        click(card, R.id.new_card_save);
        // No bank was chosen, because the spinner was never awaited, so the save is refused and
        // the form stays open.
        assertEquals("开户行不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());

        NewAddrActivity addr = start(NewAddrActivity.class);
        await(() -> !FenxiaoPreference.getProviceArea(MyApp.mContext).isEmpty());
        type(addr, R.id.new_addr_name_et, "公司");
        // A seven-digit phone fails the format check before the region check is reached.
        type(addr, R.id.new_addr_phone_et, "1391234");
        type(addr, R.id.new_addr_detail_et, "科技园2号");
        click(addr, R.id.new_addr_save);
        assertEquals("联系电话格式不正确", ShadowToast.getTextOfLatestToast());
        type(addr, R.id.new_addr_phone_et, "13912345678");
        click(addr, R.id.new_addr_save);
        assertEquals("请选择所在区县", ShadowToast.getTextOfLatestToast());
        click(addr, R.id.new_addr_city_et);
        // Closing the picker without choosing a district is refused, and the dialog stays shown.
        addr.selectDialog.findViewById(R.id.select_dialog_close).performClick();
        assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());
        assertTrue(addr.selectDialog.isShowing());
        assertFalse(addr.isFinishing());
        // None of the refused saves stored anything locally or on the server.
        assertEquals(0, DbCore.getSession().getPurchaserDao().count());
        assertTrue(u.cards.isEmpty() && u.addresses.isEmpty());
    }
}
