/*
 * Maps the audio dialog's buttons onto an AudioPlayer by action code. Codes 0 and 4 close the
 * dialog, 1 pauses, 2 and 3 skip 5 seconds forward or back, and any other code plays. Seeks use
 * the player's millisecond positions, are clamped to the track, and do nothing when no player was
 * created.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;

public final class PlayerControlClickListener implements View.OnClickListener {

    public final int action;
    public final AudioPlayer player;

    public PlayerControlClickListener(AudioPlayer player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        int seekPosition;
        switch (action) {
            case 0:
                // getClass acts only as a null check on player, throwing before the dialog is
                // touched.
                player.getClass();
                try {
                    Dialog dialog = player.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closing does not pause or release the player here.
                player.dialog = null;
                return;
            case 1:
                player.pause();
                return;
            case 2:
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null) {
                    // skip forward 5 seconds, capped at the duration
                    seekPosition = mediaPlayer.getCurrentPosition() + 5000;
                    // At 58000 ms in a 60000 ms track the target is 63000, which is past the
                    // duration, so it seeks to 60000.
                    if (seekPosition <= player.mediaPlayer.getDuration()) {
                        player.mediaPlayer.seekTo(seekPosition);
                    } else {
                        mediaPlayer.seekTo(mediaPlayer.getDuration());
                    }
                }
                return;
            case 3:
                MediaPlayer currentPlayer = player.mediaPlayer;

                if (currentPlayer != null) {
                    // Skipping back clamps at 0: at 3000 ms the target is -2000, so it seeks to 0.
                    seekPosition = currentPlayer.getCurrentPosition() - 5000;
                    if (seekPosition >= 0) {
                        player.mediaPlayer.seekTo(seekPosition);
                    } else {
                        player.mediaPlayer.seekTo(0);
                    }
                }
                return;
            case 4:
                player.getClass();
                try {
                    Dialog dialog = player.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player.dialog = null;
                return;
            default:
                player.play();
        }
    }
}
