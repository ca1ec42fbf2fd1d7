package app.util;

import android.content.Intent;
import android.net.Uri;

import ir.welvotia.driver.controller.MyApp;

/**
 * Hands a place to the phone's map or navigation app through a geo: link; the chooser is the
 * phone's.
 */
public final class MapAppLauncher {

    /** Opens the map app at the driver's own position, for a trip with no usable coordinates. */
    public static void openNavigation() {
        MyApp.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0")));
    }

    /** Opens the map app with the point as its destination. */
    public static void navigateTo(double lat, double lng) {
        MyApp.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng)));
    }

    /** Shows the point in the map app. */
    public static void openLocation(double lat, double lng) {
        navigateTo(lat, lng);
    }
}
