/*
 * Runs the driver's main map screen. onCreate inflates the layout, checks that every required
 * child view exists, and builds the content and menu bindings. It then copies the views into
 * fields and wires click listeners, picks an OSM or Google map from prefs, and sets up adapters
 * and feature toggles. Server replies come back through the static onSync, which recolours the car
 * icon and menu and redraws the zone, passengers and station turns. The static isActive and
 * locationBinder fields are shared with the location service code. A dim task is posted on the
 * main-looper handler and restarted by every user interaction.
 */
package ir.welvotia.driver.view.activities;

import app.state.AppState;

import app.binding.MainActivityBinding;

import app.resources.AnimResources;
import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.DrawableResources;
import app.resources.LayoutResources;
import app.resources.RawResources;
import app.resources.ViewIds;

import app.core.VerifyCallback;

import app.ui.textfield.PermissionResultHandler;

import app.service.LocationBinder;

import app.map.ContentMainBinding;
import app.map.MapOverlayController;
import app.map.MenuMainBinding;

import app.listeners.ActivityHolder;
import app.listeners.AnimationEndListener;
import app.listeners.LocationUpdateCallback;
import app.listeners.MainActivityTask;
import app.listeners.MainMenuClickListener;
import app.listeners.MainServiceConnection;
import app.listeners.SlidingPanelListener;
import app.listeners.StationCallback;
import app.listeners.TileUrlProvider;

import app.trip2.SelectionAdapter;
import app.trip2.StationTurnsAdapter;

import app.sound.AlertSoundPlayer;

import app.map.StationMarker;

import app.ui.TaximeterFragment;
import app.ui.TripAvailableFragment;
import app.ui.TripManageFragment;

import app.location.ClientUtils;
import app.location.FragmentSwitcher;
import app.location.StringUtils;

import database.LocationDatabase;
import app.network.ApiClientFactory;
import callback.MapCallback;
import app.tracking.LocationCheckTask;
import model.Coordinate;
import app.callbacks.MainCallbackHandler;
import app.util.ViewUtils;
import app.maps.stub.MapCallbackStub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.services.LocationFinder;
import ir.welvotia.driver.controller.webSocket.DingiWorkerStableConnection;
import ir.welvotia.driver.model.Address;
import ir.welvotia.driver.model.FreePassenger;
import ir.welvotia.driver.model.Sync;
import ir.welvotia.driver.model.TaxiMeter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.acra.ACRA;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;

/**
 * The static isActive and locationBinder are shared by every instance. The view fields below are
 * filled in onCreate from the binding, so every method that touches them must run after onCreate
 * has completed normally.
 */
public class MainActivity extends AppState {

    /**
     * True only between onResume and onPause of this screen.
     */
    public static boolean isActive;

    /**
     * When non-null, gives access to the LocationFinder whose lastLocation is replayed by the
     * resend methods and whose callbackHandler onSync clears when the driver goes offline.
     */
    public static LocationBinder locationBinder;

    /**
     * Created in onCreate over the shared turns list; onSync refills that list and then notifies
     * this adapter.
     */
    public StationTurnsAdapter turnsAdapter;
    public SelectionAdapter shortcutAppsAdapter;

    /**
     * Bottom sheet around cardMenu; onBackPressed collapses it before anything else when it is
     * expanded.
     */
    public BottomSheetBehavior menuSheetBehavior;

    /**
     * Set by the first back press at the root; a back press while it is still true finishes the
     * screen through super.onBackPressed.
     */
    public boolean backPressedOnce;

    /**
     * A MainActivityTask with code 4, posted 10 seconds after onCreate and re-posted 10 seconds
     * after every user interaction; onDestroy removes it.
     */
    public MainActivityTask dimScreenTask;

    public MainActivityBinding binding;

    /**
     * Views copied out of binding in onCreate; they stay null until setContentView has run there.
     */
    public AppCompatTextView txtNewsCount;
    public AppCompatTextView txtTmPrice;
    public ViewFlipper vfFindLocation;
    public AppCompatTextView txtStatus;
    public ViewFlipper vfEnterExitSystem;
    public AppCompatTextView txtVersion;
    public AppCompatTextView txtLineName;
    public ProgressBar psbStatus;
    public AppCompatButton btnEnterStation;
    public LinearLayout llMenuBack;
    public AppCompatTextView txtChairPosition;
    public AppCompatTextView txtUnit;
    public LinearLayout llChairPosition;
    public LinearLayout llSosMenu;
    public ViewFlipper vfLockStatus;
    public AppCompatTextView txtLockDescription;
    public AppCompatTextView txtDriverCode;
    public AppCompatTextView txtBalance;
    public AppCompatImageView imgAlert;
    public ViewFlipper vfMainMap;
    public LinearLayout llShareTaximeter;
    public LinearLayout llAvailableTrip;
    public LinearLayout llCloseTrips;
    public RecyclerView rcvTurn;
    public ListView lstShortcutApp;
    public LinearLayout llShortTaxiMeter;
    public LinearLayout llInPerson;
    public CardView cardMenu;
    public AppCompatImageView imgMenuArrow;
    public RelativeLayout imgActiveTrip;
    public LinearLayout llTripCloseHistory;

    // time before which the taximeter price is not refreshed again
    public long taxiMeterNextUpdate;

    /**
     * Assigned in setupOsmMap on the OSM path; setupMap, showAddresses, updateMyLocation and
     * onSync all dereference it without a null check.
     */
    public MapOverlayController mapController;

    /**
     * One-shot flag: the next onSync plays the engine sound once and clears it.
     */
    public boolean playEngineSound = false;

    /**
     * Bound to the main looper; in this class it carries only the dim task.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ArrayList savedItems = null;

    /**
     * The same connection object is passed to unbindService both in onSync's offline branch and in
     * onDestroy.
     */
    public final MainServiceConnection serviceConnection = new MainServiceConnection(this);

    public int retryCount = 0;

    public boolean firstLoad = true;
    public boolean firstStart = true;

    /**
     * passengerMarkers is created lazily by onSync the first time passengers are drawn.
     */
    public ArrayList stationMarkers = null;
    public ArrayList passengerMarkers = null;
    public ArrayList routeMarkers = null;

    // The stations from the server, the driver-count markers beside stationMarkers, whether each
    // layer is on the map now, and the station whose area was last asked for.
    public ArrayList stations = null;
    public ArrayList driverCountMarkers = null;
    public boolean stationsVisible = false;
    public boolean driverCountVisible = false;
    public int selectedStationId = 0;

    /**
     * Lets onSync open the trip-manage fragment at most once per instance when an active trip is
     * reported.
     */
    public boolean openTripManageOnce = true;

