package actions;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.welvotia.driver.controller.MyApp;

/**
 * Splash dialog buttons chosen by kind: 10 closes the app, 11 asks for background location, whose
 * answer brings SplashActivity back to its checks.
 */
public final class DialogAction implements SweetAlertDialog.OnSweetClickListener {
    public final int kind;

    public DialogAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        Activity activity = MyApp.currentActivity;
        switch (kind) {
            case 10:
                activity.finishAffinity();
                return;
            default:
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 1962);
        }
    }
}
