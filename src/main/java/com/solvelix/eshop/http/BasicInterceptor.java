/*
 * Adds device, auth, version and signing headers to each request sent through this OkHttp client.
 * It then reads the whole response body so it can log the URL, the request body and the response
 * text. Finally it rebuilds the response so later stages can still read it. isJsonFormat only
 * changes what is logged, and a reply that is not JSON is passed on unchanged.
 */
package com.solvelix.eshop.http;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;
import com.solvelix.eshop.BuildConfig;
import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.MyApp;
import com.solvelix.eshop.util.Config;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class BasicInterceptor implements Interceptor
{

    //日志拦截器
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        HttpUrl oldUrl = request.url();
        HttpUrl newUrl = oldUrl.newBuilder()
                .build();
        long curTime = System.currentTimeMillis();
        //生成签名key
        String oriKey = "" + (123 + curTime) + "fx1.0.6";
        String enKey = Config.md5Encode(oriKey);
        // The key and time headers come from the same curTime, so the two always match each other.
        Request newRequest = request.newBuilder()
                .addHeader("device", "android")
                .addHeader("os", "android")
                .addHeader("Authorization", FenxiaoPreference.getToken(MyApp.mContext))
                .addHeader("version", BuildConfig.VERSION_NAME)
                .addHeader("platformId", BuildConfig.PLATFORMID)
                .addHeader("key", enKey)
                .addHeader("time", curTime + "")
                .url(newUrl)
                .build();

        try
        {
            Response response = chain.proceed(newRequest);

            // bytes() consumes the body stream, which is why a fresh body is built from the same
            // bytes below. Without that, the Gson converter downstream would find nothing left to
            // read. new String uses the platform default charset.
            byte[] responseBytes = response.body().bytes();
            String respString = new String(responseBytes);
            Logger.i("url = " + newUrl);
            Logger.i(" post param:   " + bodyToString(newRequest.body()));
            Logger.i(" respString   " + respString);
            Boolean isjson = isJsonFormat(respString);
            if (!isjson) {
                Logger.i("modifiedUrl = " + newUrl);
            }

            response = response.newBuilder()
                    .body(ResponseBody.create(null, responseBytes))//将新的ResponseBody设置给新的响应
                    .build();

            return response;
        } catch (Exception e)
        {
            Logger.i("http Exception = " + e.toString());
            e.printStackTrace();
            // Rethrowing keeps the failure visible to Retrofit and to the subscriber's onError.
            // Only an IOException or an unchecked exception can reach this point, which is why the
            // method can still declare just IOException.
            throw e;
        }
    }
    private static String bodyToString(final RequestBody body){
        try {
            final Buffer buffer = new Buffer();
            // A request without a body, such as a GET, logs an empty string. A write failure logs
            // the fixed text instead of breaking the request.
            if(body != null)
                body.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        }
        catch (final IOException e) {
            return "did not work";
        }
    }
    public static boolean isJsonFormat(String str) {

        if(str!=null){
            try
            {
                new JsonParser().parse(str);
                return true;
            }
            catch (JsonParseException e)
            {
                return false;
            }
        }else{
            return false;
        }
    }

}
