/*
 * Checked failure of BarcodeReader.decode; it extends Exception directly, so catching
 * BarcodeException does not catch it.
 */
package barcode;

public final class ReaderException extends Exception {

    public ReaderException() {
        super();
    }

    public ReaderException(String message) {
        super(message);
    }

    public ReaderException(String message, Throwable cause) {
        super(message, cause);
    }

}
