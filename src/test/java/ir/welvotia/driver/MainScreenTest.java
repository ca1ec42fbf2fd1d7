package ir.welvotia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.location.FragmentSwitcher;
import app.location.StringUtils;
import app.resources.R;
import app.resources.RawResources;
import app.sound.AlertSoundPlayer;
import app.ui.NewsFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;

import ir.welvotia.driver.controller.services.LocationFinder;
import ir.welvotia.driver.model.ShortcutApp;
import ir.welvotia.driver.view.activities.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen against the stub: entering and leaving the system with the location service,
 * the service's syncs drawn on the screen, stations and their queue, shortcut apps, news, SOS,
 * my location, the menu sheet, the OSM map and the notification's exit action.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A fresh company for each test: the driver signed in on no device, off duty, in no station. */
    @Rule
    public final TestRule stub = Phone.stub();

    static MainActivity until(MainActivity main, Predicate<MainActivity> done) throws Exception {
        Phone.run(main, 30000, a -> done.test(main));
        assertTrue(done.test(main));
        return main;
    }

    /** A signed-in driver who has pressed "enter the system" on the main screen. */
    static MainActivity entered() throws Exception {
        MainActivity main = (MainActivity) Phone.signedIn();
        main.findViewById(R.id.rlEnterSystem).performClick();
        return until(main, m -> m.isInSystem() && m.vfEnterExitSystem.getDisplayedChild() == 1);
    }

    static JSONObject driver() throws Exception {
        return new JSONObject(Phone.control("/control/driver"));
    }

    static List<?> group(MainActivity main, String name) {
        return (List<?>) ((HashMap<?, ?>) main.mapController.overlayGroups).get(name);
    }

    static int tint(MainActivity main) {
        return main.llMenuBack.getBackgroundTintList().getDefaultColor();
    }

    /** The map's next frame, which the screen would draw; markers take taps where they were drawn. */
    static void draw(MapView map) {
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger tap on a map marker in the middle of the screen. */
    static void tap(MainActivity main, Marker marker) throws Exception {
        MapView map = main.findViewById(R.id.osmMap);
        map.getController().setCenter(marker.getPosition());
        draw(map);
        Point point = map.getProjection().toPixels(marker.getPosition(), null);
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y - 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y - 10, 0));
        draw(map);
        Phone.run(main, 1000, a -> false);
    }

    /** Enter: the server puts the driver on duty and the location service starts, bound to the screen; exit stops it. */
    @Test
    public void enterAndExitTheSystem() throws Exception {
        MainActivity main = entered();
        assertEquals(1, driver().getInt("isOnline"));
        assertEquals("On duty", main.txtStatus.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.green), tint(main));
        assertTrue(Phone.serviceCreated);
        assertTrue(MainActivity.locationBinder.locationFinder == Phone.locationService.get());

        main.findViewById(R.id.rlExitSystem).performClick();
        until(main, m -> !m.isInSystem());
        assertEquals(0, driver().getInt("isOnline"));
        assertEquals(0, main.vfEnterExitSystem.getDisplayedChild());
        assertEquals("Off duty", main.txtStatus.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.red), tint(main));
    }

    /** A fix reaches the service, which syncs; the reply draws balance, zone, free passengers and the alarm. */
    @Test
    public void theServiceSyncsEachFixAndTheScreenDrawsTheReply() throws Exception {
        MainActivity main = entered();
        assertEquals("500,000 Rial بدهکار", main.txtBalance.getText().toString());
        Phone.control("/control/driver?balance=-25000");
        Phone.control("/control/trip");
        // The service syncs a fix once its sync period (key18) has passed since the last sync.
        Phone.run(main, 20000, m -> System.currentTimeMillis() > LocationFinder.nextCheckTime);
        Phone.fix(37.5401, 45.0633);
        until(main, m -> m.txtBalance.getText().toString().equals("25,000 Rial بستانکار"));
        assertEquals(37.5401, driver().getDouble("lat"), 1e-6);

        Marker passenger = (Marker) group(main, "passengers").get(0);
        assertEquals(new GeoPoint(37.5527, 45.0761), passenger.getPosition());
        Uri alarm = StringUtils.getResourceUri(main.getApplicationContext(), RawResources.al);
        assertEquals(DataSource.toDataSource(main.getApplicationContext(), alarm), shadowOf(AlertSoundPlayer.mediaPlayer).getDataSource());
        Polygon zone = (Polygon) ((HashMap<?, ?>) main.mapController.polylines).get(5);
        assertTrue(((MapView) main.findViewById(R.id.osmMap)).getOverlays().contains(zone));
        assertEquals(new GeoPoint(37.45, 44.95), zone.getActualPoints().get(0));
        Marker car = (Marker) group(main, "myLocation").get(0);
        assertEquals(37.5401, car.getPosition().getLatitude(), 1e-6);
        assertEquals(main.getDrawable(R.mipmap.car_green).getConstantState(), car.getIcon().getConstantState());
        Notification status = shadowOf(Phone.locationService.get()).getLastForegroundNotification();
        assertEquals("On duty", status.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A lock from the company shows its reason on the next sync and takes the driver out of the system. */
    @Test
    public void aLockShowsItsReasonAndLeavesTheSystem() throws Exception {
        MainActivity main = entered();
        Phone.control("/control/driver?lockStatus=1&lockDescription=Unpaid%20fees");
        Phone.fix(37.5401, 45.0633);
        until(main, m -> m.vfLockStatus.getDisplayedChild() == 1 && !m.isInSystem());
        assertEquals("Unpaid fees", main.txtLockDescription.getText().toString());
        assertEquals(View.GONE, main.btnEnterStation.getVisibility());
        assertEquals(0, main.vfEnterExitSystem.getDisplayedChild());
        assertFalse(Phone.serviceCreated);
    }

    /** A station marker's first tap draws its area (circle or polygon), the second opens its trips to queue there. */
    @Test
    public void stationMarkersShowTheAreaThenTheTripsToQueueAt() throws Exception {
        Phone.control("/control/trip?stCode=1&description=At%20the%20gate");
        MainActivity main = until(entered(), m -> m.stationMarkers != null && m.stationMarkers.size() == 3);
        List<?> stations = group(main, "stations");

        tap(main, (Marker) stations.get(2));
        until(main, m -> ((HashMap<?, ?>) m.mapController.shapes).containsKey(5));
        Polygon circle = (Polygon) ((HashMap<?, ?>) main.mapController.shapes).get(5);
        assertEquals(60, circle.getActualPoints().size());
        assertEquals(500, new GeoPoint(37.5310, 45.0800).distanceToAsDouble(circle.getActualPoints().get(0)), 1);

        Marker central = (Marker) stations.get(0);
        tap(main, central);
        until(main, m -> ((Polygon) ((HashMap<?, ?>) m.mapController.polylines).get(5)).getActualPoints().size() < 8
                && ((Polygon) ((HashMap<?, ?>) m.mapController.polylines).get(5)).getBounds().contains(central.getPosition()));

        tap(main, central);
        Dialog dialog = ShadowDialog.getLatestDialog();
        until(main, m -> Phone.texts(m).contains("ایستگاه 1") && Phone.texts(m).contains("At the gate"));
        dialog.findViewById(R.id.btnEnterStation).performClick();
        until(main, m -> m.vfEnterExitSystem.getDisplayedChild() == 2);
        assertFalse(dialog.isShowing());
        assertEquals(1, driver().getInt("stationCode"));
    }

    /** The queue button asks for the station the driver stands in: refused away from one, then in turn after the other driver. */
    @Test
    public void enterStationQueuesAtTheStationTheDriverIsInThenLeaves() throws Exception {
        MainActivity main = entered();
        main.btnEnterStation.performClick();
        until(main, m -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Phone.texts(main).contains("No such station."));
        ShadowDialog.getLatestDialog().dismiss();

        Phone.fix(37.5527, 45.0761);
        until(main, m -> {
            try {
                return driver().getInt("nearStCode") == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        main.btnEnterStation.performClick();
        until(main, m -> m.vfEnterExitSystem.getDisplayedChild() == 2 && m.turns.size() == 2);
        assertEquals(List.of("102", "101"), main.turns);
        RecyclerView turns = main.findViewById(R.id.rcvTurn);
        assertEquals(2, turns.getAdapter().getItemCount());
        assertEquals("In Central Station, turn 2", main.txtStatus.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.blue), tint(main));

        main.findViewById(R.id.rlExitStation).performClick();
        until(main, m -> m.vfEnterExitSystem.getDisplayedChild() == 1);
        assertEquals(View.VISIBLE, main.btnEnterStation.getVisibility());
        assertEquals(0, driver().getInt("stationCode"));
    }

    /** Shortcut apps from the server show when installed, and a tap opens the app. */
    @Test
    public void shortcutAppsOpenTheInstalledApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo waze = new PackageInfo();
        waze.packageName = "com.waze";
        waze.applicationInfo = new ApplicationInfo();
        waze.applicationInfo.packageName = "com.waze";
        shadowOf(app.getPackageManager()).installPackage(waze);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.waze", new ColorDrawable(Color.BLUE));
        ComponentName launcher = new ComponentName("com.waze", "com.waze.FreeMapAppActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        MainActivity main = (MainActivity) Phone.signedIn();
        ListView list = main.findViewById(R.id.lstShortcutApp);
        until(main, m -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlRoot).getVisibility());
        row.findViewById(R.id.imgMyLocation).performClick();
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        // The list hands Waze's row back for an app that is not installed: the row hides.
        main.shortcutApps.add(new Gson().fromJson("{\"packageName\": \"com.absent\"}", ShortcutApp.class));
        assertEquals(View.GONE, main.shortcutAppsAdapter.getView(1, row, list).findViewById(R.id.rlRoot).getVisibility());
    }

    /** News: the badge counts the unseen, and the important one pops up over the screen's width until read. */
    @Test
    public void newsBadgeAndTheImportantNewsPopup() throws Exception {
        MainActivity main = (MainActivity) Phone.signedIn();
        until(main, m -> m.txtNewsCount.getVisibility() == View.VISIBLE);
        assertEquals("2", main.txtNewsCount.getText().toString());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(Phone.texts(main).contains("New fares"));
        assertEquals(main.getWindow().getDecorView().getWidth(), popup.getWindow().getDecorView().getWidth());

        popup.findViewById(R.id.btnRead).performClick();
        assertFalse(popup.isShowing());
        try (SQLiteDatabase db = DatabaseHelper.getInstance(main).getReadableDatabase();
             Cursor cursor = db.rawQuery("select _accept from newsDB where id = 1", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(0));
        }
    }

    /** SOS: the call for help reaches the company and the driver is told so. */
    @Test
    public void sosSendsTheCallForHelp() throws Exception {
        MainActivity main = (MainActivity) Phone.signedIn();
        main.findViewById(R.id.txtSos).performClick();
        until(main, m -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(Phone.texts(main).contains("درخواست کمک شما با موفقیت ثبت گردید"));
        assertEquals(1, driver().getJSONArray("sos").length());
    }

    /** A crash report reaches the company with its stack trace and the signed-in driver's data. */
    @Test
    public void crashReportReachesTheServerWithTheDriversData() throws Exception {
        MainActivity main = (MainActivity) Phone.signedIn();
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("map failed"));
        String reports = "[]";
        for (long end = System.currentTimeMillis() + 30000; reports.equals("[]") && System.currentTimeMillis() < end; ) {
            Phone.run(main, 500, a -> false);
            reports = Phone.control("/control/crash-reports");
        }
        JSONObject report = new JSONArray(reports).getJSONObject(0);
        assertTrue(report.getString("STACK_TRACE").startsWith("java.lang.IllegalStateException: map failed"));
        assertEquals("101", report.getJSONObject("CUSTOM_DATA").getString("taxiCode"));
        assertEquals("0012345678", report.getJSONObject("CUSTOM_DATA").getString("natCode"));
    }

    /** My location: the button waits for the next fix, then the map centres on it with the car there. */
    @Test
    public void myLocationCentresTheMapOnTheNextFix() throws Exception {
        MainActivity main = (MainActivity) Phone.signedIn();
        main.findViewById(R.id.imgMyLocation).performClick();
        assertEquals(1, main.vfFindLocation.getDisplayedChild());
        Phone.fix(37.5600, 45.0900);
        until(main, m -> m.vfFindLocation.getDisplayedChild() == 0);
        MapView map = main.findViewById(R.id.osmMap);
        until(main, m -> map.getMapCenter().getLatitude() > 37.5599 && map.getZoomLevelDouble() == 17.0);
        assertEquals(45.0900, map.getMapCenter().getLongitude(), 1e-4);
        Marker car = (Marker) group(main, "myLocation").get(0);
        assertEquals(new GeoPoint(37.5600, 45.0900), car.getPosition());
    }

    /** The menu sheet opens and closes on its arrow; its entries open their screens, trips only in the system. */
    @Test
    public void menuSheetOpensClosesAndOpensItsEntries() throws Exception {
        MainActivity main = (MainActivity) Phone.signedIn();
        main.imgMenuArrow.performClick();
        until(main, m -> m.menuSheetBehavior.getState() == 3 && m.imgMenuArrow.getRotation() == 180f);
        main.imgMenuArrow.performClick();
        until(main, m -> m.menuSheetBehavior.getState() == 4 && m.imgMenuArrow.getRotation() == 0f);

        main.llAvailableTrip.performClick();
        Phone.run(main, 200, a -> false);
        assertEquals("ابتدا وارد سیستم شوید", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        main.findViewById(R.id.llNews).performClick();
        until(main, m -> FragmentSwitcher.instance.fragment instanceof NewsFragment && FragmentSwitcher.instance.fragment.isResumed());
        assertEquals(main.findViewById(R.id.mainFrame), FragmentSwitcher.instance.fragment.getView().getParent());
    }

    /** The OSM map follows the first fix and takes its tiles from the check-app source (key48), here the stub's. */
    @Test
    public void osmMapLoadsTilesFromTheCheckAppSource() throws Exception {
        MainActivity main = (MainActivity) Phone.signedIn();
        assertEquals(0, main.vfMainMap.getDisplayedChild());
        MapView map = main.findViewById(R.id.osmMap);
        OnlineTileSourceBase source = (OnlineTileSourceBase) map.getTileProvider().getTileSource();
        assertEquals(Phone.server.baseUrl() + "/tiles/", source.getBaseUrl());
        Phone.fix(37.5390, 45.0620);
        until(main, m -> map.getZoomLevelDouble() == 17.0 && map.getTileProvider().getTileCache().getSize() > 0);
        assertEquals(37.5390, map.getMapCenter().getLatitude(), 1e-4);
    }

    /** The notification's exit action stops the service once no screen holds it. */
    @Test
    public void notificationExitActionStopsTheService() throws Exception {
        MainActivity main = entered();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("خروج از سیستم", notification.actions[0].title.toString());

        LocationListener fixes = Phone.locationService.get().managerListener;
        Phone.close(main);
        Phone.run(main, 1000, a -> false);
        assertTrue(StringUtils.isServiceRunning(app));
        notification.actions[0].actionIntent.send();
        Phone.run(main, 3000, a -> !StringUtils.isServiceRunning(app));
        assertFalse(StringUtils.isServiceRunning(app));
        assertFalse(Phone.serviceCreated);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // the stopped service no longer listens for fixes
        assertFalse(shadowOf(app.getSystemService(LocationManager.class)).getRequestLocationUpdateListeners().contains(fixes));
    }
}
