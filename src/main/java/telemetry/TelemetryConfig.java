package telemetry;

// Per-connection reporting rules: allowedMethods, when set, decides alone; else blockedMethods.
public class TelemetryConfig {
    public boolean enabled;
    public boolean timingEnabled;
    public int[] allowedMethods;
    public int[] blockedMethods;
    public int maxCalls;
}
