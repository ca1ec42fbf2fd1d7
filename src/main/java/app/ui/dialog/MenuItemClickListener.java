/*
 * Handles the trip dialog's popup menu: the cancel item asks for confirmation in an alert, and the
 * support item dials a stored number. Returns true only for these two ids, so other items stay
 * unhandled.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.callbacks2.CallbackHandler;
import app.location.StringUtils;
import app.resources.ViewIds;
import app.trip.TripDialog;
import androidx.appcompat.app.AlertDialog;

import ir.welvotia.driver.controller.MyApp;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final TripDialog holder;

    public MenuItemClickListener(TripDialog tripDialog) {
        this.holder = tripDialog;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds.cancelTrip) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(((Dialog) holder.dialog).getContext(), 3);
            alertDialogBuilder.setTitle("هشدار");
            alertDialogBuilder.setMessage("آیا از لغو این تاکسیمتر مطمئن هستید؟");
            // Only the positive button acts, through CallbackHandler code 2 with this listener;
            // the negative button has no listener and just closes the alert.
            alertDialogBuilder.setPositiveButton("بله", new CallbackHandler(2, this));
            alertDialogBuilder.setNegativeButton("خیر", null);
            alertDialogBuilder.show();
            return true;

        } else if (menuItem.getItemId() == ViewIds.callSupport) {
            // The number is read from encrypted preferences under a fixed key, with null as the
            // default.
            StringUtils.dial(MyApp.currentActivity, MyApp.prefs.readEncrypted("key5", null));
            return true;
        }
        return false;
    }
}
