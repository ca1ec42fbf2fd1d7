package app.ui.dialog;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Player buttons: 0 and 4 close, 1 pauses, 2 skips forward, 3 skips back, and anything else plays.
 */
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
                AudioPlayer audioPlayer = player;

                // getClass() has no effect here beyond throwing if the player is null.
                audioPlayer.getClass();
                try {
                    Dialog dialog = audioPlayer.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reference is cleared even when dismiss failed, so a later close finds no
                // dialog.
                audioPlayer.dialog = null;
                return;
            case 1:
                player.pause();
                return;
            case 2:
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null) {
                    // skip forward 5 seconds, capped at the duration
                    seekPosition = mediaPlayer.getCurrentPosition() + 5000;
                    // Example: at 58 000 of 60 000 ms, 63 000 exceeds the duration, so playback
                    // seeks to 60 000.
                    if (seekPosition <= player.mediaPlayer.getDuration()) {
                        player.mediaPlayer.seekTo(seekPosition);
                    } else {
                        MediaPlayer mediaPlayer2 = player.mediaPlayer;
                        mediaPlayer2.seekTo(mediaPlayer2.getDuration());
                    }
                }
                return;
            case 3:
                MediaPlayer mediaPlayer3 = player.mediaPlayer;

                if (mediaPlayer3 != null) {
                    // Going back clamps at zero. At 3 000 ms the target is -2 000, so playback
                    // seeks to 0.
                    seekPosition = mediaPlayer3.getCurrentPosition() - 5000;
                    if (seekPosition >= 0) {
                        player.mediaPlayer.seekTo(seekPosition);
                    } else {
                        player.mediaPlayer.seekTo(0);
                    }
                }
                return;
            // Same as action 0.
            case 4:
                AudioPlayer audioPlayer2 = player;
                audioPlayer2.getClass();
                try {
                    Dialog dialog = audioPlayer2.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                audioPlayer2.dialog = null;
                return;
            default:
                player.play();
        }
    }
}
