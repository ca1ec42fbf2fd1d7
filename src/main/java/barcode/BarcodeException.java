/*
 * Abstract barcode exception base whose fillInStackTrace captures nothing; isTestRun tells whether
 * the surefire test class path property is set.
 */
package barcode;

public abstract class BarcodeException extends Exception {

    public static final boolean isTestRun = System.getProperty("surefire.test.class.path") != null;

    public static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }

}
