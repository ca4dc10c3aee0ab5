package com.solvelix.eshop.util;

import android.util.Log;

import com.orhanobut.logger.LogStrategy;

/**
 * Logger output: each formatted line goes to logcat with its priority and tag.
 */
public class CustomLogCatStrategy implements LogStrategy {
    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
