/*
 * Routes ViewPager2 page-change events by kind, casting target to the type that kind needs each
 * time an event arrives. Kind 0 reacts only to scrolling and refreshes the trip screen for the
 * page at position. Kind 2 relays every event, in list order, to the callbacks held in target. If
 * the callback list changes while a relay is running, the relay throws IllegalStateException, so
 * callbacks must be added or removed outside dispatch.
 */
package app.listeners;

import ir.welvotia.driver.model.Trip;
import ir.welvotia.driver.view.activities.GetTripActivity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;

/**
 * kind picks the role and fixes the target's type: 0 updates a GetTripActivity on scroll, 1 does
 * nothing, 2 fans events out to a list of callbacks. A mismatched target fails with
 * ClassCastException.
 */
public final class CallbackDispatcher extends OnPageChangeCallback {

    public final int kind;
    public final Object target;

    /**
     * Builds a relay of kind 2 around a new, empty list of capacity 3, so events reach nobody
     * until callbacks are put into target.
     */
    public CallbackDispatcher() {
        this.kind = 2;
        this.target = new ArrayList(3);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            // Kind 1 would update the pages' max lifecycle; that method is package-private in
            // FragmentStateAdapter, which does it with its own callback.
            case 1:
                return;
            case 2:
                try {
                    // The iterator is fail-fast: a list change during the loop makes next() throw
                    // ConcurrentModificationException, which is rethrown below with the cause
                    // kept.
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((OnPageChangeCallback) it.next()).onPageScrollStateChanged(state);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        switch (this.kind) {
            case 0:
                // onPageScrolled fires many times during one swipe, so these four steps repeat on
                // each call. An out-of-range position or any other failure is printed and ends
                // this call, and the steps already done stay in place.
                GetTripActivity getTripActivity = (GetTripActivity) this.target;
                try {
                    GetTripActivity.updateArrowVisibility(getTripActivity, position);
                    Trip trip = (Trip) getTripActivity.trips.get(position);
                    GetTripActivity.drawRoute(getTripActivity, trip);
                    GetTripActivity.updatePriceLabels(getTripActivity, position);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((OnPageChangeCallback) it.next()).onPageScrolled(position, offset, offsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }

    @Override
    public void onPageSelected(int position) {
        switch (this.kind) {
            case 1:
                return;
            case 2:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((OnPageChangeCallback) it.next()).onPageSelected(position);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }

    /**
     * The caller must pair kind with a target of the matching type; nothing is checked here, so a
     * mismatch only fails at the first event that casts it.
     */
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
