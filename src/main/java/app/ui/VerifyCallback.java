package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import session.SessionManager;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Login;
import ir.welvotia.driver.model.Verify;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * action 0 handles the verify reply, and any other value handles the login reply. Both branches
 * call SessionManager.dismiss on success, error status and failure alike.
 */
public final class VerifyCallback implements Callback {
  public final VerifyFragment fragment;
  public final int action;

  public VerifyCallback(VerifyFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(Call call, Response response) {
    switch (this.action) {
      case 0: {
        boolean success = response.isSuccessful();
        if (success) {
          Verify body = (Verify) response.body();
          // Access token goes to key2 and refresh token to key1; key8 is then set false.
          String accessToken = body.getAccessToken();
          MyApp.prefs.writeEncrypted("key2", accessToken);
          String refreshToken = body.getRefreshToken();
          MyApp.prefs.writeEncrypted("key1", refreshToken);
          SharedPreferences.Editor editor = MyApp.prefs.editor;
          editor.putBoolean("key8", false);
          editor.commit();

          Fragment host = fragment;
          // The intent is read before finish() is called. A reply after the driver went back (the
          // fragment detached) only stores the tokens.
          if (host.isAdded()) {
            Intent intent = host.getActivity().getIntent();
            host.getActivity().finish();
            host.startActivity(intent);
          }
        }
        SessionManager.dismiss();
        break;
      }
      default: {
        boolean success = response.isSuccessful();
        if (success) {
          // A reply after the driver went back (the view destroyed) only stores the new deadline.
          if (fragment.binding != null) {
            fragment.registerSmsRetriever();
          }
          Login body = (Login) response.body();
          String hashedPhone = body.getHashedPhone();
          int ttl = body.getTtl();
          Calendar cal = Calendar.getInstance();
          // ttl is in seconds and ttl * 1000 is int arithmetic, so values above about 2,147,483
          // overflow. For example, ttl 120 puts key14 120000 ms ahead.
          long deadline = cal.getTimeInMillis() + (ttl * 1000);
          SharedPreferences.Editor editor = MyApp.prefs.editor;
          editor.putLong("key14", deadline);
          editor.commit();
          MyApp.prefs.writeEncrypted("key15", hashedPhone);
          SharedPreferences.Editor flagEditor = MyApp.prefs.editor;
          flagEditor.putBoolean("key8", true);
          flagEditor.commit();
          // Must run after key14 is committed, because startResendTimer reads it.
          if (fragment.binding != null) {
            fragment.startResendTimer();
          }
        }
        SessionManager.dismiss();
        break;
      }
    }
  }

  @Override
  public final void onFailure(Call call, Throwable t) {
    switch (this.action) {
      case 0: {
        SessionManager.dismiss();
        break;
      }
      default: {
        SessionManager.dismiss();
        break;
      }
    }
  }
}
