package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's access to the default EventBus.
 */
public class EventBusUtil {

    /**
     * Registers only once: a screen whose base class has registered it already registers again
     * in its own onCreate, which the bus would refuse.
     */
    public static void register2(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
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
}
