package signin;

import android.content.Context;
import android.os.Handler;

import java.util.Set;

import api.ConnectionFailureListener;
import api.ConnectionStateCallbacks;
import apis.ClientBuilder;
import app.messenger.MessengerBinding;
import connection.ConnectionStatus;
import signinapi.SignInDefaults;
import signinservice.CallbackStub;
import signinservice.SignInClient;

/**
 * Binder callback for sign-in that also receives connection state. sessionState and stub are used
 * without null checks, so both must be set before any callback arrives.
 */
public final class SignInCallbacks extends CallbackStub implements ConnectionStateCallbacks, ConnectionFailureListener {

    public static final ClientBuilder DEFAULT_FACTORY = SignInDefaults.CLIENT_BUILDER;
    public final Context context;
    public final Handler handler;
    public final ClientBuilder clientFactory;
    public final MessengerBinding settings;
    public final Set scopes;
    public ConnectionSession sessionState;
    public SignInClient stub;

    public SignInCallbacks(Context context, com.squareup.picasso.x_2 handler, MessengerBinding settings) {
        // The descriptor must match the remote interface name or binder transactions are rejected.
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 0);
        this.context = context;
        this.handler = handler;
        this.settings = settings;
        this.scopes = (Set) settings.requiredScopes;
        this.clientFactory = DEFAULT_FACTORY;
    }

    @Override
    public final void onConnectionFailure(ConnectionStatus connectionStatus) {
        this.sessionState.reportFailure(connectionStatus);
    }

    @Override
    public final void onSuspended(int cause) {
        ConnectionSession session = this.sessionState;
        ClientConnection connection = (ClientConnection) session.apiManager.connections.get(session.clientKey);
        if (connection != null) {
            // A suspension that arrives while resuming is reported as a failure with status 17,
            // not as a suspension.
            if (connection.resuming) {
                connection.handleFailure(new ConnectionStatus(17));
            } else {
                connection.handleSuspension(cause);
            }
        }
    }

    @Override
    public final void onConnected() {
        // Sign-in starts only after the connection is up, with this object receiving its results.
        this.stub.startSignIn(this);
    }
}
