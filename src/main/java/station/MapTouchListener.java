package station;

import android.view.MotionEvent;
import android.view.View;

import app.listeners.StationCallback;

/**
 * Kind 0: every touch on the OSM map refreshes the station layers for the current zoom. The touch
 * is not consumed, so the map still pans and zooms.
 */
public final class MapTouchListener implements View.OnTouchListener {

    public final int kind;
    public final StationCallback callback;

    public MapTouchListener(int kind, StationCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        callback.refreshStations();
        return false;
    }
}
