/*
 * Shows a vertical list of contacts under a back button and a loader, and starts fetching the
 * contacts as soon as its view is built. onCreateView inflates the layout and looks up each
 * required view, failing with that view's resource name if one is absent. It then wires a
 * RideListAdapter over the fragment's own contacts list and shows the loader's first child. Last,
 * it enqueues the contacts request with a CallbackHandler that is given this fragment and the code
 * 14.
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
import app.trip2.RideListAdapter;
import app.ui.textfield.ActionClickListener;
import app.util.ViewUtils;

import java.util.ArrayList;

public class ContactsFragment extends Fragment {

    public RideListAdapter adapter;
    public ContactsBinding binding;
    /**
     * The same list object is handed to the adapter as its items in onCreateView, so any change to
     * contacts is seen through adapter.items. The list starts empty, so the screen has no rows
     * until entries are added.
     */
    public final ArrayList contacts = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // The view is inflated without attaching it to viewGroup, and the returned view is what
        // the fragment shows. Its top element must be a RelativeLayout, because it is cast to one
        // when the binding is built.
        View root = layoutInflater.inflate(LayoutResources.fragment_contacts, viewGroup, false);
        int id = ViewIds.btnBack;
        // Each lookup first reassigns id, so the exception message names the view that was just
        // looked up. Lookups run in the order written, and the first absent view throws, so no
        // later view is checked.
        AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildViewById(id, root);
        if (btnBack == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            id = ViewIds.rcvContacts;
            RecyclerView rcvContacts = (RecyclerView) ViewUtils.findChildViewById(id, root);
            if (rcvContacts == null) {
                String resourceName = root.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            } else {
                id = ViewIds.rlHeader;
                RelativeLayout rlHeader = (RelativeLayout) ViewUtils.findChildViewById(id, root);
                if (rlHeader == null) {
                    String resourceName = root.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

                } else {
                    id = ViewIds.vfLoader;
                    ViewFlipper vfLoader = (ViewFlipper) ViewUtils.findChildViewById(id, root);
                    if (vfLoader == null) {
                        String resourceName = root.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                    ContactsBinding binding = new ContactsBinding((RelativeLayout) root, btnBack, rcvContacts, vfLoader);
                    this.binding = binding;

                    RideListAdapter adapter = new RideListAdapter(0);
                    adapter.items = contacts;
                    this.adapter = adapter;
                    binding.rcvContacts.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    binding.rcvContacts.setAdapter(this.adapter);

                    binding.btnBack.setOnClickListener(new ActionClickListener(10, this));

                    // Selects the flipper's first child before the request is enqueued, so that
                    // child is on screen while the contacts call is pending.
                    binding.vfLoader.setDisplayedChild(0);

                    // The request is enqueued only after binding, adapter and contacts are all in
                    // place on this fragment, which is passed to CallbackHandler together with
                    // code 14.
                    new ApiClientFactory().getService().getContacts().enqueue(new CallbackHandler(14, this));

                    return binding.rootView;
                }
            }
        }
    }
}
