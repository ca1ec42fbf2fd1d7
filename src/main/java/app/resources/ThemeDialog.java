package app.resources;

import android.app.Dialog;

/**
 * The theme chooser dialog, shared by the settings row that opens it and the options that close it.
 */
public final class ThemeDialog {
    public static Dialog dialog;
}
