/*
 * Handles clicks in a trip dialog, and the action code fixed at construction picks the behavior.
 * Codes 0 to 2 hand the selection to the TripCallback in holder.direction or close holder.dialog.
 * Code 3 toggles the more-details panel in holder.binding, and any other code opens the holder's
 * menu. Each branch casts the holder's fields, so they must already hold those types when the
 * click arrives.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.trip.TripDialog;
import app.ui.common.TripViews;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final TripDialog holder;

    public ActionClickListener(TripDialog tripDialog, int action) {
        this.action = action;
        this.holder = tripDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                TripCallback tripCallback = (TripCallback) holder.direction;
                ArrayList trips = (ArrayList) holder.trips;
                // The whole trips list is handed over before the dismiss, so the callback runs
                // while the dialog is still showing.
                tripCallback.confirmSelection(trips);
                ((Dialog) holder.dialog).dismiss();
                return;
            case 1:
                ((Dialog) holder.dialog).dismiss();
                return;
            case 2:
                ((TripCallback) holder.direction).cancelSelection();
                return;
            case 3:
                // The panel's current visibility decides the direction: a visible panel becomes
                // GONE and its label switches to the show text, otherwise the reverse.
                if (((LinearLayout) ((TripViews) holder.binding).llMoreDetails).getVisibility() == View.VISIBLE) {
                    ((AppCompatTextView) ((TripViews) holder.binding).txtTxtDetails).setText("نمایش جزییات");
                    ((LinearLayout) ((TripViews) holder.binding).llMoreDetails).setVisibility(View.GONE);
                } else {
                    ((AppCompatTextView) ((TripViews) holder.binding).txtTxtDetails).setText("بستن جزییات");
                    ((LinearLayout) ((TripViews) holder.binding).llMoreDetails).setVisibility(View.VISIBLE);
                }

                return;

            case 4:
                holder.showMenu();
                return;
            default:
                holder.showMenu();
                return;
        }
    }
}
