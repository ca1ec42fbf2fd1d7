/*
 * Gives callers one set of calls to move the camera, read the zoom, draw markers, a polygon and a
 * circle, and clear them again, on either a Google map (mode 2) or an osmdroid MapView. It also
 * holds appcompat helpers that build tint lists and a rating-bar drawable. Each map method
 * switches on mode and casts the public Object fields to the types that branch needs, so those
 * fields must hold matching objects before the first call. Markers are filed in HashMaps under a
 * group name so that clearGroup can remove a whole group. addPolygon and drawCircle each keep
 * their latest shape under key 5, where clearPolygon and clearCircle find it. The no-argument
 * constructor instead fills the fields with drawable id arrays that getTintList scans, and the
 * static colour helpers build the lists it returns.
 */
package app.map;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.R;

import res.Attrs;
import res.Drawables;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import app.callbacks.MainCallbackHandler;
import app.listeners.StationCallback;
import app.maps.stub.MapCallbackStub;
import app.resources.RawResources;
import callback.MapCallback;
import app.ui.common.DialogClickListener;
import com.google.android.gms.common.internal.Preconditions;
import model.Coordinate;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.TilesOverlay;
import org.osmdroid.views.overlay.infowindow.InfoWindow;
import com.google.android.gms.maps.GoogleMap;
import preference.DialogHolder;
import preference.ObjectHolder;
import station.MapClickReceiver;
import station.MapTouchListener;
import app.map.StationMarker;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;

public final class MapOverlayController {

    // 2 drives a Google map, any other value used with the map methods drives an osmdroid MapView
    public final int mode;
    /**
     * In Google mode, a HashMap from group name to that group's Google markers. Under osmdroid it
     * holds the map's IMapController that moveCamera uses. Under the no-argument constructor it is
     * an int array of drawable ids.
     */
    public Object markerGroups;
    /**
     * In Google mode, a HashMap from a station's boxed latitude to its StationMarker. Under
     * osmdroid, a HashMap from group name to that group's osmdroid markers.
     */
    public Object overlayGroups;
    /**
     * In Google mode, a HashMap from a station's boxed latitude to its group name, filled by
     * addMarker. Under osmdroid, setListener stores the StationCallback here.
     */
    public Object clickListener;
    /**
     * Holds the GoogleMap in mode 2 and the MapView otherwise; every map method casts it to one of
     * these two types.
     */
    public Object map;
    /**
     * A HashMap whose key 5 holds the polygon last added by addPolygon, in either mode. Under the
     * no-argument constructor it is an id array that selects the abc_tint_default list.
     */
    public Object polylines;
    /**
     * A HashMap whose key 5 holds the circle last drawn by drawCircle. Under the no-argument
     * constructor it is an id array that selects the checkable-button tint list.
     */
    public Object shapes;

    // The widget state sets the tint lists use
    private static final int[] DISABLED_STATES = {-android.R.attr.state_enabled};
    private static final int[] FOCUSED_STATES = {android.R.attr.state_focused};
    private static final int[] PRESSED_STATES = {android.R.attr.state_pressed};
    private static final int[] CHECKED_STATES = {android.R.attr.state_checked};
    /**
     * An empty state set matches every view state, so it must come last in a ColorStateList, after
     * the specific states.
     */
    private static final int[] EMPTY_STATES = new int[0];

    /**
     * Sets only mode and leaves every other field null. Those fields must be assigned, with the
     * types the chosen branches cast to, before any map method is called.
     */
    public MapOverlayController(int mode) {
        this.mode = mode;
    }

    /**
     * Stores the given views in the shared Object fields under mode 0. Code that reads these
     * fields back must cast them to the view types assigned here.
     */
    public MapOverlayController(
            RelativeLayout root,
            AppCompatImageView imgClose,
            RelativeLayout rlNextPage,
            RelativeLayout rlBackPage,
            AppCompatTextView txtBackTripPrice,
            AppCompatTextView txtNextTripPrice,
            ViewPager2 viewPager
    ) {
        mode = 0;
        map = imgClose;
        markerGroups = rlNextPage;
        overlayGroups = rlBackPage;
        clickListener = txtBackTripPrice;
        polylines = txtNextTripPrice;
        shapes = viewPager;
    }

