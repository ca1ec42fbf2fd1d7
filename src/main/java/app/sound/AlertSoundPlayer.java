package app.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * One shared player for alert sounds: a new sound stops the one playing.
 */
public final class AlertSoundPlayer {

    public static MediaPlayer mediaPlayer;

    public static void play(Context context, Uri uri) {
        stop();
        try {
            mediaPlayer = MediaPlayer.create(context, uri);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stop() {
        try {
            // Only a playing sound is stopped (stop throws in some other states); release ends any.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer = null;
    }
}
