/*
 * On any broadcast it is registered for, stops the location service and then resets the location
 * database.
 */
package ir.welvotia.driver.controller.receivers;

import database.LocationDatabase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.welvotia.driver.controller.services.LocationFinder;

public class ExitSystem extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            context.stopService(new Intent(context, LocationFinder.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs even when stopping the service throws, since the catch only prints the exception.
        LocationDatabase.getInstance(context)
                .reset();
    }
}
