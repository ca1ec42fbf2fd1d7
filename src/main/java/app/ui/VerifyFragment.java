/*
 * Runs the verification-code screen. It shows the phone number, holds off resending until a
 * deadline kept in preferences under key14, listens for the code by SMS, and sends the typed code
 * to the server. Creating the view starts the resend timer and the SMS retriever. The resend tap
 * sends a login request, and its reply in VerifyCallback stores a new deadline and restarts both
 * while the view exists. binding is null between onDestroyView and the next onCreateView, and the
 * login reply checks it before touching views.
 */
package app.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.material.textfield.TextInputEditText;

import app.location.StringUtils;
import app.map.ReportSummaryBinding;
import app.network.ApiClientFactory;
import app.receiver.MessageReceiverListener;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import session.SessionManager;
import app.state.AppState;
import app.util.ViewUtils;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.retrofitHandler.PublicAPIs;

import java.util.Calendar;


public class VerifyFragment extends Fragment {
  /**
   * One receiver instance is reused for every registration, so unregisterSmsReceiver can remove it
   * by identity.
   */
  public final MessageReceiverListener smsReceiver =
    new MessageReceiverListener(3, this);
  public ReportSummaryBinding binding;
  /**
   * Action 1 selects VerifyCallback's login branch, which stores the new deadline and restarts the
   * timer and the SMS retriever.
   */
  public final VerifyCallback loginCallback =
    new VerifyCallback(this, 1);
  /**
   * Countdown length in milliseconds. It is replaced with the remaining time when a saved deadline
   * is still ahead, and otherwise stays at 60 seconds.
   */
  public long resendDelay = 60000L;
  /**
   * Action 0 selects the verify branch, which stores the tokens and restarts the activity on
   * success.
   */
  public final VerifyCallback verifyCallback =
    new VerifyCallback(this, 0);

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(LayoutResources.fragment_verify, container, false);
    // id holds the view being looked up, so the exception names the first of the seven views that
    // is missing.
    int id = ViewIds.btnAccept;
    AppCompatButton btnAccept = (AppCompatButton) ViewUtils.findChildView(id, rootView);
    if (btnAccept != null) {
      id = ViewIds.btnBack;
      AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildView(id, rootView);
      if (btnBack != null) {
        id = ViewIds.edtVerifyCode;
        TextInputEditText edtVerifyCode = (TextInputEditText) ViewUtils.findChildView(id, rootView);
        if (edtVerifyCode != null) {
          id = ViewIds.txtPhoneNumber;
          AppCompatTextView txtPhoneNumber = (AppCompatTextView) ViewUtils.findChildView(id, rootView);
          if (txtPhoneNumber != null) {
            id = ViewIds.txtRetry;
            AppCompatTextView txtRetry = (AppCompatTextView) ViewUtils.findChildView(id, rootView);
            if (txtRetry != null) {
              id = ViewIds.txtTimer;
              AppCompatTextView txtTimer = (AppCompatTextView) ViewUtils.findChildView(id, rootView);
              if (txtTimer != null) {
                id = ViewIds.vfLoaderResend;
                ViewFlipper vfLoaderResend = (ViewFlipper) ViewUtils.findChildView(id, rootView);
                if (vfLoaderResend != null) {
                  binding = new ReportSummaryBinding(
                          (RelativeLayout) rootView,
                          btnAccept,
                          btnBack,
                          edtVerifyCode,
                          txtPhoneNumber,
                          txtRetry,
                          txtTimer,
                          vfLoaderResend
                  );
                  // startResendTimer reads binding, so it runs only after binding has been
                  // assigned.
                  startResendTimer();
                  registerSmsRetriever();

                  binding.btnBack.setOnClickListener(new VerifyClickListener(this, 0));
                  binding.txtRetry.setOnClickListener(new VerifyClickListener(this, 1));
                  // Action 2 reaches VerifyClickListener's default branch, which calls submitCode.
                  binding.btnAccept.setOnClickListener(new VerifyClickListener(this, 2));

                  return binding.root;
                }
              }
            }
          }
        }
      }
    }
    String msg = "Missing required view with ID: ".concat(
      rootView.getResources().getResourceName(id));
    throw new NullPointerException(msg);
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Cleared before the receiver is removed; replies that arrive later find null and skip all
    // view work.
    binding = null;
    unregisterSmsReceiver(requireActivity());
  }

  /**
   * Takes smsReceiver off the context; a receiver not registered there (the view's first
   * registration, or one that failed) is left as it is.
   */
  private void unregisterSmsReceiver(Context context) {
    try {
      context.unregisterReceiver(smsReceiver);
    } catch (IllegalArgumentException notRegistered) {
    }
  }

  public final void startResendTimer() {
    AppCompatTextView txtPhoneNumber = (AppCompatTextView) binding.txtPhoneNumber;
    txtPhoneNumber.setText(MyApp.prefs.readEncrypted("key15", ""));
    // key14 holds the wall-clock time in milliseconds after which a resend is allowed; 0 means no
    // deadline has been saved.
    long savedTime = MyApp.prefs.prefs.getLong("key14", 0L);
    long currentTime = Calendar.getInstance().getTimeInMillis();
    // With a deadline 45,000 ms ahead, delay is 45000: the flipper shows child 0 and a 45-second
    // countdown starts.
    long delay = savedTime - currentTime;

    if (delay > 0L) {
      ((ViewFlipper) binding.vfLoaderResend).setDisplayedChild(0);
      resendDelay = delay;
      new CountdownTimer(this, resendDelay, 2).start();
    } else {
      // 0 means no deadline was ever saved. In that case one 60 seconds ahead is written, and the
      // countdown uses resendDelay, which is 60000 unless an earlier call on this fragment
      // replaced it. Any other value is a deadline that has passed, and child 1 is shown with no
      // countdown.
      long timeResend = MyApp.prefs.prefs.getLong("key14", 0L);
      if (timeResend == 0L) {
        long now = Calendar.getInstance().getTimeInMillis();
        long target = now + 60000L;
        SharedPreferences.Editor edit = MyApp.prefs.editor;
        edit.putLong("key14", target);
        edit.commit();

        new CountdownTimer(this, resendDelay, 2).start();
      } else {
        ((ViewFlipper) binding.vfLoaderResend).setDisplayedChild(1);
      }
    }
  }

  public final void submitCode() {
    TextInputEditText edtVerifyCode = (TextInputEditText) binding.edtVerifyCode;
    String raw = edtVerifyCode.getText().toString();
    String code = StringUtils.normalizeDigits(raw);
    // The checks use the trimmed text. An empty or blank code shows the first message, and one of
    // 1 to 3 characters, such as " 12 ", shows the second. The request sends code as
    // normalizeDigits returned it.
    if (code.trim().isEmpty()) {
      MyApp.postText("کد تایید وارد نشده است");
    } else if (code.trim().length() < 4) {
      MyApp.postText("کد تایید به صورت صحیح وارد نشده است");
    } else {
      // Matched by SessionManager.dismiss in each path of verifyCallback: success, error status
      // and failure.
      SessionManager.show();

      PublicAPIs api = new ApiClientFactory().createPublicApi();

      // The request uses the value under key16, which may be null; txtPhoneNumber shows the value
      // under key15 instead.
      String hashedPhone = MyApp.prefs.readEncrypted("key16", null);
      String deviceId = StringUtils.readDeviceId(MyApp.currentActivity);

      MyApp.prefs.writeEncrypted("key17", deviceId);

      api.verify(hashedPhone, code, deviceId).enqueue(verifyCallback);
    }
  }

  /**
   * Registers smsReceiver for the SMS Retriever broadcast and starts a retriever task. Both view
   * creation and the login reply call it; a receiver already registered is registered once more
   * only after it is taken off. Exceptions are only printed.
   */
  public final void registerSmsRetriever() {
    try {
      AppState app = MyApp.currentActivity;
      // This is the action SmsRetriever broadcasts when a matching SMS arrives.
      IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");

      unregisterSmsReceiver(app);
      // The broadcast comes from Play services, another app, so from Android 13 the receiver is
      // registered as exported (Android 14 refuses a receiver without the flag).
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        app.registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED);
      } else {
        app.registerReceiver(smsReceiver, filter);
      }

      // Start listening for the verification SMS. Without Google Play services no SMS is handed
      // over and the code is typed by hand.
      SmsRetriever.getClient(app).startSmsRetriever();

    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
}
