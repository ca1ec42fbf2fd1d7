/*
 * Implements several unrelated callback interfaces in one class (Retrofit, Picasso, a Play
 * services remote call, a confirm listener and a barcode writer), with `kind` choosing the branch
 * each method runs and `target` holding the object that branch casts and updates. Most branches
 * handle network results: they refill a fragment's list, flip its ViewFlipper between content and
 * empty pages, close dialogs or write preferences, and `onFailure` mirrors several of the same
 * kinds. The constructors fix `kind` and build `target`, and the `Edge` constructor turns a chain
 * of encoding edges into a padded codeword array. Pairing a kind with the wrong target type fails
 * with a ClassCastException at the first cast.
 */
package app.callbacks2;

import app.cancel.CancelReasonHolder;

import preference.CancelDialogHolder;
import preference.DialogHolder;
import preference.ObjectHolder;
import preference.ProgressHolder;

import app.map.FragmentCard2CardBinding;
import app.map.ReportSummaryBinding;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.ui.dialog.AudioPlayer;
import app.ui.dialog.DistanceClickListener;
import app.ui.dialog.DistanceOptionsPanel;
import app.ui.dialog.MenuItemClickListener;
import app.ui.dialog.TripCallback;

import app.ui.AccountFragment;
import app.ui.ContactsFragment;
import app.ui.FinancialDetailFragment;
import app.ui.FinancialFragment;
import app.ui.LoginFragment;
import app.ui.ReportSummaryFragment;
import app.ui.TripDetailFragment;
import app.ui.StationTurnsFragment;
import app.ui.TransactionsFragment;
import app.ui.TripAvailableFragment;
import app.ui.TripHistoryFragment;
import app.ui.TripManageFragment;
import app.ui.TripShareHistoryFragment;
import app.ui.VerifyFragment;

import app.trip.TripDialog;

import app.trip2.ActionClickListener3;
import app.trip2.MultiTypeAdapter;
import app.trip2.RideListAdapter;
import app.trip2.TripMenuClickListener;
import app.worker.ActionRunner;

import app.location.FragmentSwitcher;
import app.location.StringUtils;

import app.resources.ViewIds;

import database.LocationDatabase;

import session.SessionManager;

import runnables.DispatchRunnable;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import androidx.core.util.Preconditions;

import bindings.MessengerBinding;

import cn.pedant.SweetAlert.SweetAlertDialog;
import alerts.ConfirmListener;

import com.google.zxing.BarcodeFormat;
import barcode.BarcodeReader;


import encoder.Edge;
import encoder.EncoderInput;
import encoder.EncoderUtil;
import encoder.Mode;


import com.google.zxing.common.BitMatrix;
import matrix.EciInput;



import com.google.zxing.oned.EAN13Writer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;


