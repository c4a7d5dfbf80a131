/*
 * Tracks at most one current and one next timed request, each holding a weak reference to a
 * TimedCallback, and runs timeouts on a main-looper Handler. Requests are matched to callers by
 * callback identity. show sends an event to the matching request, and dismiss clears the current
 * one and promotes next. Timeouts are delayed what 0 messages whose obj is the request; if one
 * fires while its request is still current or next, the callback gets event 2. All fields are read
 * and written under lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TimedMessageManager {
    private static TimedMessageManager instance;
    private final Object lock = new Object();
    /**
     * Bound to the main looper, so timeout callbacks run on the UI thread whichever thread
     * scheduled them. It reports a message as handled only for what 0.
     */
    private final Handler handler = new Handler(
            Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            boolean result = false;
            switch (message.what) {
                case 0:
                    result = true;
                    handleTimeout((TimedRequest) message.obj);
            }
            return result;
        }
    });
    private TimedRequest current;
    private TimedRequest next;

    private TimedMessageManager() {
    }

    public static TimedMessageManager getInstance() {
        if (instance == null)
            instance = new TimedMessageManager();
        return instance;
    }

    /**
     * The duration argument reaches dispatch as the event value handed to onEvent, after any
     * pending timeout for that request is removed.
     */
    public void show(TimedCallback callable, int duration) {
        synchronized (lock) {
            if (isCurrent(callable))
                dispatch(current, duration);
            else if (isNext(callable))
                dispatch(next, duration);
        }
    }

    /**
     * A callback that is only next is left in place; dismissing the current one promotes next.
     */
    public void dismiss(TimedCallback callable) {
        synchronized (lock) {
            if (isCurrent(callable)) {
                current = null;
                if (next != null)
                    showNext();
            }
        }
    }

    public void restartTimeout(TimedCallback callable) {
        synchronized (lock) {
            if (isCurrent(callable))
                scheduleTimeout(current);
        }
    }

    /**
     * Using the request as the token removes its pending timeout, because scheduleTimeout posts
     * the request as the message obj.
     */
    public void pause(TimedCallback callable) {
        synchronized (lock) {
            if (isCurrent(callable))
                handler.removeCallbacksAndMessages(current);
        }
    }

    /**
     * Schedules a full new delay, not the time left before the pause.
     */
    public void resume(TimedCallback callable) {
        synchronized (lock) {
            if (isCurrent(callable))
                scheduleTimeout(current);
        }
    }

    public boolean isQueued(TimedCallback callable) {
        synchronized (lock) {
            return isCurrent(callable) || isNext(callable);
        }
    }

    private void showNext() {
        if (next != null) {
            current = next;
            next = null;
            // If the callback has been garbage collected, the promoted slot is cleared instead of
            // shown.
            final TimedCallback callback = current.callbackRef.get();
            if (callback != null)
                callback.onShow();
            else
                current = null;
        }
    }

    /**
     * If the callback is gone, returns false and leaves any pending timeout in place.
     */
    private boolean dispatch(TimedRequest request, int event) {
        TimedCallback timedCallback = request.callbackRef.get();
        if (timedCallback != null) {
            handler.removeCallbacksAndMessages(request);
            timedCallback.onEvent(event);
            return true;
        }
        return false;
    }

    private boolean isCurrent(TimedCallback callable) {
        return current != null && current.matches(callable);
    }

    private boolean isNext(TimedCallback callable) {
        return next != null && next.matches(callable);
    }

    private void scheduleTimeout(TimedRequest request) {
        // A duration of -2 schedules nothing. A positive value is the delay in milliseconds, -1
        // gives 1500, and 0 or any other negative gives 2750. For example, 4000 waits 4000 ms and
        // 0 waits 2750 ms.
        if (request.duration != -2) {
            int delay = 2750;
            if (request.duration > 0)
                delay = request.duration;
            else if (request.duration == -1)
                delay = 1500;
            handler.removeCallbacksAndMessages(request);
            handler.sendMessageDelayed(Message.obtain(handler, 0, request),
                    delay);
        }
    }

    private void handleTimeout(TimedRequest request) {
        synchronized (lock) {
            // A timeout whose request has since been dismissed or replaced is ignored.
            if (current == request || next == request)
                dispatch(request, 2);
        }
    }

    public interface TimedCallback {
        void onShow();

        void onEvent(int event);
    }

    static class TimedRequest {
        private WeakReference<TimedCallback> callbackRef;
        private int duration;

        boolean matches(TimedCallback timedCallback) {
            // Compares by reference, so a different but equal callback object does not match. A
            // cleared reference matches nothing, because a non-null argument never equals null.
            return timedCallback != null && callbackRef.get() == timedCallback;
        }
    }
}
