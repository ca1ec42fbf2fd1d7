/*
 * Builds and fills a trip bill dialog and a station trips dialog, and also serves as a font
 * request description, an ACRA report holder and other roles, all through the same generic Object
 * fields. Which object sits in a field depends on the constructor or method that last set it.
 * showTripBill inflates the bill layout, checks each required view, stores the views as TripViews
 * in binding and the trips in trips, and then calls showDetails and showBill, which read those
 * fields back. showBill also needs a Bill already in bill, such as one set by the Bill
 * constructor. showStationTrips builds its dialog the same way, and it asks the network for the
 * station's trips with a callback that receives this object. updateBounds reads direction as a
 * DragDirection.
 */
package app.trip;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.util.Preconditions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Bill;
import ir.welvotia.driver.model.TaxiMeter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.trip2.RideListAdapter;
import app.ui.common.TripViews;
import app.callbacks2.CallbackHandler;
import collections.ItemList;
import preference.RequestCall;
import database.LocationDatabase;
import app.ui.dialog.ActionClickListener;
import app.ui.dialog.ConfirmClickListener;
import app.ui.dialog.MenuItemClickListener;
import app.ui.dialog.TripCallback;
import host.Host;
import init.Initializer;
import kotlin.jvm.internal.Intrinsics;
import app.network.ApiClientFactory;
import overlay.DragOverlay;
import qrcode.QrCodeGenerator;
import app.resources.LayoutResources;
import app.resources.MenuResources;
import app.resources.ViewIds;
import app.ui.TripPathFragment;
import task.TaggedRunnable;
import app.util.ViewUtils;

import org.acra.config.CoreConfiguration;
import org.acra.file.CrashReportFileNameParser;
import org.acra.file.ReportLocator;
import org.acra.scheduler.SchedulerStarter;

/**
 * One object in several roles; {@link #type} tells which role the generic fields hold.
 */
public final class TripDialog {
    /**
     * Set once by each constructor (1, 2, 5, 6, 7 or 8, or the caller's value); only toString
     * branches on it.
     */
    public final int type;
    /**
     * Holds the TaxiMeter list in the bill dialog, the adapter's list in the station dialog, the
     * certificate lists for type 1, a ReportLocator for type 7 and the Host for type 8.
     */
    public Object trips;
    /**
     * Holds the TripViews of the bill dialog, the RideListAdapter of the station dialog, the
     * joined id string for type 1, a CrashReportFileNameParser for type 7 and a RequestCall for
     * type 8.
     */
    public Object binding;
    /**
     * Holds the Dialog being shown; showDetails takes its Context from it. Other constructors put
     * an authority string, a button, an Application or a list here.
     */
    public Object dialog;
    /**
     * updateBounds needs a DragDirection here, but showTripBill overwrites it with its
     * TripCallback.
     */
    public Object direction;
    /**
     * showBill and showTripBill cast this to Bill; showStationTrips replaces it with a type-2
     * TripDialog that holds the station views.
     */
    public Object bill;

    public TripDialog(int type) {
        this.type = type;
    }

