/*
 * Keeps weakly held TimeUpdatable listeners under integer keys and calls updateTime on each live
 * one from a Timer thread about once per second. The constructor starts the timer, and register
 * starts it again if it has been cancelled. Unregistering the last key clears the map, cancels the
 * timer and drops the static instance, so the next getInstance builds a fresh registry. Callbacks
 * run on the timer's thread, not on the caller's.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class CountdownRegistry {
    final String tag = "CountdownManager";
    /**
     * Weak references let a listener be collected without unregistering. Its entry stays in the
     * map and is skipped on each tick.
     */
    private ConcurrentHashMap<Integer, WeakReference<TimeUpdatable>> listeners;
    private Timer timer;
    private static CountdownRegistry instance;
    private static Object lock = new Object();

    public CountdownRegistry() {
        //初始化
        listeners = new ConcurrentHashMap<>();
        this.startTimer();
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // The first run comes after 1 ms and later runs every 1000 ms at a fixed rate. tick
            // catches exceptions because an uncaught one would end the Timer thread.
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
            if (listeners.size() == 0) {
                //不需要刷新
            } else {
                refreshAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshAll() {
        Enumeration<WeakReference<TimeUpdatable>> enums = listeners.elements();
        if (enums != null) {
            while (enums.hasMoreElements()) {
                WeakReference<TimeUpdatable> ref = enums.nextElement();
                if (ref != null) {
                    TimeUpdatable target = ref.get();
                    if (target != null) {
                        target.updateTime();
                    }
                }
            }
        }
    }


    /**
     * 注册
     *
     * @param key      key
     * @param listener CountdownListener
     */
    public void register(Integer key, TimeUpdatable listener) {
        if (listener != null) {
            WeakReference<TimeUpdatable> ref = listeners.get(key);
            // A key is replaced only when its old referent is gone. A second live listener under
            // the same key is ignored.
            if (ref == null || ref.get() == null) {
                listeners.put(key, new WeakReference<TimeUpdatable>(listener));
                startTimer();
            }
        }
    }

    /**
     * 反注册
     *
     * @param key key
     */
    public void unregister(Integer key) {
        if (key != null) {
            listeners.remove(key);
            if (listeners.size() == 0) {
                // Once the map is empty, the whole registry is torn down, not just this entry.
                release();
            }
        }
    }

    private void release() {
        try {
            if (listeners != null) {
                listeners.clear();
            }
            if (this.timer != null) {
                timer.cancel();
                this.timer = null;
            }
            // Clearing the static field makes getInstance create a new registry. Code that still
            // holds this object has no timer until it registers again.
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CountdownRegistry getInstance() {
        if (instance == null) {
            // The second check under the lock means two threads racing through here construct only
            // one registry.
            synchronized (lock) {
                if (instance == null) {
                    instance = new CountdownRegistry();
                }
            }
        }
        return instance;
    }
}
