/*
 * Shows the trips available to take, fetches them from the API, and holds a free-trip alarm switch
 * stored under the "key28" preference. onCreateView resolves every required view, wires a
 * MessageAdapter to the trips list and starts the first load with the loader shown. loadTrips is
 * the only fetch path here, and its response goes to a CallbackHandler holding this fragment.
 * CountdownTimer kind 0 writes seconds into timerText and flips resendFlipper.
 * FreeToastFragment.showToast broadcasts "newTrip" to the receiver held here.
 */
package app.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.CallbackHandler;
import app.location.ClientUtils;
import app.map.ReportSummaryBinding;
import app.network.ApiClientFactory;
import app.receiver.MessageReceiverListener;
import app.resources.ColorRes;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.trip2.MessageAdapter;
import app.ui.textfield.ActionClickListener;
import app.util.ViewUtils;
import ir.welvotia.driver.controller.MyApp;

import java.util.ArrayList;

/**
 * Lists available trips. It refreshes through a "newTrip" receiver that is registered in onResume
 * and unregistered in onPause.
 */
public class TripAvailableFragment extends Fragment {
   public MessageAdapter adapter;
   public ReportSummaryBinding binding;
   public final MessageReceiverListener receiver = new MessageReceiverListener(2, this);
   public final long refreshDelay;
   /**
    * This raw list is shared by reference with the adapter's items, so it must stay the same
    * object for the adapter to show its contents.
    */
   public ArrayList trips;

   public TripAvailableFragment() {
      this.refreshDelay = 10000L;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(LayoutResources.fragment_trip_available, container, false);
      // Each lookup overwrites id before its check, so on failure id names the first missing view.
      // The header must be present but is not kept in the binding.
      int id = ViewIds.btnBack;
      AppCompatImageView backButton = (AppCompatImageView)ViewUtils.findView(id, view);
      if (backButton != null) {
         id = ViewIds.btnReload;
         AppCompatImageView reloadButton = (AppCompatImageView)ViewUtils.findView(id, view);
         if (reloadButton != null) {
            id = ViewIds.rcvTrip;
            RecyclerView tripList = (RecyclerView)ViewUtils.findView(id, view);
            if (tripList != null) {
               id = ViewIds.rlHeader;
               RelativeLayout header = (RelativeLayout)ViewUtils.findView(id, view);
               if (header != null) {
                  id = ViewIds.swFreeTripAlarmEnable;
                  SwitchCompat alarmSwitch = (SwitchCompat)ViewUtils.findView(id, view);
                  if (alarmSwitch != null) {
                     id = ViewIds.txtTimer;
                     AppCompatTextView timerText = (AppCompatTextView)ViewUtils.findView(id, view);
                     if (timerText != null) {
                        id = ViewIds.vfLoader;
                        ViewFlipper loaderFlipper = (ViewFlipper)ViewUtils.findView(id, view);
                        if (loaderFlipper != null) {
                           id = ViewIds.vfLoaderResend;
                           ViewFlipper resendFlipper = (ViewFlipper)ViewUtils.findView(id, view);
                           if (resendFlipper != null) {
                              RelativeLayout root = (RelativeLayout)view;
                              this.binding = new ReportSummaryBinding(root, backButton, reloadButton, tripList, alarmSwitch, timerText, loaderFlipper,
                                      resendFlipper);
                              // A fresh list is made on each view build, and the adapter receives
                              // this same object as its items.
                              this.trips = new ArrayList();
                              MessageAdapter messageAdapter = new MessageAdapter(1);
                              messageAdapter.items = this.trips;
                              messageAdapter.context = this.requireContext();
                              this.adapter = messageAdapter;
                              ((RecyclerView)this.binding.tripList).setAdapter(messageAdapter);
                              ((RecyclerView)this.binding.tripList).setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false));
                              // Runs before any listener is attached and switches the loader
                              // flipper to child 0 first.
                              this.loadTrips(true);
                              ((SwitchCompat)this.binding.alarmSwitch).setChecked(MyApp.prefs.prefs.getBoolean("key28", true));
                              // The switch is set from the stored value before its listener is
                              // attached, so this setChecked does not fire the listener; the label
                              // and colour are applied directly instead. A missing key counts as
                              // enabled.
                              this.updateAlarmLabel(MyApp.prefs.prefs.getBoolean("key28", true));
                              ((SwitchCompat)this.binding.alarmSwitch)
                                      .setOnCheckedChangeListener(new CheckedChangeListener(1, this));
                              this.binding.backButton
                                      .setOnClickListener(new NavClickListener(12));
                              this.binding.reloadButton
                                      .setOnClickListener(new ActionClickListener(15, this));
                              return this.binding.root;
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Must be the same receiver instance that onResume registered.
      LocalBroadcastManager.getInstance(MyApp.currentActivity).unregisterReceiver(this.receiver);
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Registration repeats on each resume and is undone in onPause, so "newTrip" broadcasts
      // reach this fragment only while it is resumed.
      LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(MyApp.currentActivity);
      IntentFilter filter = new IntentFilter("newTrip");
      broadcaster.registerReceiver(this.receiver, filter);
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }

   /**
    * Does nothing when ClientUtils.isConnected is false: the loader is not changed and no request
    * is made. With showLoader false the flipper keeps whichever child it shows. Each call builds a
    * new ApiClientFactory and request.
    */
   public final void loadTrips(boolean showLoader) {
      if (ClientUtils.isConnected(MyApp.appContext)) {
         if (showLoader) {
            ((ViewFlipper)this.binding.loaderFlipper).setDisplayedChild(0);
         }

         (new ApiClientFactory()).getService().getAvailableTrips().enqueue(new CallbackHandler(20, this));
      }
   }

   /**
    * Sets one of two fixed labels and paints the switch blueLite when enabled or pink when
    * disabled. It reads binding, so the view must already be built.
    */
   public final void updateAlarmLabel(boolean enabled) {
      if (enabled) {
         ((SwitchCompat)this.binding.alarmSwitch)
                 .setText("\u0647\u0634\u062f\u0627\u0631 \u0633\u0641\u0631\u0647\u0627\u06cc \u0622\u0632\u0627\u062f \u0641\u0639\u0627\u0644");
      } else {
         ((SwitchCompat)this.binding.alarmSwitch)
                 .setText("\u0647\u0634\u062f\u0627\u0631 \u0633\u0641\u0631\u0647\u0627\u06cc \u0622\u0632\u0627\u062f \u063a\u06cc\u0631 \u0641\u0639\u0627\u0644");
      }

      ((SwitchCompat)this.binding.alarmSwitch)
              .setBackgroundColor(this.getResources().getColor(enabled ? ColorRes.blueLite : ColorRes.pink));
   }
}
