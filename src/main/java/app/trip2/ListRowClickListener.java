package app.trip2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClientFactory;
import app.cancel.CancelReasonHolder;
import app.callbacks2.CallbackHandler;
import app.ui.common.DialogClickListener;
import app.trip.TripDialog;
import app.ui.ChatCallback;
import app.ui.MessengerFragment;
import app.ui.textfield.PermissionResultHandler;
import app.worker.ActionRunner;
import preference.DialogHolder;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.CodeLabel;
import ir.welvotia.driver.model.Message;
import ir.welvotia.driver.model.Reason;
import ir.welvotia.driver.model.ShortcutApp;
import ir.welvotia.driver.model.Station;
import ir.welvotia.driver.model.TaxiMeter;

import java.util.ArrayList;

/**
 * kind is the case selector. Each case casts item and target to its own types, so a mismatched
 * pair throws on click.
 */
public final class ListRowClickListener implements View.OnClickListener {

    public final int kind;
    public final Object item;
    public final Object target;

    /**
     * This form stores the adapter as target. Cases 0, 1 and 4 read its clickHandler.
     */
    public ListRowClickListener(RecyclerView.Adapter adapter, Object item, int kind) {
        this.kind = kind;
        this.target = adapter;
        this.item = item;
    }

    public ListRowClickListener(Object item, int kind, Object target) {
        this.kind = kind;
        this.item = item;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The kind decides what item and target hold
        switch (this.kind) {
            case 0:
                // clickHandler must be a CancelReasonHolder. The cancel request carries its trip
                // code and the chosen reason's code.
                MultiTypeAdapter adapter = (MultiTypeAdapter) this.target;
                CancelReasonHolder holder = (CancelReasonHolder) adapter.clickHandler;
                new ApiClientFactory().getService().CancelTrip(holder.tripCode, ((Reason) this.item).getCode()).enqueue(new CallbackHandler(10, holder));
                return;
            case 1:
                PermissionResultHandler handler = (PermissionResultHandler) ((MultiTypeAdapter) this.target).clickHandler;
                Message message = (Message) this.item;
                // With no holder, the message is not sent and nothing is reported.
                if (handler != null) {
                    MessengerFragment fragment = (MessengerFragment) handler.owner;
                    new ApiClientFactory().getService().sendChat(fragment.chatId, message.getMsg()).enqueue(new ChatCallback(fragment, 2));
                    return;
                }
                return;
            case 2:
                try {
                    // item is a PackageManager and target is the app to launch. A failed launch is
                    // only logged.
                    Intent launchIntent = ((PackageManager) this.item).getLaunchIntentForPackage(((ShortcutApp) this.target).getPackageName());
                    MyApp.currentActivity.startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                TripDialog dialog = new TripDialog();
                dialog.direction = new ActionRunner(10, this);
                dialog.showStationTrips(((Station) this.item).getStCode());
                return;
            case 4:
                CallbackHandler callbackHandler = (CallbackHandler) ((MultiTypeAdapter) this.target).clickHandler;
                if (callbackHandler != null) {
                    int tariffCode = ((TaxiMeter) this.item).getTariffCode();
                    // commit writes synchronously, so the tariff is stored before the dialog is
                    // dismissed.
                    SharedPreferences.Editor editor = MyApp.prefs.editor;
                    editor.putInt("key22", tariffCode);
                    editor.commit();
                    DialogHolder dialogHolder = (DialogHolder) callbackHandler.target;
                    ((Dialog) dialogHolder.first).dismiss();
                    return;
                }
                return;
            case 5:
                // Only the first entry of the list is read, whichever view was clicked.
                ArrayList codeLabels = (ArrayList) this.target;
                int code = ((CodeLabel) codeLabels.get(0)).code;
                ((CallbackHandler) this.item).notifyIndexChanged(code);
                DialogClickListener.dismiss();
                return;
            default:
                // item is a Context and target is an Intent. A missing target activity is logged,
                // not thrown.
                try {
                    ((Context) this.item).startActivity((Intent) this.target);
                } catch (ActivityNotFoundException e) {
                    Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                }
        }
    }
}
