/*
 * Shows a list of past taxi meter trips. onCreateView binds the layout, wires an empty list into a
 * RideListAdapter, shows the loader's first child and requests the history, with CallbackHandler
 * kind 19 receiving this fragment. The history field and the adapter hold the same list object, so
 * the callback can fill it and refresh the adapter.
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

import app.map.ContactsBinding;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.trip2.ActionClickListener3;
import app.trip2.RideListAdapter;
import app.callbacks2.CallbackHandler;
import app.util.ViewUtils;
import app.network.ApiClientFactory;

import java.util.ArrayList;

public class TripShareHistoryFragment extends Fragment {
    /**
     * The same object as the adapter's items, set in onCreateView.
     */
    public ArrayList history;

    public ContactsBinding binding;
    public RideListAdapter historyAdapter;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // All four views are required. id names the missing one in the exception.
        View root = layoutInflater.inflate(LayoutResources.fragment_trip_share_history, viewGroup, false);
        int id = ViewIds.btnBack;
        AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildView(id, root);
        if (btnBack != null) {
            id = ViewIds.rcvTrip;
            RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildView(id, root);
            if (recyclerView != null) {
                id = ViewIds.rlHeader;
                if (((RelativeLayout) ViewUtils.findChildView(id, root)) != null) {
                    id = ViewIds.vfLoader;
                    ViewFlipper vfLoader = (ViewFlipper) ViewUtils.findChildView(id, root);
                    if (vfLoader != null) {
                        RelativeLayout relativeLayout = (RelativeLayout) root;
                        this.binding = new ContactsBinding(relativeLayout, btnBack, recyclerView, vfLoader);
                            ArrayList historyList = new ArrayList();
                            this.history = historyList;
                            // Adapter kind 1. It renders the history list object itself rather
                            // than a copy.
                            RideListAdapter historyAdapter= new RideListAdapter(1);
                            historyAdapter.items = historyList;
                            this.historyAdapter =historyAdapter;
                            binding.recycler.setAdapter(historyAdapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
                            binding.recycler.setLayoutManager(linearLayoutManager);
                            // Child 0 of the loader is shown while the request is in flight.
                            binding.loader.setDisplayedChild(0);
                        new ApiClientFactory().getService().getTaxiMeterHistory().enqueue(new CallbackHandler( 19,this));
                            // ActionClickListener3 kind 4 handles the back button with this
                            // fragment.
                            binding.btnBack.setOnClickListener(new ActionClickListener3(4,this));
                        return binding.root;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding keeps a destroyed view tree from staying reachable through this
        // fragment.
        this.binding = null;
    }
}
