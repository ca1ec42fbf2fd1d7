package signinservice;

// Client of the sign-in service; results come back to the given callbacks.
public interface SignInClient {
    void startSignIn(CallbackStub callbacks);
}
