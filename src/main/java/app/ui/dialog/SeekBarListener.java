/*
 * Seeks only when the user lets go of the seek bar, and progress changes while dragging do
 * nothing. Progress is in milliseconds, because load sets the bar's max to the duration.
 */
package app.ui.dialog;

import android.widget.SeekBar;

import java.util.Locale;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioPlayer player;

    public SeekBarListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Progress 75500 ms gives 75 s, shown as 01:15, and the player seeks to the exact
        // millisecond value.
        int seconds = seekBar.getProgress() / 1000;
        String time = String.format(new Locale("en_US"), "%02d:%02d", seconds / 60, seconds % 60);

        player.binding.currentTimeText.setText(time);
        player.mediaPlayer.seekTo(seekBar.getProgress());
    }
}
