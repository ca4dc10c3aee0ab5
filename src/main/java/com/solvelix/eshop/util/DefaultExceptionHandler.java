/*
 * Handles uncaught exceptions by posting the stack trace with app version, device model and SDK
 * level to the crash URL. It waits briefly for the upload, then passes the crash on to the handler
 * that was in place before.
 */
package com.solvelix.eshop.util;

import android.content.Context;
import android.os.Build;

import com.solvelix.eshop.BuildConfig;
import com.solvelix.eshop.http.FenxiaoUrl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * Handler to chain to after reporting; null when no default handler was set before.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public DefaultExceptionHandler(Context context) {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Every screen installs a new one: keep the handler from before the first, so a crash is reported once.
        if (handler instanceof DefaultExceptionHandler) {
            handler = ((DefaultExceptionHandler) handler).defaultHandler;
        }
        defaultHandler = handler;
    }

    //崩溃信息发送到服务器后再交给原来的处理器
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        // The full trace, causes included, becomes the "log" form field.
        ex.printStackTrace(new PrintWriter(trace));
        final RequestBody body = new FormBody.Builder()
                .add("versionName", BuildConfig.VERSION_NAME)
                .add("versionCode", String.valueOf(BuildConfig.VERSION_CODE))
                .add("model", Build.MANUFACTURER + " " + Build.MODEL)
                .add("sdk", String.valueOf(Build.VERSION.SDK_INT))
                .add("log", trace.toString())
                .build();
        // The upload runs on its own thread because the crashing thread may be the main thread,
        // where Android refuses network calls.
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build();
                    client.newCall(new Request.Builder().url(FenxiaoUrl.REQUEST_CRASH).post(body).build()).execute().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sender.start();
        try {
            // Waits at most 3 seconds, matching the call timeout; after that the crash is passed
            // on whether or not the post finished.
            sender.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
