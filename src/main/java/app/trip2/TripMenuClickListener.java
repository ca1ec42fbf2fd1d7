/*
 * Handles three taps on trip rows, chosen by action. Action 0 builds a popup menu on the row's
 * more button, showing items by trip state, and hands choices to TripMenuListener. Action 1 sends
 * accept-trip for the trip code. Other codes copy a distance panel's values into the trip and send
 * a price review. The meaning of holder and callback depends on the action, so each branch casts
 * them to its own types.
 */
package app.trip2;

import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.callbacks2.CallbackHandler;
import app.resources.MenuResources;
import app.resources.ViewIds;
import app.ui.dialog.DistanceOptionsPanel;
import ir.welvotia.driver.model.Trip;
import app.network.ApiClientFactory;
import preference.DialogHolder;
import session.SessionManager;

public final class TripMenuClickListener implements View.OnClickListener {
    public final int action;
    /**
     * TripAdapter for action 0, DistanceOptionsPanel for the price-review branch.
     */
    public final Object holder;
    public final Trip trip;
    /**
     * ManagedTripViewHolder for action 0, the Runnable handed to DialogHolder for the price-review
     * branch.
     */
    public final Object callback;

    /**
     * The action passed here must match what holder and callback hold, or the casts in onClick
     * fail.
     */
    public TripMenuClickListener(Object holder, Trip trip, Runnable callback, int action) {
        this.action = action;
        this.holder = holder;
        this.trip = trip;
        this.callback = callback;
    }

    /**
     * This constructor ignores position and always builds action 0. The view holder is stored in
     * callback as the anchor source.
     */
    public TripMenuClickListener(TripAdapter adapter, ManagedTripViewHolder viewHolder, Trip trip, int position) {
        this.action = 0;
        this.holder = adapter;
        this.callback = viewHolder;
        this.trip = trip;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                View anchorView = ((ManagedTripViewHolder) this.callback).moreButton;
                TripAdapter adapter = (TripAdapter) this.holder;
                PopupMenu popupMenu = new PopupMenu(anchorView.getContext(), anchorView);
                popupMenu.getMenuInflater().inflate(MenuResources.menu_active_service_item, popupMenu.getMenu());
                // Voice playback is hidden unless the trip has a non-empty voip url.
                popupMenu.getMenu().findItem(ViewIds.playVoice).setVisible(false);
                if (!trip.getVoipUrl().isEmpty()) {
                    popupMenu.getMenu().findItem(ViewIds.playVoice).setVisible(true);
                }
                popupMenu.getMenu().findItem(ViewIds.reviewPrice).setVisible(false);
                // Price review is shown only when the flag equals 1; any other value keeps it
                // hidden.
                if (trip.getReviewPriceEnable() == 1) {
                    popupMenu.getMenu().findItem(ViewIds.reviewPrice).setVisible(true);
                }
                // Cancel stays available only while no pug time is set.
                if (trip.getPugTime() == null) {
                    popupMenu.getMenu().findItem(ViewIds.cancelTrip).setVisible(true);
                } else {
                    popupMenu.getMenu().findItem(ViewIds.cancelTrip).setVisible(false);
                }
                popupMenu.setOnMenuItemClickListener(new TripMenuListener(adapter, trip));
                // setForceShowIcon exists only from API 29, so older devices show the menu without
                // icons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    popupMenu.setForceShowIcon(true);
                }
                popupMenu.show();
                return;
            case 1:
                // The call is queued asynchronously, and CallbackHandler type 1 receives this
                // listener to handle the reply.
                new ApiClientFactory().getService().acceptTrip(this.trip.getTripCode()).enqueue(new CallbackHandler(1, this));
                return;
            default:
                DistanceOptionsPanel panel = (DistanceOptionsPanel) this.holder;
                // The trip is changed in place before the request, so the new values remain even
                // if the review call fails.
                this.trip.setStopTime(panel.stopMinutes);
                this.trip.setExtraKm(panel.extraDistance);
                this.trip.setExtraDistance(panel.secondDistance);
                // Checkboxes map to 1 when checked and 0 otherwise; back-to-origin checked gives
                // setBackToOrigin(1).
                this.trip.setBackToOrigin(((AppCompatCheckBox) panel.views.backToOriginCheck).isChecked() ? 1 : 0);
                this.trip.setExtraLoad(((AppCompatCheckBox) panel.views.extraOptionCheck).isChecked() ? 1 : 0);
                this.trip.setExtraPassenger(((AppCompatCheckBox) panel.views.extraPassengerCheck).isChecked() ? 1 : 0);
                SessionManager.show();
                // The updated trip is sent, and DialogHolder gets the panel, trip and Runnable to
                // handle the reply.
                new ApiClientFactory().getService().priceReview(this.trip).enqueue(new DialogHolder(panel, this.trip, (Runnable) this.callback, 15, false));
                return;
        }
    }
}
