package signin;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

// Connection of one API client kept by ClientApi.
public abstract class ClientConnection {
    public final Api.Client client;
    // Calls reported on this connection so far.
    public int callCount;
    // Set while the connection is being resumed after a suspension.
    public boolean resuming;

    public ClientConnection(Api.Client client) {
        this.client = client;
    }

    public abstract void handleFailure(ConnectionResult result);

    public abstract void handleSuspension(int cause);
}
