package callbacks;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.listeners.SplashResponseHandler;
import ir.welvotia.driver.model.CheckApp;
import ir.welvotia.driver.view.activities.SplashActivity;
import retrofit2.Response;

/**
 * The update dialog's "remind me later": the start-up goes on with the blocked-apps check of the
 * same check-app reply.
 */
public final class LaterClickListener implements SweetAlertDialog.OnSweetClickListener {
    public final SplashResponseHandler handler;
    public final Response response;

    public LaterClickListener(SplashResponseHandler handler, Response response, boolean unused) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        SplashActivity.checkBlockedApps(handler.activity, ((CheckApp) response.body()).getBlockedApps());
    }
}
