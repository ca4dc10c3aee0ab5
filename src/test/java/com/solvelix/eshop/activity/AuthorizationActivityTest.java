/*
 * Tests the authorization certificate screen against preferences set after sign-in. A grade-4 user
 * who already holds the storage permission gets the name, masked ID and grade filled in, and the
 * image is written under external storage and handed to the gallery. A shadow records the gallery
 * path instead of decoding the file. A grade-2 user is refused both creating and downloading. Once
 * the grade is raised, a denied storage request through the permission library's activity ends in
 * its failure toast.
 */
package com.solvelix.eshop.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;

import com.solvelix.eshop.AppTest;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.R;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthorizationActivityTest extends AppTest {
    /**
     * The single permission this class grants in one test and denies in the other.
     */
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /** Signs in and stores what get_user leaves for this grade. */
    private void user(int grade) {
        // Grade, name and ID go into preferences after signIn, so these are the values the
        // activity reads when it starts.
        Context c = MyApp.mContext;
        signIn();
        FenxiaoPreference.setGradeID(c, grade);
        FenxiaoPreference.setIDName(c, "王总");
        FenxiaoPreference.setIDCard(c, "110101198001010011");
    }

    @Test // on the default 320x470dp screen the certificate outgrows the window and its crop throws
    @Config(qualifiers = "w360dp-h740dp", shadows = AuthorizationActivityTest.Gallery.class)
    public void certificateIsFilledAndSavedToTheGallery() {
        user(4);
        // The permission is granted before the activity starts, so the download goes straight to
        // saving without opening the permission screen, unlike the second test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        AuthorizationActivity auth = start(AuthorizationActivity.class, new Intent());
        click(auth, R.id.auth_create);
        assertEquals("王总", text(auth, R.id.auth_name));
        // Only the first ten characters of the stored ID are shown, and the rest are replaced by
        // asterisks.
        assertEquals("1101011980********", text(auth, R.id.auth_id));
        assertEquals("总代理", text(auth, R.id.auth_grade));
        click(auth, R.id.auth_down);
        assertEquals("下载成功,请在相册查看", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "com.evtenex.eshop/授权书.png");
        // A non-empty file proves the certificate bitmap was written to disk, not only passed to
        // the gallery.
        assertTrue(saved.length() > 0);
        assertEquals(saved.getAbsolutePath(), Gallery.added);
    }

    /** The system gallery, which Robolectric's SDK 35 cannot feed from a file (its ImageDecoder has no file source). */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Static, so the last path recorded stays across tests; the first test reads it only after
         * its own save.
         */
        static String added;

        /**
         * Replaces the library method for tests that list this shadow. It records the path it was
         * given and returns null as the inserted image's URI string.
         */
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            added = imagePath;
            return null;
        }
    }

    @Test
    public void lowGradesAndDeniedStorageAreRefused() {
        // Grade 2 is refused both actions, while grade 4 in the first test gets through.
        user(2);
        AuthorizationActivity auth = start(AuthorizationActivity.class, new Intent());
        click(auth, R.id.auth_create);
        assertEquals("您的级别不能生成授权书", ShadowToast.getTextOfLatestToast());
        click(auth, R.id.auth_down);
        assertEquals("您的级别不能下载授权书", ShadowToast.getTextOfLatestToast());

        // The grade is raised in preferences while the activity stays open, and the next click
        // succeeds past the grade check. This shows the grade is read again on each click.
        FenxiaoPreference.setGradeID(MyApp.mContext, 4);
        click(auth, R.id.auth_down);
        // AndPermission's screen opens twice: the rationale check, then the request the user denies
        Robolectric.buildActivity(PermissionActivity.class, awaitStarted(auth, PermissionActivity.class)).setup();
        // The second start of the permission activity is the request itself. Its result is
        // delivered directly with request code 1 and a denial for the storage permission.
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, awaitStarted(auth, PermissionActivity.class)).setup().get();
        ask.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("外部存储权限申请失败，请在系统设置打开权限", ShadowToast.getTextOfLatestToast());
    }
}
