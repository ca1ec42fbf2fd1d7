/*
 * Handles Retrofit responses and failures for the main screen, choosing the work by the type code
 * given at construction. Types 0, 3, 4, 5 and 8 turn a response body into state on the held
 * MainActivity (shortcut apps, station addresses, a Sync, a StationIO, news). Type 6 posts
 * follow-up work and type 7 restores the enter-station button. Any other type, such as 9 from
 * MainActivityTask, builds station and driver-count markers. Several cases reuse the static
 * MainActivity.locationBinder to re-handle the last fix. refreshStations and refreshStationArea
 * work from the marker lists and the selected station that the default case fills.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Build;
import android.view.View;

import app.database.DatabaseHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;
import app.location.StringUtils;
import app.map.StationMarker;
import app.network.ApiClientFactory;
import preference.DialogHolder;
import app.resources.DrawableResources;
import app.resources.FontRes;
import app.service.LocationBinder;
import app.trip.TripDialog;
import app.worker.ActionRunner;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.services.LocationFinder;
import ir.welvotia.driver.model.News;
import ir.welvotia.driver.model.Station;
import ir.welvotia.driver.model.StationIO;
import ir.welvotia.driver.model.Sync;
import ir.welvotia.driver.view.activities.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StationCallback implements Callback {

    /**
     * Selects the branch in onResponse and onFailure; each request gets its own instance, for
     * example type 3 for station-area lookups and 9 for the station list.
     */
    public final int type;
    /**
     * Activity whose views and fields the branches read and update.
     */
    public final MainActivity activity;

    public StationCallback(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * Shows station markers from zoom 14 and driver-count markers from zoom 15. Below a threshold,
     * the map group is cleared and its visible flag reset. At or above it, markers are re-added
     * from the stored lists only while the flag is off, so repeated calls at the same zoom add
     * nothing. For example, zoom 14.5 shows stations but clears the driver counts.
     */
    public void refreshStations() {
        boolean active = MainActivity.isActive;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        try {
            if (MyApp.prefs.isLoggedIn()) {
                // The check is strict, so a zoom of exactly 14.0 already shows the stations.
                if (mainActivity.mapController.getZoom() < 14.0f) {
                    mainActivity.mapController.clearGroup("stations");
                    mainActivity.stationsVisible = false;
                } else if (!mainActivity.stationsVisible) {
                    Iterator it = mainActivity.stationMarkers.iterator();
                    while (it.hasNext()) {
                        mainActivity.mapController.addMarker((StationMarker) it.next(), "stations");
                    }
                    // The flag stops later calls at this zoom from adding the same markers a
                    // second time.
                    mainActivity.stationsVisible = true;
                }
            } else {
                // Returning here also skips the driver-count block, so for a logged-out user
                // neither layer is touched.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs in its own try so a failure in the station layer still lets the driver counts
        // update; errors here are dropped without being printed.
        try {
            if (mainActivity.mapController.getZoom() < 15.0f) {
                mainActivity.mapController.clearGroup("driverCount");
                mainActivity.driverCountVisible = false;
                return;
            } else if (!mainActivity.driverCountVisible) {
                Iterator it2 = mainActivity.driverCountMarkers.iterator();
                while (it2.hasNext()) {
                    mainActivity.mapController.addMarker((StationMarker) it2.next(), "driverCount");
                }
                mainActivity.driverCountVisible = true;
            }
        } catch (Exception ignored) {
        }
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        // Types 4, 5 and 7 hide the psbStatus progress view so it does not stay on screen after a
        // failed call, and print the error. Types 0, 3, 6 and 8 fail silently, and any other type
        // only prints.
        switch (type) {
            case 0:
            case 3:
            case 8:
                return;
            case 4:
                this.activity.psbStatus.setVisibility(View.GONE);
                th.printStackTrace();
                return;
            case 5:
                this.activity.psbStatus.setVisibility(View.GONE);
                th.printStackTrace();
                return;
            case 6:
                return;
            case 7:
                this.activity.psbStatus.setVisibility(View.GONE);
                th.printStackTrace();
                return;
            default:
                th.printStackTrace();
                return;
        }
    }

    /**
     * Handles a tap on a marker in the named layer. The first tap on a station stores it as
     * selectedStationId and requests its area, whose result reaches onResponse type 3. A tap on
     * the already selected station opens a TripDialog for it instead. For example, tapping station
     * 12 twice first requests the area and then shows the trips. A null layer or any other name
     * does nothing.
     */
    public void refreshStationArea(StationMarker stationMarker, String layer) {
        if (layer != null) {
            MainActivity mainActivity = this.activity;
            try {
                if (layer.equals("stations")) {
                    if (mainActivity.selectedStationId == stationMarker.stationId) {
                        TripDialog tripDialog = new TripDialog();
                        // Type 0 here and type 1 in the driverCount branch only mark the layer;
                        // both tasks make the same enterExitStation call.
                        tripDialog.direction = new StationAreaTask(this, stationMarker, 0);
                        tripDialog.showStationTrips(stationMarker.stationId);
                    } else {
                        // The station is selected before the request, so a second tap while the
                        // request is still pending already opens the trip dialog.
                        mainActivity.selectedStationId = stationMarker.stationId;
                        new ApiClientFactory().getService().getStationArea(stationMarker.stationId).enqueue(new StationCallback(mainActivity, 3));
                    }
                }
                if (layer.equals("driverCount")) {
                    if (mainActivity.selectedStationId == stationMarker.stationId) {
                        TripDialog tripDialog = new TripDialog();
                        tripDialog.direction = new StationAreaTask(this, stationMarker, 1);
                        tripDialog.showStationTrips(stationMarker.stationId);
                        return;
                    }
                    mainActivity.selectedStationId = stationMarker.stationId;
                    new ApiClientFactory().getService().getStationArea(stationMarker.stationId).enqueue(new StationCallback(mainActivity, 3));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            case 0:
                if (response.isSuccessful()) {
                    // Replaces the whole list rather than appending to it, then tells the adapter
                    // to redraw.
                    mainActivity.shortcutApps.clear();
                    mainActivity.shortcutApps.addAll((Collection) response.body());
                    mainActivity.shortcutApps.size();
                    mainActivity.shortcutAppsAdapter.notifyDataSetChanged();
                }
                return;
            case 3:
                // An unsuccessful response leaves the shown addresses unchanged.
                if (response.isSuccessful()) {
                    boolean active = MainActivity.isActive;
                    mainActivity.showAddresses((List) response.body());
                }
                return;
            case 4: {
                if (response.isSuccessful()) {
                    // The binder stays null until MainServiceConnection connects; when it is set,
                    // the finder re-processes its last fix before the sync result is applied.
                    LocationBinder binder = MainActivity.locationBinder;
                    if (binder != null) {
                        LocationFinder finder = binder.locationFinder;
                        Location location = finder.lastLocation;
                        if (location != null) {
                            finder.handleLocation(location);
                        }
                    }
                    // onSync receives the location stored in preferences, not the finder's live
                    // fix.
                    MainActivity.onSync(mainActivity, (Sync) response.body(), MyApp.prefs.getLastLocation());
                }
                // The progress view is hidden whether or not the call succeeded.
                mainActivity.psbStatus.setVisibility(View.GONE);
                return;
            }
            case 5: {
                if (response.isSuccessful()) {
                    // Status 1 counts as success: the enter button is hidden and the flipper moves
                    // to child 2. Any other status shows the server's message in a warning dialog.
                    if (((StationIO) response.body()).getStatus() == 1) {
                        mainActivity.btnEnterStation.setVisibility(View.GONE);
                        mainActivity.vfEnterExitSystem.setDisplayedChild(2);
                        LocationBinder binder = MainActivity.locationBinder;
                        if (binder != null) {
                            LocationFinder finder = binder.locationFinder;
                            Location location = finder.lastLocation;
                            if (location != null) {
                                finder.handleLocation(location);
                            }
                        }
                    } else {
                        // The dialog is attached to MyApp.currentActivity, not to the held
                        // activity.
                        SweetAlertDialog dialog = new SweetAlertDialog(MyApp.currentActivity, SweetAlertDialog.WARNING_TYPE);
                        dialog.setContentText(((StationIO) response.body()).getMessage());
                        dialog.setTitleText("\u062e\u0637\u0627");
                        dialog.setConfirmButton("\u0628\u0627\u0634\u0647", null);
                        dialog.show();
                    }
                }
                mainActivity.psbStatus.setVisibility(View.GONE);
                return;
            }
            case 6:
                if (response.isSuccessful()) {
                    // The follow-up is posted to the main handler rather than run inline, and
                    // ActionRunner receives this callback with code 7.
                    MyApp.mainHandler.post(new ActionRunner(7, this));
                }
                return;
            case 7: {
                if (response.isSuccessful()) {
                    // On success this undoes case 5: the enter button returns and child 1 is
                    // shown. The progress is hidden and the last fix re-handled even when the call
                    // fails.
                    mainActivity.btnEnterStation.setVisibility(View.VISIBLE);
                    mainActivity.vfEnterExitSystem.setDisplayedChild(1);
                }
                mainActivity.psbStatus.setVisibility(View.GONE);
                LocationBinder binder = MainActivity.locationBinder;
                if (binder != null) {
                    LocationFinder finder = binder.locationFinder;
                    Location location = finder.lastLocation;
                    if (location != null) {
                        finder.handleLocation(location);
                    }
                }
                return;
            }
            case 8: {
                boolean successful = response.isSuccessful();
                Integer zero = 0;
                if (successful) {
                    Context context = MyApp.appContext;
                    List list = (List) response.body();
                    // store the received news; newNewsDB keeps the ids of the current list
                    try (SQLiteDatabase readableDatabase = DatabaseHelper.getInstance(context).getReadableDatabase()) {
                        readableDatabase.execSQL("drop table if exists newNewsDB");
                        readableDatabase.execSQL("create table if not exists newNewsDB(id integer primary key)");
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            News news = (News) iterator.next();
                            ContentValues values = new ContentValues();
                            values.put("id", Integer.valueOf(news.getId()));
                            // The id-only row is inserted before the other columns are added to
                            // the same ContentValues, because newNewsDB has just an id column.
                            readableDatabase.insert("newNewsDB", null, values);
                            values.put("_title", news.getTitle());
                            values.put("_content", news.getContent());
                            values.put("imageUrl", news.getImageUrl());
                            values.put("_link", news.getLink());
                            values.put("_important", Integer.valueOf(news.getImportant()));
                            String selection = "id = " + news.getId();
                            // Existing rows are updated without their _accept and _seen columns,
                            // so an item already seen or accepted keeps that state; only new rows
                            // start with both set to 0.
                            if ((int) DatabaseUtils.queryNumEntries(readableDatabase, "newsDB", selection) > 0) {
                                readableDatabase.update("newsDB", values, "id = ?", new String[]{"" + news.getId()});
                            } else {
                                values.put("_accept", zero);
                                values.put("_seen", zero);
                                readableDatabase.insert("newsDB", null, values);
                            }
                        }
                        // Runs once, after every received item has been written, on the same open
                        // database.
                        DatabaseHelper.cleanUpNews(readableDatabase);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The badge and popup steps below also run when the response failed, using
                // whatever newsDB already holds.
                boolean active = MainActivity.isActive;
                mainActivity.getClass();
                int unseenCount;
                // A query error counts as zero unseen items, which hides the badge.
                try (SQLiteDatabase readableDatabase = DatabaseHelper.getInstance(mainActivity).getReadableDatabase()) {
                    unseenCount = (int) DatabaseUtils.queryNumEntries(readableDatabase, "newsDB", "_seen = 0");
                } catch (Exception e) {
                    e.printStackTrace();
                    unseenCount = 0;
                }
                // Example: three rows with _seen = 0 show the badge with the text 3.
                if (unseenCount == 0) {
                    mainActivity.txtNewsCount.setVisibility(View.GONE);
                } else {
                    mainActivity.txtNewsCount.setVisibility(View.VISIBLE);
                    mainActivity.txtNewsCount.setText("" + unseenCount);
                }
                ArrayList importantNews = new ArrayList<>();
                // Loads the items marked important whose _accept is not 1, so an item that starts
                // at 0 keeps appearing until it is accepted.
                try (SQLiteDatabase readableDatabase = DatabaseHelper.getInstance(MyApp.currentActivity).getReadableDatabase();
                     Cursor cursor = readableDatabase.rawQuery("select * from newsDB where _accept<>1 and _important = 1", null)) {
                    while (cursor.moveToNext()) {
                        News news = new News();
                        news.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        news.setTitle(cursor.getString(cursor.getColumnIndex("_title")));
                        news.setContent(cursor.getString(cursor.getColumnIndex("_content")));
                        news.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
                        news.setLink(cursor.getString(cursor.getColumnIndex("_link")));
                        news.setImportant(cursor.getInt(cursor.getColumnIndex("_important")));
                        cursor.getInt(cursor.getColumnIndex("_seen"));
                        cursor.getInt(cursor.getColumnIndex("_accept"));
                        importantNews.add(news);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list goes to DialogHolder with code 14, and refresh() is called even when
                // the list is empty.
                DialogHolder popupTask = new DialogHolder(14);
                popupTask.items = importantNews;
                popupTask.refresh();
                return;
            }
            default:
                if (response.isSuccessful()) {
                    // The list is created on first use; the body is added to any stations already
                    // held, and the loop below draws markers for the whole list.
                    if (mainActivity.stations == null) {
                        mainActivity.stations = new ArrayList<>();
                    }
                    mainActivity.stations.addAll((Collection) response.body());
                    try {
                        if (mainActivity.stationMarkers == null) {
                            mainActivity.stationMarkers = new ArrayList<>();
                        }
                        // Both map groups are cleared before the loop redraws them; the marker
                        // lists are created here only if missing.
                        mainActivity.mapController.clearGroup("stations");
                        if (mainActivity.driverCountMarkers == null) {
                            mainActivity.driverCountMarkers = new ArrayList<>();
                        }
                        mainActivity.mapController.clearGroup("driverCount");
                        if (mainActivity.stations != null) {
                            for (int i = 0; i < mainActivity.stations.size(); i++) {
                                Station station = (Station) mainActivity.stations.get(i);
                                Typeface font;
                                // Resources.getFont exists only from API 26, so older devices pass
                                // a null typeface to drawText.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    font = mainActivity.getResources().getFont(FontRes._iransans_black);
                                } else {
                                    font = null;
                                }
                                Bitmap bitmap = BitmapFactory.decodeResource(mainActivity.getResources(), DrawableResources.circle_black);
                                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                                // Bitmap.copy with true as its second argument gives a mutable
                                // ARGB_8888 bitmap, which drawText receives in place of the
                                // decoded resource.
                                Bitmap stationBitmap = bitmap.copy(config, true);
                                // The station code goes on the black circle with 0, 0 as the last
                                // two arguments; the driver count on the red circle uses 60, 37.
                                StringUtils.drawText(mainActivity, stationBitmap, "" + station.getStCode(), font, 0, 0);
                                Bitmap driverCountBitmap = BitmapFactory.decodeResource(mainActivity.getResources(), DrawableResources.circle_red)
                                        .copy(config, true);
                                StringUtils.drawText(mainActivity, driverCountBitmap, "" + station.getDriverCount(), font, 60, 37);
                                // Each station gets two markers at the same coordinates: a
                                // clickable one in the stations layer showing the code, and one in
                                // driverCount showing the count, which is not set clickable.
                                StationMarker stationMarker = new StationMarker(station.getLat(), station.getLng());
                                stationMarker.icon = new BitmapDrawable(mainActivity.getResources(), stationBitmap);
                                stationMarker.stationId = station.getStCode();
                                stationMarker.clickable = true;
                                mainActivity.mapController.addMarker(stationMarker, "stations");
                                // Markers are also kept in the lists that refreshStations re-adds
                                // from when the zoom crosses a threshold again.
                                mainActivity.stationMarkers.add(stationMarker);
                                StationMarker driverCountMarker = new StationMarker(station.getLat(), station.getLng());
                                driverCountMarker.icon = new BitmapDrawable(mainActivity.getResources(), driverCountBitmap);
                                // Both markers carry the station code as stationId, so
                                // refreshStationArea treats a tap on either layer as the same
                                // station.
                                driverCountMarker.stationId = station.getStCode();
                                mainActivity.mapController.addMarker(driverCountMarker, "driverCount");
                                mainActivity.driverCountMarkers.add(driverCountMarker);
                            }
                        }
                    } catch (Exception e) {
                        // A failure part way through leaves the markers made so far on the map and
                        // in the lists.
                        e.printStackTrace();
                    }
                }
                return;
        }
    }
}
