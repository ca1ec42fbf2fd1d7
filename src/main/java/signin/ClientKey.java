package signin;

// Key of one API client in ClientApi.connections.
public final class ClientKey {
}
