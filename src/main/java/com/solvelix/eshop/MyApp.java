/*
 * Application subclass set up before any activity. It stores itself in the static mContext for
 * code that has no Context of its own, configures Logger, then initialises DbCore with that
 * context.
 */
package com.solvelix.eshop;

import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.solvelix.eshop.db.Util.DbCore;
import com.solvelix.eshop.util.CustomLogCatStrategy;

public class MyApp extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        initLogger("fxlog");

        DbCore.init(mContext);
    }
    private void initLogger(String tag) {
        // One caller frame per log line, offset by seven stack frames, written through
        // CustomLogCatStrategy under the given tag.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(1)
                .methodOffset(7)
                .logStrategy(new CustomLogCatStrategy())
                .tag(tag)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

}
