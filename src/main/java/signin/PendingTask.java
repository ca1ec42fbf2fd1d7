/*
 * Pairs a RequestCall with its MainCallbackHandler; emptyTask is always the shared no-op Runnable,
 * so running it has no effect.
 */
package signin;

import preference.RequestCall;

import app.callbacks.MainCallbackHandler;

public final class PendingTask {

    public final RequestCall client;
    public final MainCallbackHandler callbacks;
    public final Runnable emptyTask;

    public PendingTask(RequestCall requestCall, MainCallbackHandler mainCallbackHandler) {
        this.client = requestCall;
        this.callbacks = mainCallbackHandler;
        this.emptyTask = NoOpRunnable.NO_OP;
    }
}
