/*
 * Saves a chosen ringtone. onRingtoneSelected writes the ringtone's raw value as an int under a
 * preference key chosen by action and commits it through MyApp's shared editor. It then calls
 * updateLabels on the owning SettingsFragment.
 */
package app.ui;

import android.content.SharedPreferences;

import app.trip2.RingtoneSelectListener;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Ringtone;

public final class RingtoneSettingsListener implements RingtoneSelectListener {
    public final SettingsFragment owner;
    /**
     * Actions 0 to 3 write key50, key53, key49 and key51. Any other value, such as 4, writes
     * key52.
     */
    public final int action;

    public RingtoneSettingsListener(SettingsFragment owner, int action) {
        this.action=action;
        this.owner=owner;
    }

    @Override
    public final void onRingtoneSelected(Ringtone ringtone) {
        switch (action) {
            case 0: {
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putInt("key50", ringtone.getRaw());
                // commit writes synchronously, so the preference is already stored when
                // updateLabels runs on the next line.
                editor.commit();
                owner.updateLabels();
                break;
            }
            case 1: {
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putInt("key53", ringtone.getRaw());
                editor.commit();
                owner.updateLabels();
                break;
            }
            case 2: {
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putInt("key49", ringtone.getRaw());
                editor.commit();
                owner.updateLabels();
                break;
            }
            case 3: {
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putInt("key51", ringtone.getRaw());
                editor.commit();
                owner.updateLabels();
                break;
            }
            // Any action outside 0 to 3, including negative values, falls through to key52.
            default: {
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putInt("key52", ringtone.getRaw());
                editor.commit();
                owner.updateLabels();
            }
        }
    }
}
