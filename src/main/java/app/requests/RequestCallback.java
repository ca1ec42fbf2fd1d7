/*
 * Both reply paths call SessionManager.dismiss first. Only a successful response changes state:
 * each TaxiMeter in payload is deleted from LocationDatabase by its id. MainActivity is then
 * notified, the fragment is reset and its timer tick is run again.
 */
package app.requests;

import app.ui.TaximeterFragment;

import database.LocationDatabase;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.TaxiMeter;
import ir.welvotia.driver.view.activities.MainActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import session.SessionManager;

/**
 * Kind 9: the reply to ending or canceling taximeters. Once the server has them, the meters sent
 * leave the local store and the screen shows what is left.
 */
public final class RequestCallback implements Callback {
    public final Object target;
    public final Object payload;
    public final int kind;

    public RequestCallback(Object target, Object payload, int kind, boolean unused) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        SessionManager.dismiss();
        // A non-2xx reply leaves every meter in the local store and the screen as it was.
        if (!response.isSuccessful()) {
            return;
        }
        TaximeterFragment fragment = (TaximeterFragment) target;
        ArrayList meters = (ArrayList) payload;
        // payload must be a list of TaxiMeter; a wrong element throws partway through, after the
        // earlier deletes have already run.
        for (int i = 0; i < meters.size(); i++) {
            LocationDatabase.getInstance(MyApp.appContext).deleteTaxiMeter(((TaxiMeter) meters.get(i)).getId());
        }
        MainActivity.onTaxiMeterChanged();
        fragment.reset();
        TaximeterFragment.onTimerTick(fragment, true);
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        SessionManager.dismiss();
        error.printStackTrace();
    }
}
