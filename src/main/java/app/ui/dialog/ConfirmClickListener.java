/*
 * Closes a trip dialog, and when the action is 0 it first runs holder.direction as a Runnable.
 * Both branches dismiss inside a try and then null holder.dialog, so a repeated click skips the
 * dismiss.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

import app.trip.TripDialog;

public final class ConfirmClickListener implements View.OnClickListener {

    public final int action;
    public final TripDialog holder;

    public ConfirmClickListener(TripDialog tripDialog, int action) {
        this.action = action;
        this.holder = tripDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((Runnable) holder.direction).run();
                try {
                    Dialog dialog = (Dialog) holder.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.dialog = null;
                return;
            default:
                try {
                    Dialog dialog = (Dialog) holder.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.dialog = null;
        }
    }
}
