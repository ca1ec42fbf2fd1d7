/*
 * Shows a list of trips as swipeable pages over an osmdroid map, and can appear on top of the lock
 * screen. onCreate inflates and checks the layout, builds the binding, styles the window, disables
 * the keyguard, attaches the ViewPager2 to the shared trips list, and prepares the map with a
 * start marker and an end marker. While the activity is resumed, two local broadcast receivers
 * listen for "newTrip" and "closeTrip". addNewTrip appends a trip, plays an alert and refreshes
 * the pager. The static helpers take the activity as an argument: they toggle the two arrows, fill
 * the neighbor price labels, and in drawRoute place the markers and fit the camera to a trip.
 */
package ir.welvotia.driver.view.activities;

import app.listeners.AnimationStateListener;
import app.listeners.CallbackDispatcher;
import app.listeners.PagerNavListener;
import app.listeners.SpacingItemDecoration;
import app.listeners.TileUrlProvider;
import app.listeners.TripReceiver;
import app.location.StringUtils;
import app.map.MapOverlayController;
import app.resources.ColorRes;
import app.resources.DrawableResources;
import app.resources.LayoutResources;
import app.resources.RawResources;
import app.resources.ViewIds;
import app.trip2.TripPagerAdapter;
import app.worker.ActionRunner;

import tasks.ActionRunnable;

import app.sound.AlertSoundPlayer;

import app.ui.common.DialogClickListener;

import app.util.ViewUtils;

import app.state.AppState;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Address;
import ir.welvotia.driver.model.Trip;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;

public class GetTripActivity extends AppState {

    public MapOverlayController binding;
    /**
     * Static, so every instance shares it; it is true only between the latest onResume and onPause
     * of whichever instance ran them.
     */
    public static boolean isVisible = false;
    public TripPagerAdapter tripPagerAdapter;
    public MapView mapView;
    public IMapController mapController;
    /**
     * Both markers are created in onCreate but only put into the map's overlays by drawRoute.
     */
    public Marker startMarker;
    public Marker endMarker;
    /**
     * Set in setupWindow; onDestroy re-enables the keyguard through it, so it must be non-null by
     * then.
     */
    public KeyguardManager.KeyguardLock keyguardLock;

