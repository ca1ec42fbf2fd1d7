/*
 * Builds a trip list whose rows go through a TripAdapter. The adapter gets the same trips list
 * this fragment holds and, as its action, an ActionRunner built with 18 and this fragment.
 * onCreateView only resolves and wires the views; onResume later starts the fetch with a
 * CallbackHandler holding this fragment, so the two must run in that order.
 */
package app.ui;

import app.trip2.TripAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.CallbackHandler;
import app.map.ContactsBinding;
import app.network.ApiClientFactory;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.util.ViewUtils;
import app.worker.ActionRunner;

import java.util.ArrayList;

/**
 * Manages trips. Unlike the history screen, the list is requested again on every onResume() call, not
 * when the view is built.
 */
public class TripManageFragment extends Fragment {
   public ContactsBinding binding;
   public TripAdapter adapter;
   public ArrayList trips;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(LayoutResources.fragment_trip_manage, container, false);
      // id tracks the last lookup so the exception below names the missing view; the header must
      // be present but is not stored.
      int id = ViewIds.btnBack;
      AppCompatImageView backButton = (AppCompatImageView)ViewUtils.findView(id, view);
      if (backButton != null) {
         id = ViewIds.rcvTrip;
         RecyclerView recycler = (RecyclerView)ViewUtils.findView(id, view);
         if (recycler != null) {
            id = ViewIds.rlHeader;
            RelativeLayout header = (RelativeLayout)ViewUtils.findView(id, view);
            if (header != null) {
               id = ViewIds.vfLoader;
               ViewFlipper loaderFlipper = (ViewFlipper)ViewUtils.findView(id, view);
               if (loaderFlipper != null) {
                  RelativeLayout root = (RelativeLayout)view;
                  this.binding = new ContactsBinding(root, backButton, recycler, loaderFlipper);
                  // The adapter receives this same list object, so the list must not be replaced.
                  this.trips = new ArrayList();
                  ActionRunner runner = new ActionRunner(18, this);
                  TripAdapter tripAdapter = new TripAdapter();
                  tripAdapter.trips = this.trips;
                  tripAdapter.context = this.requireContext();
                  tripAdapter.action = runner;
                  this.adapter = tripAdapter;
                  this.binding.recycler.setAdapter(tripAdapter);
                  this.binding.recycler.setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false));
                  // Back uses a NavClickListener here, while the history screen wires its back
                  // button to an ActionClickListener.
                  this.binding.backButton.setOnClickListener(new NavClickListener(13));
                  return this.binding.root;
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      this.binding = null;
   }

   @Override
   public final void onResume() {
      // Reads binding, so this must run after onCreateView and before onDestroy(). Otherwise it
      // throws a NullPointerException.
      super.onResume();
      // Each resume resets the loader to its first child before a new request is enqueued.
      this.binding.loaderFlipper.setDisplayedChild(0);
      (new ApiClientFactory()).getService().getTripManageList().enqueue(new CallbackHandler(23, this));
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }
}
