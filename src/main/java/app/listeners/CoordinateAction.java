package app.listeners;

import app.dialog.DialogAction;
import app.util.MapAppLauncher;

/**
 * Keeps a coordinate pair and hands it to MapAppLauncher.openLocation when the dialog action runs.
 */
public final class CoordinateAction implements DialogAction {
    public final double lat;
    public final double lon;

    public CoordinateAction(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public final void execute() {
        MapAppLauncher.openLocation(this.lat, this.lon);
    }
}
