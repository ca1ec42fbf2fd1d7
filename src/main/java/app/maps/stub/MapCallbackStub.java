package app.maps.stub;

import app.callbacks.MainCallbackHandler;
import app.listeners.ActivityHolder;
import app.listeners.StationCallback;
import map.MapController;
import com.google.android.gms.maps.GoogleMap;
import preference.ObjectHolder;

import stations.LongClickHandler;
import app.map.StationMarker;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.fragment.app.l_2;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import model.IMarkerDelegate;
import model.MarkerDelegateProxy;
import model.ParcelUtils;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.MainActivity;

import java.util.HashMap;

import internal.IGoogleMapDelegate;
import internal.UiSettingsProxy;
import overlay.Marker;
import app.util.ViewUtils;
import camera.CameraHelper;
import dynamic.CameraUpdateDelegate;
import remote.RemoteProxy;
import remote.RemoteStub;
import errors.RuntimeRemoteException;

/**
 * One Binder stub serving four map listener interfaces. The constructor fixes kind, which selects
 * the branch in onTransact and the type target is cast to there. Each descriptor string must match
 * the interface the map sends it as.
 */
public final class MapCallbackStub extends RemoteStub {
    public final int kind;
    public final Object target;

    public MapCallbackStub(LongClickHandler handler) {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener", 3);
        this.kind = 1;
        this.target = handler;
    }

