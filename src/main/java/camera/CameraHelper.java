package camera;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.MainActivity;

/**
 * Camera moves asked for by map gestures.
 */
public final class CameraHelper {

    /**
     * Centres the main screen's map on the point, when the main screen is the current one.
     */
    public static void selectPoint(double latitude, double longitude) {
        if (MyApp.currentActivity instanceof MainActivity) {
            ((MainActivity) MyApp.currentActivity).mapController.moveCamera(latitude, longitude);
        }
    }
}