    /**
     * The two receivers differ only by their int code; onResume registers this one for "newTrip"
     * and the other for "closeTrip".
     */
    public final TripReceiver newTripReceiver = new TripReceiver(this, 0);
    public final TripReceiver closeTripReceiver = new TripReceiver(this, 1);
    /**
     * setupPager hands this same list object to the adapter, so appending here and notifying the
     * adapter adds pages; the static helpers index it by pager position.
     */
    public final ArrayList<Trip> trips = new ArrayList<>();
    /**
     * Registered on the pager in setupPager and unregistered in onDestroy.
     */
    public final CallbackDispatcher pageChangeCallback = new CallbackDispatcher(0, this);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = getLayoutInflater().inflate(LayoutResources.activity_get_trip, null, false);
        RelativeLayout rootLayout = (RelativeLayout) root;
        // missingId is updated before each lookup, so when one returns null the exception at the
        // end names exactly the absent view.
        int missingId = ViewIds.imgClose;
        AppCompatImageView imgClose = (AppCompatImageView) ViewUtils.findChildViewById(missingId, root);
        if (imgClose != null) {
            missingId = ViewIds.map;
            if (ViewUtils.findChildViewById(missingId, root) != null) {
                missingId = ViewIds.rlBackPage;
                RelativeLayout rlBackPage = (RelativeLayout) ViewUtils.findChildViewById(missingId, root);
                if (rlBackPage != null) {
                    missingId = ViewIds.rlNextPage;
                    RelativeLayout rlNextPage = (RelativeLayout) ViewUtils.findChildViewById(missingId, root);
                    if (rlNextPage != null) {
                        missingId = ViewIds.txtBackTripPrice;
                        AppCompatTextView txtBackTripPrice = (AppCompatTextView) ViewUtils.findChildViewById(missingId, root);
                        if (txtBackTripPrice != null) {
                            missingId = ViewIds.txtNextTripPrice;
                            AppCompatTextView txtNextTripPrice = (AppCompatTextView) ViewUtils.findChildViewById(missingId, root);
                            if (txtNextTripPrice != null) {
                                missingId = ViewIds.view_pager;
                                ViewPager2 viewPager = (ViewPager2) ViewUtils.findChildViewById(missingId, root);
                                if (viewPager != null) {
                                    // Built only after all seven views are found; every later use
                                    // of binding depends on onCreate having reached this point.
                                    // markerGroups is the next-page arrow, overlayGroups the back one.
                                    binding = new MapOverlayController(rootLayout, imgClose, rlNextPage, rlBackPage,
                                            txtBackTripPrice, txtNextTripPrice, viewPager);
                                    // The map view is checked above but not kept in the binding;
                                    // it is fetched later with findViewById, which works only once
                                    // this layout is the content view.
                                    setContentView(rootLayout);

                                    ((RelativeLayout) binding.overlayGroups).setOnClickListener(new PagerNavListener(this, 0));

                                    ((RelativeLayout) binding.markerGroups).setOnClickListener(new PagerNavListener(this, 1));
                                    ((AppCompatImageView) binding.map).setOnClickListener(new PagerNavListener(this, 2));
                                    setupWindow();
                                    setupPager();

                                    String[] tileUrls = {"https://b.tile.thunderforest.com/transport/"};
                                    // A tile source built from one base URL, used by mapView
                                    // instead of its default source.
                                    TileUrlProvider tileSource = new TileUrlProvider("Thunderforest", 0, 18, 256, ".png", tileUrls, 0);
                                    (mapView = findViewById(ViewIds.map)).setTileSource(tileSource);
                                    // Zooming is left to pinch gestures, which the next line
                                    // enables.
                                    mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
                                    mapView.setMultiTouchControls(true);
                                    (mapController = mapView.getController()).setZoom(14.0);
                                    // The initial camera before any trip is drawn is zoom 14 at a
                                    // fixed point; drawRoute moves it later.
                                    GeoPoint startPoint = new GeoPoint(36.312435, 59.564129);
                                    mapController.setCenter(startPoint);

                                    // On a fresh instance both markers are null, so they are
                                    // created here. If the drawable can't be loaded, the marker
                                    // gets osmdroid's default icon.
                                    if (startMarker == null) {
                                        startMarker = new Marker(mapView);
                                        Drawable drawable = getApplicationContext().getDrawable(DrawableResources.start_point);
                                        if (drawable != null) {
                                            startMarker.setIcon(drawable);
                                        } else {
                                            startMarker.setDefaultIcon();
                                        }
                                    }
                                    if (endMarker == null) {
                                        endMarker = new Marker(mapView);
                                        Drawable drawable = getApplicationContext().getDrawable(DrawableResources.end_point);
                                        if (drawable != null) {
                                            endMarker.setIcon(drawable);
                                        } else {
                                            endMarker.setDefaultIcon();
                                        }
                                    }

                                    // Runs on the main handler 300 ms later, after onCreate has
                                    // returned.
                                    MyApp.mainHandler.postDelayed(new ActionRunner(6, this), 300);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup fails; getResourceName turns the numeric id into a readable
        // resource name for the message.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        // Both calls undo work done in onCreate, so they assume onCreate reached setupWindow and
        // setupPager.
        super.onDestroy();
        // removes the page change callback from the pager's callback list
        ((ViewPager2) binding.shapes).unregisterOnPageChangeCallback(pageChangeCallback);
        keyguardLock.reenableKeyguard();
    }

    private void setupPager() {

        // The adapter shares the activity's trips list rather than a copy; pages follow changes to
        // it once notifyDataSetChanged is called.
        TripPagerAdapter adapter = new TripPagerAdapter(this);
        adapter.trips = trips;
        tripPagerAdapter = adapter;
        ((ViewPager2) binding.shapes).setAdapter(adapter);
        ((ViewPager2) binding.shapes).setOffscreenPageLimit(1);
        ((ViewPager2) binding.shapes).setPageTransformer(new DialogClickListener(9));

        final int pageMargin = 25;
        SpacingItemDecoration decoration = new SpacingItemDecoration();
        // The value 25 is handed to the decoration as is; SpacingItemDecoration decides how it is
        // applied.
        decoration.spacing = pageMargin;
        // adds the decoration to the pager's inner list view
        ((ViewPager2) binding.shapes).addItemDecoration(decoration);
        // adds the page change callback to the pager's callback list
        ((ViewPager2) binding.shapes).registerOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public final void onPause() {
        super.onPause();
        isVisible = false;
        // Stops any alert that addNewTrip started. The receivers are removed next, so no broadcast
        // reaches this activity while it is paused.
        AlertSoundPlayer.stop();
        LocalBroadcastManager.getInstance(MyApp.currentActivity).unregisterReceiver(newTripReceiver);
        LocalBroadcastManager.getInstance(MyApp.currentActivity).unregisterReceiver(closeTripReceiver);

    }

    @Override
    public final void onResume() {
        super.onResume();
        // currentActivity must point at this activity before newTripReceiver is registered through it;
        // onPause unregisters through the same reference.
        MyApp.currentActivity = this;
        isVisible = true;
        // Both receivers stay registered only from here until onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeTripReceiver, new IntentFilter("closeTrip"));
        LocalBroadcastManager.getInstance(MyApp.currentActivity).registerReceiver(newTripReceiver, new IntentFilter("newTrip"));
    }

    private void setupWindow() {
        Window window = getWindow();
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, the status and navigation bar colors set next
        // would not take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(ColorRes.colorPrimary));
        window.setNavigationBarColor(getResources().getColor(ColorRes.colorPrimary));
        // These flags let the screen show over the lock screen and turn the display on; the
        // keyguard is then disabled as well, until onDestroy re-enables it.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // The tag string only labels the lock; the keyguard stays disabled until onDestroy calls
        // reenableKeyguard.
        keyguardLock = keyguardManager.newKeyguardLock("abc");
        keyguardLock.disableKeyguard();
    }

    /**
     * markerGroups is the next arrow and overlayGroups the back arrow. Position 0 is checked
     * first, so a one-trip list, where 0 is also the last index, takes that branch and hides both
     * arrows. With 3 trips: position 0 shows next and hides back, position 2 hides next and shows
     * back, and position 1 shows both.
     */
    public static void updateArrowVisibility(GetTripActivity activity, int position) {
        List<Trip> trips = activity.trips;
        if (position == 0) {
            if (trips.size() == 1) {  // if theres one page
                hideLayout((RelativeLayout) activity.binding.markerGroups);
            } else {
                showLayout((RelativeLayout) activity.binding.markerGroups);
            }
            hideLayout((RelativeLayout) activity.binding.overlayGroups);

        } else if (position == trips.size() - 1) {    // last page
            hideLayout((RelativeLayout) activity.binding.markerGroups);
            showLayout((RelativeLayout) activity.binding.overlayGroups);

        } else {
            showLayout((RelativeLayout) activity.binding.markerGroups);
            showLayout((RelativeLayout) activity.binding.overlayGroups);
        }
    }

    /**
     * Shrinks and fades the layout over 200 ms. The listener gets the layout and flag 1
     * (showLayout passes 0); what happens when the animation ends depends on that flag.
     */
    public static void hideLayout(RelativeLayout layout) {
        layout.animate().scaleY(0).scaleX(0).alpha(0).setDuration(200).
                setListener(new AnimationStateListener(layout, 1)).start();
    }

    /**
     * The reverse of hideLayout: scale and alpha go back to 1 over 200 ms.
     */
    public static void showLayout(RelativeLayout layout) {
        layout.animate().scaleY(1).scaleX(1).alpha(1).setDuration(200).
                setListener(new AnimationStateListener(layout, 0)).start();
    }

    /**
     * polylines gets the price of the trip at position + 1 and clickListener the price at position
     * - 1. With three trips at position 1, polylines shows trip 2's price and clickListener shows
     * trip 0's. With one trip or none, nothing is written and both labels keep their old text.
     */
    public static void updatePriceLabels(GetTripActivity activity, int position) {
        List<Trip> trips = activity.trips;
        int nextPrice = 0;
        int prePrice = 0;

        if (trips.size() > 1) {

            // On the first page only position + 1 exists, so nextPrice stays 0. On the last page
            // only position - 1 exists, so prePrice stays 0.
            if (position == 0) {
                prePrice = trips.get(1).getPrice();

            } else if (position == trips.size() - 1) {
                nextPrice = trips.get(position - 1).getPrice();

            } else {
                nextPrice = trips.get(position - 1).getPrice();
                prePrice = trips.get(position + 1).getPrice();
            }
            ((AppCompatTextView) activity.binding.polylines).setText(StringUtils.localizeDigits(prePrice + "") + " " + "تومان");
            ((AppCompatTextView) activity.binding.clickListener).setText(StringUtils.localizeDigits(nextPrice + "") + " " + "تومان");

            // 0 means "no neighbor", so a missing side shows a fixed word instead. A neighbor
            // whose real price is 0 gets the same word.
            if (prePrice == 0) {
                ((AppCompatTextView) activity.binding.polylines).setText("بعدی");
            }
            if (nextPrice == 0) {
                ((AppCompatTextView) activity.binding.clickListener).setText("قبلی");
            }
        }
    }

    /**
     * Collects up to three points: origin, first destination and second destination, each used
     * only if its latitude is above 0. endMarker serves both destinations. When a usable second
     * destination exists, the marker moves there and the first destination is left unmarked,
     * though its point still counts for the camera fit.
     */
    public static void drawRoute(GetTripActivity activity, Trip trip) {
        trip.getOrigin().getLat();
        trip.getOrigin().getLng();
        ArrayList<IGeoPoint> points = new ArrayList<>();
        if (activity.startMarker != null) {
            // The start marker is removed first, so a trip with no usable origin leaves no stale
            // marker from the previous trip.
            activity.mapView.getOverlays().remove(activity.startMarker);
            if (trip.getOrigin().getLat() > 0) {
                double lat = trip.getOrigin().getLat(), lng = trip.getOrigin().getLng();
                GeoPoint poi = new GeoPoint(lat, lng);
                points.add(poi);
                activity.startMarker.setPosition(poi);
                activity.mapView.getOverlays().add(activity.startMarker);
            }
        }
        if (activity.endMarker != null) {
            activity.mapView.getOverlays().remove(activity.endMarker);
            if (trip.getDests().size() > 0) {
                Address dest = (Address) trip.getDests().get(0);
                if (dest.getLat() > 0) {
                    double lat = dest.getLat(), lng = dest.getLng();
                    GeoPoint poi = new GeoPoint(lat, lng);
                    points.add(poi);
                    activity.endMarker.setPosition(poi);
                    activity.mapView.getOverlays().add(activity.endMarker);
                }
            }
            // Removing and re-adding keeps a single copy of endMarker in the overlay list even
            // though it may already have been added for the first destination.
            if (trip.getDests().size() > 1) {
                Address dest = (Address) trip.getDests().get(1);
                if (dest.getLat() > 0) {
                    double lat = dest.getLat(), lng = dest.getLng();
                    GeoPoint poi = new GeoPoint(lat, lng);
                    points.add(poi);
                    activity.endMarker.setPosition(poi);
                    activity.mapView.getOverlays().remove(activity.endMarker);
                    activity.mapView.getOverlays().add(activity.endMarker);
                }
            }
        }
        // A single point is animated to at zoom 15; with more, the zoom is chosen so that all
        // points fit in view; with none, the map stays where it is.
        if (points.size() == 1) {
            activity.mapController = activity.mapView.getController();
            activity.mapController.animateTo(points.get(0), 15.0d, 10L);

        } else if (points.size() > 1) {
            // zoom to span
            double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, maxLon = -Double.MAX_VALUE, minLon = Double.MAX_VALUE;
            for (IGeoPoint poi : points) {
                double lat = poi.getLatitude(), lon = poi.getLongitude();
                minLat = Math.min(minLat, lat);
                minLon = Math.min(minLon, lon);
                maxLat = Math.max(maxLat, lat);
                maxLon = Math.max(maxLon, lon);
            }
            // 200 is subtracted from the map's width and height, which leaves 100 pixels of margin
            // on each side around the fitted span.
            final int paddingInPixels = 200;
            Configuration.getInstance().getClass();
            TileSystem tileSystem = MapView.getTileSystem();

            final MapView map = activity.mapView;
            final double boundaryMaxZoom = map.getMaxZoomLevel();
            int paddedWidth = map.getWidth() - paddingInPixels;
            int paddedHeight = map.getHeight() - paddingInPixels;

            // zoom level at which the longitude span fills the padded width
            double westX = tileSystem.getX01FromLongitude(minLon, true);
            // getX01FromLongitude maps longitude to a fraction of the world width. A negative
            // difference is wrapped by adding 1.
            double lonSpan = tileSystem.getX01FromLongitude(maxLon, true) - westX;
            if (lonSpan < 0.0) {
                lonSpan += 1.0;
            }
            double newZoomLevelBasedOnBoundaryLongitude;
            if (lonSpan == 0.0) {
                // Double.MIN_VALUE, the smallest positive double, marks an axis with no span;
                // later code tests for it by equality. Example: width 1080 gives paddedWidth 880;
                // with lonSpan 0.001 and tile size 256, the zoom is log2(3437.5), about 11.75.
                newZoomLevelBasedOnBoundaryLongitude = Double.MIN_VALUE;
            } else {
                // The zoom is the base-2 log of the ratio; if paddedWidth / lonSpan / the tile size
                // is 1024, the zoom is 10.
                newZoomLevelBasedOnBoundaryLongitude = Math.log(paddedWidth / lonSpan / TileSystem.getTileSize()) / Math.log(2.0);
            }

            // zoom level at which the latitude span fills the padded height
            double northY = tileSystem.getY01FromLatitude(maxLat, true);
            // Y grows toward the south, so the southern bound (minLat) minus the northern one
            // gives a positive span for distinct latitudes.
            double latSpan = tileSystem.getY01FromLatitude(minLat, true) - northY;
            double newZoomLevelBasedOnBoundaryLatitude;
            if (latSpan <= 0.0) {
                newZoomLevelBasedOnBoundaryLatitude = Double.MIN_VALUE;
            } else {
                newZoomLevelBasedOnBoundaryLatitude = Math.log(paddedHeight / latSpan / TileSystem.getTileSize()) / Math.log(2.0);
            }

            // The smaller of the two zooms fits both spans. If one axis has no span, the other
            // decides. If neither has a span, all points coincide and the maximum zoom is used.
            double currentMapZoomLevel = newZoomLevelBasedOnBoundaryLongitude;
            if (currentMapZoomLevel == Double.MIN_VALUE) {
                currentMapZoomLevel = newZoomLevelBasedOnBoundaryLatitude;
            } else if (newZoomLevelBasedOnBoundaryLatitude != Double.MIN_VALUE) {
                currentMapZoomLevel = Math.min(newZoomLevelBasedOnBoundaryLatitude, currentMapZoomLevel);
            }
            if (currentMapZoomLevel == Double.MIN_VALUE || currentMapZoomLevel > boundaryMaxZoom) {
                currentMapZoomLevel = boundaryMaxZoom;
            }

            // As the highest zoom level will be used, ensure it is not higher than provided maxZoomLevel
            currentMapZoomLevel = Math.min(map.getMaxZoomLevel(), Math.max(currentMapZoomLevel, map.getMinZoomLevel()));

            // The center longitude is the midpoint, moved by 180 when maxLon is below minLon;
            // cleanLongitude then brings it back into range.
            double centerLon = (maxLon + minLon) / 2.0;
            if (maxLon < minLon) {
                centerLon += 180.0;
            }
            GeoPoint centerPoint = new GeoPoint((maxLat + minLat) / 2.0, tileSystem.cleanLongitude(centerLon));
            int targetWidth = map.getWidth(), targetHeight = map.getHeight();
            final float orientation = map.getMapOrientation();
            boolean horizontalRepetition = map.isHorizontalMapRepetitionEnabled(), verticalRepetition = map.isVerticalMapRepetitionEnabled();
            int mapCenterOffsetX = map.getMapCenterOffsetX(), mapCenterOffsetY = map.getMapCenterOffsetY();


            Rect rect = new Rect(0, 0, targetWidth, targetHeight);
            // This projection models the map at the new zoom and center, with the view's size,
            // orientation, repetition and center offsets, so pixel rows can be predicted before
            // the camera moves.
            Projection projection = new Projection(currentMapZoomLevel, rect, centerPoint, 0L, 0L, orientation, horizontalRepetition, verticalRepetition, MapView.getTileSystem(), mapCenterOffsetX, mapCenterOffsetY);

            // screen rows of the top and bottom of the span, used to center it vertically
            Point point = new Point();
            // Recomputes the same center longitude as centerLon above.
            double centerLongitude = (maxLon + minLon) / 2.0;
            if (maxLon < minLon) {
                centerLongitude += 180.0;
            }
            centerLongitude = tileSystem.cleanLongitude(centerLongitude);

            double topLatitude = Math.max(maxLat, minLat);
            projection.toPixels(new GeoPoint(topLatitude, centerLongitude), point);
            final int topY = point.y;

            double bottomLatitude = Math.min(maxLat, minLat);
            projection.toPixels(new GeoPoint(bottomLatitude, centerLongitude), point);
            final int bottomY = point.y;

            // Example: height 1000, topY 300 and bottomY 600 give hExtent (1000-600-300)/2 = 50.
            // The new center is read from row 450, which equals (topY+bottomY)/2, the middle of
            // the span. Integer division drops any half pixel.
            final int hExtent = (map.getHeight() - bottomY - topY) / 2;
            if (hExtent != 0) {
                // The center moves by the same amount, so the span ends up centered vertically.
                projection.fromPixels(map.getWidth() / 2, map.getHeight() / 2 - hExtent, centerPoint, false);
            }

            // A null speed leaves the animation duration to the controller's default.
            map.getController().animateTo(centerPoint, currentMapZoomLevel, null);
        }
        // Redraws so marker changes show even when no point was usable and the camera did not
        // move.
        activity.mapView.invalidate();
    }

    public static void addNewTrip(GetTripActivity activity, Intent intent) {
        // The trip arrives as a Serializable extra under "tripInfo".
        Trip trip = (Trip) intent.getSerializableExtra("tripInfo");
        int defaultSound = RawResources.a_new_trip;
        // The alert sound comes from the resource id saved under "key51" in the preferences,
        // falling back to the bundled a_new_trip sound, and is turned into a URI for the player.
        AlertSoundPlayer.play(activity, StringUtils.getResourceUri(activity, MyApp.prefs.prefs.getInt("key51", defaultSound)));
        activity.trips.add(trip);
        // notifies the adapter that its data set changed
        activity.tripPagerAdapter.notifyDataSetChanged();
        // Each added trip schedules its own delayed action with code 8, 30 seconds later on the
        // main handler. The arrows and price labels are not refreshed here.
        MyApp.mainHandler.postDelayed(new ActionRunnable(8, activity), 30000L);
    }
}
