package app.location;

import R0.j_2;

import T0.u_2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class SettingsResolver implements o1.c_2, t2.b_2 {

    public final Activity activity;

    public SettingsResolver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void h() {
        ClientUtils.requestLocation(activity);
    }

    @Override
    public void a(Exception e) {
        // Only j_2 failures lead to a resolution dialog. Any other exception is ignored.
        if (e instanceof j_2) {
            // Location settings are not satisfied, but this can be fixed
            // by showing the user a dialog.
            try {
                // Show the dialog by calling startResolutionForResult(),
                // and check the result in onActivityResult().
                Activity activity = this.activity;
                j_2 resolvable = (j_2) e;
                PendingIntent resolution = resolvable.i.k;

                // Without a resolution intent no dialog is shown and nothing is reported.
                if (resolution != null) {
                    u_2.e(resolution);
                    // The outcome arrives in the activity's onActivityResult with request code
                    // 9153, so that handler must check the same code.
                    activity.startIntentSenderForResult(resolution.getIntentSender(), 9153, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException sendEx) {
                // Ignore the error.
            }

        }
    }

}
