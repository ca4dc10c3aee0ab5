/*
 * Helpers for the agent stock and team tests. They seed agents with cloud stock straight into the
 * shared server state and read stock back from it, turn a user into the TeamMember bean a screen
 * would receive, and drive list rows and the count dialog. Reads and writes of state() lists run
 * inside blocks synchronized on that object. Each tap idles the main looper afterwards, so toasts,
 * totals and other posted work are finished before the caller asserts.
 */
package com.solvelix.eshop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.TeamMember;
import com.solvelix.eshop.server.State;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the team and cloud-stock job tests: agents of their own in the server, list rows, the count dialog. */
public abstract class AgentTest extends AppTest {

    /** A new agent under parent (0 = none) with cloud stock given as productId, count pairs at 15.00 each. */
    protected static State.User agent(long parent, int grade, int... stock) {
        // The stock varargs are read in pairs, so they must have an even length, or stock[i + 1]
        // throws on the last pair. For example (1, 3, 2, 5) adds two Cloud rows: product 1 with 3
        // and product 2 with 5.
        State.User u = newUser(grade, parent);
        synchronized (state()) {
            for (int i = 0; i < stock.length; i += 2) {
                State.Cloud c = new State.Cloud();
                // Each Cloud row takes a fresh id from state().next(), so several rows for one
                // product stay distinct.
                c.id = state().next();
                c.productId = stock[i];
                c.count = stock[i + 1];
                c.price = new BigDecimal("15.00");
                u.cloud.add(c);
            }
        }
        return u;
    }

    protected static int stock(State.User u, long productId) {
        synchronized (state()) {
            // Sums the counts of all rows for the product, so duplicate rows add up, and a product
            // the agent lacks gives 0.
            return u.cloud.stream().filter(c -> c.productId == productId).mapToInt(c -> c.count).sum();
        }
    }

    /** The member as team_member sends it. */
    protected static TeamMember member(State.User u) {
        // The bean is filled by parsing JSON rather than by setters, so it goes through the same
        // Gson field mapping as a parsed response. Gson accepts the unquoted keys and
        // single-quoted values used here.
        return new Gson().fromJson(String.format("{id:%d,phone:'%s',nickName:'%s',gradeId:%d,ts:'2026-01-01'}",
                u.id, u.phone, u.nickName, u.gradeId), TeamMember.class);
    }

    /** Started, its first fetch done, then recreated as on rotation. */
    protected static <T extends Activity> T recreated(Class<T> type) {
        // setup() runs create, start and resume. The await on a condition that already holds gives
        // the first fetch its turn before recreate() destroys the activity and builds a new
        // instance, which is what the caller gets.
        ActivityController<T> c = Robolectric.buildActivity(type, new Intent()).setup();
        await(() -> true);
        return c.recreate().get();
    }

    protected static View row(ListView list, int position) {
        // Asks the adapter for a fresh view with no convertView, so the row does not depend on
        // what the ListView has laid out, and clicks on it reach the adapter's listeners.
        return list.getAdapter().getView(position, null, list);
    }

    protected static View row(RecyclerView list, int position) {
        // RecyclerView only creates view holders during layout, so it is measured and laid out at
        // a fixed 1000 x 4000 px first. A position that gets no holder in that space makes
        // findViewHolderForAdapterPosition return null, and the next step throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that checks root itself first and then the children in order. It
        // returns the first match, or null when no view in the tree is of that type.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Runs the queued main-looper tasks, so the effects the click posted are done before this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(View row, int id, int times) {
        for (int i = 0; i < times; i++) tap(row, id);
    }

    /** + once past the row's stock, − once below 0 and the count dialog past stock, each refused with its toast; total counts the checked row. */
    protected static void tapPastLimits(View row, int stock, TextView total) {
        // Expects the row to be checked with its count at 0. With stock n, n + 1 taps on plus
        // leave the total at n and the last tap is refused: for stock 2, three taps show "2". n +
        // 1 taps on minus then bring it back to "0", and the last one is refused. Typing n + 1
        // into the count dialog is refused with the limit toast again.
        tap(row, R.id.tv_add, stock + 1);
        assertEquals("亲，已达库存上限~", ShadowToast.getTextOfLatestToast());
        assertEquals("" + stock, total.getText().toString());
        tap(row, R.id.tv_reduce, stock + 1);
        assertEquals("宝贝不能再减少了哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("0", total.getText().toString());
        enterCount(row, "" + (stock + 1));
        assertEquals("亲，已达库存上限~", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row's count and confirms the count dialog with this text. */
    protected static void enterCount(View row, String count) {
        // The dialog is taken as the latest one shown and must be an AlertDialog. The text is set
        // in its edit field, and the positive button is clicked to confirm it. The looper is then
        // idled so the row's count and the total update.
        tap(row, R.id.tv_num);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.dialog_count_edit)).setText(count);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
