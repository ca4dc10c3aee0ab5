package com.solvelix.eshop.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.server.State;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Job tests on a user of their own (added to the server as registration would), and list reading. */
public abstract class FreshUserTest extends AppTest {

    protected State.User user(String wallet) {
        State.User u = newUser(4, 1);
        synchronized (state()) {
            u.wallet = new BigDecimal(wallet);
        }
        return u;
    }

    /** A bank card the server holds for the user. */
    protected static long card(State.User u, String number) {
        JsonObject c = new JsonObject();
        synchronized (state()) {
            c.addProperty("id", state().next());
            c.addProperty("name", u.nickName);
            c.addProperty("bankCardNumber", number);
            c.addProperty("bankBranch", "中国工商银行");
            c.addProperty("bankId", 1);
            u.cards.add(c);
        }
        return c.get("id").getAsLong();
    }

    /** The texts of all rows of a list, each bound on its own (not all rows fit the screen). */
    protected static List<String> rows(RecyclerView r) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter ad = r.getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(r, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            out.add(texts(h.itemView));
        }
        return out;
    }

    /** The row shown at this position, after the list has laid out its latest data. */
    protected static View row(RecyclerView r, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
