package app.trip2;

import android.view.View;

import app.location.FragmentSwitcher;
import app.resources.ViewIds;
import app.ui.TripPathFragment;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.TaxiMeter;
import preference.ObjectHolder;

/**
 * Buttons of a taximeter history row: 0 shows the meter's path on the map, any other action the QR
 * dialog of its price (scaled by ten, as for a trip).
 */
public final class MeterHistoryClickListener implements View.OnClickListener {
    public final TaxiMeter meter;
    public final int action;

    public MeterHistoryClickListener(TaxiMeter meter, int action) {
        this.meter = meter;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // A meter without a path shows a message instead of an empty map.
                if (meter.getPath() == null || meter.getPath().isEmpty()) {
                    MyApp.postText("\u0645\u0633\u06cc\u0631\u06cc \u0628\u0631\u0627\u06cc \u0633\u0641\u0631 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f");
                    return;
                }
                FragmentSwitcher.initWithFragment(MyApp.currentActivity, new TripPathFragment(meter.getPath()));
                FragmentSwitcher.instance.containerId = ViewIds.mainFrame;
                FragmentSwitcher.instance.replaceFragment();
                return;
            default:
                new ObjectHolder(7).showTripQrDialog(meter.getPrice() * 10);
        }
    }
}
