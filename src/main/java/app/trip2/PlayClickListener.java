package app.trip2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import app.sound.AlertSoundPlayer;

import ir.welvotia.driver.model.Ringtone;

/**
 * Plays the ringtone's raw resource through the single shared player in AlertSoundPlayer, then,
 * once it plays, switches the row's flipper to child 1.
 */
public final class PlayClickListener implements View.OnClickListener
{
    public final Ringtone ringtone;
    public final RingtoneViewHolder holder;
    public final RingtoneAdapter adapter;

    public PlayClickListener(RingtoneAdapter adapter, Ringtone ringtone, RingtoneViewHolder holder)
    {
        this.adapter = adapter;
        this.ringtone = ringtone;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        int resId = ringtone.getRaw();
        PlaybackCompletionListener listener = new PlaybackCompletionListener(holder);
        MediaPlayer current = AlertSoundPlayer.mediaPlayer;
        Context context = adapter.inflater.getContext();
        // A player that is still playing is stopped and released before the field is replaced, and
        // its row goes back to idle. A player that is not playing is released and replaced.
        if (current != null && current.isPlaying())
        {
            try
            {
                //stop the sound that is still playing
                AlertSoundPlayer.mediaPlayer.stop();
                if (adapter.playing != null)
                {
                    adapter.playing.onCompletion(current);
                }
                AlertSoundPlayer.mediaPlayer.release();
                AlertSoundPlayer.mediaPlayer = MediaPlayer.create(context, resId);
                // If audio focus is refused, the player is created but never started.
                if (((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                {
                    AlertSoundPlayer.mediaPlayer.setLooping(false);
                    //logarithmic volume level
                    float volume = (float)(1.0 - Math.log(15.0) / Math.log(100.0));
                    AlertSoundPlayer.mediaPlayer.setVolume(volume, volume);
                    AlertSoundPlayer.mediaPlayer.start();
                    AlertSoundPlayer.mediaPlayer.setOnCompletionListener(listener);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                AlertSoundPlayer.stop();
                AlertSoundPlayer.mediaPlayer = MediaPlayer.create(context, resId);
                if (((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                {
                    AlertSoundPlayer.mediaPlayer.setLooping(false);
                    //logarithmic volume level
                    float volume = (float)(1.0 - Math.log(15.0) / Math.log(100.0));
                    AlertSoundPlayer.mediaPlayer.setVolume(volume, volume);
                    AlertSoundPlayer.mediaPlayer.start();
                    AlertSoundPlayer.mediaPlayer.setOnCompletionListener(listener);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Only a sound that started playing switches the row, and its listener is kept so that
        // the next play can put the row back.
        if (AlertSoundPlayer.mediaPlayer != null && AlertSoundPlayer.mediaPlayer.isPlaying())
        {
            adapter.playing = listener;
            holder.flipper.setDisplayedChild(1);
        }
    }
}
