/*
 * Immutable record of one API call's outcome and timing, set once by its constructor; CallReport
 * pairs it with the version and batch settings it is sent under.
 */
package telemetry;

// Report of one API call.
public class MethodCall {
    public final int methodKey;
    public final int statusCode;
    public final int errorCode;
    public final long startTimeMs;
    public final long endTimeMs;
    public final String moduleId;
    public final String entryPoint;
    public final int serviceId;
    /**
     * Taken as passed in; the constructor does not work it out from endTimeMs minus startTimeMs.
     */
    public final int durationMs;

    public MethodCall(int methodKey, int statusCode, int errorCode, long startTimeMs, long endTimeMs,
                      String moduleId, String entryPoint, int serviceId, int durationMs) {
        this.methodKey = methodKey;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.moduleId = moduleId;
        this.entryPoint = entryPoint;
        this.serviceId = serviceId;
        this.durationMs = durationMs;
    }
}
