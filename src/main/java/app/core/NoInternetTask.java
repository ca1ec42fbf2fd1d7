package app.core;

import app.resources.RawResources;

import app.sound.AlertSoundPlayer;

import android.content.Context;

import ir.welvotia.driver.controller.MyApp;

import app.location.StringUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import session.SessionManager;

/**
 * Mode 0 shows the no-connection dialog while the app is in the foreground. Mode 1 does nothing,
 * and any other mode logs out.
 */
public final class NoInternetTask implements Runnable {

    public final int mode;

    public NoInternetTask(int mode){
        this.mode = mode;
    }

    @Override
    public final void run(){
        switch (this.mode) {
            case 0:
                try {
                    if (MyApp.isInForeground()){
                        if(MyApp.noInternetDialog != null){
                            // Dismisses the previous dialog first so that only one is open, since
                            // MyApp.noInternetDialog is replaced below.
                            MyApp.noInternetDialog.dismiss();
                        }

                        // after repeated failures switch between the main and the backup server
                        if (MyApp.connectionFailures >= 1){
                            // The first failure raises MyApp.connectionFailures to 1, and
                            // the second toggles the base URL and resets it to 0, so the server
                            // flips on every second failure.
                            if(MyApp.prefs.getBaseUrl().equals("https://api.example"))
                                MyApp.prefs.writeEncrypted("key56", "https://api-backup.example");
                            else
                                MyApp.prefs.writeEncrypted("key56", "https://api.example");
                            MyApp.connectionFailures = 0;
                        }
                        else {
                            MyApp.connectionFailures += 1;
                        }
                        final SweetAlertDialog builder = new SweetAlertDialog(MyApp.currentActivity, SweetAlertDialog.WARNING_TYPE);
                        builder.setTitleText("عدم اتصال به اینترنت ");
                        builder.setContentText("از متصل بودن دستگاه خود به اینترنت مطمئن شوید و سپس مجدد تلاش فرمایید");
                        builder.setConfirmButton("تلاش مجدد", null);
                        builder.setCancelButton("بستن", null);
                        MyApp.noInternetDialog = builder;
                        MyApp.noInternetDialog.show();
                        Context context = MyApp.appContext;
                        AlertSoundPlayer.play(context, StringUtils.getResourceUri(context, RawResources.no_internet));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 1:
                break;
            default:
                SessionManager.logout();
                break;
        }
    }
}