    // Holds the drawable ids used by the tint lookups
    public MapOverlayController() {

        this.mode = 4;

        map = new int[]{
            Drawables.abc_textfield_search_default_mtrl_alpha,
            Drawables.abc_textfield_default_mtrl_alpha,
            Drawables.abc_ab_share_pack_mtrl_alpha
        };

        // getTintList gives ids in this array the theme's colorControlNormal tint.
        this.markerGroups = new int[]{
            Drawables.abc_ic_commit_search_api_mtrl_alpha,
            Drawables.abc_seekbar_tick_mark_material,
            Drawables.abc_ic_menu_share_mtrl_alpha,
            Drawables.abc_ic_menu_copy_mtrl_am_alpha,
            Drawables.abc_ic_menu_cut_mtrl_alpha,
            Drawables.abc_ic_menu_selectall_mtrl_alpha,
            Drawables.abc_ic_menu_paste_mtrl_am_alpha
        };
        overlayGroups = new int[]{
            Drawables.abc_textfield_activated_mtrl_alpha,
            Drawables.abc_textfield_search_activated_mtrl_alpha,
            Drawables.abc_cab_background_top_mtrl_alpha,
            Drawables.abc_text_cursor_material,
            Drawables.abc_text_select_handle_left_mtrl,
            Drawables.abc_text_select_handle_middle_mtrl,
            Drawables.abc_text_select_handle_right_mtrl};
        clickListener = new int[]{
            Drawables.abc_popup_background_mtrl_mult,
            Drawables.abc_cab_background_internal_bg,
            Drawables.abc_menu_hardkey_panel_mtrl_mult
        };
        // getTintList gives ids in this array the abc_tint_default colour list.
        polylines = new int[]{
            Drawables.abc_tab_indicator_material,
            Drawables.abc_textfield_search_material
        };

        // getTintList gives ids in this array the checkable-button colour list.
        shapes = new int[]{
            Drawables.abc_btn_check_material,
            Drawables.abc_btn_radio_material,
            Drawables.abc_btn_check_material_anim,
            Drawables.abc_btn_radio_material_anim
        };
    }

    /**
     * Stores the given views in the shared Object fields under mode 1. Code that reads them back
     * must cast them to the view types assigned here.
     */
    public MapOverlayController(
            LinearLayout mapContainer,
            CardView orientationDirection,
            CardView floatingMenu,
            CardView bottomCenterButtonSheet,
            AppCompatImageView textFloatingSpeed,
            AppCompatTextView textViewSatellites,
            AppCompatTextView viewPagerMarkerInfo
    ) {
        mode = 1;
        markerGroups = orientationDirection;
        overlayGroups = floatingMenu;
        shapes = bottomCenterButtonSheet;
        map = textFloatingSpeed;
        clickListener = textViewSatellites;
        polylines = viewPagerMarkerInfo;
    }


