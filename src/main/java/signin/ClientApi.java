package signin;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the connection of each API client by its key and batches call reports on its handler
 * (message 18).
 */
public abstract class ClientApi {
    public final Map connections = new ConcurrentHashMap();
    public final Handler handler;

    public ClientApi(Handler handler) {
        this.handler = handler;
    }

    // Whether call reports may be sent at all.
    public abstract boolean canReport();
}
