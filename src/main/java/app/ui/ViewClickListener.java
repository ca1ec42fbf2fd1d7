package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.network.ApiClientFactory;
import app.requests.RequestCallback;
import app.trip2.TaxiMeterAdapter;
import app.ui.dialog.ProgressTimerTask;

import database.LocationDatabase;

import ir.welvotia.driver.model.TaxiMeter;

import java.util.ArrayList;
import java.util.Timer;

import session.SessionManager;

/**
 * The taximeter screen's buttons, by kind: 0 end the checked seats, 1 open or close the menu
 * sheet, 2 pause and 3 resume the meter on display, 4 cancel the checked seats, 5 end every
 * meter, 6 end the whole-car meter.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final TaximeterFragment fragment;
    public final int kind;

    public ViewClickListener(TaximeterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                endOrCancel(checkedMeters(), true);
                return;
            case 1:
                if (fragment.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    fragment.collapseBottomSheet();
                }
                return;
            case 2:
            case 3: {
                TaxiMeter meter = shownMeter();
                if (meter == null) {
                    return;
                }
                // A paused meter takes no fixes; the next tick shows the pause overlay and stops
                // the clock, which resuming starts again.
                LocationDatabase.getInstance(fragment.requireContext()).setPause(meter.getId(), kind == 2 ? 1 : 0);
                if (kind == 3 && fragment.timer == null) {
                    fragment.timer = new Timer();
                    fragment.timerTask = new ProgressTimerTask(1, fragment);
                    fragment.timer.scheduleAtFixedRate(fragment.timerTask, 1000L, 1000L);
                }
                TaximeterFragment.onTimerTick(fragment, true);
                return;
            }
            case 4:
                endOrCancel(checkedMeters(), false);
                return;
            default:
                // 5 and 6: every stored meter, the seats' or the whole car's.
                ArrayList all = new ArrayList();
                for (Object meter : fragment.meters) {
                    if (meter != null) {
                        all.add(meter);
                    }
                }
                endOrCancel(all, true);
        }
    }

    /**
     * The meter the screen shows: the selected seat's, or the whole car's.
     */
    public final TaxiMeter shownMeter() {
        TaxiMeterAdapter adapter = fragment.meterAdapter;
        if (adapter.selectedIndex < fragment.meters.size()) {
            return (TaxiMeter) fragment.meters.get(adapter.selectedIndex);
        }
        return null;
    }

    /**
     * The checked seats' meters; with none checked, the meter on display.
     */
    public final ArrayList checkedMeters() {
        ArrayList list = new ArrayList();
        TaxiMeterAdapter adapter = fragment.meterAdapter;
        for (int i = 0; i < fragment.meters.size(); i++) {
            if (adapter.flags[i] && fragment.meters.get(i) != null) {
                list.add(fragment.meters.get(i));
            }
        }
        if (list.isEmpty() && shownMeter() != null) {
            list.add(shownMeter());
        }
        return list;
    }

    public final void endOrCancel(ArrayList list, boolean end) {
        if (list.isEmpty()) {
            return;
        }
        if (end) {
            TaximeterFragment.endTaxiMeters(fragment, list);
        } else {
            SessionManager.show();
            new ApiClientFactory().getService().taxiMeterCancel(list).enqueue(new RequestCallback(fragment, list, 9, false));
        }
    }
}
