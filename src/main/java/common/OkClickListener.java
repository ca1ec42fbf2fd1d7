package common;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.sound.AlertSoundPlayer;

/**
 * The out-of-zone warning's "ok": stops the warning sound and closes the dialog.
 */
public final class OkClickListener implements SweetAlertDialog.OnSweetClickListener {
    public final Context context;

    public OkClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        AlertSoundPlayer.stop();
        sweetAlertDialog.dismissWithAnimation();
    }
}
