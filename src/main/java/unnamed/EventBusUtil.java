/*
 * Wraps the default EventBus: register2 skips subscribers that are already registered or have no
 * @Subscribe method, while the other methods call straight through. post and post2 behave the
 * same.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The app's access to the default EventBus.
 */
public class EventBusUtil {

    /**
     * Registers only once: a screen whose base class has registered it already registers again
     * in its own onCreate, which the bus would refuse. A subscriber without any @Subscribe method
     * (BLTService registers so) has nothing to receive and is not registered, since the bus
     * refuses such a subscriber too.
     */
    public static void register2(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber) && hasSubscribeMethod(subscriber.getClass())) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister2(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void post2(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    private static boolean hasSubscribeMethod(Class<?> type) {
        // Walks up from the subscriber's class and stops at the first class whose name starts with
        // java. or android., so only app classes are scanned; getDeclaredMethods includes
        // non-public methods too.
        while (type != null && !type.getName().startsWith("java.") && !type.getName().startsWith("android.")) {
            for (Method method : type.getDeclaredMethods()) {
                // One annotated method anywhere up the chain is enough.
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
            type = type.getSuperclass();
        }
        return false;
    }
}
