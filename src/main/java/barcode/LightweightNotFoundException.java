/*
 * One shared not-found exception, thrown without capturing a stack and carrying an empty trace.
 */
package barcode;

public final class LightweightNotFoundException extends BarcodeException {

    public static final LightweightNotFoundException INSTANCE = new LightweightNotFoundException();

    static {
        INSTANCE.setStackTrace(NO_STACK_TRACE);
    }

}