    public MapCallbackStub(ActivityHolder handler) {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 3);
        this.kind = 2;
        this.target = handler;
    }

    public MapCallbackStub(MainCallbackHandler handler) {
        super("com.google.android.gms.maps.internal.IOnCameraMoveListener", 3);
        this.kind = 3;
        this.target = handler;
    }

    public MapCallbackStub(ObjectHolder holder) {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 3);
        this.kind = 0;
        this.target = holder;
    }

    @Override
    public final boolean onTransact(int what, Parcel data, Parcel reply) {
        switch (this.kind) {
            case 0 -> {
                if (what != 1) {
                    return false;
                }
                // In the same process the binder resolves to the local IMarkerDelegate; otherwise
                // it is wrapped in a proxy. A null binder gives a null delegate.
                IBinder binder = data.readStrongBinder();
                IMarkerDelegate markerDelegate = null;
                if (binder != null) {
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
                    if (local instanceof IMarkerDelegate) {
                        markerDelegate = (IMarkerDelegate) local;
                    } else {
                        markerDelegate = new MarkerDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 3);
                    }
                }
                ParcelUtils.enforce(data);
                Marker marker = new Marker(markerDelegate);

                ObjectHolder holder = (ObjectHolder) target;
                MapController owner = ((MapController) holder.second);
                // Both lookups use the clicked marker's id. A marker missing from either map
                // yields null for that value, which is passed on unchanged.
                StationMarker m = (StationMarker) ((HashMap) owner.overlayGroups).get(marker.getData().id);
                String id = (String) ((HashMap) owner.markerGroups).get(marker.getData().id);
                ((StationCallback) holder.first).refreshStationArea(m, id);

                // AIDL writes a boolean result as an int, so 0 here is false.
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            }
            case 1 -> {
                if (what != 1) {
                    return false;
                }
                Parcelable.Creator<LatLng> creator = LatLng.CREATOR;
                int unusedState = ParcelUtils.state;
                // A leading int of 0 means the LatLng was written as null; otherwise it is read
                // with the LatLng creator.
                LatLng position = data.readInt() != 0 ? creator.createFromParcel(data) : null;
                ParcelUtils.enforce(data);

                double latitude = position.latitude;
                CameraHelper.selectPoint(latitude, position.longitude);

                reply.writeNoException();
                return true;
            }
            case 2 -> {
                if (what != 1) {
                    return false;
                }
                // Resolved the same way as the marker delegate: local interface if present, proxy
                // otherwise, null for a null binder.
                IBinder binder = data.readStrongBinder();
                IGoogleMapDelegate delegate;
                if (binder == null) {
                    delegate = null;
                } else {
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                    delegate = local instanceof IGoogleMapDelegate ? (IGoogleMapDelegate) local
                            : new IGoogleMapDelegate(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 3);
                }
                ParcelUtils.enforce(data);

                ActivityHolder owner = (ActivityHolder) target;
                // Every map-ready callback builds a fresh controller with empty maps and installs
                // it on the activity, replacing any earlier one.
                GoogleMap choice = new GoogleMap(delegate);
                MapController controller = new MapController(2);
                controller.map = choice;
                controller.markers = new HashMap<>();
                controller.overlayGroups = new HashMap<>();
                controller.markerGroups = new HashMap<>();
                controller.polylines = new HashMap<>();
                controller.shapes = new HashMap<>();
                MainActivity activity = owner.activity;
                activity.mapController = controller;
                GoogleMap map = (GoogleMap) controller.map;
                RemoteProxy mapDelegate = (IGoogleMapDelegate) map.delegate;
                // onTransact declares no checked exceptions, so each RemoteException is rethrown
                // as the unchecked RuntimeRemoteException.
                try {
                    Parcel obtain = mapDelegate.obtainParcel();
                    obtain.writeInt(1);
                    mapDelegate.transact(obtain, 16);
                } catch (RemoteException ex) {
                    throw new RuntimeRemoteException(ex);
                }
                try {
                    Parcel obtain2 = mapDelegate.obtainParcel();
                    obtain2.writeInt(1);
                    mapDelegate.transact(obtain2, 18);
                } catch (RemoteException ex2) {
                    throw new RuntimeRemoteException(ex2);
                }

                l_2 uiSettings;
                try {
                    // The UI settings wrapper is created once and cached on the map.
                    if ((l_2) map.uiSettings == null) {
                        Parcel proxy = mapDelegate.transactForResult(mapDelegate.obtainParcel(), 25);
                        IBinder uiBinder = proxy.readStrongBinder();
                        Object uiDelegate = null;
                        if (uiBinder != null) {
                            IInterface local = uiBinder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                            if (local instanceof UiSettingsProxy) {
                                uiDelegate = (UiSettingsProxy) local;
                            } else {
                                uiDelegate = new UiSettingsProxy(uiBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate",
                                        3);
                            }
                        }
                        // Recycled only after the UI settings binder has been read from it.
                        proxy.recycle();
                        map.uiSettings = new l_2(15, uiDelegate);
                    }
                    uiSettings = (l_2) map.uiSettings;
                } catch (RemoteException ex3) {
                    throw new RuntimeRemoteException(ex3);
                }
                try {
                    RemoteProxy ui = (UiSettingsProxy) uiSettings.j;
                    Parcel obtain3 = ui.obtainParcel();
                    obtain3.writeInt(0);
                    ui.transact(obtain3, 7);
                } catch (RemoteException ex4) {
                    throw new RuntimeRemoteException(ex4);
                }

                // Camera update centred on the last known location.
                double lat = MyApp.prefs.getLastLocation().getLatitude();
                double lng = MyApp.prefs.getLastLocation().getLongitude();
                LatLng latLng = new LatLng(lat, lng);
                // Zoom 14 with tilt 0 and bearing 0.
                Wrapper update = ViewUtils.newCameraPosition(new CameraPosition(latLng, 14.0f, 0.0f, 0.0f));
                try {
                    CameraUpdateDelegate wrapped = update.delegate;
                    Parcel obtain4 = mapDelegate.obtainParcel();
                    ParcelUtils.write(obtain4, wrapped);
                    mapDelegate.transact(obtain4, 4);
                } catch (RemoteException ex5) {
                    throw new RuntimeRemoteException(ex5);
                }
                // Runs last, after the new controller is installed on the activity and the camera
                // update has been sent.
                activity.updateMap();

                reply.writeNoException();
                return true;
            }
            default -> {
                if (what != 1) {
                    return false;
                }
                // Kind 3 is camera move, so stations are refreshed on every move event.
                MainCallbackHandler target = (MainCallbackHandler) this.target;
                ((StationCallback) target.payload).refreshStations();
                reply.writeNoException();
                return true;
            }
        }
    }
}
