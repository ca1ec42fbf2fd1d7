package app.core;

import app.resources.RawResources;

import app.audio.AlertSoundPlayer;

import android.content.Context;

import ir.welvotia.driver.controller.MyApp;

import app.location.StringUtils;

import t2.c_2;

import app.session.SessionManager;

/**
 * Mode 0 shows the no-connection dialog while the app is in the foreground. Mode 1 does nothing,
 * and any other mode logs out.
 */
public final class NoInternetTask implements Runnable {

    public final int mode;

    /*CONSTRUCTOR*/
    public NoInternetTask(int mode){
        this.mode = mode;
    }

    /*DO NOTHING*/
    private void doNothing(){
    }

    /*RUN*/
    @Override
    public final void run(){
        switch (this.mode) {
            case 0:
                try {
                    if (MyApp.isInForeground()){
                        if(MyApp.sharedState != null){
                            // Dismisses the previous dialog first so that only one is open, since
                            // MyApp.sharedState is replaced below.
                            MyApp.sharedState.dismiss();
                        }

                        // after repeated failures switch between the main and the backup server
                        if (MyApp.mode >= 1){
                            // MyApp.mode counts failures. The first failure raises it to 1, and
                            // the second toggles the base URL and resets it to 0, so the server
                            // flips on every second failure.
                            if(MyApp.prefs.getBaseUrl().equals("https://api.example"))
                                MyApp.prefs.writeEncrypted("key56", "https://api-backup.example");
                            else
                                MyApp.prefs.writeEncrypted("key56", "https://api.example");
                            MyApp.mode = 0;
                        }
                        else {
                            MyApp.mode += 1;
                        }
                        final c_2 builder = new c_2(MyApp.appHelper, 3);
                        builder.f("عدم اتصال به اینترنت ");
                        builder.e("از متصل بودن دستگاه خود به اینترنت مطمئن شوید و سپس مجدد تلاش فرمایید");
                        builder.d("تلاش مجدد", null);
                        builder.c("بستن", null);
                        MyApp.sharedState = builder;
                        MyApp.sharedState.show();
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
