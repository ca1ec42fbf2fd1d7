package signinapi;

import com.google.android.gms.common.api.Api;

public final class SignInDefaults {
    // play-services-base's builder of sign-in clients.
    public static final Api.AbstractClientBuilder CLIENT_BUILDER = com.google.android.gms.signin.zaa.zaph;
}
