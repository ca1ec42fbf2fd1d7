package app.maps.stub;

import app.callbacks.MainCallbackHandler;
import app.listeners.ActivityHolder;
import app.listeners.StationCallback;
import app.map.MapOverlayController;
import com.google.android.gms.maps.GoogleMap;
import preference.ObjectHolder;

import station.MapClickReceiver;
import app.map.StationMarker;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.MainActivity;

import java.util.HashMap;

import camera.CameraHelper;

/**
 * One listener serving four map callbacks. The constructor fixes kind, which selects the callback
 * it is registered as and the type target is cast to there.
 */
public final class MapCallbackStub implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapLongClickListener,
        OnMapReadyCallback, GoogleMap.OnCameraMoveListener {
    public final int kind;
    public final Object target;

    public MapCallbackStub(MapClickReceiver handler) {
        this.kind = 1;
        this.target = handler;
    }

    public MapCallbackStub(ActivityHolder handler) {
        this.kind = 2;
        this.target = handler;
    }

    public MapCallbackStub(MainCallbackHandler handler) {
        this.kind = 3;
        this.target = handler;
    }

    public MapCallbackStub(ObjectHolder holder) {
        this.kind = 0;
        this.target = holder;
    }

    // Kind 0, a marker click.
    @Override
    public final boolean onMarkerClick(Marker marker) {
        ObjectHolder holder = (ObjectHolder) target;
        MapOverlayController owner = ((MapOverlayController) holder.second);
        // Both lookups use the clicked marker's latitude, the key addMarker stored them under. A
        // marker missing from either map yields null for that value, which is passed on unchanged.
        StationMarker station = (StationMarker) ((HashMap) owner.overlayGroups).get(marker.getPosition().latitude);
        String group = (String) ((HashMap) owner.clickListener).get(marker.getPosition().latitude);
        ((StationCallback) holder.first).refreshStationArea(station, group);

        // false: the map's own marker handling still runs.
        return false;
    }

    // Kind 1, a long click on the map.
    @Override
    public final void onMapLongClick(LatLng position) {
        CameraHelper.selectPoint(position.latitude, position.longitude);
    }

    // Kind 2, the map is ready.
    @Override
    public final void onMapReady(GoogleMap map) {
        ActivityHolder owner = (ActivityHolder) target;
        // Every map-ready callback builds a fresh controller with empty maps and installs
        // it on the activity, replacing any earlier one.
        MapOverlayController controller = new MapOverlayController(2);
        controller.map = map;
        controller.clickListener = new HashMap<>();
        controller.overlayGroups = new HashMap<>();
        controller.markerGroups = new HashMap<>();
        controller.polylines = new HashMap<>();
        controller.shapes = new HashMap<>();
        MainActivity activity = owner.activity;
        activity.mapController = controller;
        // Normal map type, traffic shown, rotation gestures off.
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setTrafficEnabled(true);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);

        // Camera update centred on the last known location.
        double lat = MyApp.prefs.getLastLocation().getLatitude();
        double lng = MyApp.prefs.getLastLocation().getLongitude();
        LatLng latLng = new LatLng(lat, lng);
        // Zoom 14 with tilt 0 and bearing 0.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 14.0f, 0.0f, 0.0f));
        map.moveCamera(update);
        // Runs last, after the new controller is installed on the activity and the camera
        // update has been sent.
        activity.setupMap();
    }

    // Kind 3, a camera move: stations are refreshed on every move event.
    @Override
    public final void onCameraMove() {
        MainCallbackHandler handler = (MainCallbackHandler) this.target;
        ((StationCallback) handler.payload).refreshStations();
    }
}
