/*
 * Wraps a readable local image file in an OkHttp RequestBody whose media type is guessed from the
 * file name.
 */
package com.solvelix.eshop.util;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PhotoUtils
{
    //图片文件转成上传用的RequestBody,路径为空或文件不可读时返回null
    public static RequestBody filesToMultipartBody(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // Unknown extensions fall back to image/jpeg; e.g. "a.png" gives image/png.
        return RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"), file);
    }
}
