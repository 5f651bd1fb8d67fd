/*
 * Wraps the default EventBus so none of its calls throw to the caller. Failures in register and
 * unregister, such as registering twice, are dropped silently; failures in post are printed.
 */
package ixbevio;

import org.greenrobot.eventbus.EventBus;

public final class EventBusHelper {
    public static void register(Object object) {
        try {
            EventBus.getDefault().register(object);
        } catch (Exception e) {
        }
    }

    public static void unregister(Object object) {
        try {
            EventBus.getDefault().unregister(object);
        } catch (Exception e) {
        }
    }

    public static void post(Object event) {
        try {
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
