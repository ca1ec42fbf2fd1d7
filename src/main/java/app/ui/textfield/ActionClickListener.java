/*
 * Dispatches one View click to one of many actions picked by kind, casting target to the type that
 * case needs. Cases 0 to 2 drive text-field end icons: clearing the text, toggling a dropdown, and
 * switching password masking while keeping the cursor where it was. The other cases dismiss
 * dialogs kept in holder fields, leave a fragment through its activity's back press, retry the
 * splash version check, submit or accept a trip, or reload trips and start a countdown. Besides
 * the target, the cases read app-wide statics: MyApp.currentActivity, MyApp.prefs and
 * FragmentSwitcher.instance.
 */
package app.ui.textfield;

import preference.CancelDialogHolder;
import preference.DialogHolder;
import app.ui.CountdownTimer;
import app.ui.FreeToastFragment;
import app.ui.ContactsFragment;
import app.ui.InPersonFragment;
import app.ui.NewsFragment;
import app.ui.ReportSummaryFragment;
import app.ui.TripAvailableFragment;
import app.ui.TripDetailFragment;
import app.ui.TripHistoryFragment;
import app.ui.TripPathFragment;
import app.ui.TransactionsFragment;
import app.location.FragmentSwitcher;
import app.resources.ViewIds;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.datepicker.MaterialDatePicker;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.SplashActivity;

/**
 * One click listener shared by many screens. kind picks the action, and target must be the
 * type that case casts to, or the cast throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 19 each have their own case, and any other value falls to default.
     */
    public final int kind;

    /**
     * Cases 3 to 9 ignore the holder's type beyond its first field, and case 3 ignores target
     * entirely.
     */
    public final Object target;

    public ActionClickListener(int kind, Object owner) {
        this.kind = kind;
        target = owner;
    }

    public final void onClick(View view) {
        Object owner = this.target;
        switch (kind) {
            case 0:
                ClearTextEndIconDelegate clearDelegate = (ClearTextEndIconDelegate) owner;
                // A null edit text means no field is attached yet, so the click does nothing at
                // all.
                EditText editText = clearDelegate.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }

                    // Refreshes after clearing, so the icon state follows the now-empty text.
                    clearDelegate.refreshState();
                }
                break;
            case 1:
                ((DropdownMenuEndIconDelegate) owner).toggleDropdown();
                break;
            case 2:
                PasswordToggleEndIconDelegate passwordDelegate = (PasswordToggleEndIconDelegate) owner;
                if (passwordDelegate.editText != null) {
                    // The cursor end is read before the transformation method is swapped and put
                    // back afterwards; -1 means no selection, so nothing is restored.
                    int selectionEnd = passwordDelegate.editText.getSelectionEnd();
                    // A null method or any non-password method counts as unmasked, so the click
                    // turns masking on.
                    if ((passwordDelegate.editText != null) && (passwordDelegate.editText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordDelegate.editText.setTransformationMethod(null);
                    } else {
                        passwordDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    if (selectionEnd >= 0) {
                        passwordDelegate.editText.setSelection(selectionEnd);
                    }

                    passwordDelegate.refreshState();
                }
                break;
            case 3:
                // Closes whatever activity MyApp.currentActivity holds at click time.
                MyApp.currentActivity.finish();
                break;
            case 4:
                SplashActivity splash = (SplashActivity) owner;

                // Shows the flipper's first child again before the version check runs once more.
                splash.loaderFlipper.setDisplayedChild(0);
                splash.checkAppVersion();
                break;
            case 5: {
                DialogHolder retryDialog = (DialogHolder) owner;
                try {
                    // The field is cleared only after a successful dismiss; an exception is
                    // printed and swallowed, which leaves the field set.
                    Dialog dialog = (Dialog) retryDialog.first;
                    if (dialog != null) {
                        dialog.dismiss();
                        retryDialog.first = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Cases 6 and 7 do the same thing, and neither checks for null, so an empty holder
            // throws NullPointerException here.
            case 6:
                ((Dialog) ((DialogHolder) owner).first).dismiss();
                break;
            case 7:
                ((Dialog) ((DialogHolder) owner).first).dismiss();
                break;
            case 8: {
                DialogHolder cancelDialog = (DialogHolder) owner;
                try {
                    Dialog dialog = (Dialog) cancelDialog.first;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike case 5, the held dialog is cleared even when no dialog was held or
                // dismiss threw.
                cancelDialog.first = null;
                break;
            }
            case 9: {
                CancelDialogHolder callDialog = (CancelDialogHolder) owner;
                try {
                    Dialog dialog = (Dialog) callDialog.first;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callDialog.first = null;
                break;
            }
            case 10:
                ContactsFragment contacts = (ContactsFragment) owner;
                // Cases 10, 12, 13, 17, 18 and 19 all go back through the host activity;
                // getActivity returns null for a detached fragment, which would throw here.
                contacts.getActivity().onBackPressed();
                break;
            case 11:
                InPersonFragment inPerson = (InPersonFragment) owner;

                try {
                    inPerson.submitTrip();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                ((NewsFragment) owner).getActivity().onBackPressed();
                break;
            case 13:
                ((ReportSummaryFragment) owner).getActivity().onBackPressed();
                break;
            case 14:
                FreeToastFragment freeToast = (FreeToastFragment) owner;
                // Hides the static toast, then has the switcher place a new TripAvailableFragment
                // into the main frame after a delay.
                FreeToastFragment.dismissToast();

                FragmentSwitcher.initWithFragment((app.state.AppState) freeToast.getActivity(), new TripAvailableFragment());
                FragmentSwitcher switcher = FragmentSwitcher.instance;
                switcher.enabled = true;
                switcher.containerId = ViewIds.mainFrame;
                switcher.replaceDelayed();
                break;
            case 15:
                TripAvailableFragment tripAvailable = (TripAvailableFragment) owner;

                // Loads trips at once, then starts a CountdownTimer on the same fragment with its
                // refreshDelay.
                tripAvailable.loadTrips(true);

                new CountdownTimer(tripAvailable, tripAvailable.refreshDelay, 0).start();
                break;
            case 16:
                final TripDetailFragment tripDetailFragment = (TripDetailFragment) owner;

                // The preference defaults to true when unset, so by default a tap only posts the
                // hint to hold the button, and only a stored false lets a tap accept the trip.
                if (MyApp.prefs.prefs.getBoolean("key23", true)) {
                    MyApp.postText("برای قبول سفر چند لحظه دکمه را نگه دارید");
                } else {
                    tripDetailFragment.acceptTrip();
                }
                break;
            case 17:
                ((TripHistoryFragment) owner).getActivity().onBackPressed();
                break;
            case 18:
                ((TripPathFragment) owner).getActivity().onBackPressed();
                break;
            case 19:
                TransactionsFragment transactionsFragment = (TransactionsFragment) owner;
                transactionsFragment.getActivity().onBackPressed();
                break;
            default:
                // Any kind not listed treats the target as a date picker, dismisses it, and then
                // throw null raises a NullPointerException.
                MaterialDatePicker datePicker = (MaterialDatePicker) owner;
                datePicker.dismiss();
                throw null;
        }
    }
}
