package tasks;

import app.ui.FreeToastFragment;
import app.ui.textfield.ClearTextEndIconDelegate;
import ir.welvotia.driver.view.activities.GetTripActivity;

/**
 * Posted work chosen by kind: 2 shows the clear-text icon again after its delegate is torn down, 8
 * ends the oldest trip offer of GetTripActivity 30 s after it arrived, 10 removes the free-trip
 * toast.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((ClearTextEndIconDelegate) target).animateToState(true);
                return;
            case 8: {
                // Offers are added at the end, so the first one is the oldest. With none left the
                // screen closes.
                GetTripActivity activity = (GetTripActivity) target;
                if (activity.isFinishing() || activity.trips.isEmpty()) {
                    return;
                }
                activity.trips.remove(0);
                if (activity.trips.isEmpty()) {
                    activity.finish();
                } else {
                    activity.tripPagerAdapter.notifyDataSetChanged();
                }
                return;
            }
            default:
                FreeToastFragment.dismissToast();
        }
    }
}
