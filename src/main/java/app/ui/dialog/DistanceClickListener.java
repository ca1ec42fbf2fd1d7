/*
 * Toggles one of two distance options on a DistanceOptionsPanel: action 0 the extra route
 * distance, any other action the second destination distance. When the option is 0 it sets the
 * shared list title and shows 0 to trip.getMaxExtraDistance() km. Otherwise it resets the option
 * to 0 at once. The choice from the list comes back through CallbackHandler code 6 or 7, with this
 * listener as target.
 */
package app.ui.dialog;

import android.view.View;

import app.callbacks2.CallbackHandler;
import app.ui.common.DialogClickListener;

import ir.welvotia.driver.model.CodeLabel;
import ir.welvotia.driver.model.Trip;

import java.util.ArrayList;

public final class DistanceClickListener implements View.OnClickListener {
    public final int action;
    public final DistanceOptionsPanel holder;
    public final Trip trip;

    public DistanceClickListener(DistanceOptionsPanel distanceOptionsPanel, Trip trip, int action) {
        this.action = action;
        this.holder = distanceOptionsPanel;
        this.trip = trip;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                DialogClickListener.title = "مسافت مسیر اضافه";
                if (holder.extraDistance == 0) {
                    ArrayList<CodeLabel> codeLabels =
                            DistanceOptionsPanel.buildDistanceItems(holder, trip.getMaxExtraDistance());
                    DialogClickListener.showList(new CallbackHandler(6, this), codeLabels);
                } else {
                    // A nonzero value means the option is on, so the click turns it off without
                    // showing the list.
                    holder.setExtraDistance(0);
                }
                return;
            default:
                DialogClickListener.title = "مسافت مقصد دوم";
                if (holder.secondDistance == 0) {
                    ArrayList<CodeLabel> codeLabels =
                            DistanceOptionsPanel.buildDistanceItems(holder, trip.getMaxExtraDistance());
                    DialogClickListener.showList(new CallbackHandler(7, this), codeLabels);
                } else {
                    holder.setSecondDistance(0);
                }
        }

    }
}
