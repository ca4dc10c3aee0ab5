/*
 * Tied to the request's lifecycle. onStart creates the dialog before the request runs, and
 * onCompleted or onError dismisses it. Cancelling the dialog unsubscribes, so no later onNext
 * reaches the listener.
 */
package com.solvelix.eshop.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

import rx.Subscriber;

/**
 * 请求期间显示可取消的进度框(仅 Activity), 结果交给 listener; 错误只提示并记录, 不抛出.
 * 继承原始 Subscriber, 以便类型参数与 HttpMethods 不一致的调用处也能编译.
 */
public class ProgressSubscriber<T> extends Subscriber implements ProgressCancelListener {

    private SubscriberListener listener;
    private Context context;
    private ProgressDialog dialog;

    public ProgressSubscriber(SubscriberListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onStart() {
        // For a non-Activity context or a finishing activity the dialog stays null, and dismiss
        // tolerates that.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    onCancelProgress();
                }
            });
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Nulling the dialog makes a second dismiss, such as onError after onCompleted, a no-op.
        dialog = null;
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        Logger.e(e, "request failed");
        // The toast uses the stored context even when it is not an Activity. The listener is not
        // called on error.
        Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Object t) {
        // The value is passed untyped, so a mismatch with the listener's declared type surfaces as
        // a ClassCastException at call time.
        listener.onNext(t);
    }

    @Override
    public void onCancelProgress() {
        // The guard makes repeated cancels harmless. The dialog is not dismissed here because the
        // user's cancel has already closed it.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
