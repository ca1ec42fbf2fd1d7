/*
 * A task that runs on a Timer thread and hands its UI work to the main thread. Action 0 serves
 * AudioPlayer progress ticks and posts ActionRunner 16 only while a player exists. Action 1 serves
 * a TaximeterFragment and runs ActionRunner 17 through the fragment's activity.
 */
package app.ui.dialog;

import android.app.Activity;

import app.ui.TaximeterFragment;
import app.worker.ActionRunner;

import ir.welvotia.driver.controller.MyApp;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {

    public final int action;
    public final Object target;

    public ProgressTimerTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                AudioPlayer audioPlayer = (AudioPlayer) target;
                // No player means load failed, so the tick posts nothing.
                if (audioPlayer.mediaPlayer != null) {
                    try {

                        MyApp.mainHandler.post(new ActionRunner(16, this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            case 1:
                TaximeterFragment taximeterFragment = (TaximeterFragment) target;

                Activity activity = taximeterFragment.getActivity();

                activity.runOnUiThread(new ActionRunner(17, this));
                return;
        }
    }
}
