package preference;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.resources.LayoutResources;
import app.resources.RawResources;
import app.resources.ViewIds;
import app.sound.AlertSoundPlayer;
import app.trip2.RingtoneAdapter;
import app.trip2.RingtoneSelectListener;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Ringtone;

/**
 * One object in several roles; {@link #kind} tells which. 6: the call-passenger dialog, holding the
 * Dialog and its binding. 7: the alarm-sound chooser ({@link #pickRingtone}). 0: from the one-argument
 * constructor, which keeps its argument in binding.
 */
public final class RequestCall implements RingtoneSelectListener, DialogInterface.OnDismissListener {
    public final int kind;
    public Object dialog;
    public Object binding;
    /** Kind 7: told of the sound picked in the chooser. */
    public RingtoneSelectListener listener;

    public RequestCall(int kind, boolean unused) {
        this.kind = kind;
    }

    public RequestCall(Object binding) {
        this.kind = 0;
        this.binding = binding;
    }

    /**
     * Kind 7: lists the app's alert sounds, each titled with its resource name as the settings
     * screen shows it. Tapping a title picks it; the play buttons preview it.
     */
    public final void pickRingtone(RingtoneSelectListener listener) {
        Activity activity = MyApp.currentActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.listener = listener;
        int[] sounds = {RawResources.a1, RawResources.a2, RawResources.a3, RawResources.a4, RawResources.a5,
                RawResources.a6, RawResources.a7, RawResources.a_new_trip, RawResources.al,
                RawResources.car_engine_starting, RawResources.click, RawResources.echo_m, RawResources.error,
                RawResources.notification, RawResources.short_notification, RawResources.short_notification_very};
        ArrayList ringtones = new ArrayList();
        for (int raw : sounds) {
            ringtones.add(new Ringtone(null, activity.getResources().getResourceEntryName(raw), raw));
        }
        Dialog chooser = new Dialog(activity);
        dialog = chooser;
        chooser.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(LayoutResources.dialog_ringtone_chooser, null, false);
        chooser.setContentView(view);
        chooser.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RingtoneAdapter adapter = new RingtoneAdapter();
        adapter.inflater = LayoutInflater.from(activity);
        adapter.ringtones = ringtones;
        adapter.selectListener = this;
        RecyclerView list = view.findViewById(ViewIds.rcv_ringtones);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        chooser.setOnDismissListener(this);
        chooser.show();
    }

    /**
     * Kind 7: closes the chooser, then passes the pick on.
     */
    @Override
    public final void onRingtoneSelected(Ringtone ringtone) {
        ((Dialog) dialog).dismiss();
        listener.onRingtoneSelected(ringtone);
    }

    /**
     * Kind 7: a preview still playing stops with the chooser.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AlertSoundPlayer.stop();
    }
}
