package app.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Opens the location settings: from a dialog button, or as the resolution of a failed location
 * settings check.
 */
public final class SettingsResolver implements OnFailureListener, SweetAlertDialog.OnSweetClickListener {

    public final Activity activity;

    public SettingsResolver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        ClientUtils.openLocationSettings(activity);
    }

    @Override
    public void onFailure(Exception e) {
        // Only resolvable failures lead to a resolution dialog. Any other exception is ignored.
        if (e instanceof ResolvableApiException) {
            // Location settings are not satisfied, but this can be fixed
            // by showing the user a dialog.
            try {
                // Show the dialog by calling startResolutionForResult(),
                // and check the result in onActivityResult().
                ResolvableApiException resolvable = (ResolvableApiException) e;
                PendingIntent resolution = resolvable.getResolution();

                // Without a resolution intent no dialog is shown and nothing is reported.
                if (resolution != null) {
                    // The outcome arrives in the activity's onActivityResult with request code
                    // 9153, so that handler must check the same code.
                    this.activity.startIntentSenderForResult(resolution.getIntentSender(), 9153, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException sendEx) {
                // Ignore the error.
            }

        }
    }

}
