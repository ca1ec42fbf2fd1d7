/*
 * Handles taps on a trip's controls and picks one behaviour by the action code fixed at
 * construction. Codes 0, 2 and 3 open the path, messenger or taximeter fragment in the main frame.
 * Code 1 shows a QR dialog for the trip price, and codes 4 and 5 launch external navigation. Every
 * other code dials the guest, or asks which number to call when both differ. It reads only the
 * trip and MyApp.currentActivity, and changes neither.
 */
package app.trip2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import app.callbacks.MainCallbackHandler;
import app.location.FragmentSwitcher;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.ui.MessengerFragment;
import app.ui.TaximeterFragment;
import app.ui.TripPathFragment;
import app.ui.dialog.ShareClickListener;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Trip;
import preference.ChoiceHolder;
import preference.ObjectHolder;
import preference.RequestCall;
import app.location.StringUtils;
import app.util.MapAppLauncher;
import app.util.ViewUtils;

public final class TripActionListener implements View.OnClickListener {
    /**
     * Branch chosen in onClick; 0 to 5 have their own cases and any other value falls to the
     * guest-call branch.
     */
    public final int action;
    public final Trip trip;

    public TripActionListener(Trip trip, int action) {
        this.action = action;
        this.trip = trip;
    }

    @Override
    public final void onClick(View view) {
        // Each case ends in a return, so no branch falls through into the next.
        switch (this.action) {
            case 0:
                if (trip.getPath().isEmpty()) {
                    // An empty path posts this fixed message and opens no fragment.
                    MyApp.postText("\u0645\u0633\u06cc\u0631\u06cc \u0628\u0631\u0627\u06cc \u0633\u0641\u0631 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f");
                    return;
                } else {
                    // Fragment opening always runs in this order: initWithFragment, then the
                    // container id on FragmentSwitcher.instance, then replaceFragment, because the
                    // instance set up by init is the one configured and replaced.
                    FragmentSwitcher.initWithFragment(MyApp.currentActivity, new TripPathFragment(trip.getPath()));
                    FragmentSwitcher.instance.containerId = ViewIds.mainFrame;
                    FragmentSwitcher.instance.replaceFragment();
                    return;
                }
            case 1:
                // The price is multiplied by ten before display, so a price of 5000 is shown in
                // the dialog as 50000.
                new ObjectHolder(7).showTripQrDialog(this.trip.getPrice() * 10);
                return;
            case 2:
                FragmentSwitcher.initWithFragment(MyApp.currentActivity, new MessengerFragment(this.trip.getUuid()));
                FragmentSwitcher.instance.containerId = ViewIds.mainFrame;
                FragmentSwitcher.instance.replaceFragment();
                return;
            case 3:
                FragmentSwitcher.initWithFragment(MyApp.currentActivity, new TaximeterFragment(this.trip.getTripCode(), this.trip.getTariff()));
                FragmentSwitcher.instance.containerId = ViewIds.mainFrame;
                FragmentSwitcher.instance.replaceFragment();
                return;
            case 4:
                try {
                    // Navigation opens before arrival, or after arrival while destinations remain;
                    // arrived with no destinations does nothing.
                    if (trip.getArrivedTime() == null) {
                        MapAppLauncher.openNavigation();
                        return;
                    } else if (!trip.getDests().isEmpty()) {
                        MapAppLauncher.openNavigation();
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                try {
                    // Before arrival the target is the origin; after arrival it is the first
                    // destination, e.g. arrived with two dests navigates to dests.get(0).
                    if (trip.getArrivedTime() == null) {
                        MapAppLauncher.navigateTo(trip.getOrigin().getLat(), trip.getOrigin().getLng());
                        return;
                    } else if (!trip.getDests().isEmpty()) {
                        MapAppLauncher.navigateTo(trip.getDests().get(0).getLat(), trip.getDests().get(0).getLng());
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // Matching numbers dial the mobile; a blank mobile dials the tel, e.g. mobile "  "
                // with a set tel; a blank tel dials the mobile; only two different non-blank
                // numbers open the chooser dialog.
                if (trip.getGuestMobile().equals(trip.getGuestTel())) {
                    StringUtils.dial(MyApp.currentActivity, trip.getGuestMobile());
                    return;
                } else if (trip.getGuestMobile().trim().isEmpty()) {
                    StringUtils.dial(MyApp.currentActivity, trip.getGuestTel());
                    return;
                } else if (trip.getGuestTel().trim().isEmpty()) {
                    StringUtils.dial(MyApp.currentActivity, trip.getGuestMobile());
                    return;
                } else {
                    RequestCall requestCall = new RequestCall(6, false);
                    MainCallbackHandler callbackHandler = new MainCallbackHandler(28, this);
                    Activity activity = MyApp.currentActivity;
                    // Without a live activity no dialog can be shown, so the tap is ignored.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    requestCall.dialog = new Dialog(MyApp.currentActivity);
                    ((Dialog) requestCall.dialog).getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    View dialogView = LayoutInflater.from(MyApp.currentActivity).inflate(LayoutResources.dialog_call_passenger, null, false);
                    // id of the view looked up last, reported if it is missing
                    int viewId = ViewIds.txtCallMobile;
                    // viewId is reassigned before each lookup so the exception below names
                    // whichever button is missing.
                    AppCompatButton mobileButton = (AppCompatButton) ViewUtils.findChildViewById(viewId, dialogView);
                    if (mobileButton != null) {
                        viewId = ViewIds.txtCallTel;
                        AppCompatButton telButton = (AppCompatButton) ViewUtils.findChildViewById(viewId, dialogView);
                        if (telButton != null) {
                            // The mobile button is stored as first and the tel button as second.
                            requestCall.binding = new ChoiceHolder((RelativeLayout) dialogView, mobileButton, telButton, 3);
                            ((Dialog) requestCall.dialog).setContentView(dialogView);
                            ((Dialog) requestCall.dialog).setCancelable(true);
                            ((Dialog) requestCall.dialog).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            WindowManager.LayoutParams attributes = ((Dialog) requestCall.dialog).getWindow().getAttributes();
                            ((Dialog) requestCall.dialog).getWindow().setAttributes(attributes);
                            ((AppCompatButton) ((ChoiceHolder) requestCall.binding).second).setOnClickListener(new ShareClickListener(requestCall, callbackHandler, 0));
                            ((AppCompatButton) ((ChoiceHolder) requestCall.binding).first).setOnClickListener(new ShareClickListener(requestCall, callbackHandler, 1));
                            ((Dialog) requestCall.dialog).show();
                            return;
                        }
                    }
                    // Reached only when one of the two buttons is absent from the inflated layout.
                    throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(viewId)));
                }
        }
    }
}