    /**
     * Requires binding to be TripViews, trips an ArrayList of TaxiMeter and dialog a Dialog;
     * showTripBill sets all three before calling this.
     */
    public void showDetails() {
        TripViews views = (TripViews) binding;
        ((AppCompatTextView) views.txtTxtDetails)
                .setText("\u0646\u0645\u0627\u06cc\u0634 \u062c\u0632\u06cc\u06cc\u0627\u062a");
        ((LinearLayout) views.llMoreDetails).setVisibility(View.GONE);
        // trips becomes the adapter's items below, so the path and price changes made here appear
        // in the list.
        ArrayList tripList = (ArrayList) trips;
        for (int i = 0; i < tripList.size(); i++) {
            TaxiMeter meter = (TaxiMeter) tripList.get(i);
            // Rebuild the route of a trip without one from the locations saved since its start
            if (meter.getPath() == null) {
                // The meter id is turned into a string because getTaxiMeters looks the saved row
                // up by a string id.
                LocationDatabase database = LocationDatabase.getInstance(((Dialog) dialog).getContext());
                String meterId = "" + meter.getId();
                ArrayList locations = new ArrayList<>();
                // try-with-resources closes the readable database even when the lookup or the
                // query throws.
                try (SQLiteDatabase readableDatabase = LocationDatabase.getInstance(database.context)
                        .getReadableDatabase()) {
                    // get(0) throws if no saved meter has this id; the catch below then leaves
                    // locations empty.
                    TaxiMeter savedMeter = (TaxiMeter) LocationDatabase.getTaxiMeters(readableDatabase, meterId).get(0);
                    ArrayList result = new ArrayList<>();
                    Cursor cursor = null;
                    try {
                        // Picks every saved location from the meter's start time up to now, so the
                        // route covers the whole trip so far.
                        cursor = readableDatabase.rawQuery("select * from tblLocations where saveTime BETWEEN "
                                + savedMeter.getStartTime() + " and " + Calendar.getInstance().getTimeInMillis(),
                                new String[0]);
                        while (cursor.moveToNext()) {
                            // The provider name is only a label; only latitude and longitude are
                            // read back.
                            Location location = new Location("AE");
                            location.setLatitude(cursor.getDouble(cursor.getColumnIndex("lat")));
                            location.setLongitude(cursor.getDouble(cursor.getColumnIndex("lng")));
                            result.add(location);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // locations is replaced only after the whole cursor has been read, so a
                    // failure partway keeps the empty list and never a partial route.
                    locations = result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The path is encoded and the price recalculated even when locations is empty, and
                // the start and end coordinates are then left as they were.
                meter.setPath(TripPathFragment.encodePath(locations));
                // With rows A, B, C the start is A and the end is C; with one row both start and
                // end are that row.
                if (locations.size() > 0) {
                    meter.setStartLat(((Location) locations.get(0)).getLatitude());
                    meter.setStartLng(((Location) locations.get(0)).getLongitude());
                    meter.setEndLat(((Location) locations.get(locations.size() - 1)).getLatitude());
                    meter.setEndLng(((Location) locations.get(locations.size() - 1)).getLongitude());
                }
                meter.setPrice(meter.calculatePrice());
            }
        }
        // The adapter shares the same list object as trips.
        RideListAdapter adapter = new RideListAdapter(2);
        adapter.items = tripList;
        ((RecyclerView) views.rcvTrip).setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(MyApp.currentActivity, LinearLayoutManager.VERTICAL, false);
        ((RecyclerView) views.rcvTrip).setLayoutManager(manager);
    }

    /**
     * Any exception, such as bill not holding a Bill, is caught and printed, so the texts set
     * before it stay on screen and the QR image may stay hidden.
     */
    public void showBill() {
        Bill currentBill = (Bill) bill;
        try {
            TripViews views = (TripViews) binding;
            ((AppCompatTextView) views.txtTotalPrice).setText(currentBill.getPriceStr());
            ((AppCompatTextView) views.txtPriceDesc).setText(currentBill.getPriceDesc());
            ((AppCompatTextView) views.txtUnit).setText(currentBill.getUnit());
            ((AppCompatImageView) views.imgQrCode).setVisibility(View.GONE);
            // A blank QR string such as "  " counts as none, so the image stays hidden.
            if (currentBill.getQr() != null && !currentBill.getQr().trim().isEmpty()) {
                QrCodeGenerator generator = new QrCodeGenerator(currentBill.getQr());
                generator.foregroundColor = Color.BLACK;
                generator.backgroundColor = Color.WHITE;
                // The QR work runs on the main handler 500 ms later, after the dialog has a chance
                // to lay out. The image is made visible now, before it is filled.
                MyApp.mainHandler.postDelayed(new TaggedRunnable(this, 16, generator), 500L);
                ((AppCompatImageView) views.imgQrCode).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMenu() {
        // The popup is anchored to the more button of the bill dialog, so binding must already
        // hold TripViews.
        View imgMore = (AppCompatImageView) ((TripViews) binding).imgMore;
        try {
            PopupMenu menu = new PopupMenu(imgMore.getContext(), imgMore);
            menu.getMenuInflater().inflate(MenuResources.menu_bill, menu.getMenu());
            menu.setOnMenuItemClickListener(new MenuItemClickListener(this));
            // PopupMenu.setForceShowIcon exists only from API 29, so older devices show the menu
            // without icons.
            if (Build.VERSION.SDK_INT >= 29) {
                menu.setForceShowIcon(true);
            }
            menu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the overlay's current values on the locked axis. Example: bounds (0,0,100,100) with
     * HORIZONTAL and new (10,20,110,120) gives (10,0,110,100). A null or other direction changes
     * nothing.
     */
    public void updateBounds(DragOverlay overlay, float left, float top, float right, float bottom) {
        // All needed values of current are read as arguments before setBounds runs.
        RectF current = overlay.bounds;
        DragDirection dragDirection = (DragDirection) this.direction;
        if (DragDirection.HORIZONTAL_AND_VERTICAL == dragDirection) {
            overlay.setBounds(left, top, right, bottom);
        } else if (DragDirection.HORIZONTAL == dragDirection) {
            overlay.setBounds(left, current.top, right, current.bottom);
        } else if (DragDirection.VERTICAL == dragDirection) {
            overlay.setBounds(current.left, top, current.right, bottom);
        }
    }

    /**
     * Each required view is looked up in turn; id always holds the last ID tried, so the exception
     * at the end names the first view that was missing.
     */
    public void showStationTrips(int stationId) {
        Dialog stationDialog = new Dialog(MyApp.currentActivity);
        dialog = stationDialog;
        // requestFeature has to run before setContentView, or Android throws.
        stationDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(MyApp.currentActivity).inflate(LayoutResources.dialog_station, null, false);
        int id = ViewIds.btnClose;
        AppCompatButton btnClose = (AppCompatButton) ViewUtils.findChildViewById(id, view);
        if (btnClose != null) {
            id = ViewIds.btnEnterStation;
            AppCompatButton btnEnterStation = (AppCompatButton) ViewUtils.findChildViewById(id, view);
            if (btnEnterStation != null) {
                id = ViewIds.cardManualStRegister;
                CardView cardManualStRegister = (CardView) ViewUtils.findChildViewById(id, view);
                if (cardManualStRegister != null) {
                    id = ViewIds.rcvStationTrips;
                    RecyclerView rcvStationTrips = (RecyclerView) ViewUtils.findChildViewById(id, view);
                    if (rcvStationTrips != null) {
                        id = ViewIds.stName;
                        AppCompatTextView stName = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                        if (stName != null) {
                            RelativeLayout root = (RelativeLayout) view;
                            // The station views go into bill as a type-2 TripDialog, which
                            // replaces any Bill held there.
                            bill = new TripDialog(root, btnClose, btnEnterStation, cardManualStRegister,
                                    rcvStationTrips, stName);
                            stationDialog.setContentView(root);
                            // A transparent window background, so only the layout's own
                            // background is drawn.
                            stationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            WindowManager.LayoutParams attributes = stationDialog.getWindow().getAttributes();
                            stationDialog.getWindow().setAttributes(attributes);
                            // Back presses and outside touches do not dismiss this dialog.
                            stationDialog.setCancelable(false);
                            // trips and adapter.items refer to the same list, and binding keeps
                            // the adapter, so code holding this object can reach the list and its
                            // adapter.
                            ArrayList stationTrips = new ArrayList<>();
                            trips = stationTrips;
                            RideListAdapter adapter = new RideListAdapter(3);
                            adapter.items = stationTrips;
                            binding = adapter;
                            rcvStationTrips.setAdapter(adapter);
                            LinearLayoutManager manager = new LinearLayoutManager(MyApp.currentActivity,
                                    LinearLayoutManager.VERTICAL, false);
                            rcvStationTrips.setLayoutManager(manager);
                            // The request is queued asynchronously, and its callback receives this
                            // object, which already holds the list and the adapter.
                            new ApiClientFactory().getService().getStationTrips(stationId)
                                    .enqueue(new CallbackHandler(8, this));
                            // The title is a fixed prefix followed by the station number, such as
                            // the prefix plus "12".
                            stName.setText("\u0627\u06cc\u0633\u062a\u06af\u0627\u0647 " + stationId);
                            // Both buttons share one listener class; the second argument tells
                            // them apart.
                            btnEnterStation.setOnClickListener(new ConfirmClickListener(this, 0));
                            btnClose.setOnClickListener(new ConfirmClickListener(this, 1));
                            // The card shows only when the stored int is exactly 1; a missing key
                            // reads as 0 and hides it.
                            cardManualStRegister.setVisibility(
                                    MyApp.prefs.prefs.getInt("key29", 0) != 1
                                            ? View.GONE
                                            : View.VISIBLE);
                            stationDialog.show();
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id is that view's ID.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The caller must already have put a Bill in bill, because showBill and the price copy below
     * read it.
     */
    public void showTripBill(ArrayList tripList, boolean withDetails, TripCallback callback) {
        Activity activity = MyApp.currentActivity;
        // With no current activity, or one that is finishing, the method returns without building
        // or showing anything.
        if (activity != null && !activity.isFinishing()) {
            // The callback is kept in direction, which replaces any DragDirection held there.
            this.direction = callback;
            Dialog billDialog = new Dialog(MyApp.currentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog = billDialog;
            // Must come before setContentView, as in showStationTrips.
            billDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(MyApp.currentActivity).inflate(LayoutResources.dialog_trip_bill, null, false);
            int id = ViewIds.btnEndShareTrip;
            AppCompatButton btnEndShareTrip = (AppCompatButton) ViewUtils.findChildViewById(id, view);
            if (btnEndShareTrip != null) {
                id = ViewIds.imgClose;
                AppCompatImageView imgClose = (AppCompatImageView) ViewUtils.findChildViewById(id, view);
                if (imgClose != null) {
                    id = ViewIds.imgMore;
                    AppCompatImageView imgMore = (AppCompatImageView) ViewUtils.findChildViewById(id, view);
                    if (imgMore != null) {
                        id = ViewIds.imgQrCode;
                        AppCompatImageView imgQrCode = (AppCompatImageView) ViewUtils.findChildViewById(id, view);
                        if (imgQrCode != null) {
                            id = ViewIds.imgRefresh;
                            AppCompatImageView imgRefresh = (AppCompatImageView) ViewUtils.findChildViewById(id, view);
                            if (imgRefresh != null) {
                                id = ViewIds.llExpandMoreDetails;
                                LinearLayout llExpandMoreDetails = (LinearLayout) ViewUtils.findChildViewById(id, view);
                                if (llExpandMoreDetails != null) {
                                    id = ViewIds.llMoreDetails;
                                    LinearLayout llMoreDetails = (LinearLayout) ViewUtils.findChildViewById(id, view);
                                    if (llMoreDetails != null) {
                                        id = ViewIds.rcvTrip;
                                        RecyclerView rcvTrip = (RecyclerView) ViewUtils.findChildViewById(id, view);
                                        if (rcvTrip != null) {
                                            RelativeLayout root = (RelativeLayout) view;
                                            id = ViewIds.txtPriceDesc;
                                            AppCompatTextView txtPriceDesc = (AppCompatTextView) ViewUtils
                                                    .findChildViewById(id, view);
                                            if (txtPriceDesc != null) {
                                                id = ViewIds.txtTotalPrice;
                                                AppCompatTextView txtTotalPrice = (AppCompatTextView) ViewUtils
                                                        .findChildViewById(id, view);
                                                if (txtTotalPrice != null) {
                                                    id = ViewIds.txtTxtDetails;
                                                    AppCompatTextView txtTxtDetails = (AppCompatTextView) ViewUtils
                                                            .findChildViewById(id, view);
                                                    if (txtTxtDetails != null) {
                                                        id = ViewIds.txtUnit;
                                                        AppCompatTextView txtUnit = (AppCompatTextView) ViewUtils
                                                                .findChildViewById(id, view);
                                                        if (txtUnit != null) {
                                                            // Every view was found, so the TripViews holds no
                                                            // nulls when it is stored in binding.
                                                            TripViews views = new TripViews(0);
                                                            views.btnEndShareTrip = btnEndShareTrip;
                                                            views.imgClose = imgClose;
                                                            views.imgMore = imgMore;
                                                            views.imgQrCode = imgQrCode;
                                                            views.imgRefresh = imgRefresh;
                                                            views.llExpandMoreDetails = llExpandMoreDetails;
                                                            views.llMoreDetails = llMoreDetails;
                                                            views.rcvTrip = rcvTrip;
                                                            views.txtPriceDesc = txtPriceDesc;
                                                            views.txtTotalPrice = txtTotalPrice;
                                                            views.txtTxtDetails = txtTxtDetails;
                                                            views.txtUnit = txtUnit;
                                                            // binding and trips are set before showDetails and
                                                            // showBill, which read them.
                                                            binding = views;
                                                            billDialog.setContentView(root);
                                                            billDialog.setCancelable(true);
                                                            WindowManager.LayoutParams attributes = billDialog
                                                                    .getWindow().getAttributes();
                                                            // The window fills the screen, matching the
                                                            // full-screen theme used for the dialog.
                                                            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                                            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                                            billDialog.getWindow().setAttributes(attributes);
                                                            trips = tripList;
                                                            // Only the detailed view rebuilds missing paths and
                                                            // fills the trip list; both branches fill the bill.
                                                            if (withDetails) {
                                                                imgMore.setVisibility(View.VISIBLE);
                                                                llExpandMoreDetails.setVisibility(View.VISIBLE);
                                                                showDetails();
                                                                showBill();
                                                            } else {
                                                                imgMore.setVisibility(View.GONE);
                                                                llExpandMoreDetails.setVisibility(View.GONE);
                                                                showBill();
                                                            }
                                                            // Throws ClassCastException if bill holds something
                                                            // other than a Bill; if it is null, the loop throws
                                                            // on a non-empty list.
                                                            Bill currentBill = (Bill) bill;
                                                            // Every trip records the same bill total; for
                                                            // example a bill of 500 with three trips gives each
                                                            // trip a billPrice of 500.
                                                            for (int i = 0; i < tripList.size(); i++) {
                                                                ((TaxiMeter) tripList.get(i))
                                                                        .setBillPrice(currentBill.getPrice());
                                                            }
                                                            // With exactly one trip its own price becomes the
                                                            // bill total; with several trips each keeps the
                                                            // price computed for it.
                                                            if (tripList.size() == 1) {
                                                                ((TaxiMeter) tripList.get(0))
                                                                        .setPrice(currentBill.getPrice());
                                                            }
                                                            // Each listener shares this object and an int that
                                                            // tells the buttons apart.
                                                            btnEndShareTrip
                                                                    .setOnClickListener(new ActionClickListener(this, 0));
                                                            imgClose.setOnClickListener(new ActionClickListener(this, 1));
                                                            imgRefresh.setOnClickListener(new ActionClickListener(this, 2));
                                                            llExpandMoreDetails
                                                                    .setOnClickListener(new ActionClickListener(this, 3));
                                                            imgMore.setOnClickListener(new ActionClickListener(this, 4));
                                                            imgMore.setOnClickListener(new ActionClickListener(this, 5));
                                                            billDialog.show();
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when the activity was valid and a lookup returned null; id names the
            // missing view.
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    @Override
    public String toString() {
        // Only type 1 gets a custom text; any other type falls back to Object's class name and
        // hash.
        switch (type) {
            case 1: {
                StringBuilder builder = new StringBuilder();
                // The casts need dialog, direction and bill to hold strings, as the type-1
                // constructor sets them; a null query prints as "null".
                builder.append("FontRequest {mProviderAuthority: " + (String) dialog + ", mProviderPackage: "
                        + (String) direction + ", mQuery: " + (String) bill + ", mCertificates:");
                // Each certificate set becomes " [" plus one quoted Base64 string per byte array
                // plus " ]"; with Base64.DEFAULT each encoded value ends in a newline inside its
                // quotes.
                List certificates = (List) trips;
                for (int i = 0; i < certificates.size(); i++) {
                    builder.append(" [");
                    List certificateSet = (List) certificates.get(i);
                    for (int j = 0; j < certificateSet.size(); j++) {
                        builder.append(" \"");
                        builder.append(Base64.encodeToString((byte[]) certificateSet.get(j), Base64.DEFAULT));
                        builder.append("\"");
                    }
                    builder.append(" ]");
                }
                // The text always ends with this fixed suffix.
                return builder.append("}mCertificatesArray: 0").toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Stores its arguments by position: layout in dialog, button in direction, firstView in bill,
     * secondView in trips and textView in binding, with the caller's type.
     */
    public TripDialog(RelativeLayout layout, AppCompatButton button, View firstView, View secondView,
            AppCompatTextView textView, int type) {
        this.type = type;
        this.dialog = layout;
        this.direction = button;
        this.bill = firstView;
        this.trips = secondView;
        this.binding = textView;
    }

    /**
     * Type 6 keeps every generic field null.
     */
    public TripDialog() {
        type = 6;
        trips = null;
        binding = null;
    }

    /**
     * Type 7, ACRA's startup report processor. context and config must be non-null or the checks
     * throw. A ReportLocator and a CrashReportFileNameParser are created once here and kept in trips
     * and binding.
     */
    public TripDialog(Application context, CoreConfiguration config, SchedulerStarter schedulerStarter) {
        type = 7;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        this.dialog = context;
        this.direction = config;
        this.bill = schedulerStarter;
        this.trips = new ReportLocator(context);
        this.binding = new CrashReportFileNameParser();
    }

    /**
     * The station views are spread across the fields, with btnClose in dialog and stName in
     * binding; mainView is not kept.
     */
    public TripDialog(RelativeLayout mainView, AppCompatButton btnClose, AppCompatButton btnEnterStation,
            CardView cardManualStRegister, RecyclerView rcvStationTrips, AppCompatTextView stName) {
        type = 2;
        this.dialog = btnClose;
        this.direction = btnEnterStation;
        this.bill = cardManualStRegister;
        this.trips = rcvStationTrips;
        this.binding = stName;
    }

    /**
     * Type 8 starts with an empty list in dialog and a new ItemList in direction, and the
     * RequestCall's Initializer gets a reference to this object.
     */
    public TripDialog(Host host) {
        type = 8;
        this.dialog = new ArrayList<>();
        this.direction = new ItemList();
        this.binding = new RequestCall(new Initializer(6, this));
        this.trips = host;
    }

    /**
     * authority, package and certificates must be non-null or Preconditions throws; query may be
     * null.
     */
    public TripDialog(String providerAuthority, String providerPackage, String query, List certificates) {
        type = 1;
        this.dialog = Preconditions.checkNotNull(providerAuthority);
        this.direction = Preconditions.checkNotNull(providerPackage);
        this.bill = query;
        this.trips = Preconditions.checkNotNull(certificates);
        // binding becomes "authority-package-query"; for example "a", "b" and "q" give "a-b-q",
        // and a null query gives "a-b-null".
        StringBuilder sb = new StringBuilder();
        sb.append((String) this.dialog);
        sb.append("-");
        sb.append((String) this.direction);
        sb.append("-");
        sb.append((String) this.bill);
        this.binding = sb.toString();
    }

    /**
     * The Bill kept in bill is the one showBill and showTripBill read later.
     */
    public TripDialog(Bill bill) {
        type = 5;
        this.direction = null;
        this.bill = bill;
    }
}
