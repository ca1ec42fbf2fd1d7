/*
 * The constructor used sets variant and decides what value is. With no argument, value maps event
 * names to queues of socket.io listeners that add, fire, remove and subscribe share. With an
 * argument, value is a plain holder that getValue returns for Kotlin property delegation. The
 * event methods cast value to that map.
 */
package app.observable;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.socket.emitter.Emitter.Listener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public abstract class Observable {
    public final int variant;
    public Object value;

    public Observable() {
        this.variant = 0;
        this.value = new ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>();
    }

    public Observable(Object value) {
        this.variant = 1;
        this.value = value;
    }

    /**
     * Concurrent-queue iteration tolerates a listener removing itself mid-loop. An unregistered
     * name does nothing, and this is returned for chaining.
     */
    public Observable fire(String eventName, Object... args) {
        ConcurrentLinkedQueue<Listener> queue = ((ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>) this.value).get(eventName);
        if (queue != null) {
            for (Listener listener : queue) {
                listener.call(args);
            }
        }
        return this;
    }

    public Object getValue(KProperty property) {
        Intrinsics.checkNotNullParameter(property, "property");
        return this.value;
    }

    /**
     * Drops only the first match, either the listener itself or a SelfRemovingListener wrapping
     * it, so a subscribed listener can be removed by its original reference.
     */
    public void remove(String eventName, Listener listener) {
        ConcurrentLinkedQueue<Listener> queue = ((ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>) this.value).get(eventName);
        if (queue == null) {
            return;
        }
        Iterator<Listener> it = queue.iterator();
        while (it.hasNext()) {
            Listener next = it.next();
            if (listener.equals(next) || (next instanceof SelfRemovingListener && listener.equals(((SelfRemovingListener) next).listener))) {
                it.remove();
                return;
            }
        }
    }

    public void add(String eventName, Listener listener) {
        ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>> map = ((ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>) this.value);
        ConcurrentLinkedQueue<Listener> queue = map.get(eventName);
        // If another thread stores a queue first, putIfAbsent returns that one and newQueue is
        // discarded.
        if (queue == null) {
            ConcurrentLinkedQueue<Listener> newQueue = new ConcurrentLinkedQueue<Listener>();
            ConcurrentLinkedQueue<Listener> existing = map.putIfAbsent(eventName, newQueue);
            queue = existing != null ? existing : newQueue;
        }
        queue.add(listener);
    }

    /**
     * The wrapped listener runs at most once per subscription.
     */
    public void subscribe(String eventName, Listener listener) {
        add(eventName, new SelfRemovingListener(this, eventName, listener));
    }

    @Override
    public String toString() {
        // Only variant 1 prints its held value.
        return switch (this.variant) {
            case 1 -> "ObservableProperty(value=" + this.value + ")";
            default -> super.toString();
        };
    }
}
