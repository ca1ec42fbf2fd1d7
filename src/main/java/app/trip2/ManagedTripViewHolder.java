/*
 * Caches the views of one managed trip card so a RecyclerView adapter can reach them without
 * repeated lookups. In this package the same holder is handed, together with the Trip it shows, to
 * TripLongClickListener and TripStepClickListener.
 */
package app.trip2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds a managed trip card's views (item_trip_manege). The constructor only passes the view up,
 * so every field starts null and must be assigned outside this class before use.
 */
public final class ManagedTripViewHolder extends RecyclerView.ViewHolder {
    /**
     * Public and mutable so binding code can assign and read each view directly. Nothing here
     * checks that an assignment happened.
     */
    public AppCompatTextView sendTimeText;
    public AppCompatTextView descriptionText;
    public AppCompatTextView guestNameText;
    public LinearLayout navigationLayout;
    public LinearLayout destsLayout;
    public AppCompatTextView priceText;
    public FlexboxLayout tagsLayout;
    public AppCompatImageButton callGuestButton;
    public AppCompatButton seenButton;
    public ViewFlipper actionFlipper;
    public AppCompatButton arrivedButton;
    public AppCompatButton pickUpGuestButton;
    public AppCompatButton taxiMeterButton;
    public AppCompatButton endTripButton;
    public AppCompatImageButton moreButton;
    public AppCompatImageButton messengerButton;
    public LinearLayout descriptionLayout;
    public AppCompatTextView uuidText;
    public AppCompatTextView trackingCodeText;
    public AppCompatTextView callTimeText;
    public AppCompatTextView tripCountText;
    public LinearLayout tripCountLayout;
    public AppCompatTextView originText;
    public AppCompatTextView priceDescText;

    /**
     * The RecyclerView.ViewHolder constructor stores view as itemView and rejects null with an
     * IllegalArgumentException.
     */
    public ManagedTripViewHolder(View view) {
        super(view);
    }
}
