// This project's small stand-in for AndroidEventBus (org.simple.eventbus): the library is not served.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Delivers a posted event, on the main thread, to the registered objects' @Subscriber methods of its tag. */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!isRegistered(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscribers.size() - 1; i >= 0; i--) {
            if (subscribers.get(i) == subscriber) {
                subscribers.remove(i);
            }
        }
    }

    public void post(final Object event, final String tag) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                deliver(event, tag);
            }
        };
        // Every event is delivered on the main thread here, whatever the subscriber asks for;
        // AndroidEventBus's Subscriber also takes a ThreadMode, which can deliver on the posting
        // thread or asynchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
    }

    private synchronized boolean isRegistered(Object subscriber) {
        for (Object o : subscribers) {
            if (o == subscriber) {
                return true;
            }
        }
        return false;
    }

    private void deliver(Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            // A subscriber unregistered by an earlier delivery gets nothing.
            if (!isRegistered(target)) {
                continue;
            }
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber s = m.getAnnotation(Subscriber.class);
                    Class<?>[] params = m.getParameterTypes();
                    if (s != null && s.tag().equals(tag) && params.length == 1
                            && (event == null || params[0].isInstance(event))) {
                        invoke(target, m, event);
                    }
                }
            }
        }
    }

    private static void invoke(Object target, Method m, Object event) {
        try {
            m.setAccessible(true);
            m.invoke(target, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
