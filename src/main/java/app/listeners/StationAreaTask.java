package app.listeners;

import app.map.StationMarker;

import ir.welvotia.driver.view.activities.MainActivity;

public final class StationAreaTask implements Runnable {

    public final int type;
    public final StationCallback callback;
    public final StationMarker marker;

    public StationAreaTask(StationCallback stationCallback, StationMarker stationMarker, int i) {
        this.type = i;
        this.callback = stationCallback;
        this.marker = stationMarker;
    }

    @Override
    public final void run() {
        StationMarker stationMarker = this.marker;
        StationCallback stationCallback = this.callback;
        switch (this.type) {
            case 0:
                MainActivity mainActivity = stationCallback.activity;
                int i = stationMarker.stationId;
                boolean active = MainActivity.isActive;
                mainActivity.enterExitStation(i);
                return;
            default:
                MainActivity mainActivity2 = stationCallback.activity;
                int i2 = stationMarker.stationId;
                boolean active2 = MainActivity.isActive;
                mainActivity2.enterExitStation(i2);
                return;
        }
    }
}
