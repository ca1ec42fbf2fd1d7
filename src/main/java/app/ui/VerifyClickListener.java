package app.ui;

import android.view.View;

import app.location.FragmentSwitcher;
import app.location.StringUtils;
import app.network.ApiClientFactory;
import app.resources.ViewIds;
import session.SessionManager;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.retrofitHandler.PublicAPIs;

import retrofit2.Call;

/**
 * Click actions for VerifyFragment. 0 returns to LoginFragment, 1 resends the login request, and
 * any other value submits the code.
 */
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
          MyApp.appHelper,
          new LoginFragment()
        );
        int container = ViewIds.mainFrame;
        FragmentSwitcher switcher = FragmentSwitcher.instance;
        switcher.containerId = container;
        switcher.enabled = false;
        switcher.replaceDelayed();
        break;
      }
      case 1: {
        VerifyFragment vf1 = this.fragment;
        // The reply goes to loginCallback, whose success path restarts the resend timer.
        // onRequestStart here is matched by onRequestEnd in that callback.
        String hKey = MyApp.prefs.readEncrypted("key16", null);
        SessionManager.show();
        ApiClientFactory apiFactory = new ApiClientFactory();
        PublicAPIs api = apiFactory.createPublicApi();
        String deviceId = StringUtils.readDeviceId(MyApp.appHelper);
        MyApp.prefs.writeEncrypted("key17", deviceId);
        Call call = api.login(hKey, deviceId);
        VerifyCallback handler = vf1.loginCallback;
        call.enqueue(handler);
        break;
      }
      default: {
        this.fragment.submitCode();
        break;
      }
    }
  }
}
