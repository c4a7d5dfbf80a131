/*
 * Every send and remove call is passed straight to one private ExecHandler, which is bound to the
 * looper of the thread that built this wrapper. On delivery it looks up the callback through a
 * weak reference and hands it the message. ExecHandler is static, so it keeps no reference to an
 * outer instance, and the WeakReference is its only link to the callback.
 */
package com.fennetor.deliver.ui.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler on the creating thread's looper that holds its callback only weakly, so a pending
 * message does not keep the callback's screen alive. Messages arriving after the callback is gone
 * are dropped.
 */
public class WeakHandler {
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        // Only this WeakReference points at the callback, so the caller must keep its own strong
        // reference or messages may find the callback already collected.
        handler = new ExecHandler(new WeakReference<Handler.Callback>(callback));
    }

    public boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * With a null token, Handler removes every pending callback and message of this handler.
     */
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * Static, so it captures no enclosing instance that a queued message could keep alive.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the callback has been collected; the message is then
            // consumed with nothing run.
            Handler.Callback target = callback.get();
            if (target != null) {
                target.handleMessage(msg);
            }
        }
    }
}
