/*
 * Plain mutable app-wide settings, reached through RootTelemetryHolder, whose config stays null
 * until received.
 */
package telemetry;

// App-wide reporting settings.
public class RootTelemetryConfig {
    public boolean enabled;
    public boolean timingEnabled;
    public int batchPeriodMs;
    public int maxBatchSize;
    public int version;
}
