package cn.com.talletia.android.eventbus;

import de.greenrobot.event.EventBus;

/** The app-wide event bus of the SDK (greenrobot EventBus; subscribers have onEvent methods). */
public final class ZteEventBus {

    private ZteEventBus() {
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
