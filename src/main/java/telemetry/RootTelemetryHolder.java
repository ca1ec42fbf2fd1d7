package telemetry;

// Holds the app-wide reporting settings; config stays null until some are received.
public final class RootTelemetryHolder {
    public static final RootTelemetryHolder INSTANCE = new RootTelemetryHolder();
    public RootTelemetryConfig config;

    public static RootTelemetryHolder getInstance() {
        return INSTANCE;
    }
}
