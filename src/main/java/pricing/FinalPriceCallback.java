package pricing;

import java.util.ArrayList;

import app.callbacks.MainCallbackHandler;
import app.trip.TripDialog;
import app.trip2.TripAdapter;
import ir.welvotia.driver.model.Bill;
import ir.welvotia.driver.model.TaxiMeter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The final-price reply of a managed trip: shows the bill for the trip's meter. Ending it there
 * goes to MainCallbackHandler.confirmSelection, whose reply removes the row at position from
 * adapter.
 */
public final class FinalPriceCallback implements Callback<Bill> {
    public final TripAdapter adapter;
    public final TaxiMeter meter;
    public final int position;

    public FinalPriceCallback(TripAdapter adapter, TaxiMeter meter, int position) {
        this.adapter = adapter;
        this.meter = meter;
        this.position = position;
    }

    @Override
    public void onResponse(Call<Bill> call, Response<Bill> response) {
        if (response.isSuccessful() && response.body() != null) {
            ArrayList meters = new ArrayList();
            meters.add(meter);
            new TripDialog(response.body()).showTripBill(meters, false, new MainCallbackHandler(24, this));
        }
    }

    @Override
    public void onFailure(Call<Bill> call, Throwable error) {
        error.printStackTrace();
    }
}
