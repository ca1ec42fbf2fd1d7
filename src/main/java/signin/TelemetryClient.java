package signin;

import com.google.android.gms.common.api.Api;

import telemetry.ConnectionDetails;

/**
 * API client that carries connection telemetry (BaseGmsClient in 17.0.0 has none), read
 * by ResultReporter.
 */
public abstract class TelemetryClient implements Api.Client {
    // Null until the service has sent its connection details.
    public ConnectionDetails connectionDetails;
    public int serviceId;
}
