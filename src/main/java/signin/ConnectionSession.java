package signin;

import com.google.android.gms.common.ConnectionResult;

// Sign-in session of one client: where SignInCallbacks finds its connection and reports failures.
public abstract class ConnectionSession {
    public final ClientApi apiManager;
    public final ClientKey clientKey;

    public ConnectionSession(ClientApi apiManager, ClientKey clientKey) {
        this.apiManager = apiManager;
        this.clientKey = clientKey;
    }

    public abstract void reportFailure(ConnectionResult result);
}
