/*
 * Opens the ringtone picker for one settings row. Each click creates a RequestCall and gives it a
 * RingtoneSettingsListener whose action decides the preference key the choice is saved under.
 */
package app.ui;

import android.view.View;

import preference.RequestCall;

public final class SettingsItemClickListener implements View.OnClickListener {
    public final int action;

    public final SettingsFragment owner;

    public SettingsItemClickListener(SettingsFragment owner, int action) {
        this.action=action;
        this.owner=owner;
    }
    @Override
    public final void onClick(View v) {
        // Click action 0 saves to key49, 1 to key52, 2 to key50 and 3 to key53. Any other action
        // saves to key51, each through the listener action passed below.
        switch (action) {
            case 0: {
                new RequestCall(7, false).pickRingtone(new RingtoneSettingsListener(owner, 2));
                break;
            }
            case 1: {
                new RequestCall(7, false).pickRingtone(new RingtoneSettingsListener(owner, 4));
                break;
            }
            case 2: {
                new RequestCall(7, false).pickRingtone(new RingtoneSettingsListener(owner, 0));
                break;
            }
            case 3: {
                new RequestCall(7, false).pickRingtone(new RingtoneSettingsListener(owner, 1));
                break;
            }
            default: {
                new RequestCall(7, false).pickRingtone(new RingtoneSettingsListener(owner, 3));
            }
        }
    }
}
