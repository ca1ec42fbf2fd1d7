/*
 * Turns a finished Task into a telemetry record and posts it to the ClientApi handler as message
 * 18. onComplete reports only if all of these hold: the manager allows reporting, the root config
 * is absent or enabled, and the connection for key still exists with a TelemetryClient. Once that
 * client is connected, getReportingConfig must also accept clientId as a method key. Batch
 * settings come from the root config, with per-method maxCalls overriding the batch size, or from
 * fixed defaults when no root config exists. The start time and timeout captured at construction
 * decide whether a duration is recorded.
 */
package signin;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import telemetry.CallReport;
import telemetry.ConnectionDetails;
import telemetry.MethodCall;
import telemetry.RootTelemetryConfig;
import telemetry.RootTelemetryHolder;
import telemetry.TelemetryConfig;

public final class ResultReporter implements OnCompleteListener {

    public final ClientApi manager;
    public final int clientId;
    public final ClientKey key;
    public final long timeoutMs;
    public final long startTimeMs;

    public ResultReporter(ClientApi clientApi, int clientId, ClientKey key, long timeoutMs, long startTimeMs) {
        this.manager = clientApi;
        this.clientId = clientId;
        this.key = key;
        this.timeoutMs = timeoutMs;
        this.startTimeMs = startTimeMs;
    }

    /**
     * Returns the client's telemetry config only if it is enabled, admits methodKey, and the
     * connection's callCount is still below maxCalls; null means skip the report. An allow list,
     * when present, decides alone and the block list is ignored. Example: allowedMethods {3, 7}
     * admits 7 and rejects 5. With no allow list, blockedMethods {5} rejects 5. callCount 100 with
     * maxCalls 100 returns null.
     */
    public static TelemetryConfig getReportingConfig(ClientConnection connection, TelemetryClient client, int methodKey) {
        ConnectionDetails details = client.connectionDetails;
        TelemetryConfig config = null;
        if (details != null && (config = details.telemetryConfig) != null && config.enabled) {
            int[] allowedMethods = config.allowedMethods;
            if (allowedMethods != null) {
                int index = 0;
                while (true) {
                    if (index >= allowedMethods.length) {
                        return null;
                    }
                    if (allowedMethods[index] == methodKey) {
                        break;
                    }
                    index++;
                }
            } else {
                int[] blockedMethods = config.blockedMethods;
                if (blockedMethods != null) {
                    for (int index = 0; index < blockedMethods.length; index++) {
                        if (blockedMethods[index] == methodKey) {
                            return null;
                        }
                    }
                }
            }
            return connection.callCount < config.maxCalls ? config : null;
        }
        return null;
    }

    @Override
    public final void onComplete(Task task) {
        int maxBatchSize;
        int version;
        int batchPeriodMs;
        int statusCode;
        int errorCode;
        int duration;
        long currentTimeMillis = 0;
        ClientApi clientApi = this.manager;
        if (clientApi.canReport()) {
            RootTelemetryConfig rootConfig = RootTelemetryHolder.getInstance().config;
            // A missing root config does not stop reporting; only one that is present and disabled
            // does.
            if (rootConfig != null && !rootConfig.enabled) {
                return;
            }
            ClientConnection connection = (ClientConnection) clientApi.connections.get(this.key);
            if (connection != null) {
                Api.Client apiClient = connection.client;
                if (apiClient instanceof TelemetryClient) {
                    TelemetryClient telemetryClient = (TelemetryClient) apiClient;
                    boolean timed = this.timeoutMs > 0;
                    int serviceId = telemetryClient.serviceId;
                    // Timing needs a positive timeout and, with a root config, its timingEnabled.
                    // A per-method config then replaces that flag with its own timingEnabled and
                    // the batch size with its maxCalls.
                    if (rootConfig != null) {
                        timed &= rootConfig.timingEnabled;
                        batchPeriodMs = rootConfig.batchPeriodMs;
                        maxBatchSize = rootConfig.maxBatchSize;
                        version = rootConfig.version;
                        if (telemetryClient.connectionDetails != null && !telemetryClient.isConnecting()) {
                            TelemetryConfig telemetryConfig = getReportingConfig(connection, telemetryClient, this.clientId);
                            if (telemetryConfig == null) {
                                return;
                            }
                            timed = telemetryConfig.timingEnabled && this.timeoutMs > 0;
                            maxBatchSize = telemetryConfig.maxCalls;
                        }
                    } else {
                        // Without a root config the defaults are batch size 100, version 0 and a
                        // 5000 ms period.
                        maxBatchSize = 100;
                        version = 0;
                        batchPeriodMs = 5000;
                    }
                    long elapsedMs = 0;
                    // Success gives status 0 and error 0, cancellation gives 100 and -1, an
                    // ApiException gives its own status code and -1, and any other failure gives
                    // 101 and -1.
                    if (task.isSuccessful()) {
                        statusCode = 0;
                        errorCode = 0;
                    } else if (task.isCanceled()) {
                        statusCode = 100;
                        errorCode = -1;
                    } else {
                        Exception exception = task.getException();
                        if (exception instanceof ApiException) {
                            statusCode = ((ApiException) exception).getStatusCode();
                            // Status in play-services-base 17.0.0 carries no ConnectionResult.
                            errorCode = -1;
                        } else {
                            statusCode = 101;
                            errorCode = -1;
                        }
                    }
                    // duration is elapsed realtime minus startTimeMs, so the start must come from
                    // SystemClock.elapsedRealtime: a task started at 10000 and completed at 10250
                    // gives 250. Untimed reports carry duration -1 and leave elapsedMs and the
                    // wall-clock time at 0.
                    if (timed) {
                        elapsedMs = this.timeoutMs;
                        currentTimeMillis = System.currentTimeMillis();
                        duration = (int) (SystemClock.elapsedRealtime() - this.startTimeMs);
                    } else {
                        duration = -1;
                    }
                    MethodCall methodCall = new MethodCall(this.clientId, statusCode, errorCode, elapsedMs, currentTimeMillis, null, null, serviceId, duration);
                    CallReport report = new CallReport(methodCall, version, batchPeriodMs, maxBatchSize);
                    Handler handler = clientApi.handler;
                    // The report goes to the handler's thread for processing, so onComplete
                    // returns without further work.
                    handler.sendMessage(handler.obtainMessage(18, report));
                }
            }
        }
    }
}
