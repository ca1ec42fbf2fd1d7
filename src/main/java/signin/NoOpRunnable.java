/*
 * A shared Runnable whose run does nothing, used as PendingTask's empty task.
 */
package signin;

public final class NoOpRunnable implements Runnable {

    public static final NoOpRunnable NO_OP = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
