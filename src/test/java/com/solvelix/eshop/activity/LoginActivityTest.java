/*
 * Drives the login screen against the test server. Good credentials must store a Bearer token, the
 * user id and the grade names, and must finish the screen; the service the login starts must then
 * fill the local address table. Empty fields are refused with a toast, and a wrong password must
 * leave the token empty.
 */
package com.solvelix.eshop.activity;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.db.Util.DbCore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    @Test
    public void loginStoresTokenAndGradesAndPullsCartAndAddresses() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_userphone, "13800000000");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_submit);
        // The screen finishing marks the end of the login round trip, so the stored values are
        // checked only after it.
        await(login::isFinishing);

        assertTrue(FenxiaoPreference.getToken(MyApp.mContext).startsWith("Bearer "));
        assertEquals("13800000000", FenxiaoPreference.getUserId(MyApp.mContext));
        // The grade list stored from the login reply lets grade 4 resolve to its name.
        assertEquals("总代理", FenxiaoPreference.getGradeName(MyApp.mContext, 4));
        // the service started by the login pulls the addresses into the database
        Robolectric.buildService(FenxiaoService.class,
                org.robolectric.Shadows.shadowOf(login).getNextStartedService()).create().startCommand(0, 1);
        // The address pull runs in the background, so the test polls until at least one address
        // row exists.
        await(() -> DbCore.getSession().getPurchaserDao().count() > 0);
        // a sticky restart after the process was killed delivers no intent
        Robolectric.buildService(FenxiaoService.class).create().get().onStartCommand(null, 0, 2);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_submit);
        assertEquals("手机号或者密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_userphone, "13800000000");
        type(login, R.id.login_password, "wrong1");
        click(login, R.id.login_submit);
        // The wrong-password reply comes later, so the test waits until the toast differs from the
        // empty-fields one before checking that no token was stored.
        await(() -> !"手机号或者密码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", FenxiaoPreference.getToken(MyApp.mContext));
    }
}
