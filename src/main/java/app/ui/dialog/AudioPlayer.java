/*
 * Plays a downloaded audio file inside a dialog and keeps its controls in step with playback.
 * prepareAudioFile finds the file under the app data directory. If the file does not parse as a
 * package archive it starts a download; otherwise it switches the download flipper and posts a
 * delayed action. load builds the MediaPlayer and the duration label, then calls play, which
 * starts playback and a once-per-second ProgressTimerTask. pause stops both and clears the timer,
 * so the next play creates a fresh one. The binding, player and timer fields are shared with the
 * listeners and timer task in this package.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import androidx.core.content.FileProvider;

import app.map.FragmentPaymentBinding;
import app.resources.RawResources;
import app.callbacks2.CallbackHandler;
import app.verify.PinnedDownloader;
import app.worker.ActionRunner;

import ir.welvotia.driver.controller.MyApp;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public final class AudioPlayer {
    public FragmentPaymentBinding binding;
    public Dialog dialog;
    public MediaPlayer mediaPlayer;
    public File audioFile;
    /**
     * Null whenever no progress task is scheduled; play checks it so a second timer is not
     * started.
     */
    public Timer timer;
    /**
     * Milliseconds as reported by the player; load also makes it the seek bar's maximum, so the
     * bar's progress is in milliseconds too.
     */
    public int duration;
    public long position;

    /**
     * Builds a uri for the file, creates the player, and fills the duration label. If creation
     * failed, play() finds no player and keeps the play button.
     */
    public final void load(File file) {
        Uri uri = Uri.fromFile(file);
        // API 24+ needs a content:// URI from the FileProvider instead of file://
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApp.currentActivity, "ir.welvotia.taxi.driver.oromie.provider", file);
        }
        try {
            mediaPlayer = MediaPlayer.create(MyApp.appContext, uri);
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            int duration = mediaPlayer.getDuration();
            this.duration = duration;
            ((SeekBar) binding.seekBar).setMax(duration);
            // Milliseconds become mm:ss: a duration of 125000 ms gives 125 s, printed as 02:05.
            int seconds = duration / 1000;
            String durationLabel =
                    String.format(new Locale("en_US"), "%02d:%02d", seconds / 60,
                            seconds % 60);
            binding.durationText.setText(durationLabel);
        } catch (Exception exception) {
        }
        play();
    }

    /**
     * Starts or resumes playback; with no player the play button stays. A start failure is ignored,
     * but the timer is still set up.
     */
    public final void play() {
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            ((ViewFlipper) binding.playPauseFlipper).setDisplayedChild(mediaPlayer != null ? 1 : 0);
        } catch (Exception exception) {
        }
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new ProgressTimerTask(0, this);
            // The first tick comes after 500 ms, then one every 1000 ms, which matches the
            // one-second resolution of the mm:ss labels.
            timer.scheduleAtFixedRate(timerTask, 500L, 1000L);
        }
    }

    public final void pause() {
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            ((ViewFlipper) binding.playPauseFlipper).setDisplayedChild(0);
        } catch (Exception exception) {
        }
        try {
            Timer timer = this.timer;
            if (timer != null) {
                timer.cancel();
                // Cleared because a cancelled java.util.Timer cannot schedule again; play sees
                // null and builds a new one.
                this.timer = null;
            }
        } catch (Exception exception) {
        }
    }

    public final void prepareAudioFile(String packageName, String fileName) {
        // Plain concatenation, so appDataDir must end with a path separator. fileName already
        // ends with ".mp3".
        File file = new File(MyApp.appDataDir + fileName);
        this.audioFile = file;
        Uri uri = Uri.fromFile(file);

        PackageManager packageManager = MyApp.currentActivity.getPackageManager();

        String path = uri.getPath();

        // getPackageArchiveInfo returns null when the path is missing or does not parse as a
        // package, and that case starts the download below.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 0);

        File mFile = this.audioFile;
        Context context = MyApp.appContext;
        PinnedDownloader packageVerifier = new PinnedDownloader();
        packageVerifier.file = mFile;
        packageVerifier.context = context;
        packageVerifier.url = packageName;
        // Two raw resources are passed as the downloader's certificate list.
        packageVerifier.certificates = new int[]{RawResources.certificate, RawResources.certificate_backup};
        // The download result comes back through CallbackHandler code 4, with this player as its
        // target.
        packageVerifier.callback = new CallbackHandler(4, this);

        if (packageInfo == null) {
            packageVerifier.execute();
        } else {
            ((ViewFlipper) binding.downloadFlipper).setDisplayedChild(1);
            // ActionRunner 15 runs with this player on the main thread after 500 ms.
            MyApp.mainHandler.postDelayed(new ActionRunner(15, this), 500L);
        }
    }
}
