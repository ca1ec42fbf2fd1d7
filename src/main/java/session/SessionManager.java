package session;

import android.app.Dialog;
import android.content.Intent;

import app.resources.LayoutResources;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.SplashActivity;

/**
 * The loading dialog shown over the current screen while a request runs, and the sign-out.
 */
public final class SessionManager {

    public static Dialog dialog;

    /**
     * Replaces any loading dialog still open.
     */
    public static void show() {
        dismiss();
        try {
            dialog = new Dialog(MyApp.currentActivity);
            dialog.setContentView(LayoutResources.dialog_loader);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = null;
    }

    /**
     * Clears every stored setting, tokens included, and starts again from the splash screen.
     */
    public static void logout() {
        MyApp.prefs.editor.clear();
        MyApp.prefs.editor.commit();
        Intent intent = new Intent(MyApp.appContext, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApp.appContext.startActivity(intent);
    }
}
