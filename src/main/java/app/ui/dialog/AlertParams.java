package app.ui.dialog;

import android.content.DialogInterface;

/**
 * Stand-in for the parts of AppCompat's AlertController.AlertParams (package-private in the served
 * AppCompat) that a list dialog's item click reads; nothing in the app builds one.
 */
public final class AlertParams {
    public DialogInterface.OnClickListener onClickListener;
    public boolean isSingleChoice;
}
