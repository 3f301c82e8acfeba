package de.greenrobot.event;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for greenrobot EventBus 2.x under the names the app calls: getDefault()/a() for the
 * default bus, register(Object)/a(Object), unregister(Object) and post as c(Object). Events go,
 * on the posting thread, to every registered subscriber's public onEvent method whose one
 * parameter accepts the event.
 */
public class EventBus {

    private static final String TAG = "EventBus";
    private static volatile EventBus defaultInstance;

    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public static EventBus a() {
        return getDefault();
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void a(Object subscriber) {
        register(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Posts the event. A subscriber's exception is logged and does not stop delivery to the
     * others, as in EventBus 2.
     */
    public void c(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (!method.getName().equals("onEvent") || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length != 1 || !types[0].isInstance(event)) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(subscriber, event);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "Could not dispatch event " + event.getClass() + " to " + subscriber.getClass(), e.getCause());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "Could not dispatch event " + event.getClass() + " to " + subscriber.getClass(), e);
                }
            }
        }
    }
}
