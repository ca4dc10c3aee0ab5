/*
 * Covers the "me" tab of MainActivity and RealNameActivity. With an expired token the tab shows
 * the token-out toast. After sign-in it shows name, gender, grade and verification status, and
 * stores the grade and masked ID number in preferences. An unverified user's status opens the
 * real-name form. The form checks its fields in order, reads two ID photos picked through the
 * Gallery provider, and uploads everything to the test server, whose user record and file store
 * the test inspects.
 */
package com.solvelix.eshop.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.MainActivity;
import com.solvelix.eshop.activity.RealNameActivity;
import com.solvelix.eshop.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentMeTest extends AppTest {

    /**
     * Switches to the "me" tab and returns the fragment from the activity's manager.
     */
    private FragmentMe meTab(MainActivity main) {
        click(main, R.id.id_tab_me);
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof FragmentMe) return (FragmentMe) f;
        throw new AssertionError("no FragmentMe");
    }

    @Test
    public void meTabShowsProfileAndStoresGradeAndIdCard() {
        // A token the server does not accept makes the tab show the token-out string as a toast.
        FenxiaoPreference.setToken(MyApp.mContext, "Bearer expired");
        FragmentMe expired = meTab(start(MainActivity.class));
        awaitToast(MyApp.mContext.getString(R.string.token_out));
        expired.statusTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signIn();
        // A new MainActivity after sign-in loads the profile. The test waits for the name because
        // it arrives asynchronously.
        FragmentMe me = meTab(start(MainActivity.class));
        await(() -> "王总".equals(me.nameTv.getText().toString()));
        assertEquals("男", me.genderTv.getText().toString());
        assertEquals("总代理", me.gradeTv.getText().toString());
        assertEquals("已认证", me.statusTv.getText().toString());
        // Loading the profile stores grade 4 and the masked ID number in preferences.
        assertEquals(4, FenxiaoPreference.getGradeID(MyApp.mContext));
        assertEquals("1101011980********", FenxiaoPreference.getIDCard(MyApp.mContext));
    }

    @Test
    public void realNameUploadSendsNameIdGenderAndBothPhotos() throws Exception {
        // A grade-1 user with idstatus 0 is unverified, so the status reads "实名认证" and tapping it
        // opens the form.
        State.User u = newUser(1, 0);
        signIn(u.phone);
        MainActivity main = start(MainActivity.class);
        FragmentMe me = meTab(main);
        await(() -> "实名认证".equals(me.statusTv.getText().toString()));
        me.statusTv.performClick();
        RealNameActivity rn = start(RealNameActivity.class, awaitStarted(main, RealNameActivity.class));
        type(rn, R.id.realname_name, "刘洋");
        type(rn, R.id.realname_id, "11010119900101002X");
        click(rn, R.id.RadioButton_female);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(rn.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pickPhoto(rn, R.id.realname_name_add_positive);
        pickPhoto(rn, R.id.realname_name_add_negative);
        click(rn, R.id.recharge_confirm);

        awaitToast("提交成功,等待后台审核");
        assertTrue(rn.isFinishing());
        // The server records idstatus 1, the typed name as nickName and sex 2 for the female
        // choice, and stores a non-empty file under "id" + user id + "b".
        assertEquals(1, u.idstatus);
        assertEquals("刘洋", u.nickName);
        assertEquals(2, u.sex);
        assertTrue(state().files.get("id" + u.id + "b").length > 0);
    }

    /** The gallery (MediaStore) as the picking screen meets it: content:// Uris with a _data path. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns one row whose _data column is the Uri's path. Since pickPhoto builds the Uri
         * from a temp file path, the reader gets that real file path.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{u.getPath()});
            return c;
        }
        /**
         * The other provider operations do nothing and report null or 0.
         */
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Clicks the add button, checks that a pick was started for a result, and writes a 4×4 PNG to
     * a temp file. It then registers that file's stream for the content Uri and delivers RESULT_OK
     * with the Uri as data, as a gallery pick would.
     */
    private static void pickPhoto(Activity a, int id) throws Exception {
        click(a, id);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = File.createTempFile("idcard", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri photo = Uri.parse("content://gallery" + png.getPath());
        shadowOf(a.getContentResolver()).registerInputStream(photo, new FileInputStream(png));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    }

    @Test
    public void realNameRefusesMissingNameBadIdAndNoGender() {
        // The checks run in order, each blocking the rest: name, then ID present, then format (ten
        // digits fail), then gender. The 18-character number passes format, since the gender
        // message follows.
        RealNameActivity rn = start(RealNameActivity.class);
        click(rn, R.id.recharge_confirm);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(rn, R.id.realname_name, "刘洋");
        click(rn, R.id.recharge_confirm);
        assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
        type(rn, R.id.realname_id, "1101011990");
        click(rn, R.id.recharge_confirm);
        assertEquals("身份证号码输入格式有误,请重新输入", ShadowToast.getTextOfLatestToast());
        type(rn, R.id.realname_id, "110101199001010021");
        click(rn, R.id.recharge_confirm);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
    }
}
