package com.solvelix.eshop;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.solvelix.eshop.server.ShopServer;
import com.solvelix.eshop.server.State;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the replacement server runs in-process for the whole run (the app's URLs
 * point at it before FenxiaoUrl loads); preferences and grade caches start empty for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ShopServer server;

    static {
        server = ShopServer.start(0);
        System.setProperty("fenxiao.base_url", server.baseUrl());
        System.setProperty("fenxiao.crash_url", server.crashUrl());
        System.setProperty("fenxiao.server_url", server.serviceUrl());
    }

    @Before
    public void resetStaticCaches() throws Exception {
        FenxiaoPreference.settings = null;
        FenxiaoPreference.power = -1;
        Field maps = FenxiaoPreference.class.getDeclaredField("maps");
        maps.setAccessible(true);
        maps.set(null, new ArrayList<>());
        // ButterKnife's click debounce is static: a click whose re-enable was left queued by an
        // earlier test would swallow every later click.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    protected static State state() {
        return server.state;
    }

    /** Adds a new user to the server as registration would: password 123456, under parent (0 = none). */
    protected static State.User newUser(int grade, long parent) {
        State.User u = new State.User();
        synchronized (state()) {
            u.id = state().next();
            u.phone = String.format("139%08d", u.id);
            u.password = "123456";
            u.nickName = "用户" + u.id;
            u.gradeId = grade;
            u.parentId = parent;
            u.ts = System.currentTimeMillis();
            state().users.put(u.id, u);
        }
        return u;
    }

    /** Signs the user with this phone in as the login screen would leave it: token and grade map stored. */
    protected State.User signIn(String phone) {
        State.User u = state().user(phone);
        String token = UUID.randomUUID().toString();
        synchronized (state()) {
            state().tokens.put(token, u.id);
        }
        FenxiaoPreference.setToken(MyApp.mContext, "Bearer " + token);
        FenxiaoPreference.setUserId(MyApp.mContext, phone);
        FenxiaoPreference.setGradeMap(MyApp.mContext, state().seed.get("grades").toString());
        return u;
    }

    protected State.User signIn() {
        return signIn("13800000000");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Runs the main looper until the condition holds and no request runs any more on its io thread. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() && requestsDone()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True when no request's progress dialog is still showing (each request shows one while it runs). */
    protected static boolean requestsDone() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) return false;
        }
        return true;
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent awaitStarted(Activity from, Class<?> target) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i;
            if (found[0] != null) return true;
            while ((i = shadowOf(from.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
