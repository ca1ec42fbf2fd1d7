/*
 * One-shot listener: its first call removes this wrapper from the Observable, then forwards the
 * arguments.
 */
package app.observable;

import io.socket.emitter.Emitter.Listener;

public final class SelfRemovingListener implements Listener {
    public final Observable observable;
    public final String eventName;
    public final Listener listener;

    public SelfRemovingListener(Observable observable, String eventName, Listener listener) {
        this.observable = observable;
        this.eventName = eventName;
        this.listener = listener;
    }

    @Override
    public final void call(Object... args) {
        // Removal comes first, so a fire reached from inside the call skips this wrapper.
        this.observable.remove(this.eventName, this);
        this.listener.call(args);
    }
}
