/*
 * Robolectric tests of the account flows against the in-process server: registering with a texted
 * code, resetting and changing passwords, token expiry, the settings screen and the refusal of bad
 * input. Tests drive real screens by typing and clicking, and read codes and passwords straight
 * from the server state. Where the app starts the sign-out service, the tests run it by hand.
 */
package com.solvelix.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.db.BankCard;
import com.solvelix.eshop.db.CartGoods;
import com.solvelix.eshop.db.Purchaser;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTest {

    /**
     * An 11-digit number starting 139, built from the server counter, so the mobile check accepts
     * it.
     */
    private static String freePhone() {
        return "1391" + String.format("%07d", state().next());
    }

    /**
     * Logs in through the real screen and checks that the stored token is one the server maps to
     * this phone's user.
     */
    private static void logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_userphone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_submit);
        await(login::isFinishing);
        String token = FenxiaoPreference.getToken(MyApp.mContext).substring("Bearer ".length());
        synchronized (state()) {
            // The cast unboxes the map's value so the long overload of assertEquals compares
            // numbers.
            assertEquals(state().user(phone).id, (long) state().tokens.get(token));
        }
    }

    /**
     * Extra "pwd": 0 opens the forgotten-password reset with a phone field, and 1 opens the
     * password change for a signed-in user.
     */
    private static Intent pwdIntent(int pwd) {
        return new Intent(MyApp.mContext, PwdActivity.class).putExtra("pwd", pwd);
    }

    private static void typePasswords(Activity a, int first, int second, String pw, String repeat) {
        type(a, first, pw);
        type(a, second, repeat);
    }

    /** Runs the sign-out service the screen started and returns the login screen it opens. */
    private static Intent signOutService(Activity a) {
        Intent service = shadowOf(a).getNextStartedService();
        // The app asks the service to sign out with "login" 0; the default of 1 makes a missing
        // extra fail.
        assertEquals(0, service.getIntExtra("login", 1));
        // Robolectric doesn't run started services, so the service is created and given the
        // command here.
        Robolectric.buildService(FenxiaoService.class, service).create().startCommand(0, 1);
        return awaitStarted(a, LoginActivity.class);
    }

    private static void awaitSent(Activity a) {
        // Once the code is sent, the button is disabled and its text ends in "s".
        await(() -> !a.findViewById(R.id.register_get_verify).isEnabled());
        assertTrue(text(a, R.id.register_get_verify).endsWith("s"));
    }

    @Test
    public void registerWithCodeThenLogIn() {
        LoginActivity login = start(LoginActivity.class);
        ((ViewGroup) login.findViewById(R.id.actionbar)).getChildAt(2).performClick();
        // awaitStarted takes the recorded Intent, and start builds the registration screen from
        // it.
        RegisterActivity reg = start(RegisterActivity.class, awaitStarted(login, RegisterActivity.class));
        String phone = freePhone();
        type(reg, R.id.register_userphone, phone);
        click(reg, R.id.register_get_verify);
        awaitSent(reg);
        // The code the server generated for this phone.
        type(reg, R.id.register_verify, state().codes.get(phone).code);
        typePasswords(reg, R.id.register_password, R.id.register_repassword, "abc123", "abc123");
        click(reg, R.id.register_next);

        // The second step's spinner is filled from the server, so the test waits until its adapter
        // exists.
        await(() -> reg.findViewById(R.id.register_occupation) != null
                && ((Spinner) reg.findViewById(R.id.register_occupation)).getAdapter() != null);
        Spinner occupation = reg.findViewById(R.id.register_occupation);
        occupation.setSelection(2);
        click(reg, R.id.user_protocol);
        // Taps the protocol dialog's button, after which submit no longer asks for the protocol.
        ShadowDialog.getLatestDialog().findViewById(R.id.protocol_dialog_button).performClick();
        occupation.setSelection(0);
        click(reg, R.id.register_submit);
        // Position 0 holds no occupation, so submit stops with a toast.
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
        occupation.setSelection(2);
        click(reg, R.id.register_submit);
        await(reg::isFinishing);
        assertEquals("注册成功,请登录", ShadowToast.getTextOfLatestToast());
        // Spinner position 2 saves the seed's second occupation: position n holds occupations[n -
        // 1].
        assertEquals(state().seed.getAsJsonArray("occupations").get(1).getAsJsonObject().get("id").getAsInt(),
                state().user(phone).occupation);
        logIn(phone, "abc123");
    }

    @Test
    public void forgottenPasswordIsResetByCode() {
        State.User u = newUser(1, 0);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_forgot);
        PwdActivity pwd = start(PwdActivity.class, awaitStarted(login, PwdActivity.class));
        // Opened from login, the screen is in reset mode 0.
        assertEquals(0, pwd.getIntent().getIntExtra("pwd", -1));
        type(pwd, R.id.pwd_phone, u.phone);
        click(pwd, R.id.register_get_verify);
        awaitSent(pwd);
        type(pwd, R.id.pwd_verify, state().codes.get(u.phone).code);
        typePasswords(pwd, R.id.pwd_new_pwd, R.id.pwd_confirm_pwd, "654321", "654321");
        click(pwd, R.id.pwd_submit);
        await(pwd::isFinishing);
        assertEquals("重置密码成功,请登录使用", ShadowToast.getTextOfLatestToast());
        logIn(u.phone, "654321");
    }

    @Test
    public void passwordChangedWithOldOneSignsOut() {
        State.User u = signIn(newUser(1, 0).phone);
        PwdActivity pwd = start(PwdActivity.class, pwdIntent(1));
        // When signed in, change mode fills in the user's phone and locks it.
        assertEquals(u.phone, text(pwd, R.id.pwd_phone));
        assertFalse(pwd.findViewById(R.id.pwd_phone).isEnabled());
        // In change mode this field takes the old password, which newUser set to 123456.
        type(pwd, R.id.pwd_verify, "123456");
        typePasswords(pwd, R.id.pwd_new_pwd, R.id.pwd_confirm_pwd, "abcdef", "abcdef");
        click(pwd, R.id.pwd_submit);
        await(pwd::isFinishing);
        assertEquals("修改密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // u comes from the server state, so the changed password shows up in it.
        assertEquals("abcdef", u.password);
        signOutService(pwd);
        assertEquals("", FenxiaoPreference.getToken(MyApp.mContext));
    }

    @Test
    public void expiredTokenSignsOutAndEmptiesCartAddressesAndCards() {
        // A token the server never issued.
        FenxiaoPreference.setToken(MyApp.mContext, "Bearer expired");
        FenxiaoPreference.setUserId(MyApp.mContext, "13800000000");
        CartGoods goods = new CartGoods();
        goods.setId(1L);
        // One row in each of the cart, address and card tables, to check that sign-out empties
        // them.
        DbCore.getSession().getCartGoodsDao().insert(goods);
        Purchaser addr = new Purchaser();
        addr.setId(1L);
        DbCore.getSession().getPurchaserDao().insert(addr);
        BankCard card = new BankCard();
        card.setId(1L);
        DbCore.getSession().getBankCardDao().insert(card);

        PwdActivity pwd = start(PwdActivity.class, pwdIntent(1));
        type(pwd, R.id.pwd_verify, "123456");
        typePasswords(pwd, R.id.pwd_new_pwd, R.id.pwd_confirm_pwd, "abcdef", "abcdef");
        click(pwd, R.id.pwd_submit);
        // The server refuses the request, and the screen reports the lost token.
        awaitToast(pwd.getString(R.string.token_out));
        Intent login = signOutService(pwd);

        // The login screen is started by the service rather than an activity, so Android requires
        // a new task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("", FenxiaoPreference.getToken(MyApp.mContext));
        assertEquals("", FenxiaoPreference.getUserId(MyApp.mContext));
        assertTrue(FenxiaoPreference.getLogout(MyApp.mContext));
        assertEquals(0, DbCore.getSession().getCartGoodsDao().count());
        assertEquals(0, DbCore.getSession().getPurchaserDao().count());
        assertEquals(0, DbCore.getSession().getBankCardDao().count());
        // The refused change left the seeded user's password as it was.
        assertEquals("123456", state().user("13800000000").password);
    }

    @Test
    public void settingsOpenPasswordAndAboutAndLogOut() {
        signIn(newUser(1, 0).phone);
        String token = FenxiaoPreference.getToken(MyApp.mContext).substring("Bearer ".length());
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.setting_password);
        // Settings open the change mode.
        assertEquals(1, awaitStarted(setting, PwdActivity.class).getIntExtra("pwd", 0));
        click(setting, R.id.setting_about);
        awaitStarted(setting, AboutUsActivity.class);
        click(setting, R.id.setting_logout);
        await(setting::isFinishing);
        synchronized (state()) {
            // Logging out also removed the token on the server.
            assertNull(state().tokens.get(token));
        }
        signOutService(setting);
        assertEquals("", FenxiaoPreference.getToken(MyApp.mContext));
    }

    @Test
    public void aboutUsShowsItsTitleAndBackCloses() {
        AboutUsActivity about = start(AboutUsActivity.class);
        ViewGroup bar = about.findViewById(R.id.actionbar);
        // Child 1 of MyActionBar is the title and child 0 the back item.
        assertEquals("关于我们", ((TextView) bar.getChildAt(1)).getText().toString());
        bar.getChildAt(0).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void registerRefusesMistakes() {
        RegisterActivity reg = start(RegisterActivity.class);
        // An empty phone is refused before any request is made.
        click(reg, R.id.register_get_verify);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        String phone = freePhone();
        type(reg, R.id.register_userphone, phone);
        type(reg, R.id.register_verify, "123456");
        typePasswords(reg, R.id.register_password, R.id.register_repassword, "abc123", "abc124");
        // Mismatched passwords are caught on the first step.
        click(reg, R.id.register_next);
        assertEquals("输入的两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_repassword, "abc123");
        click(reg, R.id.register_next);
        await(() -> reg.findViewById(R.id.register_submit) != null);
        // The protocol was never accepted, so the server never gets the user.
        click(reg, R.id.register_submit);
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(state().user(phone));
    }

    @Test
    public void passwordScreensRefuseMistakes() {
        PwdActivity reset = start(PwdActivity.class, pwdIntent(0));
        type(reset, R.id.pwd_phone, "1380000000");
        typePasswords(reset, R.id.pwd_new_pwd, R.id.pwd_confirm_pwd, "654321", "654321");
        type(reset, R.id.pwd_verify, "123456");
        click(reset, R.id.pwd_submit);
        // Ten digits fail the mobile check; the asserted toast text starts with a space.
        assertEquals(" 请填写正确的手机号码", ShadowToast.getTextOfLatestToast());

        signIn();
        PwdActivity change = start(PwdActivity.class, pwdIntent(1));
        typePasswords(change, R.id.pwd_new_pwd, R.id.pwd_confirm_pwd, "abcdef", "abcdef");
        // An empty old-password field is refused and the screen stays open.
        click(change, R.id.pwd_submit);
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }
}
