package telemetry;

// A MethodCall with the batching settings it is sent under (ResultReporter's message 18).
public class CallReport {
    public final MethodCall call;
    public final int version;
    public final int batchPeriodMs;
    public final int maxBatchSize;

    public CallReport(MethodCall call, int version, int batchPeriodMs, int maxBatchSize) {
        this.call = call;
        this.version = version;
        this.batchPeriodMs = batchPeriodMs;
        this.maxBatchSize = maxBatchSize;
    }
}
