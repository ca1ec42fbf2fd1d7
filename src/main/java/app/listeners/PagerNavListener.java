/*
 * Navigation buttons for the trip pager in GetTripActivity: kind 0 steps one page back, kind 1 one
 * page forward, and any other kind closes the activity.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import ir.welvotia.driver.view.activities.GetTripActivity;

public final class PagerNavListener implements View.OnClickListener {

    public final int kind;
    public final GetTripActivity activity;

    public PagerNavListener(GetTripActivity activity, int kind) {
        this.kind=kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // On the first page previous is -1, so the click does nothing.
                int previous = ((ViewPager2) this.activity.binding.shapes).getCurrentItem() - 1;
                if (previous >= 0) {
                    ((ViewPager2) this.activity.binding.shapes).setCurrentItem(previous);
                    return;
                }
                return;
            case 1:
                GetTripActivity getTripActivity = this.activity;
                int next = ((ViewPager2) getTripActivity.binding.shapes).getCurrentItem() + 1;
                // With 3 trips on page 1, next is 2 and the pager moves; on page 2, next equals
                // the size 3 and the click is ignored.
                if (next != getTripActivity.trips.size()) {
                    ((ViewPager2) getTripActivity.binding.shapes).setCurrentItem(next);
                    return;
                }
                return;
            default:
                boolean visible = GetTripActivity.isVisible;
                this.activity.finish();
                return;
        }
    }
}
