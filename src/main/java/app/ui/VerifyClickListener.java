/*
 * Handles the verify screen's taps by action code: 0 goes back to the login screen, 1 asks the
 * server to send the code again, and any other value submits the typed code through
 * VerifyFragment.submitCode.
 */
package app.ui;

import android.view.View;

import app.location.FragmentSwitcher;
import app.location.StringUtils;
import app.network.ApiClientFactory;
import app.resources.ViewIds;
import session.SessionManager;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.retrofitHandler.PublicAPIs;


public final class VerifyClickListener implements View.OnClickListener {
  public final VerifyFragment fragment;
  public final int action;

  public VerifyClickListener(VerifyFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (this.action) {
      case 0: {
        FragmentSwitcher.initWithFragment(
          MyApp.currentActivity,
          new LoginFragment()
        );
        FragmentSwitcher switcher = FragmentSwitcher.instance;
        switcher.containerId = ViewIds.mainFrame;
        // Unlike the navigations in NavClickListener, this one clears enabled before
        // replaceDelayed runs.
        switcher.enabled = false;
        switcher.replaceDelayed();
        break;
      }
      case 1: {
        // The reply goes to loginCallback, whose success path restarts the resend timer.
        // SessionManager.show here is matched by SessionManager.dismiss in that callback.
        String hashedPhone = MyApp.prefs.readEncrypted("key16", null);
        SessionManager.show();
        PublicAPIs api = new ApiClientFactory().createPublicApi();
        String deviceId = StringUtils.readDeviceId(MyApp.currentActivity);
        // The device id is stored under key17 before the request, the same step submitCode takes.
        MyApp.prefs.writeEncrypted("key17", deviceId);
        api.login(hashedPhone, deviceId).enqueue(this.fragment.loginCallback);
        break;
      }
      default: {
        this.fragment.submitCode();
        break;
      }
    }
  }
}
