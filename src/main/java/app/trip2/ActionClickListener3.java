package app.trip2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.retrofitHandler.PublicAPIs;
import ir.welvotia.driver.model.Contact;
import ir.welvotia.driver.model.News;

import java.util.ArrayList;

import app.callbacks2.CallbackHandler;
import app.ui.common.DialogClickListener;
import androidx.appcompat.view.ActionMode;
import app.network.ApiClientFactory;
import app.ui.dialog.DistanceOptionsPanel;
import session.SessionManager;
import app.ui.LoginFragment;
import app.ui.TripShareHistoryFragment;
import app.location.StringUtils;

// Click listener whose action is chosen by type; target is the object the action works on.
public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. target must be of the type that branch casts to, or the click
     * throws ClassCastException. Any value other than 0–7 expects a Toolbar.
     */
    public final int type;
    public final Object target;

    public ActionClickListener3(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {

            // The same control toggles: with no stop time set it opens the minute list, otherwise
            // the click clears the stop time to 0.
            case 2:
                // The title is a shared static field, so it is set on every click to replace a
                // title left by another caller.
                DialogClickListener.title = "انتخاب  زمان توقف";

                if (((DistanceOptionsPanel) target).stopMinutes == 0) {
                    ArrayList list = DistanceOptionsPanel.buildMinuteItems();
                    DialogClickListener.showList(new CallbackHandler(5, this), list);
                } else {
                    ((DistanceOptionsPanel) target).setStopMinutes(0);
                }

                break;

            // Digits are normalized before saving and validating. The value is stored under key16
            // even when validation fails.
            case 3:
                LoginFragment fragment = ((LoginFragment) target);
                String nationalCode = StringUtils.normalizeDigits(((TextInputEditText) fragment.binding.trips).getText().toString());
                MyApp.prefs.writeEncrypted("key16", nationalCode);

                // Only the first failing check shows a message: empty, then shorter than 10
                // characters after trimming, then terms unchecked.
                if (nationalCode.trim().isEmpty())
                    MyApp.postText("کد ملی وارد نشده است");
                else if (nationalCode.trim().length() < 10)
                    MyApp.postText("کد ملی به صورت صحیح وارد نشده است");
                else if (!((AppCompatCheckBox) fragment.binding.bill).isChecked())
                    MyApp.postText("پذیرفتن شرایط و قوانین را تایید نمایید");
                else {
                    // The loading dialog opens before the new login request is sent.
                    SessionManager.show();

                    PublicAPIs api = new ApiClientFactory().createPublicApi();
                    String deviceId = StringUtils.readDeviceId(MyApp.currentActivity);
                    // The device id is stored before the request, whatever its outcome.
                    MyApp.prefs.writeEncrypted("key17", deviceId);

                    api.login(nationalCode, deviceId).enqueue(fragment.loginCallback);
                }
                break;

            case 4:
                ((TripShareHistoryFragment) target).getActivity().onBackPressed();

                break;

            // The date picker's year/day toggle: the served Material picker runs its own.
            case 5:
                break;

            case 0:
                Contact contact = (Contact) target;
                // A blank reference link, after trimming, dials the number instead. When no app
                // handles the link, the exception is swallowed and the click does nothing.
                if (contact.getReferenceLink().trim().isEmpty())
                    StringUtils.dial(MyApp.currentActivity, contact.getNumber());
                else
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(contact.getReferenceLink()));
                        MyApp.currentActivity.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }

                break;
            case 1:
                News news = (News) target;

                // An empty link does nothing. As in case 0, a link no app handles does nothing.
                if (!news.getLink().isEmpty()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getLink()));
                        MyApp.currentActivity.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }

                break;
            // An alert dialog's button dismissal: the served AppCompat dialog runs its own.
            case 6:
                break;
            case 7:
                ((ActionMode) target).finish();

                break;
            default:
                // Collapses the toolbar's expanded action view, if there is one.
                ((Toolbar) target).collapseActionView();

                break;
        }
    }
}
