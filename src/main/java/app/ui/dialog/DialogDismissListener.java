/*
 * Reacts to a dialog closing, with the action code choosing how target is cast and what follows.
 * Code 0 drops the first queued item from a DialogHolder and refreshes it. Code 1 stops an
 * AudioPlayer, and codes 2 and 3 refresh labels on a ThemeDialogClickListener's owner. Any other
 * code forwards the dismissal to a DialogFragment.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import app.ui.ThemeDialogClickListener;
import ir.welvotia.driver.controller.MyApp;
import preference.DialogHolder;

import java.util.ArrayList;
import java.util.Timer;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final Object target;

    public DialogDismissListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (action) {
            case 0:
                DialogHolder dialogHolder = (DialogHolder) target;
                ((ArrayList) dialogHolder.items).remove(0);
                dialogHolder.refresh();
                return;
            case 1:
                AudioPlayer audioPlayer = (AudioPlayer) target;

                // Stops playback and the progress timer when the dialog closes, and releases the
                // player, as the dialog is not shown again: after any progress update the timer
                // posted already. Any error here is ignored.
                try {
                    // pause itself cancels and clears the timer, so the check below only acts if
                    // pause failed before reaching that step.
                    audioPlayer.pause();
                    Timer timer = audioPlayer.timer;

                    if (timer != null) {
                        timer.cancel();
                        audioPlayer.timer = null;
                    }
                    if (audioPlayer.mediaPlayer != null) {
                        MyApp.mainHandler.post(audioPlayer.mediaPlayer::release);
                    }
                } catch (Exception ignored) {
                }

                return;
            case 2:
                ((ThemeDialogClickListener) target).owner.updateLabels();
                return;
            case 3:
                ((ThemeDialogClickListener) target).owner.updateLabels();
                return;
            default:
                DialogFragment dialogFragment = (DialogFragment) target;

                // getDialog is null once the fragment has no dialog, and then nothing is
                // forwarded.
                Dialog dialog = dialogFragment.getDialog();
                if (dialog != null) {
                    dialogFragment.onDismiss(dialog);
                    return;
                }
        }
    }
}
