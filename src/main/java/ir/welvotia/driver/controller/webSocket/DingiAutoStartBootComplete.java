/*
 * Receiver that, on any intent it gets, asks DingiWorkerStableConnection to schedule its job,
 * printing and dropping any exception it throws.
 */
package ir.welvotia.driver.controller.webSocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DingiAutoStartBootComplete extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            DingiWorkerStableConnection.scheduleStableConnection(context);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
