/*
 * Shows a short custom toast inflated against MyApp.currentActivity, with mode choosing layout and
 * position: mode 0 uses the toast layout at the top, mode 1 the error layout at the bottom, and
 * any other mode the error layout at the top. The no-argument constructor sets mode 2 and a fixed
 * message, so it takes the last branch.
 */
package app.core;

import app.resources.LayoutResources;
import app.resources.ViewIds;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ir.welvotia.driver.controller.MyApp;

public final class ToastTask implements Runnable {

    public final int mode;
    public final int duration;
    public final String message;

    public ToastTask() {
        this.message = "لطفا چند لحظه فشار دهید و نگه دارید";
        // Toast.setDuration receives this value.
        this.duration = Toast.LENGTH_SHORT;
        this.mode = 2;
    }

    /**
     * Duration stays LENGTH_SHORT here too, so only message and mode vary between instances.
     */
    public ToastTask(String message, int mode) {
        this.message = message;
        this.duration = Toast.LENGTH_SHORT;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                LayoutInflater inflater = LayoutInflater.from(MyApp.currentActivity);
                // A null root with attachToRoot false gives a detached view, which the Toast takes
                // over through setView.
                View toastLayout = inflater.inflate(LayoutResources.toast, null, false);
                // The inflated layout must hold a TextView with this id, since the result is used
                // without a null check.
                TextView text = toastLayout.findViewById(ViewIds.text);
                text.setText(this.message);
                Toast toast = new Toast(MyApp.currentActivity);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setDuration(duration);
                toast.setView(toastLayout);
                toast.show();
                toast.show();
                break;
            }
            case 1: {
                LayoutInflater inflater = LayoutInflater.from(MyApp.currentActivity);
                View toastLayout = inflater.inflate(LayoutResources.toast_error, null, false);
                TextView text = toastLayout.findViewById(ViewIds.text);
                text.setText(this.message);
                Toast toast = new Toast(MyApp.currentActivity);
                // Only this branch places the toast at the bottom, and every branch uses zero
                // offsets.
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.setDuration(duration);
                toast.setView(toastLayout);
                toast.show();
                toast.show();
                break;
            }
            default: {
                LayoutInflater inflater = LayoutInflater.from(MyApp.currentActivity);
                // Any mode other than 0 or 1, including the default 2, falls here.
                View toastLayout = inflater.inflate(LayoutResources.toast_error, null, false);
                TextView text = toastLayout.findViewById(ViewIds.text);
                text.setText(this.message);
                Toast toast = new Toast(MyApp.currentActivity);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setDuration(duration);
                toast.setView(toastLayout);
                toast.show();
                toast.show();
                break;
            }
        }
    }
}
