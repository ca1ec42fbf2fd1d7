package telemetry;

// Connection details a service sends; telemetryConfig is null when it sets no per-method rules.
public class ConnectionDetails {
    public TelemetryConfig telemetryConfig;
}
