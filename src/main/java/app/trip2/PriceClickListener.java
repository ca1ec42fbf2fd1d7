package app.trip2;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import app.callbacks.MainCallbackHandler;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.worker.ActionRunner;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Trip;
import preference.CancelDialogHolder;
import preference.ObjectHolder;
import preference.ProgressHolder;

/**
 * A trip row's main button. Kind 0 (available trips) asks to accept the trip; once accepted,
 * ActionRunner kind 11 drops the row and opens the managed trips. Kind 1 (managed trips) ends the
 * trip: the final price is asked for, typed by the driver first when the trip lets the price
 * change.
 */
public final class PriceClickListener implements View.OnClickListener {
    public final Object adapter;
    public final Trip trip;
    public final int position;
    public final int kind;

    public PriceClickListener(Object adapter, Trip trip, int position, int kind) {
        this.adapter = adapter;
        this.trip = trip;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1 && trip.getEnableChangePrice() != 1) {
            TripAdapter.fetchFinalPrice((TripAdapter) adapter, trip, position, 0);
            return;
        }
        Dialog dialog = new Dialog(MyApp.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(MyApp.currentActivity).inflate(kind == 0
                ? LayoutResources.dialog_trip_accept : LayoutResources.dialog_trip_price, null, false);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (kind == 0) {
            // The accept reply (CallbackHandler kind 1) closes this dialog, then runs the runner.
            ProgressHolder holder = new ProgressHolder();
            holder.dialog = dialog;
            ((TextView) root.findViewById(ViewIds.txtOriginAddress)).setText(trip.getOrigin().getAddress());
            ((TextView) root.findViewById(ViewIds.txtPrice)).setText(trip.getPriceStr());
            root.findViewById(ViewIds.btnAccept).setOnClickListener(
                    new TripMenuClickListener(holder, trip, new ActionRunner(11, this), 1));
        } else {
            // ActionClickListener4 reads the typed price and asks for the final price with it.
            CancelDialogHolder views = new CancelDialogHolder();
            views.input = root.findViewById(ViewIds.edtPrice);
            ((TextInputEditText) views.input).setText("" + trip.getPrice());
            ObjectHolder holder = new ObjectHolder(0);
            holder.first = dialog;
            holder.second = views;
            root.findViewById(ViewIds.btnAccept).setOnClickListener(
                    new ActionClickListener4(holder, 2, new MainCallbackHandler(22, this)));
        }
        dialog.show();
    }
}
