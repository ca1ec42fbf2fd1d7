/*
 * Persists a switch's checked state as a boolean preference, with the index given at construction
 * choosing one of three keys; SettingsFragment creates one listener per switch, passing 0, 1 and
 * 2.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import ir.welvotia.driver.controller.MyApp;

/** Saves a settings switch's state under the preference key chosen by {@link #prefIndex}. */
public final class PrefSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int prefIndex;

    public PrefSwitchListener(int prefIndex) {
        this.prefIndex = prefIndex;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Indices 0 and 1 map to key28 and key58, and any other value, not only 2, falls to key54.
        // commit() writes synchronously, and its boolean result is ignored.
        switch (prefIndex) {
            case 0: {
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putBoolean("key28", isChecked);
                editor.commit();
                break;
            }
            case 1: {
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putBoolean("key58", isChecked);
                editor.commit();
                break;
            }
            default: {
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putBoolean("key54", isChecked);
                editor.commit();
                break;
            }
        }
    }
}
