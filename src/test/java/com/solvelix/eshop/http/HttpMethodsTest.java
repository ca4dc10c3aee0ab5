/*
 * Calls the app's HttpMethods through ProgressSubscriber against the test server. A login token
 * stored as "type access" is accepted by the next request, and a stale token comes back as body
 * code 999 rather than as an error. Pointing a Retrofit HttpService at a port nobody listens on
 * shows the failure path: the progress dialog opens on subscribe, the failure ends in a toast with
 * the dialog closed and no value delivered, and the raw call fails with an IOException.
 */
package com.solvelix.eshop.http;

import android.app.Activity;
import android.app.Dialog;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.activity.AboutUsActivity;
import com.solvelix.eshop.bean.Login;
import com.solvelix.eshop.bean.ResponseBody;
import com.solvelix.eshop.bean.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@SuppressWarnings({"unchecked", "rawtypes"})
public class HttpMethodsTest extends AppTest {

    // Runs a call with a ProgressSubscriber whose callback stores the response, waits until it
    // arrives and casts it to the caller's type.
    private static <T> T request(Activity a, Consumer<ProgressSubscriber> call) {
        Object[] got = new Object[1];
        call.accept(new ProgressSubscriber(o -> got[0] = o, a));
        await(() -> got[0] != null);
        return (T) got[0];
    }

    @Test
    public void loginTokenIsAcceptedByTheNextRequest() {
        Activity a = start(AboutUsActivity.class);
        ResponseBody<Login> login = request(a, s -> HttpMethods.getInstance().login(s, "13800000000", "123456"));
        assertEquals(0, login.getRet());
        // The stored token is the login's token type and access token joined by a space. getUser
        // then succeeds with it and returns the same phone.
        FenxiaoPreference.setToken(MyApp.mContext, login.getData().getTokenType() + " " + login.getData().getAccessToken());

        ResponseBody<UserInfo> user = request(a, s -> HttpMethods.getInstance().getUser(s));
        assertEquals(0, user.getRet());
        assertEquals("13800000000", user.getData().getPhone());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void staleTokenComesBackAs999() {
        FenxiaoPreference.setToken(MyApp.mContext, "Bearer stale");
        ResponseBody<UserInfo> user = request(start(AboutUsActivity.class), s -> HttpMethods.getInstance().getUser(s));
        // The server still answers, but with ret 999 in the body.
        assertEquals(999, user.getRet());
    }

    @Test
    public void serverDownEndsInToastAndClosedDialog() throws Exception {
        int port;
        // Binding port 0 picks a free port. Closing the socket right away leaves that port with no
        // listener, so connections are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Built like the app's client, with the same interceptor, converters and call adapter, but
        // aimed at the dead port.
        HttpService dead = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + port + "/api/")
                .client(new OkHttpClient.Builder().addInterceptor(new BasicInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(HttpService.class);
        Object[] got = new Object[1];
        dead.getUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(o -> got[0] = o, start(AboutUsActivity.class)));
        // The dialog is already showing right after subscribe, before the failure arrives.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        awaitToast("网络请求失败");
        assertFalse(dialog.isShowing());
        assertNull(got[0]);
        Throwable[] error = new Throwable[1];
        // Subscribing without schedulers runs the call on the test thread, so error[0] is set
        // before the assertion reads it.
        dead.getUser().subscribe(o -> { }, e -> error[0] = e);
        assertTrue(String.valueOf(error[0]), error[0] instanceof IOException);
    }
}
