package app.ui;

import android.view.View;

import database.LocationDatabase;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.TaxiMeter;
import ir.welvotia.driver.view.activities.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import session.SessionManager;

/**
 * The taximeter screen's listener; kind tells the role. 0: the seat grid's, told when seats are
 * checked or unchecked. 2: the reply to the whole-car start (TaximeterFragment.startTrip).
 */
public final class TaximeterListener implements Callback {
    public final TaximeterFragment fragment;
    public final int kind;

    public TaximeterListener(TaximeterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * Kind 0: the actions on checked seats show while any seat is checked.
     */
    public final void onChecksChanged(boolean[] flags) {
        boolean anyChecked = false;
        for (boolean flag : flags) {
            anyChecked |= flag;
        }
        fragment.binding.actionLayout.setVisibility(anyChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Kind 2: the started meter is stored like a seat's, and the screen shows it at once.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            SessionManager.dismiss();
            return;
        }
        TaxiMeter taxiMeter = (TaxiMeter) response.body();
        LocationDatabase.getInstance(MyApp.appContext).saveTaxiMeter(taxiMeter, -1);
        LocationDatabase.getInstance(MyApp.appContext).setCurrentTmCode("" + taxiMeter.getTmCode());
        TaximeterFragment.onTimerTick(fragment, true);
        MainActivity.onTaxiMeterChanged();
        SessionManager.dismiss();
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        SessionManager.dismiss();
        error.printStackTrace();
    }
}
