/*
 * When playback reaches the end, puts the seek bar back at the start and calls AudioPlayer.pause,
 * which shows flipper child 0 and stops the progress timer.
 */
package app.ui.dialog;

import android.media.MediaPlayer;
import android.widget.SeekBar;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayer player;

    public PlaybackCompletionListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        ((SeekBar) player.binding.seekBar).setProgress(0);
        player.pause();

    }
}
