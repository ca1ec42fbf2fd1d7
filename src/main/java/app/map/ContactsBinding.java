package app.map;

import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the list screens that have a header with a back button, one list and a loader flipper
 * (contacts, news, station turns, managed trips, trip history, taximeter history). Each screen
 * reads the same four views under its own names, so every name below is set.
 */
public final class ContactsBinding {
    public final RelativeLayout root;
    public final RelativeLayout rootView;
    public final AppCompatImageView backButton;
    public final AppCompatImageView btnBack;
    public final RecyclerView recycler;
    public final RecyclerView rcvContacts;
    public final RecyclerView rcvNews;
    public final RecyclerView rcvStations;
    /**
     * Child 0 shows the loader, 1 the list and 2 the empty or failed state.
     */
    public final ViewFlipper flipper;
    public final ViewFlipper loaderFlipper;
    public final ViewFlipper loader;
    public final ViewFlipper vfLoader;

    public ContactsBinding(RelativeLayout root, AppCompatImageView backButton, RecyclerView recycler, ViewFlipper flipper) {
        this.root = root;
        this.rootView = root;
        this.backButton = backButton;
        this.btnBack = backButton;
        this.recycler = recycler;
        this.rcvContacts = recycler;
        this.rcvNews = recycler;
        this.rcvStations = recycler;
        this.flipper = flipper;
        this.loaderFlipper = flipper;
        this.loader = flipper;
        this.vfLoader = flipper;
    }
}