    /**
     * This exact list instance is handed to StationTurnsAdapter, so onSync clears and refills it
     * in place instead of replacing it; the final modifier keeps the adapter and this field on the
     * same object.
     */
    public final ArrayList turns = new ArrayList<>();
    public final ArrayList shortcutApps = new ArrayList<>();

    /**
     * Icon for the driver's own marker, chosen by onSync's state colour. lastCarIcon and
     * lastMarkerUpdate throttle redraws in updateMyLocation.
     */
    public Drawable carIcon = null;
    public long lastMarkerUpdate = 0L;
    public Drawable lastCarIcon = null;

    /**
     * AndroidX requires registerForActivityResult before the activity is started, so the
     * permission contract is registered here at construction. Its results go to
     * PermissionResultHandler.
     */
    public MainActivity() {
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultHandler(this));
    }

    /**
     * Applies one server sync to the screen. The state colour is applied in order, so later steps
     * override earlier ones: offline is red, online green, a non-zero station code blue (stations
     * enabled), an active trip yellow (key10 set). Example: online, station code 5, active trip 9,
     * both toggles on; the colour goes green, then blue with the flipper on child 2, then yellow
     * with the flipper made invisible. The final carIcon is then drawn by updateMyLocation.
     */
    public static void onSync(MainActivity activity, Sync sync, Location location) {
        // A sync answers the pending enter or exit request, so the progress bar is hidden and the
        // buttons are shown again.
        activity.vfEnterExitSystem.setVisibility(View.VISIBLE);
        activity.psbStatus.setVisibility(View.GONE);
        activity.showAddresses(sync.getPolygon());
        try {
            // The synced balance is committed under key32 before updateBalance redraws from
            // MyApp.prefs.getBalance(); a failure here is only logged, so the rest of the sync
            // still runs.
            SharedPreferences.Editor editor = MyApp.prefs.editor;
            editor.putInt("key32", sync.getBalance());
            editor.commit();
            activity.updateBalance();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A value of 1 plays the alert sound and flashes imgAlert. A repeat count of 3 runs the
        // fade four times in total before AnimationEndListener with code 0 receives the end.
        if (sync.getPeriodNewTripAlarm() == 1) {
            try {
                AlertSoundPlayer.play(activity.getApplicationContext(), StringUtils.getResourceUri(activity.getApplicationContext(), RawResources.al));
                activity.imgAlert.setVisibility(View.VISIBLE);
                final Animation animation = AnimationUtils.loadAnimation(MyApp.appContext, AnimResources.fade_in_out);
                animation.setRepeatCount(3);
                activity.imgAlert.startAnimation(animation);

                animation.setAnimationListener(new AnimationEndListener(0, activity));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (activity.playEngineSound) {
            AlertSoundPlayer.play(activity, StringUtils.getResourceUri(activity, RawResources.car_engine_starting));
            activity.playEngineSound = false;
        }
        // Online: there is a green tint and icon, flipper child 1, and the station button appears
        // only when stations are enabled. While the database has open trips, the enter/exit
        // flipper is hidden, so the driver cannot reach the exit control.
        if (sync.getIsOnline() == 1) {
            activity.llMenuBack.setBackgroundTintList(activity.getResources().getColorStateList(ColorRes.green));
            activity.carIcon = activity.getApplicationContext().getDrawable(DrawableResources.car_green);
            activity.vfEnterExitSystem.setDisplayedChild(1);
            if (MyApp.prefs.isStationEnabled()) {
                activity.btnEnterStation.setVisibility(View.VISIBLE);
            }
            if (LocationDatabase.getInstance(activity.getApplicationContext()).getOpenTripCount() > 0) {
                activity.vfEnterExitSystem.setVisibility(View.INVISIBLE);
            } else {
                activity.vfEnterExitSystem.setVisibility(View.VISIBLE);
            }
        } else {
            // Offline: the finder's callback handler is detached before unbinding and stopping
            // LocationFinder, so it no longer reports back into this screen. The trip table is
            // cleared and the screen shows the red enter state.
            if (locationBinder != null) {
                locationBinder.locationFinder.callbackHandler = null;
            }
            activity.unbindService(activity.serviceConnection);
            try {
                activity.stopService(new Intent(activity, LocationFinder.class));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            LocationDatabase.getInstance(activity).clearTrips();
            activity.vfEnterExitSystem.setDisplayedChild(0);
            activity.btnEnterStation.setVisibility(View.GONE);
            activity.llMenuBack.setBackgroundTintList(activity.getResources().getColorStateList(ColorRes.red));
            activity.carIcon = activity.getApplicationContext().getDrawable(DrawableResources.car_red);
            LocationDatabase.getInstance(activity).clearTrips();
        }
        // A non-zero station code means the driver is in a station queue: blue state, flipper
        // child 2, and the enter button is hidden.
        if (MyApp.prefs.isStationEnabled()) {
            if (sync.getStationCode() != 0) {
                activity.llMenuBack.setBackgroundTintList(activity.getResources().getColorStateList(ColorRes.blue));
                activity.carIcon = activity.getApplicationContext().getDrawable(DrawableResources.car_blue);
                activity.btnEnterStation.setVisibility(View.GONE);
                activity.vfEnterExitSystem.setDisplayedChild(2);
            }
        }

        // An active trip overrides every earlier colour. The trip-manage fragment is opened only
        // on the first such sync because openTripManageOnce is cleared before the call.
        if (MyApp.prefs.prefs.getBoolean("key10", false)) {
            if (sync.getActiveTripCode() != 0) {
                activity.llMenuBack.setBackgroundTintList(activity.getResources().getColorStateList(ColorRes.yellow));
                activity.carIcon = activity.getApplicationContext().getDrawable(DrawableResources.car_yellow);
                activity.btnEnterStation.setVisibility(View.GONE);
                activity.vfEnterExitSystem.setVisibility(View.INVISIBLE);
                if (MyApp.prefs.prefs.getBoolean("key10", false)) {
                    if (activity.openTripManageOnce) {
                        activity.openTripManageOnce = false;
                        activity.openTripManage();
                    }
                }
            }
        }

        activity.txtStatus.setText(sync.getStatusStr());
        // Because carIcon may have just changed, lastCarIcon differs from it and the marker is
        // redrawn at once, even though force is false.
        activity.updateMyLocation(location, false);

        // Locked: flipper child 1 shows the lock description, and a driver still in the system is
        // sent out through exitSystem. Unlocked: child 2 if open trips exist, otherwise child 0.
        if (sync.getLockStatus() == 1) {
            activity.vfLockStatus.setDisplayedChild(1);
            activity.btnEnterStation.setVisibility(View.GONE);
            activity.txtLockDescription.setText(sync.getLockDescription());
            if (activity.isInSystem()) {
                activity.exitSystem();
            }
        } else {
            if (LocationDatabase.getInstance(activity.getApplicationContext()).getOpenTripCount() > 0) {
                activity.vfLockStatus.setDisplayedChild(2);
            } else {
                activity.vfLockStatus.setDisplayedChild(0);
            }
        }

        // The button label is reset on every sync.
        activity.btnEnterStation.setText("ورود به صف ایستگاه ");

        ArrayList passengers = sync.getFreePassengers();

        // Only when key10 is set. The "passengers" group is cleared and one marker is added per
        // free passenger. Service type 0 gets one icon and any other type the other. Each marker
        // is also appended to passengerMarkers.
        if (MyApp.prefs.prefs.getBoolean("key10", false)) {
            try {
                if (activity.passengerMarkers == null) {
                    activity.passengerMarkers = new ArrayList();
                }

                activity.mapController.clearGroup("passengers");
                if (passengers != null) {
                    for (int i = 0; i < passengers.size(); i++) {
                        FreePassenger freePassenger = (FreePassenger) passengers.get(i);
                        StationMarker markerPoint = new StationMarker(freePassenger.getLat(), freePassenger.getLng());

                        if (freePassenger.getServiceType() == 0) {
                            markerPoint.icon = activity.getDrawable(DrawableIds.passenger_men);
                        } else {
                            markerPoint.icon = activity.getDrawable(DrawableResources.passenger_women);
                        }
                        activity.mapController.addMarker(markerPoint, "passengers");
                        activity.passengerMarkers.add(markerPoint);
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // The turns string is split on commas without trimming the items. For example, "12, 7"
        // yields "12" and " 7". An empty or blank string splits into one blank item, which the
        // trim check removes, leaving the row empty.
        String turnsText = sync.getDriverInStation();

        final ArrayList turns = activity.turns;
        turns.clear();
        for (String turn : turnsText.split(",")) {
            turns.add(turn);
        }

        if (turnsText.trim().isEmpty()) {
            turns.clear();
        }

        activity.turnsAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only while psbStatus is visible, that is, while an enter request is still waiting for a
     * sync. It replays the finder's last fix and posts a MainActivityTask with code 0 one second
     * later. Once a sync hides the progress bar, calls here do nothing.
     */
    public static void resendLocationWhileLoading(MainActivity activity) {
        try {
            if (activity.psbStatus != null && activity.psbStatus.getVisibility() == View.VISIBLE) {
                if (locationBinder != null) {
                    LocationFinder locationFinder = locationBinder.locationFinder;
                    if (locationFinder.lastLocation != null) {
                        locationFinder.handleLocation(locationFinder.lastLocation);
                    }
                }
                MyApp.mainHandler.postDelayed(new MainActivityTask(activity, 0), 1000L);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Feeds the finder's last known fix back through handleLocation; nothing happens when no
     * binder or no fix exists yet. onBackPressed calls it after a fragment is popped.
     */
    public static void resendLastLocation() {
        try {
            if (locationBinder != null) {
                LocationFinder locationFinder = locationBinder.locationFinder;
                if (locationFinder.lastLocation != null) {
                    locationFinder.handleLocation(locationFinder.lastLocation);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Needs mapController to be set first. It adds a MapCallback overlay, installs touch and
     * general listeners as StationCallback codes 1 and 2, requests a location fix through
     * LocationUpdateCallback and applies the map style.
     */
    public final void setupMap() {
        mapController.addOverlay(new MapCallback(9));
        mapController.setTouchListener(new StationCallback(this, 1));
        ClientUtils.requestLocation(this, new LocationUpdateCallback(this, 0));
        mapController.setListener(new StationCallback(this, 2));
        mapController.applyMapStyle(this);
    }

    /**
     * Redraws the service zone. The old polygon and circle are always cleared first. An empty list
     * leaves nothing drawn, one address becomes a circle with that address's radius, and two or
     * more become a polygon through each point in list order. The fill colour's leading alpha byte
     * 05 makes the fill almost transparent.
     */
    public final void showAddresses(List addresses) {
        mapController.clearPolygon();
        mapController.clearCircle();

        if (addresses.size() > 1) {
            ArrayList points = new ArrayList<>();
            for (int i = 0; i < addresses.size(); i++) {
                points.add(new Coordinate(((Address) addresses.get(i)).getLat(), ((Address) addresses.get(i)).getLng()));
            }
            mapController.addPolygon(points, getResources().getColor(ColorRes.blue), Color.parseColor("#052196F3"));
        }
        if (addresses.size() == 1) {
            mapController.drawCircle(new Coordinate(((Address) addresses.get(0)).getLat(), ((Address) addresses.get(0)).getLng()), ((Address) addresses.get(0)).getRadius(), getResources().getColor(ColorRes.blue), Color.parseColor("#052196F3"));
        }
    }

    /**
     * Returns silently when ClientUtils.checkLocation fails; otherwise the request outcome is
     * handled by StationCallback code 5.
     */
    public final void enterExitStation(int stationId) {
        if (!ClientUtils.checkLocation(this)) {
            return;
        }
        new ApiClientFactory().getService().enterExitStation(1, stationId).enqueue(new StationCallback(this, 5));
    }

    /**
     * The progress bar shown here stays visible until a sync hides it. VerifyCallback receives
     * fromUser, so it can tell a tap from the automatic re-entry made in onCreate.
     */
    public final void enterSystem(boolean fromUser) {
        this.psbStatus.setVisibility(View.VISIBLE);
        new ApiClientFactory().getService().enterExitSystem(1).enqueue(new VerifyCallback(this, fromUser));
    }

    /**
     * Saves the fix to prefs as floats. A float keeps about seven significant digits, so stored
     * coordinates are rounded to roughly metre level. It then redraws the own-location marker
     * unless throttled. Example: same icon, not forced, 10 seconds since the last draw, so it is
     * skipped; at 16 seconds, it is redrawn.
     */
    public final void updateMyLocation(Location location, boolean force) {
        if (location != null) {
            SharedPreferences.Editor editor = MyApp.prefs.editor;
            editor.putFloat("key4", (float) location.getLatitude());
            editor.putFloat("key3", (float) location.getLongitude());
            editor.commit();
        }
        try {

            // Before the first sync has chosen a colour, the icon defaults to gray when the
            // location service runs and red otherwise. This happens even when location is null.
            if (carIcon == null) {
                if (isInSystem()) {
                    carIcon = getApplicationContext().getDrawable(DrawableResources.car_gray);
                } else {
                    carIcon = getApplicationContext().getDrawable(DrawableResources.car_red);
                }
            }

            if (location == null) {
                return;
            }

            // the same icon is redrawn at most every 15 seconds unless forced
            if (lastCarIcon == carIcon && !force && Calendar.getInstance().getTimeInMillis() - lastMarkerUpdate < 15000L) {
                return;
            }

            lastCarIcon = carIcon;

            lastMarkerUpdate = Calendar.getInstance().getTimeInMillis();

            // Clearing the group first keeps exactly one own-location marker on the map.
            mapController.clearGroup("myLocation");

            StationMarker marker = new StationMarker(location.getLatitude(), location.getLongitude());

            // The bearing turns the car icon to the direction of travel.
            marker.rotation = location.getBearing();
            marker.icon = carIcon;

            // Forced redraws also post a LocationCheckTask carrying the fix to the main handler.
            if (force) {
                MyApp.mainHandler.post(new LocationCheckTask(this, 14, location));
            }

            mapController.addMarker(marker, "myLocation");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The sign of the stored balance picks the label and the background: zero and negative are
     * green, positive is red. The amount is shown as its absolute value, so the sign is carried
     * only by the label. For example, -5000 shows 5000 formatted, followed by the currency and the
     * label for a negative balance.
     */
    public final void updateBalance() {
        try {
            String label = "";

            if (MyApp.prefs.getBalance() == 0) {
                label = "بی حساب";
                this.txtBalance.setTextColor(this.getResources().getColor(ColorRes.white));
                this.txtBalance.setBackgroundColor(this.getResources().getColor(ColorRes.green));
            } else if (MyApp.prefs.getBalance() > 0) {
                label = "بدهکار";
                this.txtBalance.setTextColor(this.getResources().getColor(ColorRes.white));
                this.txtBalance.setBackgroundColor(this.getResources().getColor(ColorRes.red));
            } else {
                label = "بستانکار";
                this.txtBalance.setTextColor(this.getResources().getColor(ColorRes.white));
                this.txtBalance.setBackgroundColor(this.getResources().getColor(ColorRes.green));
            }
            this.txtBalance.setText(StringUtils.formatNumber("" + Math.abs(MyApp.prefs.getBalance())) + " " + MyApp.prefs.getCurrency() + " " + label);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Being in the system here means the location service is running, as reported by
     * StringUtils.isServiceRunning.
     */
    public final boolean isInSystem() {
        return StringUtils.isServiceRunning(getApplicationContext());
    }

    /**
     * The location service is bound unless this screen is already closing.
     */
    public final boolean shouldBindService() {
        return !isFinishing();
    }

    /**
     * A taximeter was started or changed: the main screen, when it is the current one, shows the
     * new price at once.
     */
    public static void onTaxiMeterChanged() {
        // Passing true skips the taxiMeterNextUpdate wait in updateTaxiMeter.
        if (MyApp.currentActivity instanceof MainActivity) {
            ((MainActivity) MyApp.currentActivity).updateTaxiMeter(true);
        }
    }

    public static void showNoSavedLocations() {
        MyApp.postText("تاکسیمتر فعالی ندارید");
    }

    /**
     * The exit request is refused with a message while the database holds open trips. Otherwise
     * the progress bar is shown and the reply is handled by StationCallback code 4.
     */
    public final void exitSystem() {
        if (LocationDatabase.getInstance(getApplicationContext()).getOpenTripCount() > 0) {
            MyApp.postText("شما سفر پایان نیافته دارید");
        } else {
            this.psbStatus.setVisibility(View.VISIBLE);
            new ApiClientFactory().getService().enterExitSystem(0).enqueue(new StationCallback(this, 4));
        }
    }

    /**
     * Both conditions give the same message. FragmentSwitcher.instance is shared state, so
     * initWithFragment has to come before the containerId assignment and replaceFragment.
     */
    public final void openAvailableTrips() {
        if (!isInSystem() || !ClientUtils.checkLocation(this)) {
            MyApp.postText("ابتدا وارد سیستم شوید");
            return;
        }
        FragmentSwitcher.initWithFragment(this, new TripAvailableFragment());
        FragmentSwitcher.instance.containerId = ViewIds.mainFrame;
        FragmentSwitcher.instance.replaceFragment();
    }

    /**
     * The same fragment swap into mainFrame as openAvailableTrips, but gated only on isInSystem.
     */
    public final void openTripManage() {
        if (isInSystem()) {
            FragmentSwitcher.initWithFragment(this, new TripManageFragment());
            FragmentSwitcher.instance.containerId = ViewIds.mainFrame;
            FragmentSwitcher.instance.replaceFragment();
            return;
        }
        MyApp.postText("ابتدا وارد سیستم شوید");
    }

    public final void openTaximeter() {
        if (isInSystem()) {
            FragmentSwitcher.initWithFragment(this, new TaximeterFragment());
            FragmentSwitcher.instance.containerId = ViewIds.mainFrame;
            FragmentSwitcher.instance.replaceFragment();
        } else {
            MyApp.postText("ابتدا وارد سیستم شوید");
        }
    }

    /**
     * Runs when the 8-second gate has passed or when forced. taxiMeterNextUpdate starts at 0, so
     * the first call always runs. Meters are scanned in database order, and the first one with
     * chair 100 or chair equal to key21 is shown. Example: key21 is 2 and the chairs are 0 then 2,
     * so the second meter is shown and its chair reads "3".
     */
    public final void updateTaxiMeter(boolean canClick) {
        try {
            if (taxiMeterNextUpdate < Calendar.getInstance().getTimeInMillis() || canClick) {

                List<TaxiMeter> meters = LocationDatabase.getInstance(getApplicationContext()).getTaxiMeters();

                for (final TaxiMeter taxiMeter : meters) {
                    // Chair 100 hides the chair panel and shows only the price.
                    if (taxiMeter.getChairPosition() == 100) {
                        this.txtTmPrice.setText(StringUtils.formatNumber("" + taxiMeter.getPrice()));
                        taxiMeterNextUpdate = (Calendar.getInstance().getTimeInMillis() + 8000L);
                        this.llChairPosition.setVisibility(View.GONE);

                        break;
                    }

                    // The stored chair index is zero-based, so one is added for display. Only a
                    // matching meter moves the gate forward; when nothing matches, the next call
                    // scans again.
                    if (taxiMeter.getChairPosition() == MyApp.prefs.prefs.getInt("key21", 0)) {
                        this.txtTmPrice.setText(StringUtils.formatNumber("" + taxiMeter.getPrice()));
                        taxiMeterNextUpdate = (Calendar.getInstance().getTimeInMillis() + 8000L);
                        this.txtChairPosition.setText("" + (taxiMeter.getChairPosition() + 1));
                        this.llChairPosition.setVisibility(View.VISIBLE);
                        this.txtUnit.setText(MyApp.prefs.getCurrency());

                        break;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * The taximeter is always refreshed first. At the root, an expanded menu collapses. Otherwise
     * the first press only arms backPressedOnce, shows a hint and posts a MainActivityTask with
     * code 2 two seconds later, while a press made while it is armed finishes the screen. With
     * fragments on the back stack, one is popped and the last fix is replayed.
     */
    @Override
    public final void onBackPressed() {
        updateTaxiMeter(true);
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            if (menuSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                menuSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                if (backPressedOnce) {
                    super.onBackPressed();
                }
                backPressedOnce = true;
                MyApp.postTextAlt("برای خروج دوباره کلید بازگشت را بزنید");
                new Handler().postDelayed(new MainActivityTask(this, 2), 2000L);
            }
        } else {
            super.onBackPressed();
            resendLastLocation();
        }
    }

    /**
     * onCreate only succeeds if every required view is found; any missing one ends in the
     * exception below. After binding, the order matters: view fields are filled before listeners
     * and prefs toggles use them. The map is set up before the first location replay can draw on
     * it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated without a parent and without attaching, and becomes the content
        // view only once every view is found.
        View root = getLayoutInflater().inflate(LayoutResources.activity_main, null, false);
        // view that a missing child was looked up in, and the id that was not found
        View parent = root;
        int id = ViewIds.content;
        // parent and id always name the view searched and the id sought at that moment. Each
        // failed lookup breaks out of this block to the throw, which uses them to build the
        // message. The normal path returns before reaching it.
        missing:
        {
            View contentView = ViewUtils.findChildView(id, root);
            if (contentView == null) break missing;

            // Lookups now search inside the content child.
            parent = contentView;
            id = ViewIds.btnEnterStation;
            AppCompatButton btnEnterStationView = (AppCompatButton) ViewUtils.findChildView(id, contentView);
            if (btnEnterStationView == null) break missing;
            id = ViewIds.cardImageProfile;
            if (ViewUtils.findChildView(id, contentView) == null) break missing;
            id = ViewIds.cardTaxiMeter;
            if (ViewUtils.findChildView(id, contentView) == null) break missing;
            id = ViewIds.imgMyLocation;
            AppCompatImageView imgMyLocationView = (AppCompatImageView) ViewUtils.findChildView(id, contentView);
            if (imgMyLocationView == null) break missing;
            id = ViewIds.imgProfile;
            AppCompatImageView imgProfileView = (AppCompatImageView) ViewUtils.findChildView(id, contentView);
            if (imgProfileView == null) break missing;
            id = ViewIds.llChairPosition;
            LinearLayout llChairPositionView = (LinearLayout) ViewUtils.findChildView(id, contentView);
            if (llChairPositionView == null) break missing;
            id = ViewIds.llLeftAction;
            if (ViewUtils.findChildView(id, contentView) == null) break missing;
            id = ViewIds.llShortTaxiMeter;
            LinearLayout llShortTaxiMeterView = (LinearLayout) ViewUtils.findChildView(id, contentView);
            if (llShortTaxiMeterView == null) break missing;
            id = ViewIds.llTm;
            LinearLayout llTmView = (LinearLayout) ViewUtils.findChildView(id, contentView);
            if (llTmView == null) break missing;
            id = ViewIds.lstShortcutApp;
            ListView lstShortcutAppView = (ListView) ViewUtils.findChildView(id, contentView);
            if (lstShortcutAppView == null) break missing;
            id = ViewIds.osmMap;
            if (ViewUtils.findChildView(id, contentView) == null) break missing;
            id = ViewIds.psbStatus;
            ProgressBar psbStatusView = (ProgressBar) ViewUtils.findChildView(id, contentView);
            if (psbStatusView == null) break missing;
            id = ViewIds.rcvTurn;
            RecyclerView rcvTurnView = (RecyclerView) ViewUtils.findChildView(id, contentView);
            if (rcvTurnView == null) break missing;
            id = ViewIds.rlEnterSystem;
            RelativeLayout rlEnterSystemView = (RelativeLayout) ViewUtils.findChildView(id, contentView);
            if (rlEnterSystemView == null) break missing;
            id = ViewIds.rlExitStation;
            RelativeLayout rlExitStationView = (RelativeLayout) ViewUtils.findChildView(id, contentView);
            if (rlExitStationView == null) break missing;
            id = ViewIds.rlExitSystem;
            RelativeLayout rlExitSystemView = (RelativeLayout) ViewUtils.findChildView(id, contentView);
            if (rlExitSystemView == null) break missing;
            id = ViewIds.rlMain;
            if (ViewUtils.findChildView(id, contentView) == null) break missing;
            id = ViewIds.rlMyLocation;
            if (ViewUtils.findChildView(id, contentView) == null) break missing;
            id = ViewIds.txtBalance;
            AppCompatTextView txtBalanceView = (AppCompatTextView) ViewUtils.findChildView(id, contentView);
            if (txtBalanceView == null) break missing;
            id = ViewIds.txtChairPosition;
            AppCompatTextView txtChairPositionView = (AppCompatTextView) ViewUtils.findChildView(id, contentView);
            if (txtChairPositionView == null) break missing;
            id = ViewIds.txtDriverCode;
            AppCompatTextView txtDriverCodeView = (AppCompatTextView) ViewUtils.findChildView(id, contentView);
            if (txtDriverCodeView == null) break missing;
            id = ViewIds.txtLineName;
            AppCompatTextView txtLineNameView = (AppCompatTextView) ViewUtils.findChildView(id, contentView);
            if (txtLineNameView == null) break missing;
            id = ViewIds.txtLockDescription;
            AppCompatTextView txtLockDescriptionView = (AppCompatTextView) ViewUtils.findChildView(id, contentView);
            if (txtLockDescriptionView == null) break missing;
            id = ViewIds.txtSos;
            AppCompatTextView txtSosView = (AppCompatTextView) ViewUtils.findChildView(id, contentView);
            if (txtSosView == null) break missing;
            id = ViewIds.txtTmPrice;
            AppCompatTextView txtTmPriceView = (AppCompatTextView) ViewUtils.findChildView(id, contentView);
            if (txtTmPriceView == null) break missing;
            id = ViewIds.txtUnit;
            AppCompatTextView txtUnitView = (AppCompatTextView) ViewUtils.findChildView(id, contentView);
            if (txtUnitView == null) break missing;
            id = ViewIds.vfEnterExitSystem;
            ViewFlipper vfEnterExitSystemView = (ViewFlipper) ViewUtils.findChildView(id, contentView);
            if (vfEnterExitSystemView == null) break missing;
            id = ViewIds.vfFindLocation;
            ViewFlipper vfFindLocationView = (ViewFlipper) ViewUtils.findChildView(id, contentView);
            if (vfFindLocationView == null) break missing;
            id = ViewIds.vfLockStatus;
            ViewFlipper vfLockStatusView = (ViewFlipper) ViewUtils.findChildView(id, contentView);
            if (vfLockStatusView == null) break missing;
            id = ViewIds.vfMainMap;
            ViewFlipper vfMainMapView = (ViewFlipper) ViewUtils.findChildView(id, contentView);
            if (vfMainMapView == null) break missing;
            RelativeLayout contentRoot = (RelativeLayout) contentView;
            ContentMainBinding contentBinding = new ContentMainBinding(btnEnterStationView, imgMyLocationView,
                    imgProfileView, llChairPositionView, llShortTaxiMeterView, llTmView, lstShortcutAppView,
                    psbStatusView, rcvTurnView, rlEnterSystemView, rlExitStationView, rlExitSystemView,
                    txtBalanceView, txtChairPositionView, txtDriverCodeView, txtLineNameView,
                    txtLockDescriptionView, txtSosView, txtTmPriceView, txtUnitView, vfEnterExitSystemView,
                    vfFindLocationView, vfLockStatusView, vfMainMapView);

            // mainFrame and menu are direct children of root, so the search scope switches back.
            parent = root;
            id = ViewIds.mainFrame;
            if (ViewUtils.findChildView(id, root) == null) break missing;
            id = ViewIds.menu;
            View menuView = ViewUtils.findChildView(id, root);
            if (menuView == null) break missing;

            // The menu view itself is a CardView and becomes cardMenu, the bottom sheet.
            parent = menuView;
            id = ViewIds.alAS;
            AppCompatImageView alASView = (AppCompatImageView) ViewUtils.findChildView(id, menuView);
            if (alASView == null) break missing;
            id = ViewIds.imgActiveTrip;
            RelativeLayout imgActiveTripView = (RelativeLayout) ViewUtils.findChildView(id, menuView);
            if (imgActiveTripView == null) break missing;
            id = ViewIds.imgAvailableTrip;
            AppCompatImageView imgAvailableTripView = (AppCompatImageView) ViewUtils.findChildView(id, menuView);
            if (imgAvailableTripView == null) break missing;
            id = ViewIds.imgMenuArrow;
            AppCompatImageView imgMenuArrowView = (AppCompatImageView) ViewUtils.findChildView(id, menuView);
            if (imgMenuArrowView == null) break missing;
            id = ViewIds.imgNews;
            AppCompatImageView imgNewsView = (AppCompatImageView) ViewUtils.findChildView(id, menuView);
            if (imgNewsView == null) break missing;
            id = ViewIds.imgSupport;
            AppCompatImageView imgSupportView = (AppCompatImageView) ViewUtils.findChildView(id, menuView);
            if (imgSupportView == null) break missing;
            id = ViewIds.imgTripHistory;
            AppCompatImageView imgTripHistoryView = (AppCompatImageView) ViewUtils.findChildView(id, menuView);
            if (imgTripHistoryView == null) break missing;
            id = ViewIds.llAccountMenu;
            LinearLayout llAccountMenuView = (LinearLayout) ViewUtils.findChildView(id, menuView);
            if (llAccountMenuView == null) break missing;
            id = ViewIds.llAvailableTrip;
            LinearLayout llAvailableTripView = (LinearLayout) ViewUtils.findChildView(id, menuView);
            if (llAvailableTripView == null) break missing;
            id = ViewIds.llCloseTrips;
            LinearLayout llCloseTripsView = (LinearLayout) ViewUtils.findChildView(id, menuView);
            if (llCloseTripsView == null) break missing;
            id = ViewIds.llFinancialMenu;
            LinearLayout llFinancialMenuView = (LinearLayout) ViewUtils.findChildView(id, menuView);
            if (llFinancialMenuView == null) break missing;
            id = ViewIds.llInPerson;
            LinearLayout llInPersonView = (LinearLayout) ViewUtils.findChildView(id, menuView);
            if (llInPersonView == null) break missing;
            CardView menuCardView = (CardView) menuView;
            id = ViewIds.llMenuBack;
            LinearLayout llMenuBackView = (LinearLayout) ViewUtils.findChildView(id, menuView);
            if (llMenuBackView == null) break missing;
            id = ViewIds.llNews;
            LinearLayout llNewsView = (LinearLayout) ViewUtils.findChildView(id, menuView);
            if (llNewsView == null) break missing;
            id = ViewIds.llReportSummary;
            LinearLayout llReportSummaryView = (LinearLayout) ViewUtils.findChildView(id, menuView);
            if (llReportSummaryView == null) break missing;
            id = ViewIds.llShareTaximeter;
            LinearLayout llShareTaximeterView = (LinearLayout) ViewUtils.findChildView(id, menuView);
            if (llShareTaximeterView == null) break missing;
            id = ViewIds.llSosMenu;
            LinearLayout llSosMenuView = (LinearLayout) ViewUtils.findChildView(id, menuView);
            if (llSosMenuView == null) break missing;
            id = ViewIds.llTripCloseHistory;
            LinearLayout llTripCloseHistoryView = (LinearLayout) ViewUtils.findChildView(id, menuView);
            if (llTripCloseHistoryView == null) break missing;
            id = ViewIds.rl3;
            if (ViewUtils.findChildView(id, menuView) == null) break missing;
            id = ViewIds.txtNewsCount;
            AppCompatTextView txtNewsCountView = (AppCompatTextView) ViewUtils.findChildView(id, menuView);
            if (txtNewsCountView == null) break missing;
            id = ViewIds.txtStatus;
            AppCompatTextView txtStatusView = (AppCompatTextView) ViewUtils.findChildView(id, menuView);
            if (txtStatusView == null) break missing;
            id = ViewIds.txtVersion;
            AppCompatTextView txtVersionView = (AppCompatTextView) ViewUtils.findChildView(id, menuView);
            if (txtVersionView == null) break missing;
            MenuMainBinding menuBinding = new MenuMainBinding(alASView, imgActiveTripView, imgAvailableTripView,
                    imgMenuArrowView, imgNewsView, imgSupportView, imgTripHistoryView, llAccountMenuView,
                    llAvailableTripView, llCloseTripsView, llFinancialMenuView, llInPersonView, menuCardView,
                    llMenuBackView, llNewsView, llReportSummaryView, llShareTaximeterView, llSosMenuView,
                    llTripCloseHistoryView, txtNewsCountView, txtStatusView, txtVersionView);

            parent = root;
            id = ViewIds.toastFrame;
            if (ViewUtils.findChildView(id, root) == null) break missing;

            RelativeLayout rootLayout = (RelativeLayout) root;
            // The root must be a RelativeLayout, because of the cast above.
            this.binding = new MainActivityBinding(rootLayout, contentBinding, menuBinding, 2);
            setContentView(rootLayout);

            // The views are copied into plain fields so that onSync and the other methods can
            // reach them without going through the binding.
            MenuMainBinding menu = (MenuMainBinding) this.binding.menu;
            this.txtNewsCount = menu.txtNewsCount;
            this.llTripCloseHistory = menu.llTripCloseHistory;
            this.imgActiveTrip = menu.imgActiveTrip;
            this.imgMenuArrow = menu.imgMenuArrow;
            this.cardMenu = menu.menu;
            this.llInPerson = menu.llInPerson;
            this.llCloseTrips = menu.llCloseTrips;
            this.llAvailableTrip = menu.llAvailableTrip;
            this.llShareTaximeter = menu.llShareTaximeter;
            this.imgAlert = menu.alAS;
            this.llSosMenu = menu.llSosMenu;
            this.llMenuBack = menu.llMenuBack;
            this.txtVersion = menu.txtVersion;
            this.txtStatus = menu.txtStatus;

            ContentMainBinding content = (ContentMainBinding) this.binding.content;
            this.vfFindLocation = content.vfFindLocation;
            this.txtTmPrice = content.txtTmPrice;
            this.lstShortcutApp = content.lstShortcutApp;
            this.rcvTurn = content.rcvTurn;
            this.llShortTaxiMeter = content.llShortTaxiMeter;
            this.vfMainMap = content.vfMainMap;
            this.txtBalance = content.txtBalance;
            this.txtDriverCode = content.txtDriverCode;
            this.txtLockDescription = content.txtLockDescription;
            this.vfLockStatus = content.vfLockStatus;
            this.llChairPosition = content.llChairPosition;
            this.txtChairPosition = content.txtChairPosition;
            this.txtUnit = content.txtUnit;
            this.btnEnterStation = content.btnEnterStation;
            this.psbStatus = content.psbStatus;
            this.txtLineName = content.txtLineName;
            this.vfEnterExitSystem = content.vfEnterExitSystem;

            // Every clickable view gets a MainMenuClickListener with its own integer; the action
            // for each code lives in that class. Codes 0 through 25 are each used exactly once
            // here.
            content.imgProfile.setOnClickListener(new MainMenuClickListener(this, 10));
            menu.llAccountMenu.setOnClickListener(new MainMenuClickListener(this, 2));
            menu.llNews.setOnClickListener(new MainMenuClickListener(this, 9));
            content.txtSos.setOnClickListener(new MainMenuClickListener(this, 11));
            this.imgActiveTrip.setOnClickListener(new MainMenuClickListener(this, 12));
            this.llTripCloseHistory.setOnClickListener(new MainMenuClickListener(this, 13));
            menu.imgTripHistory.setOnClickListener(new MainMenuClickListener(this, 14));
            menu.imgSupport.setOnClickListener(new MainMenuClickListener(this, 15));
            this.txtBalance.setOnClickListener(new MainMenuClickListener(this, 16));
            this.llShortTaxiMeter.setOnClickListener(new MainMenuClickListener(this, 17));
            this.llInPerson.setOnClickListener(new MainMenuClickListener(this, 18));
            menu.llReportSummary.setOnClickListener(new MainMenuClickListener(this, 19));
            this.llSosMenu.setOnClickListener(new MainMenuClickListener(this, 20));
            content.rlExitSystem.setOnClickListener(new MainMenuClickListener(this, 21));
            content.rlEnterSystem.setOnClickListener(new MainMenuClickListener(this, 22));
            menu.llFinancialMenu.setOnClickListener(new MainMenuClickListener(this, 23));
            content.rlExitStation.setOnClickListener(new MainMenuClickListener(this, 24));
            this.btnEnterStation.setOnClickListener(new MainMenuClickListener(this, 25));
            this.imgMenuArrow.setOnClickListener(new MainMenuClickListener(this, 0));
            this.llShareTaximeter.setOnClickListener(new MainMenuClickListener(this, 1));
            this.llAvailableTrip.setOnClickListener(new MainMenuClickListener(this, 3));
            menu.imgAvailableTrip.setOnClickListener(new MainMenuClickListener(this, 4));
            this.llCloseTrips.setOnClickListener(new MainMenuClickListener(this, 5));
            menu.imgNews.setOnClickListener(new MainMenuClickListener(this, 6));
            content.imgMyLocation.setOnClickListener(new MainMenuClickListener(this, 7));
            content.llTm.setOnClickListener(new MainMenuClickListener(this, 8));

            // The screen stays on while this window is shown.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.dimScreenTask = new MainActivityTask(this, 4);
            handler.postDelayed(dimScreenTask, 10000L);

            // The map provider comes from encrypted prefs and defaults to GOOGLE. Any other value
            // matches neither case, so no map is set up.
            String mapProvider = MyApp.prefs.readEncrypted("key46", "GOOGLE");

            switch (mapProvider) {
                case "OSM":
                    this.vfMainMap.setDisplayedChild(0);
                    setupOsmMap(savedInstanceState);
                    break;

                case "GOOGLE":
                    this.vfMainMap.setDisplayedChild(1);
                    // The Google map is ready only later through getMapAsync. The callback gets
                    // the activity through an ActivityHolder.
                    SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ViewIds.googleMap);
                    supportMapFragment.getMapAsync(new MapCallbackStub(new ActivityHolder(this)));
                    break;
            }

            // If the location service is already running, the screen re-enters the system without
            // user action so the next sync restores the state. Otherwise the enter state is shown,
            // and key30 equal to 1 schedules MainActivityTask code 1 one second later.
            if (this.isInSystem()) {
                enterSystem(false);
            } else {
                this.vfEnterExitSystem.setDisplayedChild(0);
                if (MyApp.prefs.prefs.getInt("key30", 0) == 1) {
                    MyApp.mainHandler.postDelayed(new MainActivityTask(this, 1), 1000L);
                }
            }

            this.txtDriverCode.setText("" + MyApp.prefs.prefs.getInt("key31", 0));
            this.txtLineName.setText(MyApp.prefs.readEncrypted("key55", ""));

            // A blank line name hides the label instead of showing an empty one.
            if (MyApp.prefs.readEncrypted("key55", "").trim().isEmpty()) {
                this.txtLineName.setVisibility(View.GONE);
            } else {
                this.txtLineName.setVisibility(View.VISIBLE);
            }

            // Both adapters wrap this activity's final lists, so later in-place changes only need
            // a notify call.
            final StationTurnsAdapter stationTurnsAdapter = new StationTurnsAdapter(0);
            stationTurnsAdapter.items = turns;
            stationTurnsAdapter.activity = this;
            this.turnsAdapter = stationTurnsAdapter;
            rcvTurn.setAdapter(stationTurnsAdapter);
            // The station turns are laid out as a horizontal row.
            this.rcvTurn.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.turnsAdapter.notifyDataSetChanged();

            final SelectionAdapter selectionAdapter = new SelectionAdapter(1);
            selectionAdapter.items = shortcutApps;
            selectionAdapter.inflater = LayoutInflater.from(MyApp.currentActivity);
            this.shortcutAppsAdapter = selectionAdapter;
            lstShortcutApp.setAdapter(selectionAdapter);

            // The shortcut-app list is filled asynchronously by StationCallback code 0.
            new ApiClientFactory().getService().getShortcutApps().enqueue(new StationCallback(this, 0));

            // key10 toggles every trip entry point in the menu; onSync checks the same flag before
            // drawing passengers or active trips.
            if (MyApp.prefs.prefs.getBoolean("key10", false)) {
                this.imgActiveTrip.setVisibility(View.VISIBLE);
                this.llCloseTrips.setVisibility(View.VISIBLE);
                this.llAvailableTrip.setVisibility(View.VISIBLE);
                this.llTripCloseHistory.setVisibility(View.VISIBLE);
            } else {
                this.imgActiveTrip.setVisibility(View.GONE);
                this.llCloseTrips.setVisibility(View.GONE);
                this.llAvailableTrip.setVisibility(View.GONE);
                this.llTripCloseHistory.setVisibility(View.GONE);
            }

            if (MyApp.prefs.isStationEnabled()) {
                this.rcvTurn.setVisibility(View.VISIBLE);
            } else {
                this.rcvTurn.setVisibility(View.GONE);
            }

            // key12 shows or hides both taximeter entry points together. key25 and key26 default
            // to shown when unset.
            if (MyApp.prefs.prefs.getBoolean("key12", false)) {
                this.llShareTaximeter.setVisibility(View.VISIBLE);
                this.llShortTaxiMeter.setVisibility(View.VISIBLE);
            } else {
                this.llShareTaximeter.setVisibility(View.GONE);
                this.llShortTaxiMeter.setVisibility(View.GONE);
            }

            if (MyApp.prefs.prefs.getBoolean("key25", true)) {
                this.llInPerson.setVisibility(View.VISIBLE);
            } else {
                this.llInPerson.setVisibility(View.GONE);
            }

            if (MyApp.prefs.prefs.getBoolean("key26", true)) {
                this.llSosMenu.setVisibility(View.VISIBLE);
            } else {
                this.llSosMenu.setVisibility(View.GONE);
            }

            this.updateBalance();

            // These three values from prefs are attached to every crash report that ACRA sends
            // from then on.
            ACRA.getErrorReporter().putCustomData("taxiCode", "" + MyApp.prefs.prefs.getInt("key31", 0));
            ACRA.getErrorReporter().putCustomData("natCode", "" + MyApp.prefs.readEncrypted("key16", null));
            ACRA.getErrorReporter().putCustomData("driverName", "" + MyApp.prefs.readEncrypted("key34", ""));

            DingiWorkerStableConnection.scheduleStableConnection(this.getApplicationContext());

            // The bottom sheet is built after cardMenu has been assigned above.
            // SlidingPanelListener code 0 reacts to its state changes.
            this.menuSheetBehavior = BottomSheetBehavior.from(cardMenu);
            this.menuSheetBehavior.addBottomSheetCallback(new SlidingPanelListener(0, this));

            // News is requested asynchronously and handled by StationCallback code 8.
            // MainActivityTask code 3 follows two seconds later.
            new ApiClientFactory().getService().getNews().enqueue(new StationCallback(this, 8));

            MyApp.mainHandler.postDelayed(new MainActivityTask(this, 3), 2000L);

            // The payload built by MainCallbackHandler is cast to PackageInfo to read the version
            // name.
            this.txtVersion.setText(((PackageInfo) new MainCallbackHandler(this).payload).versionName);
            return;
        }
        // Reached only through a break; the message names the resource id that could not be found.
        throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
    }

    /**
     * Builds the OSM controller with empty group maps and assigns it before setupMap runs. The map
     * view's IMapController is stored in controller.markerGroups and cast back to set zoom 14 and
     * the centre. The centre is the last location saved in prefs, so MyApp.prefs.getLastLocation()
     * must not return null. Tile URLs come from encrypted prefs key48.
     */
    private void setupOsmMap(Bundle savedInstanceState) {
        MapView map = findViewById(ViewIds.osmMap);
        MapOverlayController controller = new MapOverlayController(3);
        controller.map = map;
        controller.overlayGroups = new HashMap<>();
        controller.polylines = new HashMap<>();
        controller.shapes = new HashMap<>();
        mapController = controller;

        String[] urls = {MyApp.prefs.readEncrypted("key48", "https://tile-b.openstreetmap.fr/hot/")};

        final TileUrlProvider tileSource = new TileUrlProvider("openstreetmap", 0, 18, 256, ".png", urls, 1);
        map.setTileSource(tileSource);
        map.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        map.setMultiTouchControls(true);
        ((IMapController) (controller.markerGroups = map.getController())).setZoom(14.0);
        final Location myLocation = MyApp.prefs.getLastLocation();
        final GeoPoint point = new GeoPoint(myLocation.getLatitude(), myLocation.getLongitude(), myLocation.getAltitude());
        ((IMapController) controller.markerGroups).setCenter(point);
        map.setLongClickable(true);
        map.invalidate();
        setupMap();
    }

    /**
     * The pending dim task is removed so it cannot run after destruction. unbindService throws
     * IllegalArgumentException when the connection is not bound, which the empty catch absorbs.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            handler.removeCallbacks(this.dimScreenTask);
            this.unbindService(this.serviceConnection);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Keeps MyApp.currentActivity pointing at the screen that is currently resumed.
        MyApp.currentActivity = this;
        isActive = true;
    }

    /**
     * Any touch or key restores normal brightness and restarts the 10-second dim countdown.
     */
    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the user's setting.
        attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        this.getWindow().setAttributes(attributes);
        // Removing before posting leaves exactly one pending dim task.
        handler.removeCallbacks(dimScreenTask);
        handler.postDelayed(dimScreenTask, 10000L);
    }
}