    /**
     * Animates to the point over one second at a fixed zoom, 14 on a Google map and 17 under
     * osmdroid. Any zoom the user had chosen is replaced.
     */
    public void moveCamera(double lat, double lon) {
        switch (mode) {
            case 2:
                // Default zoom level
                float zoomLevel = 14.0f;

                LatLng target = new LatLng(lat, lon);
                // Tilt and bearing are both set to 0, so a tilted or rotated Google map returns to
                // a flat, north-up view.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        target,
                        zoomLevel,
                        0.0f,
                        0.0f
                ));
                int duration = 1000;
                GoogleMap googleMap = (GoogleMap) map;
                // Animates the camera over the given duration, with no callback.
                googleMap.animateCamera(cameraUpdate, duration, null);
                break;
            default:
                // The osmdroid animation goes through markerGroups, which must hold the map's
                // IMapController. map is not used in this branch.
                IMapController controller = (IMapController) markerGroups;
                Double zoom = 17.0;
                Long durationMs = 1000L;
                // The boxed zoom and the speed in milliseconds select the animateTo overload that
                // takes both.
                controller.animateTo(new GeoPoint(lat, lon), zoom, durationMs);
                break;
        }
    }

    /**
     * Reads the current zoom level. The osmdroid double is narrowed to float to match the Google
     * return type; for example, 16.5 stays 16.5.
     */
    public float getZoom() {
        switch (mode) {
            case 2:
                GoogleMap googleMap = (GoogleMap) map;
                CameraPosition position = googleMap.getCameraPosition();
                return position.zoom;
            default:
                // In this branch, map must hold the MapView itself, not the IMapController kept in
                // markerGroups.
                return (float) ((MapView) map).getZoomLevelDouble();
        }
    }

    /**
     * Draws one filled polygon from the coordinates in list order and records it under key 5 of
     * polylines for clearPolygon. A null list throws inside the Google try block and is only
     * printed, but it escapes from the osmdroid branch.
     */
    public void addPolygon(ArrayList<Coordinate> points, int strokeColor, int fillColor) {
        switch (mode) {
            case 2:
                try {
                    PolygonOptions options = new PolygonOptions();
                    for (Coordinate coordinate : points) {
                        LatLng point = new LatLng(coordinate.latitude, coordinate.longitude);
                        options.add(point);
                    }
                    // The shape is a polygon built from the points in list order.
                    options.strokeColor(strokeColor);
                    options.fillColor(fillColor);
                    options.strokeWidth(5);
                    // The polygon is stored under key 5, so only the latest one is kept, and
                    // clearPolygon removes only that one.
                    com.google.android.gms.maps.model.Polygon polygon = ((GoogleMap) map).addPolygon(options);
                    ((HashMap) polylines).put(5, polygon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Each Coordinate becomes one GeoPoint, in the same order.
                ArrayList<GeoPoint> allGeoPoints = new ArrayList<>();
                for (Coordinate coordinate : points) {
                    allGeoPoints.add(new GeoPoint(coordinate.latitude, coordinate.longitude));
                }
                Polygon polygonOverlay = new Polygon();
                polygonOverlay.setPoints(allGeoPoints);
                polygonOverlay.setFillColor(fillColor);
                polygonOverlay.getOutlinePaint().setColor(strokeColor);
                // Taps on the polygon are handed to a MapCallback.
                polygonOverlay.setOnClickListener(new MapCallback(13));

                MapView mapView = (MapView) map;
                // Adding to the overlay list does not redraw the map; the invalidate call below
                // schedules the redraw.
                mapView.getOverlays().add(polygonOverlay);
                ((HashMap) polylines).put(5, polygonOverlay);
                mapView.invalidate();
                break;
        }
    }

    /**
     * Places a station's marker and files it under the group name so clearGroup can remove the
     * whole group. In Google mode it also indexes the station and its group by latitude.
     */
    public void addMarker(StationMarker station, String group) {
        switch (mode) {
            case 2:
                MarkerOptions options = new MarkerOptions();

                // Anchor (0.5, 1.0) puts the bottom centre of the icon on the station position,
                // and the info window anchor (0.5, 0.0) sits at the icon's top centre.
                options.anchor(0.5f, 1.0f);
                options.visible(true);
                options.flat(false);
                options.rotation(0.0f);
                options.infoWindowAnchor(0.5f, 0.0f);
                options.alpha(1.0f);
                options.position(new LatLng(station.latitude, station.longitude));
                com.google.android.gms.maps.model.Marker marker = null;
                options.title(null);
                // station.rotation replaces the rotation of 0 set a few lines above.
                options.rotation(station.rotation);
                Drawable icon = station.icon;
                // The icon must have a positive intrinsic width and height.
                // Bitmap.createBitmap throws for sizes of zero or less, such as the -1 reported by
                // a drawable with no intrinsic size. With no icon the marker keeps the default
                // one, as in the osmdroid branch.
                if (icon != null) {
                    // The icon is drawn at its own intrinsic size onto a transparent ARGB_8888
                    // bitmap; for example, a 48 by 64 icon gives a 48 by 64 bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                    Preconditions.checkNotNull(bitmap, "image must not be null");
                    // The bitmap becomes the marker's descriptor; this needs the maps factory that a
                    // ready map initialises.
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                    options.icon(descriptor);
                }
                GoogleMap googleMap = (GoogleMap) map;
                marker = googleMap.addMarker(options);

                HashMap groups = (HashMap) markerGroups;

                // A group's list is created on first use. After clearGroup empties it, the same
                // list is reused.
                if (!groups.containsKey(group)) {
                    groups.put(group, new ArrayList<com.google.android.gms.maps.model.Marker>());
                }
                ((List<com.google.android.gms.maps.model.Marker>) groups.get(group)).add(marker);

                HashMap stationsByLatitude = (HashMap) overlayGroups;
                double latitude = station.latitude;
                // Keys are the boxed latitude, so two stations on the same latitude share one
                // entry. The later station and its group replace the earlier ones here, while both
                // markers stay in their group lists.
                stationsByLatitude.put(latitude, station);
                ((HashMap) clickListener).put(latitude, group);
                break;

            default:
                MapView mapView = (MapView) map;
                // An osmdroid marker is built against the MapView it will be shown on.
                Marker mapMarker = new Marker(mapView);
                mapMarker.setRotation(station.rotation);
                // The altitude is set to 0.
                mapMarker.setPosition(new GeoPoint(station.latitude, station.longitude, 0.0));

                if (mapMarker.isInfoWindowShown()) {
                    InfoWindow infoWindow = mapMarker.getInfoWindow();
                    if (infoWindow != null) {
                        infoWindow.close();
                    }
                    mapMarker.showInfoWindow();
                }

                Configuration.getInstance();

                Drawable markerIcon = station.icon;
                if (markerIcon != null) {
                    mapMarker.setIcon(markerIcon);
                } else {
                    // Without a station icon, the library's default marker icon is used.
                    mapMarker.setDefaultIcon();
                }
                // Marker taps go to a DialogHolder that is given this controller, the station and
                // its group.
                mapMarker.setOnMarkerClickListener(new DialogHolder(this, station, group, 13, false));

                mapView.getOverlays().add(mapMarker);

                // osmdroid groups live in overlayGroups, because markerGroups holds the
                // IMapController in this mode.
                HashMap overlayLists = (HashMap) overlayGroups;

                if (!overlayLists.containsKey(group)) {
                    overlayLists.put(group, new ArrayList<Marker>());
                }
                ((List<Marker>) overlayLists.get(group)).add(mapMarker);
                mapView.invalidate();
                break;
        }
    }

    /**
     * Draws a circle of radius metres around location and records it under key 5 of shapes for
     * clearCircle. A later circle replaces the stored reference.
     */
    public void drawCircle(Coordinate location, int radius, int strokeColor, int fillColor) {
        switch (mode) {
            case 2:
                try {
                    CircleOptions options = new CircleOptions();
                    options.center(null);
                    options.strokeWidth(10.0f);
                    // These defaults are overwritten below by the caller's colours and a stroke
                    // width of 5.
                    options.strokeColor(Color.BLACK);
                    options.fillColor(Color.TRANSPARENT);
                    options.zIndex(0.0f);
                    options.visible(true);
                    options.clickable(false);
                    options.strokePattern(null);
                    options.radius(radius);
                    options.center(new LatLng(location.latitude, location.longitude));
                    options.strokeColor(strokeColor);
                    options.fillColor(fillColor);
                    options.strokeWidth(5);
                    Circle circle = ((GoogleMap) map).addCircle(options);
                    ((HashMap) shapes).put(5, circle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Under osmdroid the circle is approximated by a polygon of 60 vertices computed
                // on a sphere.
                Polygon polygon = new Polygon();
                {
                    double radiusInMeters = radius;

                    double earthRadius = 6378137.0; // في المتر
                    int polygonCount = 60;
                    ArrayList<GeoPoint> geoPoints = new ArrayList<>(polygonCount);

                    // 360 / 60 gives a step of 6 degrees, so bearings 0, 6, ... 354 yield 60
                    // points. The loop stops before 360, so the first point is not repeated.
                    for (int i = 0; i < 360; i += 360 / polygonCount) {
                        double currentBearing = i * (Math.PI / 180);

                        // Radius divided by the sphere's radius gives the arc angle in radians;
                        // for example, 1000 m gives about 0.000157 rad, roughly 0.009 degrees.
                        double angularDistance = radiusInMeters / earthRadius;
                        double latitude = location.latitude * (Math.PI / 180);
                        double longitude = location.longitude * (Math.PI / 180);

                        // This is the spherical destination-point formula. At bearing 0 the
                        // latitude rises by the arc angle, so a 1000 m circle at the equator puts
                        // its first vertex about 0.009 degrees north of the centre.
                        double polygonLatitude = Math.asin(
                                Math.sin(latitude) * Math.cos(angularDistance) +
                                        Math.cos(latitude) * Math.sin(angularDistance) * Math.cos(currentBearing)
                        );

                        // At bearing 90 the longitude offset grows as cos(latitude) shrinks, which
                        // keeps the ring about the same size in metres away from the equator.
                        double polygonLongitude = longitude + Math.atan2(
                                Math.sin(currentBearing) * Math.sin(angularDistance) * Math.cos(latitude),
                                Math.cos(angularDistance) - Math.sin(latitude) * Math.sin(polygonLatitude)
                        );

                        // Both angles are converted back from radians to degrees for GeoPoint.
                        geoPoints.add(new GeoPoint(polygonLatitude / (Math.PI / 180), polygonLongitude / (Math.PI / 180)));
                    }
                    polygon.setPoints(geoPoints);
                }
                polygon.setFillColor(fillColor);
                polygon.getOutlinePaint().setColor(strokeColor);
                // Taps on the circle polygon go to a DialogClickListener.
                polygon.setOnClickListener(new DialogClickListener(14));
                MapView mapView = (MapView) map;
                mapView.getOverlays().add(polygon);
                ((HashMap) shapes).put(5, polygon);
                mapView.invalidate();
                break;
        }
    }

    /**
     * Removes the polygon stored under key 5 of polylines. If nothing is stored, nothing happens.
     */
    public void clearPolygon() {
        switch (mode) {
            case 2:
                HashMap polygons = (HashMap) polylines;
                try {
                    // The entry under key 5 is kept after removal, so a repeat call removes it
                    // again. Every exception is only logged.
                    if (polygons.containsKey(5)) {
                        com.google.android.gms.maps.model.Polygon polygon = (com.google.android.gms.maps.model.Polygon) polygons.get(5);
                        polygon.remove();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                HashMap overlays = (HashMap) polylines;
                try {
                    // The entry stays under key 5, so a repeat call tries to remove the same
                    // overlay again, which leaves the overlay list unchanged.
                    if (overlays.containsKey(5)) {
                        ((MapView) map).getOverlays().remove(overlays.get(5));
                        ((MapView) map).invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Takes every marker of one group off the map and empties the group's list. An unknown group
     * is ignored, and an emptied group keeps its list for reuse by addMarker.
     */
    public void clearGroup(String group) {
        switch (mode) {
            case 2:
                HashMap groups = (HashMap) markerGroups;
                if (groups.containsKey(group)) {
                    // A failure on any marker ends the loop by throwing, so the list is not
                    // cleared and markers already removed stay listed.
                    for (com.google.android.gms.maps.model.Marker marker : (List<com.google.android.gms.maps.model.Marker>) groups.get(group)) {
                        marker.remove();
                    }

                    ((List<com.google.android.gms.maps.model.Marker>) groups.get(group)).clear();
                }
                break;

            default:
                HashMap overlayLists = (HashMap) overlayGroups;
                if (overlayLists.containsKey(group)) {
                    Iterator it = ((List<Marker>) overlayLists.get(group)).iterator();
                    MapView mapView = (MapView) map;
                    while (it.hasNext()) {
                        // Each overlay is removed from the map's list, and one invalidate after
                        // the loop redraws them all.
                        mapView.getOverlays().remove((Marker) it.next());
                    }
                    mapView.invalidate();
                    ((List<Marker>) overlayLists.get(group)).clear();
                }
                break;
        }
    }

    /**
     * Removes the circle stored under key 5 of shapes. Any exception is printed and then dropped.
     */
    public void clearCircle() {
        switch (mode) {
            case 2:
                HashMap circles = (HashMap) shapes;
                try {
                    // The entry is not taken out of shapes, so a second call runs remove on the
                    // same Circle again.
                    if (circles.containsKey(5)) {
                        Circle circle = (Circle) circles.get(5);
                        circle.remove();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                HashMap overlays = (HashMap) shapes;
                try {
                    if (overlays.containsKey(5)) {
                        ((MapView) map).getOverlays().remove(overlays.get(5));
                        ((MapView) map).invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The Google branch registers the listener as the map's camera-move listener. The osmdroid
     * branch replaces any earlier touch listener on the view.
     */
    public void setTouchListener(StationCallback callback) {
        switch (mode) {
            case 2:
                // The callback is wrapped twice, first in a MainCallbackHandler and then in a
                // MapCallbackStub. The stub must therefore implement
                // GoogleMap.OnCameraMoveListener for this call to compile.
                MainCallbackHandler handler = new MainCallbackHandler(29, callback);
                MapCallbackStub binder = new MapCallbackStub(handler);
                ((GoogleMap) map).setOnCameraMoveListener(binder);
                break;
            default:
                // MapTouchListener receives the callback and is set as the view's listener for raw
                // touch events.
                MapTouchListener touchListener = new MapTouchListener(0, callback);
                ((MapView) map).setOnTouchListener(touchListener);
                break;
        }
    }

    /**
     * Wires marker taps to the callback. On a Google map this goes through an ObjectHolder that is
     * given this controller. Under osmdroid the callback is only stored.
     */
    public void setListener(StationCallback callback) {
        switch (mode) {
            case 2:
                ObjectHolder holder = new ObjectHolder(this, callback, 6, false);
                MapCallbackStub binder = new MapCallbackStub(holder);
                ((GoogleMap) map).setOnMarkerClickListener(binder);
                break;
            default:
                // The callback replaces whatever clickListener held before; no listener is
                // attached to the MapView here.
                clickListener = callback;
                break;
        }
    }

    /**
     * Routes long presses on a Google map, or map events under osmdroid, to the callback through a
     * MapClickReceiver.
     */
    public void addOverlay(MapCallback callback) {
        switch (mode) {
            case 2:
                MapClickReceiver receiver = new MapClickReceiver(callback);
                MapCallbackStub binder = new MapCallbackStub(receiver);
                ((GoogleMap) map).setOnMapLongClickListener(binder);
                break;
            default:
                MapClickReceiver mapReceiver = new MapClickReceiver(callback);
                List<Overlay> overlays = ((MapView) map).getOverlays();
                MapEventsOverlay eventsOverlay = new MapEventsOverlay(mapReceiver);
                // Each call appends another events overlay, and earlier ones remain in the list.
                // MapClickReceiver serves as the MapEventsReceiver here.
                overlays.add(eventsOverlay);
                break;
        }
    }

    /**
     * Picks a day or night look from the app-wide AppCompat night mode, falling back to the system
     * uiMode. Google maps get a raw JSON style; osmdroid gets inverted tile colours.
     */
    public void applyMapStyle(Context context) {
        switch (mode) {
            case 2:
                try {
                    // For example, uiMode 33 masks to 32 (night), so the night style is chosen. An
                    // undefined night value of 0 also falls through to the night style.
                    int uiMode = context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
                    // getDefaultNightMode is a static setting for the whole app, not one read from
                    // the given context.
                    int nightMode = AppCompatDelegate.getDefaultNightMode();
                    GoogleMap googleMap = (GoogleMap) map;
                    // MODE_NIGHT_NO and MODE_NIGHT_YES override the system setting; only other
                    // values consult uiMode.
                    if (nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
                        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, RawResources.style_json_gray));
                    } else if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
                        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, RawResources.style_json_night));
                    } else if (uiMode == android.content.res.Configuration.UI_MODE_NIGHT_NO) {
                        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, RawResources.style_json_gray));
                    } else {
                        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, RawResources.style_json_night));
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("LOG", "Can't find style. Error: ", e);
                }
                break;
            default:
                try {
                    int uiMode = context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
                    int nightMode = AppCompatDelegate.getDefaultNightMode();
                    // MODE_NIGHT_NO returns before the tiles are touched. No branch here clears the
                    // colour filter, so a night filter applied by an earlier call stays in place.
                    if (nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
                        return;
                    }
                    MapView mapView = (MapView) map;
                    if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
                        mapView.getOverlayManager().getTilesOverlay().setColorFilter(TilesOverlay.INVERT_COLORS);
                    } else if (uiMode != android.content.res.Configuration.UI_MODE_NIGHT_NO) {
                        mapView.getOverlayManager().getTilesOverlay().setColorFilter(TilesOverlay.INVERT_COLORS);
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("LOG", "Can't find style. Error: ", e);
                }
                break;
        }
    }

    /**
     * Maps an appcompat drawable id to its tint list, testing the branches in order so the first
     * match wins, and returns null for any other id. The three array tests cast markerGroups,
     * polylines and shapes to int[], so they need the arrays set by the no-argument constructor.
     */
    public ColorStateList getTintList(Context context, int resId) {
        ColorStateList tintList = null;
        if (resId == Drawables.abc_edit_text_material) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_edittext);
        } else if (resId == Drawables.abc_switch_track_mtrl_alpha) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_switch_track);
        } else if (resId == Drawables.abc_switch_thumb_material) {
            tintList = createSwitchThumbColorStateList(context);
        } else if (resId == Drawables.abc_btn_default_mtrl_shape) {
            tintList = createButtonColorStateList(context,
                    ThemeUtils.getThemeAttrColor(context, R.attr.colorButtonNormal));
        } else if (resId == Drawables.abc_btn_borderless_material) {
            // With a base colour of 0 (transparent), the pressed and focused states composite the
            // highlight over nothing, so they come out as the highlight colour itself.
            tintList = createButtonColorStateList(context, 0);
        } else if (resId == Drawables.abc_btn_colored_material) {
            tintList = createButtonColorStateList(context,
                    ThemeUtils.getThemeAttrColor(context, R.attr.colorAccent));
        } else if (resId == Drawables.abc_spinner_mtrl_am_alpha
                || resId == Drawables.abc_spinner_textfield_background_material) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_spinner);
        } else if (contains((int[]) markerGroups, resId)) {
            tintList = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
        } else if (contains((int[]) polylines, resId)) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_default);
        } else if (contains((int[]) shapes, resId)) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_btn_checkable);
        } else if (resId == Drawables.abc_seekbar_thumb_material) {
            tintList = AppCompatResources.getColorStateList(context, R.color.abc_tint_seek_thumb);
        }
        return tintList;
    }

    /**
     * Scans linearly for an exact match; an empty array returns false.
     */
    public static boolean contains(int[] ids, int resId) {
        for (int id : ids) {
            if (id == resId) return true;
        }
        return false;
    }

    /**
     * A ColorStateList returns the colour of the first state set that matches. Disabled is
     * therefore tested before checked, and EMPTY_STATES comes last as the fallback.
     */
    private static ColorStateList createSwitchThumbColorStateList(Context context) {
        int[][] states = new int[3][];
        int[] colors = new int[3];
        ColorStateList thumbColor = ThemeUtils.getThemeAttrColorStateList(context,
                Attrs.colorSwitchThumbNormal);

        // A stateful theme tint supplies its own disabled colour and its default colour. The
        // disabled colour is 0, fully transparent, when nothing in the tint matches the disabled
        // state. A plain colour falls back to the theme attributes.
        if (thumbColor != null && thumbColor.isStateful()) {
            // User defined thumb tint
            states[0] = DISABLED_STATES;
            colors[0] = thumbColor.getColorForState(states[0], 0);
            states[1] = CHECKED_STATES;
            colors[1] = ThemeUtils.getThemeAttrColor(context,
                    Attrs.colorControlActivated);
            states[2] = EMPTY_STATES;
            colors[2] = thumbColor.getDefaultColor();
        } else {
            states[0] = DISABLED_STATES;
            // Uses the disabled variant of the colorSwitchThumbNormal attribute from ThemeUtils.
            colors[0] = ThemeUtils.getDisabledThemeAttrColor(context,
                    Attrs.colorSwitchThumbNormal);
            states[1] = CHECKED_STATES;
            colors[1] = ThemeUtils.getThemeAttrColor(context,
                    Attrs.colorControlActivated);
            states[2] = EMPTY_STATES;
            colors[2] = ThemeUtils.getThemeAttrColor(context,
                    Attrs.colorSwitchThumbNormal);
        }
        return new ColorStateList(states, colors);
    }

    /**
     * Builds a four-entry button tint. Disabled uses the disabled form of colorButtonNormal,
     * pressed and focused lay colorControlHighlight over baseColor, and every other state gets
     * baseColor.
     */
    public static ColorStateList createButtonColorStateList(Context context, int baseColor) {
        int[][] states = new int[4][];
        int[] colors = new int[4];
        int colorControlHighlight = ThemeUtils.getThemeAttrColor(context,
                Attrs.colorControlHighlight);
        int colorButtonNormal = ThemeUtils.getDisabledThemeAttrColor(context,
                Attrs.colorButtonNormal);
        states[0] = DISABLED_STATES;
        colors[0] = colorButtonNormal;
        states[1] = PRESSED_STATES;
        // compositeColors draws its first colour over the second, so a translucent highlight tints
        // the base colour rather than replacing it.
        colors[1] = ColorUtils.compositeColors(colorControlHighlight, baseColor);
        states[2] = FOCUSED_STATES;
        colors[2] = ColorUtils.compositeColors(colorControlHighlight, baseColor);
        states[3] = EMPTY_STATES;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Applies a single colour filter to the drawable, not a tint that changes with its state.
     */
    public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode tintMode) {
        // mutate gives the drawable its own state, so the filter does not reach other drawables
        // loaded from the same resource.
        Drawable mutated = drawable.mutate();
        if (tintMode == null) {
            // A null mode becomes SRC_IN, so the colour takes the shape of the drawable's alpha.
            tintMode = PorterDuff.Mode.SRC_IN;
        }
        PorterDuffColorFilter porterDuffColorFilter;
        // The filter lookup runs under the ResourceManagerInternal class lock, so every caller that takes that
        // lock is serialised with it.
        synchronized (ResourceManagerInternal.class) {
            porterDuffColorFilter = ResourceManagerInternal.getPorterDuffColorFilter(color, tintMode);
        }
        mutated.setColorFilter(porterDuffColorFilter);
    }

    /**
     * Builds a three-layer rating-bar drawable from the full and half star drawables. Each star is
     * held as a square bitmap whose side is the given dimension in pixels.
     */
    public static LayerDrawable createStarDrawable(ResourceManagerInternal resourceManager, Context context, int dimenResourceId) {
        final int minDimension = context.getResources().getDimensionPixelSize(dimenResourceId);
        Drawable starDrawable = resourceManager.getDrawable(context, Drawables.abc_star_black_48dp);
        Drawable starHalfDrawable = resourceManager.getDrawable(context, Drawables.abc_star_half_black_48dp);
        final BitmapDrawable starIcon;
        final BitmapDrawable starOutlineIcon;

        // A bitmap star already at the exact size is used as it is. Its bitmap is shared with a
        // second BitmapDrawable, so the progress layer can tile without changing the background
        // layer.
        if (starDrawable instanceof BitmapDrawable && starDrawable.getIntrinsicWidth() == minDimension && starDrawable.getIntrinsicHeight() == minDimension) {
            starIcon = (BitmapDrawable) starDrawable;
            starOutlineIcon = new BitmapDrawable(starIcon.getBitmap());
        } else {
            // Otherwise the star is drawn, scaled, into a new square bitmap; for example, a
            // 96-pixel drawable with a 32-pixel dimension becomes 32 by 32. A dimension of 0 makes
            // createBitmap throw.
            Bitmap starBitmap = Bitmap.createBitmap(minDimension, minDimension, Bitmap.Config.ARGB_8888);
            Canvas starCanvas = new Canvas(starBitmap);
            starDrawable.setBounds(0, 0, minDimension, minDimension);
            starDrawable.draw(starCanvas);
            starIcon = new BitmapDrawable(starBitmap);
            starOutlineIcon = new BitmapDrawable(starBitmap);
        }
        // Horizontal REPEAT makes the progress layer repeat the star across the bar's width
        // instead of stretching a single star.
        starOutlineIcon.setTileModeX(Shader.TileMode.REPEAT);
        final BitmapDrawable starHalfIcon;
        // The half star follows the same rule: it is reused at the exact size and redrawn
        // otherwise.
        if (starHalfDrawable instanceof BitmapDrawable && starHalfDrawable.getIntrinsicWidth() == minDimension && starHalfDrawable.getIntrinsicHeight() == minDimension) {
            starHalfIcon = (BitmapDrawable) starHalfDrawable;
        } else {
            Bitmap starHalfBitmap = Bitmap.createBitmap(minDimension, minDimension, Bitmap.Config.ARGB_8888);
            Canvas starHalfCanvas = new Canvas(starHalfBitmap);
            starHalfDrawable.setBounds(0, 0, minDimension, minDimension);
            starHalfDrawable.draw(starHalfCanvas);
            starHalfIcon = new BitmapDrawable(starHalfBitmap);
        }
        // The layers are ordered as the background full star, then the secondaryProgress half
        // star, then the progress tiled star.
        LayerDrawable ratingBarDrawable = new LayerDrawable(new Drawable[]{starIcon, starHalfIcon, starOutlineIcon});
        ratingBarDrawable.setId(0, android.R.id.background);
        ratingBarDrawable.setId(1, android.R.id.secondaryProgress);
        ratingBarDrawable.setId(2, android.R.id.progress);
        return ratingBarDrawable;
    }
}
