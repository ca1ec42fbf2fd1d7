package app.trip2;

import android.media.MediaPlayer;

/**
 * Returns the row's flipper to child 0 once the ringtone finishes playing, or when another one
 * replaces it.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
    public final RingtoneViewHolder holder;

    public PlaybackCompletionListener(RingtoneViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        holder.flipper.setDisplayedChild(0);
    }
}
