/*
 * Resolves an image Uri to a filesystem path: file Uris give their path directly, content Uris are
 * looked up in the MediaStore DATA column, and other schemes give null.
 */
package com.solvelix.eshop.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class RealPathFromUriUtils
{
    //相册返回的Uri转成文件路径,取不到时返回null
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // query returns null when the provider can't be queried.
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor means no row for the Uri, so null; finally closes the cursor on
            // every path.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
