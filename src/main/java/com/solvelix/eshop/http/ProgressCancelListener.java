/*
 * Declares a single no-argument callback for reacting when progress is cancelled.
 */
package com.solvelix.eshop.http;

/**
 * 取消进度时回调
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
