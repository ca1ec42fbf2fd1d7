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
            Socket connect = (Socket) MainCallbackHandler.instance.payload;
            String id = connect.id();
            break;

        default:
            Socket disconnect = (Socket) MainCallbackHandler.instance.payload;
            String disconnectId = disconnect.id();
            Object socketObject = args[0];
            String split = socketObject.toString();
            break;
        }
    }
}
