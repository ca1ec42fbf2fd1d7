package task;

import app.location.FragmentSwitcher;
import app.resources.ViewIds;
import app.ui.TripManageFragment;
import ir.welvotia.driver.controller.MyApp;

/**
 * Posted after a screen closes. Kind 2: an in-person trip was registered (already accepted for
 * this driver), so the managed trips open to carry it on.
 */
public final class DialogRunnable implements Runnable {
    public final int kind;

    public DialogRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        FragmentSwitcher.initWithFragment(MyApp.currentActivity, new TripManageFragment());
        FragmentSwitcher switcher = FragmentSwitcher.instance;
        switcher.containerId = ViewIds.mainFrame;
        switcher.replaceFragment();
    }
}
