/*
 * Dials one of the guest's numbers for the trip held in the source callback's payload, then closes
 * the call-choice dialog. Action 0 uses the trip's guest telephone and any other action uses the
 * guest mobile. The payload must be a TripActionListener.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

import app.callbacks.MainCallbackHandler;
import app.location.StringUtils;
import app.trip2.TripActionListener;
import preference.RequestCall;

import ir.welvotia.driver.controller.MyApp;

public final class ShareClickListener implements View.OnClickListener {
    public final int action;
    public final RequestCall holder;
    public final MainCallbackHandler source;

    public ShareClickListener(RequestCall requestCall, MainCallbackHandler mainCallbackHandler, int action) {
        this.action = action;
        this.holder = requestCall;
        this.source = mainCallbackHandler;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                StringUtils.dial(MyApp.currentActivity, ((TripActionListener) source.payload).trip.getGuestTel());
                ((Dialog) holder.dialog).dismiss();
                return;
            default:
                StringUtils.dial(MyApp.currentActivity, ((TripActionListener) source.payload).trip.getGuestMobile());
                ((Dialog) holder.dialog).dismiss();
                return;
        }
    }
}
