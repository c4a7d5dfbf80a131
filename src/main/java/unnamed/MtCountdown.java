/*
 * A single-target form of the keyed countdown ticker. One weakly held TimeUpdatable gets
 * updateTime from a Timer thread about once per second. setTarget keeps the first listener until
 * clear, which cancels the timer and drops the static instance so the next getInstance starts
 * over.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MtCountdown {
    final String tag = "CountdownToMt";
    private Timer timer;
    private WeakReference<TimeUpdatable> target;
    private static MtCountdown instance;
    private static Object lock = new Object();

    public MtCountdown() {
        //初始化
        this.startTimer();
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // The first tick comes after 1 ms, then one every 1000 ms. Exceptions are caught in
            // tick so that one failing callback does not end the Timer thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    tick();
                }
            }, 1, 1000);
        }
    }

    private void tick() {
        try {
            if (target == null) {
                //不需要刷新
            } else {
                refreshTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshTarget() {
        if (target != null) {
            TimeUpdatable listener = target.get();
            if (listener != null) {
                listener.updateTime();
            }
        }
    }

    public void setTarget(TimeUpdatable listener) {
        if (listener != null) {
            // A later listener is ignored while a target is set, even if the earlier one has been
            // collected. Call clear first to switch targets.
            if (target == null) {
                this.target = new WeakReference<TimeUpdatable>(listener);
            }
        }
    }

    /**
     * Only the constructor starts the timer. After clear, setTarget on this same object never
     * ticks again, so get a new object from getInstance.
     */
    public void clear() {
        this.target = null;
        this.release();
    }


    private void release() {
        try {
            target = null;
            if (this.timer != null) {
                timer.cancel();
                this.timer = null;
            }
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MtCountdown getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MtCountdown();
                }
            }
        }
        return instance;
    }
}
