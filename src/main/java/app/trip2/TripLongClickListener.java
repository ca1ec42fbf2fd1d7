/*
 * On a long press, vibrates the device and asks the server to mark the trip's guest as picked up.
 * The response goes to MainCallbackHandler mode 27 along with this listener, which exposes the
 * adapter, trip and holder.
 */
package app.trip2;

import android.view.View;

import app.network.ApiClientFactory;
import app.callbacks.MainCallbackHandler;
import app.location.StringUtils;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Trip;

public final class TripLongClickListener implements View.OnLongClickListener {
    public final TripAdapter adapter;
    public final Trip trip;
    public final ManagedTripViewHolder holder;

    public TripLongClickListener(TripAdapter adapter, Trip trip, ManagedTripViewHolder holder) {
        this.adapter = adapter;
        this.trip = trip;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {

        StringUtils.vibrate(MyApp.appContext, new long[]{500L, 300L, 500L});

        new ApiClientFactory().getService().setPickUpGuest(trip.getTripCode()).enqueue(new MainCallbackHandler(27, this));

        // Returning false reports the long click as not consumed.
        return false;
    }
}
