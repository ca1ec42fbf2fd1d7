/*
 * Retrofit callback for the in-person trip screen. Kind 0 prefills the form from a customer
 * lookup, and any other kind resets the form and leaves the screen after a trip is inserted. Every
 * outcome, including failures and unsuccessful responses, ends by dismissing the progress
 * indicator that the caller showed.
 */
package app.ui;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.InPerson;
import session.SessionManager;
import task.DialogRunnable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * kind selects the request: 0 is the customer lookup by mobile, and any other value is trip
 * insertion from submitTrip.
 */
public final class InPersonCallback implements Callback {
    public final int kind;
    public final InPersonFragment owner;

    public InPersonCallback(InPersonFragment fragment, int kind) {
        this.kind = kind;
        owner = fragment;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        switch (kind) {
            case 0:
                SessionManager.dismiss();
                return;
            default:
                SessionManager.dismiss();
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (kind) {
            case 0:
                if (response.isSuccessful()) {
                    InPersonFragment fragment = owner;
                    // stCode is numeric in the body and becomes text by concatenation. Storing the
                    // body means the looked-up fields that submitTrip does not set are sent with
                    // the insert.
                    fragment.binding.custNameEdit.setText(((InPerson) response.body()).getCustName());
                    fragment.binding.stCodeEdit.setText("" + ((InPerson) response.body()).getStCode());
                    fragment.binding.originAddressEdit.setText(((InPerson) response.body()).getStName());
                    fragment.person = (InPerson) response.body();
                }
                SessionManager.dismiss();
                return;
            default:
                // Only a successful insert clears the fields and unticks the free route box; after
                // going back, DialogRunnable kind 2 is posted on the main handler with a 200 ms
                // delay.
                if (response.isSuccessful()) {
                    InPersonFragment fragment = owner;
                    fragment.binding.originAddressEdit.setText("");
                    fragment.binding.destAddressEdit.setText("");
                    fragment.binding.custNameEdit.setText("");
                    fragment.binding.mobileEdit.setText("");
                    fragment.binding.stCodeEdit.setText("");
                    fragment.binding.freeRouteBox.setChecked(false);
                    MyApp.currentActivity.onBackPressed();
                    MyApp.mainHandler.postDelayed(new DialogRunnable(2), 200L);
                }
                SessionManager.dismiss();
                return;
        }
    }
}
