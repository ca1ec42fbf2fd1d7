package app.cancel;

/**
 * The cancel-reason list's holder: the trip being cancelled and the cancel dialog's shared state
 * (a CancelDialogHolder whose dialog is closed once the cancel request succeeds).
 */
public final class CancelReasonHolder {
    public final int tripCode;
    public final Object dialogHolder;

    public CancelReasonHolder(int tripCode, Object dialogHolder) {
        this.tripCode = tripCode;
        this.dialogHolder = dialogHolder;
    }
}