import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.services.LocationFinder;
import ir.welvotia.driver.model.CancelReason;
import ir.welvotia.driver.model.Financial;
import ir.welvotia.driver.model.Login;
import ir.welvotia.driver.model.ReportSummery;
import ir.welvotia.driver.view.activities.SplashActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackHandler implements RemoteCall, Callback, ConfirmListener, com.squareup.picasso.Callback, BarcodeReader {
    /**
     * Selects the branch in `runAction`, `notifyIndexChanged`, `onFailure` and `onResponse`; the
     * constructors without a `kind` parameter set 25 to 28.
     */
    public final int kind;
    /**
     * Its runtime type depends on `kind`: a fragment, dialog holder or binding for the callback
     * kinds, the EAN-13 writer for kind 28, and the finished codeword byte array for kind 27.
     */
    public final Object target;

    public CallbackHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Inserts the whole array at the front of `list` in its original order, by walking it
     * backwards and inserting each byte at index 0; for example, {1, 2} before [9] gives [1, 2,
     * 9]. Returns the number of bytes added, so callers can keep a running codeword count.
     */
    public static int prependBytes(byte[] bytes, ArrayList list) {
        for (int i = bytes.length - 1; i >= 0; i--) {
            list.add(0, Byte.valueOf(bytes[i]));
        }
        return bytes.length;
    }

    /**
     * Stores the result on the binding before running the queued listeners, so each listener can
     * read `binding.result`. The listeners run in queue order and the queue is cleared afterwards,
     * so none runs twice. Clearing `pendingCall` marks the request as finished.
     */
    public void releaseListeners(ObjectHolder holder) {
        ReportSummaryBinding binding = (ReportSummaryBinding) target;
        binding.result = holder;
        Iterator iterator = ((LinkedList) binding.listeners).iterator();
        while (iterator.hasNext()) {
            ((Runnable) iterator.next()).run();
        }
        ((LinkedList) binding.listeners).clear();
        binding.pendingCall = null;
    }

    /**
     * Sends `target` to the bound service in a one-way binder call, then completes the task with a
     * null result.
     */
    @Override
    public void accept(Object client, Object source) {
        try {
            BaseGmsClient connection = (BaseGmsClient) client;
            TaskCompletionSource taskSource = (TaskCompletionSource) source;
            // Uses the binder of the connected service interface; its descriptor is written first
            // so the receiving side can check the call's interface token.
            IBinder service = ((IInterface) connection.getService()).asBinder();
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(service.getInterfaceDescriptor());
            Parcelable request = (Parcelable) target;
            // A 0 or 1 flag in front of the payload tells the reader whether a Parcelable follows,
            // so a null target is sent as just the flag 0.
            if (request == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                request.writeToParcel(data, 0);
            }
            try {
                // Transaction code 1 with flag 1 (IBinder.FLAG_ONEWAY) and no reply parcel, so the
                // call does not wait for the service to answer.
                service.transact(1, data, null, 1);
            } finally {
                // The request parcel is recycled even when `transact` throws.
                data.recycle();
            }
            // The task is completed only after the transaction has been handed off, because any
            // exception skips this line.
            taskSource.setResult(null);
        } catch (Throwable thrown) {
            // Every Throwable, checked ones such as RemoteException included, leaves the method
            // unwrapped. The `throw` here is never reached; it only satisfies the compiler.
            throw CallbackHandler.<RuntimeException>rethrowUnchecked(thrown);
        }
    }

    @Override
    public BitMatrix decode(String contents, BarcodeFormat format, int width, int height, EnumMap hints) {
        if (format != BarcodeFormat.UPC_A) {
            throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
        }
        String padded = "0".concat(contents);
        return ((EAN13Writer) target).encode(padded, BarcodeFormat.EAN_13, width, height, hints);
    }

    @Override
    public void onSuccess() {
        // Picasso calls this once the image has loaded, and only then is the card's image view
        // shown. An exception from a missing or wrong binding is swallowed, so the load callback
        // never fails.
        try {
            ((AppCompatImageView) ((FragmentCard2CardBinding) ((DialogHolder) target).binding).image).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Load errors are ignored, so the image view keeps the visibility it had.
     */
    @Override
    public void onError(Exception e) {
    }

    /**
     * Kind 2 applies the dialog's trip list and closes the dialog. Kind 4: the trip's voice file
     * is downloaded, so the player page shows and playback starts half a second later. Every other
     * kind clears all stored state and restarts the app from SplashActivity.
     */
    @Override
    public void runAction() {
        switch (kind) {
            case 4: {
                ((ViewFlipper) ((AudioPlayer) target).binding.downloadFlipper).setDisplayedChild(1);
                // Shows the player page at once and starts playback through `ActionRunner` kind 14
                // after 500 ms on the main thread.
                MyApp.mainHandler.postDelayed(new ActionRunner(14, this), 500L);
                return;
            }
            case 2: {
                MenuItemClickListener listener = (MenuItemClickListener) target;
                TripDialog tripDialog = listener.holder;
                ((TripCallback) tripDialog.direction).updateSelection((ArrayList) tripDialog.trips);
                ((Dialog) listener.holder.dialog).dismiss();
                return;
            }
            default: {
                // `commit` writes the cleared preferences synchronously, so nothing stored
                // survives the restart that follows.
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.clear();
                editor.commit();
                Fragment fragment = (AccountFragment) target;
                // Resets the database first and then fetches the instance again, so the taxi meter
                // table below is rebuilt on the instance returned after the reset.
                LocationDatabase.getInstance(fragment.requireContext()).reset();
                LocationDatabase database = LocationDatabase.getInstance(fragment.requireContext());
                // recreate the taxi meter table from scratch
                try (SQLiteDatabase readableDatabase = LocationDatabase.getInstance(database.context).getReadableDatabase()) {
                    readableDatabase.execSQL("drop table if exists tblTaxiMeter");
                    readableDatabase.execSQL("create table if not exists tblTaxiMeter(id integer primary key autoincrement, price int, stopTime int, movingTime int, distance float, increaseDistance int, inComePrice float, minPrice int, pricePerKM float, pricePerFirstKM float, startFirstKM int, pricePerStoppingMin int, pricePerMovingMin int, freeDistance int, freeStopTime int, freeMoveTime int, increasePercent int, increasePercentDesc string, startTime long, endTime long, tripCode int, tmCode int, tripType string, maxStopSpeed float, gender int, roundNumber float, roundStatus int, chairPosition int, isPause int, path string)");
                } catch (Exception e) {
                }
                // Stops the location service before the activity finishes. A failure is only
                // logged, so `finish` and `logout` still run.
                Context context = MyApp.currentActivity;
                try {
                    context.stopService(new Intent(context, LocationFinder.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyApp.currentActivity.finish();
                SessionManager.logout();
                return;
            }
        }
    }

    /**
     * Kind 5 sets the panel's stop minutes. Kind 6 sets the extra route distance, and every other
     * kind the second destination's distance.
     */
    public void notifyIndexChanged(int index) {
        switch (kind) {
            case 5:
                ((DistanceOptionsPanel) ((ActionClickListener3) target).target).setStopMinutes(index);
                return;
            case 6:
                ((DistanceClickListener) target).holder.setExtraDistance(index);
                return;
            default:
                ((DistanceClickListener) target).holder.setSecondDistance(index);
                return;
        }
    }

    /**
     * Handles a failed or unsent request for the same kinds as `onResponse`. Kinds that show a
     * list switch its ViewFlipper to child 2, the page `onResponse` shows for an empty or
     * unsuccessful result.
     */
    @Override
    public void onFailure(Call call, Throwable error) {
        switch (kind) {
            // Posts the same `DispatchRunnable` kind 9 that `onResponse` posts, so the station
            // page finishes its update whether or not the request went through.
            case 18:
                try {
                    error.printStackTrace();
                    StationTurnsFragment fragment = (StationTurnsFragment) target;
                    MyApp.mainHandler.post(new DispatchRunnable(9, fragment));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            case 17:
                return;
            // Both login (16) and financial (15) failures close the session's dialog, as their
            // `onResponse` branches do, so it is not left open.
            case 16:
                SessionManager.dismiss();
                return;
            case 15:
                error.printStackTrace();
                SessionManager.dismiss();
                return;
            case 14:
                ((ContactsFragment) target).binding.flipper.setDisplayedChild(2);
                return;
            case 13:
                error.printStackTrace();
                return;
            // These kinds do nothing on failure, so their dialogs and lists keep their current
            // state.
            case 11:
            case 10:
            case 8:
            case 1:
                return;
            case 22:
                ((TripHistoryFragment) target).binding.flipper.setDisplayedChild(2);
                error.printStackTrace();
                return;
            case 19:
                ((TripShareHistoryFragment) target).binding.flipper.setDisplayedChild(2);
                error.printStackTrace();
                return;
            case 21:
                return;
            case 20:
                ((ViewFlipper) ((TripAvailableFragment) target).binding.flipper).setDisplayedChild(2);
                error.printStackTrace();
                return;
            case 23:
                ((TripManageFragment) target).binding.flipper.setDisplayedChild(2);
                error.printStackTrace();
                return;
            default:
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            // Only a successful response closes the progress dialog and runs the follow-up
            // callback; otherwise the dialog stays open.
            case 1:
                if (response.isSuccessful()) {
                    TripMenuClickListener menuListener = (TripMenuClickListener) target;
                    ProgressHolder progressHolder = (ProgressHolder) menuListener.holder;
                    try {
                        Dialog dialog = (Dialog) progressHolder.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            // Clears the reference after dismissing, so a later success does not
                            // dismiss the same dialog again.
                            progressHolder.dialog = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the dialog is closed, and only when a callback was set.
                    Runnable callback = (Runnable) menuListener.callback;
                    if (callback != null) {
                        callback.run();
                    }
                }
                return;
            // Replaces the dialog's trip list with the body, then refreshes the adapter. A null
            // body or a wrong type is caught and logged, leaving the list as it was.
            case 8: {
                TripDialog tripDialog = (TripDialog) target;
                try {
                    if (response.isSuccessful()) {
                        ((ArrayList) tripDialog.trips).clear();
                        ((ArrayList) tripDialog.trips).addAll((Collection) response.body());
                        ((RideListAdapter) tripDialog.binding).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 10:
                if (response.isSuccessful()) {
                    // Shows a warning alert whose confirm button has no listener, so pressing it
                    // only closes the alert.
                    SweetAlertDialog alert = new SweetAlertDialog(MyApp.currentActivity, SweetAlertDialog.WARNING_TYPE);
                    alert.setConfirmButton("\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null);
                    alert.setTitleText("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0644\u063a\u0648 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f");
                    alert.setContentText("\u0647\u0645\u06a9\u0627\u0631 \u06af\u0631\u0627\u0645\u06cc \u062a\u0648\u062c\u0647 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u06cc\u062f \u067e\u0633 \u0627\u0632 \u0627\u0631\u0633\u0627\u0644 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0644\u063a\u0648 \u0633\u0641\u0631 \u062a\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u062a\u0627\u06cc\u06cc\u062f \u0633\u0641\u0631 \u0634\u0645\u0627 \u0644\u063a\u0648 \u0646\u0634\u062f\u0647 \u0648 \u062a\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u062a\u06cc\u062c\u0647 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f");
                    alert.show();
                    CancelDialogHolder dialogHolder = (CancelDialogHolder) ((CancelReasonHolder) target).dialogHolder;
                    try {
                        // Dismisses the cancel dialog held in `first`, if there is one. The field
                        // is cleared afterwards even when `dismiss` throws, so the holder never
                        // keeps the closed dialog.
                        Dialog dialog = (Dialog) dialogHolder.first;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialogHolder.first = null;
                }
                return;
            case 11:
                if (response.isSuccessful()) {
                    // Fills the nested holder's two text views with the title and content, then
                    // swaps the reason list and refreshes the adapter so the new reasons show.
                    CancelDialogHolder holder = (CancelDialogHolder) target;
                    ((AppCompatTextView) ((CancelDialogHolder) holder.second).fourth).setText(((CancelReason) response.body()).getTitle());
                    ((AppCompatTextView) ((CancelDialogHolder) holder.second).third).setText(((CancelReason) response.body()).getContent());
                    ((ArrayList) holder.fourth).clear();
                    ((ArrayList) holder.fourth).addAll(((CancelReason) response.body()).getReasons());
                    ((MultiTypeAdapter) holder.third).notifyDataSetChanged();
                }
                return;
            case 13:
                if (response.isSuccessful()) {
                    // After a successful submission the alert is shown and then every input of the
                    // card-to-card form is emptied, so the same entry is not sent twice.
                    SweetAlertDialog alert = new SweetAlertDialog(MyApp.currentActivity, SweetAlertDialog.SUCCESS_TYPE);
                    alert.setTitleText("\u062b\u0628\u062a \u0645\u0648\u0641\u0642");
                    alert.setContentText("\u0627\u0639\u0644\u0627\u0645 \u0648\u0627\u0631\u06cc\u0632 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f \u0648 \u067e\u0633 \u0627\u0632 \u062a\u0627\u06cc\u06cc\u062f \u0628\u0647 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u0645\u0646\u0638\u0648\u0631 \u0645\u06cc\u06af\u0631\u062f\u062f");
                    alert.setConfirmButton("\u0628\u0627\u0634\u0647", null);
                    alert.show();
                    FinancialDetailFragment fragment = (FinancialDetailFragment) target;
                    ((FragmentCard2CardBinding) fragment.binding).amountInput.setText("");
                    ((FragmentCard2CardBinding) fragment.binding).bankInput.setText("");
                    ((FragmentCard2CardBinding) fragment.binding).trackingInput.setText("");
                    ((FragmentCard2CardBinding) fragment.binding).cardDigitsInput.setText("");
                    ((FragmentCard2CardBinding) fragment.binding).descriptionInput.setText("");
                }
                return;
            case 14:
                // The list is replaced in place because the adapter holds this same list. Child 1
                // shows it when it has items and child 2 when it is empty; an unsuccessful
                // response also shows child 2.
                if (response.isSuccessful()) {
                    ((ContactsFragment) target).contacts.clear();
                    ((ContactsFragment) target).contacts.addAll((Collection) response.body());
                    if (((ContactsFragment) target).contacts.size() > 0) {
                        ((ContactsFragment) target).binding.flipper.setDisplayedChild(1);
                    } else {
                        ((ContactsFragment) target).binding.flipper.setDisplayedChild(2);
                    }

                    ((ContactsFragment) target).adapter.notifyDataSetChanged();
                } else {
                    ((ContactsFragment) target).binding.flipper.setDisplayedChild(2);
                }
                return;
            case 15:
                // Updates the turnover list, balance and stored credit from one body. Each payment
                // button is enabled only when its flag equals 1, so any other value, such as 0 or
                // 2, disables it.
                if (response.isSuccessful()) {
                    FinancialFragment fragment = (FinancialFragment) target;
                    fragment.turnovers.clear();
                    fragment.turnovers.addAll(((Financial) response.body()).getTurnover());
                    fragment.adapter.notifyDataSetChanged();
                    fragment.updateBalance(((Financial) response.body()).getBalance());
                    int credit = ((Financial) response.body()).getBalance();
                    SharedPreferences.Editor editor = MyApp.prefs.editor;
                    // Stores the balance in preferences under "key32", committed at once.
                    editor.putInt("key32", credit);
                    editor.commit();
                    fragment.financial = (Financial) response.body();
                    int settleStatus = ((Financial) response.body()).getCanOnlinePayment();
                    int requestStatus = ((Financial) response.body()).getCanAddIBAN();
                    int depositStatus = ((Financial) response.body()).getCanCard2card();
                    ((AppCompatButton) ((MessengerBinding) fragment.binding.headerBinding).depositButton).setEnabled(depositStatus == 1);
                    ((AppCompatButton) ((MessengerBinding) fragment.binding.headerBinding).requestButton).setEnabled(requestStatus == 1);
                    ((AppCompatButton) ((MessengerBinding) fragment.binding.headerBinding).settleButton).setEnabled(settleStatus == 1);
                }
                // Runs on success and on an error response alike, so the session's dialog always
                // closes.
                SessionManager.dismiss();
                return;
            case 16:
                // Closes the dialog before the body is read, so it closes even when the response
                // is unsuccessful.
                SessionManager.dismiss();
                if (response.isSuccessful()) {
                    // When two-step verification is required, the app stores what the verification
                    // step needs and opens VerifyFragment. Otherwise it stores the tokens and
                    // restarts the current activity.
                    if (((Login) response.body()).getTwoStepVerify()) {
                        String hashedPhone = ((Login) response.body()).getHashedPhone();
                        int expiresIn = ((Login) response.body()).getTtl();
                        // The TTL is in seconds and `1000L` makes the product a long, so a large
                        // TTL cannot overflow int; a TTL of 120 gives now plus 120000 ms.
                        long expireTime = Calendar.getInstance().getTimeInMillis() + expiresIn * 1000L;
                        SharedPreferences.Editor editor = MyApp.prefs.editor;
                        editor.putLong("key14", expireTime);
                        editor.commit();
                        // The hashed phone goes through writeEncrypted, while the expiry time and
                        // the "key8" flag are stored as plain values.
                        MyApp.prefs.writeEncrypted("key15", hashedPhone);
                        SharedPreferences.Editor loginEditor = MyApp.prefs.editor;
                        loginEditor.putBoolean("key8", true);
                        loginEditor.commit();
                        // Installs VerifyFragment into the switcher, and then sets `enabled` and
                        // the container id before `replaceFragment`, because the switcher reads
                        // them during the replacement.
                        FragmentSwitcher.initWithFragment(MyApp.currentActivity, new VerifyFragment());
                        FragmentSwitcher switcher = FragmentSwitcher.instance;
                        switcher.enabled = false;
                        switcher.containerId = ViewIds.mainFrame;
                        switcher.replaceFragment();
                    } else {
                        // Stores both tokens encrypted and clears the "key8" flag that the
                        // two-step branch sets, so the two paths leave opposite values.
                        MyApp.prefs.writeEncrypted("key2", ((Login) response.body()).getAccessToken());
                        MyApp.prefs.writeEncrypted("key1", ((Login) response.body()).getRefreshToken());
                        SharedPreferences.Editor editor = MyApp.prefs.editor;
                        editor.putBoolean("key8", false);
                        editor.commit();
                        Fragment fragment = (LoginFragment) target;
                        // Relaunches the activity with its own intent after finishing it, so it
                        // starts again and sees the stored tokens.
                        Intent intent = fragment.getActivity().getIntent();
                        fragment.getActivity().finish();
                        fragment.startActivity(intent);
                    }
                }
                return;
            case 17: {
                ReportSummaryFragment fragment = (ReportSummaryFragment) target;
                if (response.isSuccessful()) {
                    try {
                        // Any exception while filling the summary is logged, and the flipper then
                        // stays on the page it was showing.
                        ReportSummaryFragment.loadChart(fragment, ((ReportSummery) response.body()).getLastWeek());
                        ((AppCompatTextView) fragment.binding.durationText)
                                .setText(((ReportSummery) response.body()).getActivityTime() / 60 + ":"
                                + ((ReportSummery) response.body()).getActivityTime() % 60 + " \u0633\u0627\u0639\u062a");
                        ((AppCompatTextView) fragment.binding.distanceText).setText(((ReportSummery) response.body()).getDistance() + " KM");
                        ((AppCompatTextView) fragment.binding.tripCountText)
                                .setText(((ReportSummery) response.body()).getTripCount() + " \u0633\u0641\u0631");
                        ((AppCompatTextView) fragment.binding.incomeText)
                                .setText(StringUtils.formatNumber(""
                                + ((ReportSummery) response.body()).getGrossIncome() * MyApp.prefs.prefs.getFloat("key38", 0.0F)) + " "
                                + MyApp.prefs.getCurrency());
                        ((ViewFlipper) fragment.binding.flipper).setDisplayedChild(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 18:
                // The list is replaced only on success, but the `DispatchRunnable` kind 9 is
                // posted either way, matching `onFailure`.
                try {
                    boolean successful = response.isSuccessful();
                    StationTurnsFragment fragment = (StationTurnsFragment) target;
                    if (successful) {
                        fragment.stations.clear();
                        fragment.stations.addAll((Collection) response.body());
                        fragment.adapter.notifyDataSetChanged();
                    }

                    MyApp.mainHandler.post(new DispatchRunnable(9, fragment));
                    response.isSuccessful();
                    fragment.stations.size();
                    ((List) response.body()).size();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            case 19:
                // Same pattern as the contacts branch: replace in place, show child 1 for a
                // non-empty list and child 2 otherwise or on error, then refresh.
                if (response.isSuccessful()) {
                    ((TripShareHistoryFragment) target).history.clear();
                    ((TripShareHistoryFragment) target).history.addAll((Collection) response.body());
                    if (((TripShareHistoryFragment) target).history.size() > 0) {
                        ((TripShareHistoryFragment) target).binding.flipper.setDisplayedChild(1);
                    } else {
                        ((TripShareHistoryFragment) target).binding.flipper.setDisplayedChild(2);
                    }

                    ((TripShareHistoryFragment) target).historyAdapter.notifyDataSetChanged();
                } else {
                    ((TripShareHistoryFragment) target).binding.flipper.setDisplayedChild(2);
                }
                return;
            case 20:
                if (response.isSuccessful()) {
                    ((TripAvailableFragment) target).trips.clear();
                    ((TripAvailableFragment) target).trips.addAll((Collection) response.body());
                    if (((TripAvailableFragment) target).trips.size() > 0) {
                        ((ViewFlipper) ((TripAvailableFragment) target).binding.flipper).setDisplayedChild(1);
                    } else {
                        ((ViewFlipper) ((TripAvailableFragment) target).binding.flipper).setDisplayedChild(2);
                    }

                    ((TripAvailableFragment) target).adapter.notifyDataSetChanged();
                } else {
                    ((ViewFlipper) ((TripAvailableFragment) target).binding.flipper).setDisplayedChild(2);
                }
                return;
            case 21:
                // On success the current activity is finished and the app starts again from
                // SplashActivity, using the fragment to launch the intent.
                if (response.isSuccessful()) {
                    Intent intent = new Intent(MyApp.currentActivity, SplashActivity.class);
                    MyApp.currentActivity.finish();
                    ((TripDetailFragment) target).startActivity(intent);
                }
                return;
            case 22:
                if (response.isSuccessful()) {
                    ((TripHistoryFragment) target).trips.clear();
                    ((TripHistoryFragment) target).trips.addAll((Collection) response.body());
                    if (((TripHistoryFragment) target).trips.size() > 0) {
                        ((TripHistoryFragment) target).binding.flipper.setDisplayedChild(1);
                    } else {
                        ((TripHistoryFragment) target).binding.flipper.setDisplayedChild(2);
                    }

                    ((TripHistoryFragment) target).adapter.notifyDataSetChanged();
                } else {
                    ((TripHistoryFragment) target).binding.flipper.setDisplayedChild(2);
                }
                return;
            case 23:
                // Any exception from the fragment's views or the body is swallowed, leaving the
                // page as it was.
                try {
                    if (response.isSuccessful()) {
                        ((TripManageFragment) target).trips.clear();
                        ((TripManageFragment) target).trips.addAll((Collection) response.body());
                        if (((TripManageFragment) target).trips.isEmpty())
                            ((TripManageFragment) target).binding.flipper.setDisplayedChild(2);
                        else
                            ((TripManageFragment) target).binding.flipper.setDisplayedChild(1);

                        ((TripManageFragment) target).adapter.notifyDataSetChanged();
                    } else {
                        ((TripManageFragment) target).binding.flipper.setDisplayedChild(2);
                    }

                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                // The fallback kind only refreshes the transaction list, with no flipper to
                // switch; an unsuccessful response changes nothing.
                if (response.isSuccessful()) {
                    ((TransactionsFragment) target).transactions.clear();
                    ((TransactionsFragment) target).transactions.addAll((Collection) response.body());
                    ((TransactionsFragment) target).adapter.notifyDataSetChanged();
                }
                return;
        }
    }

    /**
     * Kind 28: `target` is the EAN13Writer that decode delegates to.
     */
    public CallbackHandler() {
        kind = 28;
        target = new EAN13Writer();
    }

    /**
     * Kind 26 rejects a null view up front, before wrapping it in an EmojiTextViewHelper.
     */
    public CallbackHandler(TextView textView) {
        kind = 26;
        Preconditions.checkNotNull(textView, "textView cannot be null");
        target = new EmojiTextViewHelper(textView);
    }

    /**
     * Kind 25 checks for null the same way before wrapping the EditText in an ObjectHolder.
     */
    public CallbackHandler(EditText editText) {
        kind = 25;
        Preconditions.checkNotNull(editText, "editText cannot be null");
        target = new ObjectHolder(editText);
    }

    /**
     * Builds the final codeword array for a Data Matrix encoding path by walking from the last
     * edge back through `previous` and prepending each edge's bytes. The result stays in forward
     * order, with mode latches, Base 256 headers, prefixes, randomisation and padding added, and
     * ends up in `target`.
     */
    public CallbackHandler(Edge solution) {
        kind = 27;
        EncoderInput symbolInfo = solution.input;

        ArrayList<Byte> dataBytes = new ArrayList<>();
        ArrayList<Integer> codewords = new ArrayList<>();
        ArrayList<Integer> cwCount = new ArrayList<>();
        // Counts the bytes of the segment being built, that is, the run of consecutive edges in
        // one mode; it resets to 0 at each mode change.
        int codewordsSize = 0;
        Mode current = solution.mode;
        // When the path ends in C40, TEXT or X12 and does not end back in ASCII, byte 254 goes
        // first into the empty list and so ends up as the last data byte. It is the same byte used
        // below to leave those modes.
        if (current == Mode.C40 || current == Mode.TEXT || current == Mode.X12) {
            if (solution.getEndMode() != Mode.ASCII) {
                codewordsSize += CallbackHandler.prependBytes(new byte[]{(byte) 254}, dataBytes);
            }
        }

        Edge tmp = solution;
        while (tmp != null) {
            Mode mode = tmp.mode;
            int length = tmp.characterLength;
            int position = tmp.fromPosition;
            EciInput bytesView = tmp.input;
            byte[] bytes;
            switch (mode) {
                case ASCII:
                    if (bytesView.isEci(position)) {
                        // An ECI position becomes two bytes, 241 and the ECI value plus one.
                        bytes = new byte[]{(byte) 241, (byte) (bytesView.getEciValue(position) + 1)};
                        break;
                    }
                    if (EncoderUtil.isExtendedAscii(bytesView.charAt(position), bytesView.fnc1)) {
                        // A character above the ASCII range becomes the pair 235 and the character
                        // minus 127; character 200 gives {235, 73}.
                        bytes = new byte[]{(byte) 235, (byte) (bytesView.charAt(position) - 127)};
                        break;
                    }
                    // An edge that covers two characters packs a digit pair into one byte worth
                    // the pair's value plus 130: for "12", tens is (49-48)*10 = 10, and 50+10+82
                    // gives 142.
                    if (length == 2) {
                        int tens = (bytesView.charAt(position) - 48) * 10;
                        bytes = new byte[]{(byte) (bytesView.charAt(position + 1) + tens + 82)};
                        break;
                    }
                    // An FNC1 position becomes 232; any other character becomes its code plus one,
                    // so 'A' (65) gives 66.
                    bytes = bytesView.isFnc1(position) ? new byte[]{(byte) 232} : new byte[]{(byte) (bytesView.charAt(position) + 1)};
                    break;
                case B256:
                    bytes = new byte[]{(byte) bytesView.charAt(position)};
                    break;
                case C40:
                    bytes = tmp.getC40Words(bytesView.fnc1, true);
                    break;
                case TEXT:
                    bytes = tmp.getC40Words(bytesView.fnc1, false);
                    break;
                case X12: {
                    // Each group of three characters packs into two bytes: a length of 6 gives 4
                    // bytes, taken from positions `position` and `position`+3.
                    int size = length / 3 * 2;
                    bytes = new byte[size];
                    for (int i = 0; i < size; i += 2) {
                        int charIndex = i / 2 * 3 + position;
                        Edge.putTriplet(bytes, i, Edge.getX12Value(bytesView.charAt(charIndex)),
                                Edge.getX12Value(bytesView.charAt(charIndex + 1)),
                                Edge.getX12Value(bytesView.charAt(charIndex + 2)));
                    }
                    break;
                }
                case EDF: {
                    // Groups of four characters (rounded up) produce three bytes each; a length of
                    // 5 gives 2 groups and 6 bytes.
                    int groups = (int) Math.ceil(length / 4.0);
                    bytes = new byte[groups * 3];
                    int end = Math.min(length + position - 1, bytesView.data.length - 1);
                    for (int i = 0; i < groups; i += 3) {
                        int[] values = new int[4];
                        for (int k = 0; k < 4; k++) {
                            // Keeps only the low 6 bits of each character. The first slot past the
                            // end holds 31 and any later slot holds 0.
                            if (position <= end) {
                                values[k] = bytesView.charAt(position) & 0x3f;
                                position++;
                            } else {
                                values[k] = position == end + 1 ? 31 : 0;
                            }
                        }
                        // four 6-bit values packed into three bytes
                        int packed = values[0] << 18 | values[1] << 12 | values[2] << 6 | values[3];
                        bytes[i] = (byte) (packed >> 16 & 0xff);
                        bytes[i + 1] = (byte) (packed >> 8 & 0xff);
                        bytes[i + 2] = (byte) (packed & 0xff);
                    }
                    break;
                }
                default:
                    bytes = new byte[0];
                    break;
            }
            // `codewordsSize` grows by each edge's byte count until the mode changes, which gives
            // the Base 256 length header below.
            codewordsSize = CallbackHandler.prependBytes(bytes, dataBytes) + codewordsSize;
            tmp = tmp.previous;
            // A segment ends when there is no earlier edge or the earlier edge is in a different
            // mode; only then are the header and latch prepended in front of the segment's bytes.
            if (tmp == null || tmp.mode != mode) {
                if (mode == Mode.B256) {
                    int headerLength;
                    // Lengths up to 249 take one header byte. Longer ones take two: 300 gives
                    // 300/250+249 = 250, then 300%250 = 50, and prepending in that order leaves
                    // [250, 50].
                    if (codewordsSize <= 249) {
                        dataBytes.add(0, (byte) codewordsSize);
                        headerLength = 1;
                    } else {
                        dataBytes.add(0, (byte) (codewordsSize % 250));
                        dataBytes.add(0, (byte) (codewordsSize / 250 + 249));
                        headerLength = 2;
                    }
                    // Records the segment's start as a distance from the end of the list. Later
                    // bytes are only prepended until randomisation, so this distance still finds
                    // the header then.
                    codewords.add(dataBytes.size());
                    // The randomised span covers the header as well as the data bytes.
                    cwCount.add(codewordsSize + headerLength);
                }
                // The first segment (no earlier edge) is latched from ASCII, which leaves ASCII,
                // and only ASCII, with no latch byte.
                Mode previousMode = tmp == null ? Mode.ASCII : tmp.getEndMode();
                byte[] latch = new byte[0];
                // latch from the previous segment's mode into this one
                switch (previousMode) {
                    case ASCII:
                    case B256:
                        switch (mode) {
                            case B256:
                                latch = new byte[]{(byte) 231};
                                break;
                            case C40:
                                latch = new byte[]{(byte) 230};
                                break;
                            case TEXT:
                                latch = new byte[]{(byte) 239};
                                break;
                            case X12:
                                latch = new byte[]{(byte) 238};
                                break;
                            case EDF:
                                latch = new byte[]{(byte) 240};
                                break;
                            default:
                                break;
                        }
                        break;
                    case C40:
                    case TEXT:
                    case X12:
                        // Leaving C40, TEXT or X12 first emits 254, then the new mode's latch
                        // byte; staying in the same mode adds nothing.
                        if (mode != previousMode) {
                            switch (mode) {
                                case ASCII:
                                    latch = new byte[]{(byte) 254};
                                    break;
                                case B256:
                                    latch = new byte[]{(byte) 254, (byte) 231};
                                    break;
                                case C40:
                                    latch = new byte[]{(byte) 254, (byte) 230};
                                    break;
                                case TEXT:
                                    latch = new byte[]{(byte) 254, (byte) 239};
                                    break;
                                case X12:
                                    latch = new byte[]{(byte) 254, (byte) 238};
                                    break;
                                case EDF:
                                    latch = new byte[]{(byte) 254, (byte) 240};
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                // The latch goes in front of the segment and its header, so the final order is
                // latch, header, data.
                CallbackHandler.prependBytes(latch, dataBytes);
                codewordsSize = 0;
            }
        }

        // A macro value of 5 or 6 adds a leading byte, 236 or 237. The FNC1 byte is prepended
        // after it, so FNC1, when present, comes first.
        int macroId = symbolInfo.macroId;
        if (macroId == 5) {
            CallbackHandler.prependBytes(new byte[]{(byte) 236}, dataBytes);
        } else if (macroId == 6) {
            CallbackHandler.prependBytes(new byte[]{(byte) 237}, dataBytes);
        }

        if (symbolInfo.fnc1 > 0) {
            CallbackHandler.prependBytes(new byte[]{(byte) 232}, dataBytes);
        }
        // 255-state randomisation of the Base 256 segments
        for (int index = 0; index < codewords.size(); index++) {
            // Turns the stored distance from the end back into an index; nothing has been appended
            // since it was stored.
            int pcwPos = dataBytes.size() - codewords.get(index);
            int piece = cwCount.get(index);
            for (int j = 0; j < piece; j++) {
                int pos2 = pcwPos + j;
                int value = dataBytes.get(pos2) & 0xff;
                // Adds a position-based offset in the range 1 to 255 to each byte, wrapping above
                // 255: at index 0 a value of 10 gives 149+1+10 = 160.
                int randomized = (pos2 + 1) * 149 % 255 + 1 + value;
                if (randomized > 255) {
                    randomized -= 256;
                }
                dataBytes.set(pos2, (byte) randomized);
            }
        }

        // pad the codewords up to the symbol capacity
        int capacity = solution.getSymbolCapacity(dataBytes.size());
        if (dataBytes.size() < capacity) {
            // The first pad byte is always 0x81 (129); only the bytes after it vary with position.
            dataBytes.add((byte) 0x81);
        }
        while (dataBytes.size() < capacity) {
            // With 5 bytes already present, (6*149)%253 = 135, and 135+130 = 265 exceeds 254, so
            // the pad is 135-124 = 11.
            int pseudoRandom = (dataBytes.size() + 1) * 149 % 253;
            int padding = pseudoRandom + 130;
            if (padding > 254) {
                padding = pseudoRandom - 124;
            }
            dataBytes.add((byte) padding);
        }
        // The boxed bytes are copied into a plain array, which becomes the `target` of kind 27.
        target = new byte[dataBytes.size()];
        byte[] codewordBytes = (byte[]) target;
        for (int i = 0; i < codewordBytes.length; i++) {
            codewordBytes[i] = dataBytes.get(i);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
