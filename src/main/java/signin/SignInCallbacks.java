/*
 * Forwards GoogleApiClient connection events into the sign-in flow. A connection failure goes to
 * session.reportFailure. A suspension looks up the ClientConnection stored under
 * session.clientKey; if it was resuming, it fails with result code 17, otherwise the cause is
 * passed on. A successful connect starts sign-in with this object as the callback.
 */
package signin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Set;

import signinapi.SignInDefaults;
import signinservice.CallbackStub;
import signinservice.SignInClient;

/**
 * Binder callback for sign-in that also receives connection state. session and signInClient are
 * used without null checks, so both must be set before any callback arrives.
 */
public final class SignInCallbacks extends CallbackStub implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final Api.AbstractClientBuilder DEFAULT_FACTORY = SignInDefaults.CLIENT_BUILDER;
    public final Context context;
    public final Handler handler;
    public final Api.AbstractClientBuilder clientFactory;
    public final ClientSettings settings;
    public final Set scopes;
    public ConnectionSession session;
    public SignInClient signInClient;

    /**
     * Registers the binder descriptor string with the stub, copies the required scopes from
     * settings, and always uses the default client factory.
     */
    public SignInCallbacks(Context context, Handler handler, ClientSettings settings) {
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 0);
        this.context = context;
        this.handler = handler;
        this.settings = settings;
        this.scopes = settings.getRequiredScopes();
        this.clientFactory = DEFAULT_FACTORY;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        this.session.reportFailure(result);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        ConnectionSession session = this.session;
        ClientConnection connection = (ClientConnection) session.apiManager.connections.get(session.clientKey);
        // If the manager no longer holds the connection, the suspension is a no-op.
        if (connection != null) {
            if (connection.resuming) {
                connection.handleFailure(new ConnectionResult(17));
            } else {
                connection.handleSuspension(cause);
            }
        }
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        this.signInClient.startSignIn(this);
    }
}
