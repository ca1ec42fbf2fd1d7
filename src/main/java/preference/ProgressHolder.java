package preference;

/**
 * Holds the progress dialog that the trip-accept reply (CallbackHandler kind 1) closes.
 */
public final class ProgressHolder {
    public Object dialog;
}
