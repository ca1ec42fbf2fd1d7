package app.callbacks;

import i2.s_2;

public final class SocketStateListener implements j2.a_2 {
    public final int kind;

    public SocketStateListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void a(Object... args) {
        switch (kind)
        {
        case 0:
            s_2 connect = (s_2) MainCallbackHandler.instance.payload;
            String id = connect.c;
            break;

        default:
            s_2 disconnect = (s_2) MainCallbackHandler.instance.payload;
            String disconnectId = disconnect.c;
            Object socketObject = args[0];
            String split = socketObject.toString();
            break;
        }
    }
}
