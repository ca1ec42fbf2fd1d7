/*
 * Shows past trips in a list that is filled by a single API request made when the view is built.
 * onCreateView resolves the four required views, shares a fresh trips list with a MessageAdapter,
 * shows the loader's first child and enqueues getTripHistory with a CallbackHandler holding this
 * fragment. The history is not requested again on resume.
 */
package app.ui;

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
import app.trip2.MessageAdapter;
import app.ui.textfield.ActionClickListener;
import app.util.ViewUtils;

import java.util.ArrayList;

public class TripHistoryFragment extends Fragment {
   public ContactsBinding binding;
   public MessageAdapter adapter;
   public ArrayList trips;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(LayoutResources.fragment_trip_close_history, container, false);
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
                  // The same list object becomes the adapter's items, so it must not be replaced.
                  this.trips = new ArrayList();
                  MessageAdapter messageAdapter = new MessageAdapter(2);
                  messageAdapter.items = this.trips;
                  messageAdapter.context = this.requireContext();
                  this.adapter = messageAdapter;
                  this.binding.recycler.setAdapter(messageAdapter);
                  this.binding.recycler.setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false));
                  this.binding.backButton.setOnClickListener(new ActionClickListener(17, this));
                  // The loader is switched on before the request is enqueued, so it is already
                  // showing when any response is handled.
                  this.binding.loaderFlipper.setDisplayedChild(0);
                  (new ApiClientFactory()).getService().getTripHistory().enqueue(new CallbackHandler(22, this));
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
      // Clears the view holder; code that reads binding after this sees null.
      this.binding = null;
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }
}
