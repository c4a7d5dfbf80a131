/*
 * Helper an activity delegates to for three jobs: posting messages through a WeakHandler whose
 * messages reach the HandlerCallback, throttling repeated UI events, and a reference-counted
 * loading dialog. clear() asks the handler to drop queued messages and releases the callback and
 * context. After that, forwarding stops and the dialog methods do nothing.
 */
package com.fennetor.deliver.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fennetor.deliver.ui.handler.HandlerCallback;
import com.fennetor.deliver.ui.handler.WeakHandler;

import unnamed.LoadingDialog;

public class ActivityHelper implements Handler.Callback {

    private Context mContext;
    private WeakHandler handler;
    private LoadingDialog dialog;
    private HandlerCallback callback;

    private long event_time = 0;
    private final long TIME_LIMIT = 500;

    /**
     * Counts outstanding show calls, so nested show and hide pairs close the dialog only when the
     * last one hides.
     */
    private int showDialogProgressCount = 0;

    public ActivityHelper(Context mContext, HandlerCallback callback) {
        this.mContext = mContext;
        this.callback = callback;
        handler = new WeakHandler(this);
    }

    public void initHandler() {
        if (handler == null) {
            handler = new WeakHandler(this);
        }
    }

    public void clear() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        callback = null;
        mContext = null;
    }

    /**
     * Returns true only after 500 ms without any call, because every call, accepted or not, pushes
     * the deadline forward. Example: calls at 0, 300 and 700 ms return true, false, false, while
     * the deadline moves to 500, 800 and 1200.
     */
    public boolean isCanEvent() {
        boolean can_event = false;
        if (event_time > System.currentTimeMillis()) {
            event_time = System.currentTimeMillis() + TIME_LIMIT;
        } else {
            event_time = System.currentTimeMillis() + TIME_LIMIT;
            can_event = true;
        }
        return can_event;
    }

    /**
     * Under the Handler.Callback contract, returning false leaves the message unmarked as handled,
     * so the handler's own handling can still run.
     */
    public boolean handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
        return false;
    }

    public Message obtain(int what) {
        return obtain(what, 0, null);
    }

    public Message obtain(int what, Object obj) {
        return obtain(what, 0, obj);
    }

    public Message obtain(int what, int arg1, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        return msg;
    }

    /**
     * Each send method returns false without sending when no handler exists; the shorter obtain
     * overloads fill arg1 with 0 and obj with null.
     */
    public boolean sendMessage(int what, int arg1, Object obj) {
        return handler != null ? handler.sendMessage(obtain(what, arg1, obj)) : false;
    }

    public boolean sendMessage(int what, Object obj) {
        return handler != null ? handler.sendMessage(obtain(what, obj)) : false;
    }

    public boolean sendEmptyMessage(int what) {
        return handler != null ? handler.sendMessage(obtain(what)) : false;
    }

    public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler != null ? handler.sendMessageAtTime(obtain(what), uptimeMillis) : false;
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler != null ? handler.sendMessageDelayed(obtain(what), delayMillis) : false;
    }

    // 取消handler中指定what的消息
    public void removeMessages(int what) {
        if (handler != null)
            handler.removeMessages(what);
    }

    // 取消handler中的所有消息
    public void removeCallbacksAndMessages(Object token) {
        if (handler != null)
            handler.removeCallbacksAndMessages(token);
    }

    public void showDialogProgress(String message) {
        showDialogProgress(message, false);
    }

    public void showNewDialogProgressWithKeyboard(String message) {
        showDialogProgress(message, true);
    }

    private void showDialogProgress(String message, boolean isAdjustInput) {
        try {
            if (null == mContext) {
                return;
            }
            if (dialog == null) {
                dialog = new LoadingDialog(mContext);
            }
            // A hide without a matching show can push the count below zero, so it is reset before
            // this show is counted.
            if (showDialogProgressCount < 0) {
                showDialogProgressCount = 0;
            }
            showDialogProgressCount++;
            dialog.setMessage(message);
            dialog.setAdjustInput(isAdjustInput);
            // Repeated shows only update the message and input mode of a dialog that is already
            // visible.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void hideDialogProgress() {
        if (null != mContext) {
            // Decrements even if no dialog was ever created. Dismissal waits for the count to
            // reach zero: two shows and then one hide keep the dialog visible, and the second hide
            // closes it.
            showDialogProgressCount--;
            if (dialog != null && dialog.isShowing()
                    && showDialogProgressCount <= 0) {
                showDialogProgressCount = 0;
                dialog.dismiss();
            }
        }
    }
}
