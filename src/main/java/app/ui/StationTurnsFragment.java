/*
 * Builds the station-turns screen by binding four required views and showing a vertical list
 * backed by the stations list. It then starts a getStationTurns request whose result goes to a
 * CallbackHandler holding this fragment. The adapter's items field is assigned the stations object
 * itself, not a copy, so changes to stations followed by a notify on adapter show in the list. The
 * binding is dropped in onDestroyView while the fragment and its stations list remain.
 */
package app.ui;

import android.content.Context;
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

import app.network.ApiClientFactory;
import app.callbacks2.CallbackHandler;
import app.map.ContactsBinding;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.trip2.StationTurnsAdapter;
import app.util.ViewUtils;
import ir.welvotia.driver.controller.MyApp;

import java.util.ArrayList;

/** Lists the driver's turns at the stations, loaded from the server. */
public class StationTurnsFragment extends Fragment {
    public ContactsBinding binding;
    public StationTurnsAdapter adapter;
    /**
     * This raw list is shared by reference with the adapter. It is final and never reassigned, so
     * the adapter always sees the same object.
     */
    public final ArrayList stations = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragment_station_driver_turns, container, false);
        int id = ViewIds.btnBack;
        AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildViewById(id, view);
        if (btnBack != null) {
            id = ViewIds.rcvStations;
            RecyclerView rcvStations = (RecyclerView) ViewUtils.findChildViewById(id, view);
            if (rcvStations != null) {
                id = ViewIds.rlHeader;
                // rlHeader is only checked for presence and is not part of the binding.
                if ((RelativeLayout) ViewUtils.findChildViewById(id, view) != null) {
                    id = ViewIds.vfLoader;
                    ViewFlipper vfLoader = (ViewFlipper) ViewUtils.findChildViewById(id, view);
                    if (vfLoader != null) {
                        ContactsBinding binding = new ContactsBinding((RelativeLayout) view, btnBack, rcvStations, vfLoader);
                        this.binding = binding;

                        // The application context, not the fragment's own, is given to both the
                        // adapter and the layout manager.
                        Context context = MyApp.appContext;
                        StationTurnsAdapter adapter = new StationTurnsAdapter(1);
                        adapter.items = this.stations;
                        adapter.context = context;
                        this.adapter = adapter;
                        binding.rcvStations.setAdapter(adapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        binding.rcvStations.setLayoutManager(layoutManager);
                        // stations is not cleared here. On a first creation the list shows empty,
                        // and on a recreated view it shows whatever stations already holds.
                        adapter.notifyDataSetChanged();
                        binding.btnBack.setOnClickListener(new NavClickListener(8));
                        // Show the loader while the turns are fetched
                        binding.vfLoader.setDisplayedChild(1);

                        // The request is queued, and this method returns the view without waiting.
                        // The handler receives this fragment together with index 18.
                        new ApiClientFactory().getService()
                                .getStationTurns()
                                .enqueue(new CallbackHandler(18, this));

                        return binding.root;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still names the view that was missing.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After this, the fragment instance can outlive its views, and any code that reads binding
        // will see null.
        binding = null;
    }
}
