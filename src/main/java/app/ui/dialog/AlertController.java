package app.ui.dialog;

import android.app.Dialog;

/**
 * Stand-in for the part of AppCompat's AlertController (package-private in the served AppCompat)
 * that a list dialog's item click reads: the dialog it belongs to.
 */
public final class AlertController {
    public Dialog dialog;
}
