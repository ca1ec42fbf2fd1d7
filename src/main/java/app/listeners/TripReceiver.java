/*
 * Receives trip broadcasts for GetTripActivity: kind 0 adds the trip carried by the intent, and
 * any other kind removes the trip whose code matches the tripInfo extra.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.welvotia.driver.model.Trip;
import ir.welvotia.driver.view.activities.GetTripActivity;

public final class TripReceiver extends BroadcastReceiver {

    public final int kind;
    public final GetTripActivity activity;

    public TripReceiver(GetTripActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                GetTripActivity.addNewTrip(this.activity, intent);
                return;
            default:
                GetTripActivity getTripActivity = this.activity;
                // A missing extra reads as 0, so it matches a trip with code 0 if one is listed.
                int tripCode = intent.getIntExtra("tripInfo", 0);
                // Only the first matching trip is removed, and the method returns right after, so
                // the shifted indexes are never walked. An emptied list ends the activity;
                // otherwise the pager is refreshed.
                for (int index = 0; index < getTripActivity.trips.size(); index++) {
                    if (((Trip) getTripActivity.trips.get(index)).getTripCode() == tripCode) {
                        getTripActivity.trips.remove(index);
                        if (getTripActivity.trips.size() == 0) {
                            getTripActivity.finish();
                            return;
                        } else {
                            getTripActivity.tripPagerAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                return;
        }
    }
}
