/*
 * Reacts to socket connection changes: kind 0 is registered for connect and other kinds for
 * disconnect. Both branches read the shared instance's socket id, and the disconnect branch also
 * turns its first argument, the reason, into text.
 */
package app.callbacks;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public final class SocketStateListener implements Emitter.Listener {
    public final int kind;

    public SocketStateListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(Object... args) {
        switch (kind)
        {
        case 0:
            Socket socket = (Socket) MainCallbackHandler.instance.payload;
            String id = socket.id();
            break;

        default:
            Socket closedSocket = (Socket) MainCallbackHandler.instance.payload;
            String closedId = closedSocket.id();
            Object reason = args[0];
            String reasonText = reason.toString();
            break;
        }
    }
}
