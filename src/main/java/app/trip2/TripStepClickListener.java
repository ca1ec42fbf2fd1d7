/*
 * Sends one trip step to the server when clicked. Mode 0 marks the trip as seen and any other mode
 * marks it as arrived. Each request is enqueued asynchronously with its own MainCallbackHandler
 * mode, 25 or 26, holding this listener.
 */
package app.trip2;

import android.view.View;

import app.network.ApiClientFactory;
import app.callbacks.MainCallbackHandler;
import ir.welvotia.driver.model.Trip;

public final class TripStepClickListener implements View.OnClickListener {
    /**
     * Only 0 is special. Every other value, negatives included, sends arrived.
     */
    public final int mode;
    public final Trip trip;
    public final ManagedTripViewHolder holder;


    public TripStepClickListener(Trip trip, ManagedTripViewHolder holder, int mode) {
        this.mode = mode;
        this.trip = trip;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {
            case 0:
                // Set seen trip.
                new ApiClientFactory().getService().setSeen(trip.getTripCode()).enqueue(new MainCallbackHandler(25, this));

                return;

            default:
                // Set arrived trip.
                new ApiClientFactory().getService().setArrived(trip.getTripCode()).enqueue(new MainCallbackHandler(26, this));
                return;
        }
    }
}
