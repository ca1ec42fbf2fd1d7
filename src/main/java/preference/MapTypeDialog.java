package preference;

import android.app.Dialog;

/**
 * The map-type chooser dialog, shared by the settings row that opens it and the options that close
 * it.
 */
public final class MapTypeDialog {
    public static Dialog dialog;
}
