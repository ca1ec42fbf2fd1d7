/*
 * Handles a click in one of several ways chosen by the int given at construction. Modes 1 to 3
 * save a map provider name under "key46", recreate the current activity and dismiss the map type
 * dialog. Modes 4 to 7 set the app-wide night mode, save a matching int under "key47" and dismiss
 * the theme dialog. Mode 0 posts a ToastTask to the main handler, and any other value opens the
 * URI saved under "key19". Everything it touches is static state on MyApp and the dialog classes,
 * which must already be set when a click arrives.
 */
package app.trip2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import app.core.ToastTask;
import app.resources.ThemeDialog;
import ir.welvotia.driver.controller.MyApp;
import preference.MapTypeDialog;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Any value outside 0 to 7, negatives included, falls to the default
     * branch.
     */
    public final int action;


    public ActionClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                MyApp.mainHandler.post(new ToastTask());

                return;

            // Map provider selection.
            case 1:
                MyApp.prefs.writeEncrypted("key46", "GOOGLE");
                MyApp.currentActivity.recreate();
                MapTypeDialog.dialog.dismiss();

                return;

            case 2:
                MyApp.prefs.writeEncrypted("key46", "NESHAN");
                MyApp.currentActivity.recreate();
                MapTypeDialog.dialog.dismiss();

                return;

            case 3:
                MyApp.prefs.writeEncrypted("key46", "OSM");
                MyApp.currentActivity.recreate();
                MapTypeDialog.dialog.dismiss();

                return;

            // Night mode selection.
            case 4: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                // The stored codes across modes 4 to 7 are -1 for follow-system, 1 for always
                // light, 2 for always dark and 0 for time-based switching.
                editor.putInt("key47", -1);
                // commit writes synchronously, and its boolean result is ignored.
                editor.commit();
                ThemeDialog.dialog.dismiss();

                return;
            }

            case 5: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putInt("key47", 1);
                editor.commit();
                ThemeDialog.dialog.dismiss();

                return;
            }

            case 6: {
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putInt("key47", 2);
                editor.commit();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                ThemeDialog.dialog.dismiss();

                return;
            }

            case 7: {
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putInt("key47", 0);
                editor.commit();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME);
                ThemeDialog.dialog.dismiss();

                return;
            }

            default:
                // Open the link stored in preferences.
                try {
                    // A missing key yields the null default. Any exception from parsing the URI,
                    // or from there being no activity to handle it, is caught and printed, so the
                    // click then does nothing visible.
                    String uri = MyApp.prefs.readEncrypted("key19", null);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    MyApp.currentActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
        }
    }
}
