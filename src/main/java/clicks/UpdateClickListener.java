package clicks;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.welvotia.driver.controller.MyApp;

/**
 * The update dialog's "update" button opens the update link; the dialog stays, so a forced update
 * still blocks the start-up.
 */
public final class UpdateClickListener implements SweetAlertDialog.OnSweetClickListener {
    public final String link;
    public final int kind;

    public UpdateClickListener(String link, int kind) {
        this.link = link;
        this.kind = kind;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        MyApp.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
