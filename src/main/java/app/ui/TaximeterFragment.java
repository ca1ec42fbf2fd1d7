/*
 * Runs a taxi meter screen that shows either a grid of per-seat meters or a single whole-car
 * meter, with running price, distance, stop time and duration. onCreateView binds the layout,
 * starts a Timer that runs a ProgressTimerTask given this fragment once a second, and builds the
 * adapter over the meters list. loadMeters rebuilds that list from the local database. The static
 * onTimerTick reloads it on every sixth call and between reloads only advances the shown duration.
 * Starting and ending trips go through the network service with callbacks that receive this
 * fragment. Every other method assumes onCreateView has already bound the views, adapter and
 * bottom sheet behavior.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.skyfishjy.library.RippleBackground;

import eightbitlab.com.blurview.BlurView;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.TaxiMeter;

import app.map.BottomSheetMenuBinding;
import app.map.TaximeterBinding;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.trip2.DragSwapCallback;
import app.trip2.TaxiMeterAdapter;
import app.ui.dialog.ProgressTimerTask;
import app.listeners.SlidingPanelListener;
import app.location.StringUtils;
import app.util.ViewUtils;
import database.LocationDatabase;
import app.network.ApiClientFactory;
import session.SessionManager;
import app.requests.RequestCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;

public class TaximeterFragment extends Fragment {
    public final ArrayList meters = new ArrayList();
    public final ArrayList sharedMeters = new ArrayList();
    public TaxiMeterAdapter meterAdapter;
    /**
     * Total seconds shown as the duration. Each reload sets it to the meter's stop time plus
     * moving time in whole seconds, and every tick adds one.
     */
    public long elapsedSeconds;
    /**
     * Stop time of the shown meter in whole seconds. It is set only on a reload and shown as
     * mm:ss.
     */
    public long stopSeconds;
    /**
     * Non-null while ticking. stopTimer nulls it, which lets onCreateView schedule a fresh one.
     */
    public Timer timer;
    public BottomSheetBehavior  bottomSheetBehavior;
    public ProgressTimerTask timerTask;
    public TaximeterBinding binding;
    /**
     * Last result of calculatePrice for the shown meter, refreshed on each reload.
     */
    public int price;
    /**
     * -1 means open the meters already stored in the database. Any other value makes onCreateView
     * start a new trip, using initialValue as the tariff code.
     */
    public final int initialMode;
    public final int initialValue;

    /**
     * Used to open the screen directly on a new whole-car trip with the given tariff code.
     */
    public TaximeterFragment(int mode, int value) {
        elapsedSeconds = 0;
        initialMode = mode;
        initialValue = value;
    }

    /**
     * Android re-instantiates fragments through the public no-argument constructor, so a restored
     * fragment always takes the -1 path and loads stored meters.
     */
    public TaximeterFragment() {
        initialMode = -1;
        initialValue = -1;
        elapsedSeconds = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // stopTimer returns early when the timer is already null, so repeated calls are harmless.
        stopTimer();
    }

    /**
     * Calls SessionManager.show() and then sends the meters to end. The reply goes to
     * RequestCallback with this fragment, the same list, kind 9 and false.
     */
    public static void endTaxiMeters(TaximeterFragment fragment, ArrayList list) {
        SessionManager.show();
        new ApiClientFactory().getService().taxiMeterEnd(list).enqueue(new RequestCallback(fragment, list, 9, false));
    }

    /**
     * Needs onCreateView to have run, since it touches the adapter, bottom sheet and binding. It
     * clears every adapter flag, redraws the list, collapses the sheet and hides the action row.
     */
    public final void reset() {
        TaxiMeterAdapter adapter = meterAdapter;
        Arrays.fill(adapter.flags, false);
        adapter.notifyDataSetChanged();
        collapseBottomSheet();
        binding.actionLayout.setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every lookup below is required. id always holds the view id being looked up, so the final
        // exception names the first one missing.
        View root = inflater.inflate(LayoutResources.fragment_taximeter, container, false);
        int id = ViewIds.blurView;
        BlurView blurView = (BlurView) ViewUtils.findChildView(id, root);
        if (blurView != null) {
            id = ViewIds.blurViewMenu;
            if ((BlurView) ViewUtils.findChildView(id, root) != null) {
                // A missing sheet skips the labeled block straight to the null assignment. A sheet
                // that exists must contain every child checked below.
                View bottomSheetView = ViewUtils.findChildView(ViewIds.bottom_sheet_menu, root);
                BottomSheetMenuBinding bottomSheetMenuBinding;
                // The bottom sheet menu is optional; a missing one leaves its binding null
                bottomSheet: {
                    if (bottomSheetView != null) {
                        int childId = ViewIds.imgDriver;
                        if ((AppCompatImageView) ViewUtils.findChildView(childId, bottomSheetView) != null) {
                            childId = ViewIds.imgMenuArrow;
                            AppCompatImageView imgMenuArrow = (AppCompatImageView) ViewUtils.findChildView(childId, bottomSheetView);
                            if (imgMenuArrow != null) {
                                childId = ViewIds.llCloseTrip;
                                LinearLayout llCloseTrip = (LinearLayout) ViewUtils.findChildView(childId, bottomSheetView);
                                if (llCloseTrip != null) {
                                    LinearLayout panelLayout = (LinearLayout) bottomSheetView;
                                    childId = ViewIds.llTaxiMeterTariff;
                                    LinearLayout llTaxiMeterTariff = (LinearLayout) ViewUtils.findChildView(childId, bottomSheetView);
                                    if (llTaxiMeterTariff != null) {
                                        childId = ViewIds.llTripShareHistory;
                                        LinearLayout llTripShareHistory = (LinearLayout) ViewUtils.findChildView(childId, bottomSheetView);
                                        if (llTripShareHistory != null) {
                                            childId = ViewIds.txtDrName;
                                            AppCompatTextView txtDrName = (AppCompatTextView) ViewUtils.findChildView(childId, bottomSheetView);
                                            if (txtDrName != null) {
                                                childId = ViewIds.txtP2;
                                                AppCompatTextView txtP2 = (AppCompatTextView) ViewUtils.findChildView(childId, bottomSheetView);
                                                if (txtP2 != null) {
                                                    childId = ViewIds.txtP3;
                                                    AppCompatTextView txtP3 = (AppCompatTextView) ViewUtils.findChildView(childId, bottomSheetView);
                                                    if (txtP3 != null) {
                                                        childId = ViewIds.txtPIran;
                                                        AppCompatTextView txtPIran = (AppCompatTextView) ViewUtils.findChildView(childId, bottomSheetView);
                                                        if (txtPIran != null) {
                                                            childId = ViewIds.txtPh;
                                                            AppCompatTextView txtPh = (AppCompatTextView) ViewUtils.findChildView(childId, bottomSheetView);
                                                            if (txtPh != null) {
                                                                childId = ViewIds.txtVersion;
                                                                if ((TextView) ViewUtils.findChildView(childId, bottomSheetView) != null) {
                                                                    // imgDriver and txtVersion are checked only for
                                                                    // presence; the binding does not receive them.
                                                                    bottomSheetMenuBinding = new BottomSheetMenuBinding(imgMenuArrow, llCloseTrip, panelLayout, llTaxiMeterTariff, llTripShareHistory, txtDrName, txtP2, txtP3, txtPIran, txtPh);
                                                                    break bottomSheet;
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
                        // Reached when the sheet exists but one of its children does not. childId names
                        // the missing child.
                        throw new NullPointerException("Missing required view with ID: ".concat(bottomSheetView.getResources().getResourceName(childId)));
                    }
                    // Although the binding may be null here, the sheet setup further down
                    // dereferences bottomSheetMenu, so onCreateView only returns when the layout
                    // has the sheet.
                    bottomSheetMenuBinding = null;
                }
                id = ViewIds.btnBack;
                AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildView(id, root);
                if (btnBack != null) {
                    id = ViewIds.btnCancel;
                    AppCompatImageButton btnCancel = (AppCompatImageButton) ViewUtils.findChildView(id, root);
                    if (btnCancel != null) {
                        id = ViewIds.btnEndShareTrip;
                        AppCompatButton btnEndShareTrip = (AppCompatButton) ViewUtils.findChildView(id, root);
                        if (btnEndShareTrip != null) {
                            id = ViewIds.btnEndTrip;
                            AppCompatButton btnEndTrip = (AppCompatButton) ViewUtils.findChildView(id, root);
                            if (btnEndTrip != null) {
                                id = ViewIds.btnPause;
                                AppCompatImageView btnPause = (AppCompatImageView) ViewUtils.findChildView(id, root);
                                if (btnPause != null) {
                                    id = ViewIds.btnPlay;
                                    AppCompatImageView btnPlay = (AppCompatImageView) ViewUtils.findChildView(id, root);
                                    if (btnPlay != null) {
                                        id = ViewIds.llAction;
                                        LinearLayout actionLayout = (LinearLayout) ViewUtils.findChildView(id, root);
                                        if (actionLayout != null) {
                                            id = ViewIds.rbContent;
                                            RippleBackground rippleBackground = (RippleBackground) ViewUtils.findChildView(id, root);
                                            if (rippleBackground != null) {
                                                id = ViewIds.rcvTrip;
                                                RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildView(id, root);
                                                if (recyclerView != null) {
                                                    id = ViewIds.rlHeader;
                                                    if ((RelativeLayout) ViewUtils.findChildView(id, root) != null) {
                                                        id = ViewIds.txtClock;
                                                        AppCompatTextView clockText = (AppCompatTextView) ViewUtils.findChildView(id, root);
                                                        if (clockText != null) {
                                                            id = ViewIds.txtCurrencyUnit;
                                                            AppCompatTextView txtCurrencyUnit = (AppCompatTextView) ViewUtils.findChildView(id, root);
                                                            if (txtCurrencyUnit != null) {
                                                                id = ViewIds.txtDistance;
                                                                AppCompatTextView txtDistance = (AppCompatTextView) ViewUtils.findChildView(id, root);
                                                                if (txtDistance != null) {
                                                                    id = ViewIds.txtDuration;
                                                                    AppCompatTextView txtDuration = (AppCompatTextView) ViewUtils.findChildView(id, root);
                                                                    if (txtDuration != null) {
                                                                        id = ViewIds.txtIncreasePercent;
                                                                        AppCompatTextView txtIncreasePercent = (AppCompatTextView) ViewUtils.findChildView(id, root);
                                                                        if (txtIncreasePercent != null) {
                                                                            id = ViewIds.txtPrice;
                                                                            AppCompatTextView txtPrice = (AppCompatTextView) ViewUtils.findChildView(id, root);
                                                                            if (txtPrice != null) {
                                                                                id = ViewIds.txtStopTime;
                                                                                AppCompatTextView txtStopTime = (AppCompatTextView) ViewUtils.findChildView(id, root);
                                                                                if (txtStopTime != null) {
                                                                                    // The layout root must be a CoordinatorLayout; the
                                                                                    // cast throws ClassCastException otherwise.
                                                                                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) root;
                                                                                    binding = new TaximeterBinding(coordinatorLayout, blurView, bottomSheetMenuBinding, btnBack, btnCancel, btnEndShareTrip, btnEndTrip, btnPause, btnPlay, actionLayout, rippleBackground, recyclerView, clockText, txtCurrencyUnit, txtDistance, txtDuration, txtIncreasePercent, txtPrice, txtStopTime);
                                                                                    // onDestroyView stops and nulls the timer, so each
                                                                                    // new view schedules its own timer. It first fires
                                                                                    // one second after creation and then every second.
                                                                                    if (timer == null) {
                                                                                        timer = new Timer();
                                                                                        timerTask = new ProgressTimerTask(1, this);
                                                                                        timer.scheduleAtFixedRate(timerTask, 1000L, 1000L);
                                                                                    }
                                                                                    binding.txtCurrencyUnit.setText(MyApp.prefs.getCurrency());
                                                                                    // The pause overlay blurs the screen under it, over the screen's own background
                                                                                    binding.blurView.setupWith((ViewGroup) coordinatorLayout.getRootView()).setFrameClearDrawable(coordinatorLayout.getBackground()).setBlurRadius(3.0F);
                                                                                    // The behavior is stored for collapseBottomSheet.
                                                                                    // SlidingPanelListener kind 1 receives this fragment
                                                                                    // to react to sheet state changes.
                                                                                    bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetMenu.llPanel);
                                                                                    bottomSheetBehavior.addBottomSheetCallback(new SlidingPanelListener(1, this));
                                                                                    // The sheet's text fields are filled from values
                                                                                    // read through readEncrypted, each with an empty
                                                                                    // string as its second argument.
                                                                                    binding.bottomSheetMenu.txtPh.setText(MyApp.prefs.readEncrypted("key41", ""));
                                                                                    binding.bottomSheetMenu.txtP2.setText(MyApp.prefs.readEncrypted("key39", ""));
                                                                                    binding.bottomSheetMenu.txtDrName.setText(MyApp.prefs.readEncrypted("key34", ""));
                                                                                    binding.bottomSheetMenu.txtPIran.setText(MyApp.prefs.readEncrypted("key42", ""));
                                                                                    binding.bottomSheetMenu.txtP3.setText(MyApp.prefs.readEncrypted("key40", ""));
                                                                                    // The adapter holds the same list object as the
                                                                                    // meters field, so whatever loadMeters puts there
                                                                                    // shows after notifyDataSetChanged.
                                                                                    TaxiMeterAdapter meterAdapter = new TaxiMeterAdapter();
                                                                                    meterAdapter.meters = meters;
                                                                                    meterAdapter.context = requireContext();
                                                                                    // Ten flags, one per adapter position, start all
                                                                                    // false. reset clears them again.
                                                                                    boolean[] flags = new boolean[10];
                                                                                    meterAdapter.flags = flags;
                                                                                    Arrays.fill(flags, false);
                                                                                    // Restores the saved seat selection, defaulting to
                                                                                    // 0.
                                                                                    meterAdapter.selectedIndex = MyApp.prefs.prefs.getInt("key21", 0);
                                                                                    // If the saved seat is empty, select the first occupied one
                                                                                    if (meterAdapter.selectedIndex < meters.size()) {
                                                                                        // For example, a saved index of 1 with meters [A,
                                                                                        // null, C] finds slot 1 empty and selects seat 0. A
                                                                                        // saved index at or past the list size is left alone
                                                                                        // here, and onTimerTick's reload picks a seat later.
                                                                                        if (meters.get(meterAdapter.selectedIndex) == null) {
                                                                                            for (int seat = 0; seat < meters.size(); seat++) {
                                                                                                if (meters.get(seat) != null) {
                                                                                                    meterAdapter.selectIndex(seat);
                                                                                                    break;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    this.meterAdapter = meterAdapter;
                                                                                    // The listener is attached after the field is set,
                                                                                    // so callbacks through TaximeterListener kind 0 see
                                                                                    // this adapter.
                                                                                    meterAdapter.listener = new TaximeterListener(this, 0);
                                                                                    binding.rippleBackground.startRippleAnimation();
                                                                                    // Two seats a row, as in a car.
                                                                                    binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
                                                                                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragSwapCallback(meterAdapter));
                                                                                    // Attach the drag helper to the list, detaching it from any previous one
                                                                                    itemTouchHelper.attachToRecyclerView(binding.recyclerView);
                                                                                    binding.recyclerView.setAdapter(meterAdapter);
                                                                                    // Either start a new trip and switch straight to the
                                                                                    // whole-car layout, or show what the database
                                                                                    // already holds.
                                                                                    if (initialMode != -1) {
                                                                                        startTrip(initialValue);
                                                                                        showWholeCarLayout();
                                                                                    } else {
                                                                                        loadMeters();
                                                                                    }
                                                                                    // Each click handler is chosen by a kind number that
                                                                                    // the listener class switches on: 9 to 11 for
                                                                                    // NavClickListener and 0 to 6 for ViewClickListener.
                                                                                    // The numbers must stay in step with those classes.
                                                                                    binding.btnBack.setOnClickListener(new NavClickListener(9));
                                                                                    binding.bottomSheetMenu.llTripShareHistory.setOnClickListener(new NavClickListener(11));
                                                                                    binding.btnEndShareTrip.setOnClickListener(new ViewClickListener(this, 0));
                                                                                    binding.bottomSheetMenu.llTaxiMeterTariff.setOnClickListener(new NavClickListener(10));
                                                                                    binding.bottomSheetMenu.imgMenuArrow.setOnClickListener(new ViewClickListener(this, 1));
                                                                                    binding.btnPause.setOnClickListener(new ViewClickListener(this, 2));
                                                                                    binding.btnPlay.setOnClickListener(new ViewClickListener(this, 3));
                                                                                    binding.btnCancel.setOnClickListener(new ViewClickListener(this, 4));
                                                                                    binding.bottomSheetMenu.llCloseTrip.setOnClickListener(new ViewClickListener(this, 5));
                                                                                    binding.btnEndTrip.setOnClickListener(new ViewClickListener(this, 6));

                                                                                    return coordinatorLayout;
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when a top-level view is missing. id names it.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Needs bottomSheetBehavior from onCreateView; before that it is null.
     */
    public final void collapseBottomSheet(){
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Hides the seat grid and shows the single end-trip button used when one meter covers the
     * whole car.
     */
    public final void showWholeCarLayout() {
        binding.recyclerView.setVisibility(View.GONE);
        binding.btnEndTrip.setVisibility(View.VISIBLE);
        collapseBottomSheet();
    }

    public final void startTrip(int tariffCode){
        // If the database reports any open trip, it posts a message and returns without a request,
        // so only one new trip can start at a time.
        if (LocationDatabase.getInstance(requireContext()).getOpenTripCount()>0){
            MyApp.postText("ابتدا تاکسیمترهای فعال را تمام کنید");
            return;
        }
        // Called before the request is enqueued.
        SessionManager.show();

        // The reply is handled by TaximeterListener kind 2.
        new ApiClientFactory()
                .getService()
                .taxiMeterStart(1,tariffCode,100,2)
                .enqueue(new TaximeterListener(this,2));
    }

    /**
     * Cancels the task and then the timer, and nulls the timer so a later onCreateView creates a
     * new one. An exception here is printed rather than thrown. A second call returns at the null
     * check.
     */
    public final void stopTimer(){
        try {
            if (timer==null)return;
            timerTask.cancel();
            timer.cancel();
            timer=null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Rebuilds the meters list from the database: one null slot per seat, then each stored meter
     * placed at its chair position. The adapter is redrawn at the end unless a whole-car meter
     * returns early.
     */
    public final void loadMeters() {
        meters.clear();
        // The seat count comes from prefs, defaulting to 4, so the list starts as four nulls.
        // Chair positions below must lie between 0 and count minus 1 for set to accept them.
        for (int i=0;i<MyApp.prefs.prefs.getInt("key33", 4);i++){
            meters.add(null);
        }
        ArrayList storedMeters = LocationDatabase.getInstance(requireContext()).getTaxiMeters();
        for (int i=0;i<storedMeters.size();i++){
            TaxiMeter taxiMeter = (TaxiMeter) storedMeters.get(i);
            // Chair position 100 means a whole-car meter. The list is cut down to that one meter
            // and the method returns at once, skipping later meters, the empty-case reset and
            // notifyDataSetChanged.
            if (taxiMeter.getChairPosition()==100){
                showWholeCarLayout();
                meters.clear();
                meters.add(taxiMeter);

                return;
            }else{
                // Any seat meter brings back the grid and the close-trip row that the whole-car
                // layout hides.
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.btnEndTrip.setVisibility(View.GONE);
                binding.bottomSheetMenu.llCloseTrip.setVisibility(View.VISIBLE);
                meters.set(taxiMeter.getChairPosition(),taxiMeter);
            }
        }
        // With nothing stored, every readout is zeroed and the empty grid is shown.
        if (storedMeters.size()==0){
            binding.txtPrice.setText("0");
            binding.txtDistance.setText("0");
            binding.txtStopTime.setText("0");
            binding.txtDuration.setText("00:00");
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.btnEndTrip.setVisibility(View.GONE);
        }
        meterAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads from the database and refreshes every readout when refreshCounter is 0; otherwise it
     * only adds one second to the duration. A true isSharedTrip forces the reload on this call. A
     * failure anywhere is printed and the call ends.
     */
    public static void onTimerTick(TaximeterFragment fragment,boolean isSharedTrip) {
        if (isSharedTrip){
            fragment.refreshCounter =0;
        }
        try {

        // Reload the meters from the database every six ticks
        if (fragment.refreshCounter ==0){
            // Trace from 0: this call reloads and sets 6, and the decrement below leaves 5. The
            // next five calls count down 5, 4, 3, 2, 1 to 0, so the seventh call reloads again.
            fragment.refreshCounter =6;
            fragment.loadMeters();
            TaxiMeterAdapter meterAdapter = fragment.meterAdapter;
            // Ends as the last occupied seat other than the selected one, used only when the
            // selected seat is empty or out of range.
            int index=-1;
            TaxiMeter taxiMeter=null;
            // For example, meters [A, null, C, null] with selectedIndex 1: A sets index 0, C sets
            // index 2, and no selected meter is found, so seat 2 is selected.
            for (int i=0;i<meterAdapter.meters.size();i++){
                if (meterAdapter.meters.get(i)!=null){
                    if (meterAdapter.selectedIndex==i){
                        taxiMeter = (TaxiMeter) meterAdapter.meters.get(i);
                        break;
                    }else{
                        index = i;
                    }
                }
            }
            if (taxiMeter==null){
                if (index==-1){
                    taxiMeter=null;
                }else{
                    meterAdapter.selectIndex(index);
                    taxiMeter = (TaxiMeter) meterAdapter.meters.get(meterAdapter.selectedIndex);
                }
            }
            // With no meter at all, the counter is set back to 0 so the next call reloads again.
            // The duration does not advance.
            if (taxiMeter==null){
                fragment.refreshCounter =0;
                return;
            }else{
                // A paused meter shows the blur overlay, hides the pause button and stops the
                // timer, so ticking ends until a new timer is created.
                if (taxiMeter.getPause()==1){
                    fragment.binding.blurView.setVisibility(View.VISIBLE);
                    fragment.binding.btnPause.setVisibility(View.GONE);
                    fragment.stopTimer();
                }else{
                    fragment.binding.blurView.setVisibility(View.GONE);
                    fragment.binding.btnPause.setVisibility(View.VISIBLE);
                }
            }
            // For example, a stop time of 90500 ms and a moving time of 30000 ms give 90 + 30 =
            // 120. The increment below makes 121, shown as 02:01.
            fragment.elapsedSeconds=taxiMeter.getStopTime()/1000+taxiMeter.getMovingTime()/1000;
            fragment.stopSeconds=taxiMeter.getStopTime()/1000;
            // The income price is written first and then overwritten by the calculatePrice result,
            // which is also stored in price.
            fragment.binding.txtPrice.setText(StringUtils.formatNumber(""+taxiMeter.getIncomePrice()));
            fragment.binding.txtDistance.setText(StringUtils.formatNumber(""+taxiMeter.getDistance())+" M");
            fragment.price = taxiMeter.calculatePrice();
            fragment.binding.txtPrice.setText(StringUtils.formatNumber(""+fragment.price));
            // Minutes are not capped at 59; 3725 seconds shows as 62:05.
            String stopTimeText = String.format(new Locale("fa_IR"), "%02d:%02d",fragment.stopSeconds / 60, fragment.stopSeconds % 60);
            fragment.binding.txtStopTime.setText(stopTimeText);
            try {
                // A null description leaves the view as it was, and a blank one hides it.
                if (taxiMeter.getIncreasePercentDesc()==null){

                }else if (taxiMeter.getIncreasePercentDesc().trim().isEmpty()){
                    fragment.binding.txtIncreasePercent.setVisibility(View.GONE);
                }else{
                    fragment.binding.txtIncreasePercent.setVisibility(View.VISIBLE);
                    fragment.binding.txtIncreasePercent.setText(taxiMeter.getIncreasePercentDesc());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        fragment.elapsedSeconds++;
        fragment.refreshCounter--;
        String durationText = String.format(new Locale("fa_IR"), "%02d:%02d", fragment.elapsedSeconds / 60, fragment.elapsedSeconds % 60);
        fragment.binding.txtDuration.setText(durationText);} catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls left until the next reload. At 0 the next onTimerTick reloads from the database.
     */
    public int refreshCounter = 0;
}
