/*
 * Binds trips to managed-trip cards and starts the final price request for a trip.
 * onCreateViewHolder inflates the card and collects its required child views into a
 * ManagedTripViewHolder, throwing if any is missing. onBindViewHolder fills text, tags and
 * destinations, picks the action step shown in the ViewFlipper, and installs click listeners that
 * capture the trip, holder and bind position. For trips past pickup, the step choice reads a
 * stored taxi meter row from LocationDatabase. fetchFinalPrice reads the stored locations since
 * pickup to build the path it sends along. context and trips must be set before the list is laid
 * out, since both are read without null checks.
 */
package app.trip2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import app.network.ApiClientFactory;
import database.LocationDatabase;
import app.location.StringUtils;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.ui.TripPathFragment;
import app.util.ViewUtils;

import ir.welvotia.driver.model.Address;
import ir.welvotia.driver.model.TaxiMeter;
import ir.welvotia.driver.model.Trip;

import java.util.ArrayList;
import java.util.Iterator;

import pricing.FinalPriceCallback;

/**
 * One view type only: every row is a ManagedTripViewHolder built from the item_trip_manege layout.
 */
public final class TripAdapter extends RecyclerView.Adapter {

    public Runnable action;
    /**
     * Used to inflate tag and destination rows and to open LocationDatabase, both during bind and
     * in fetchFinalPrice.
     */
    public Context context;
    /**
     * Backing list; positions used in binding and captured by the listeners index into it.
     */
    public ArrayList<Trip> trips;

    /**
     * Static, taking the adapter explicitly. It builds a TaxiMeter from the trip, attaches the
     * encoded route and the last destination address, then enqueues the final price call.
     * FinalPriceCallback gets the same adapter, meter and position, so position must still
     * identify the trip when the response arrives.
     */
    public static void fetchFinalPrice(TripAdapter adapter, Trip trip, int position, int option) {
        TaxiMeter meter = new TaxiMeter(trip);
        String path = null;
        // Any failure here, including a null pickup time, is only logged. path then stays null
        // and is still passed to setPath.
        try {
            // Locations stored since the pickup time in milliseconds are encoded into one path
            // string. A null getPugTime throws here and is caught below.
            path = TripPathFragment.encodePath(LocationDatabase.getInstance(adapter.context).getLocationsSince(trip.getPugTime().getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        meter.setPath(path);
        // Example: dests [A, B, C] yields C's address and an empty list yields an empty string.
        // The last element's address is used even when it is empty, unlike the bind loop, which
        // skips empty destinations.
        meter.setLastDistAddress(trip.getDests().size() > 0 ? trip.getDests().get(trip.getDests().size() - 1).getAddress() : "");
        // option is passed unchanged along with the trip code; bind uses 1 through
        // PriceClickListener.
        new ApiClientFactory().getService().getFinalPrice(trip.getTripCode(), option).enqueue(new FinalPriceCallback(adapter, meter, position));
    }

    @Override
    public final int getItemCount() {
        // A null trips list would throw here, so it must be assigned before the adapter is
        // attached.
        return this.trips.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast fails unless the holder came from onCreateViewHolder of this adapter.
        ManagedTripViewHolder holder = (ManagedTripViewHolder) viewHolder;
        Trip trip = this.trips.get(position);
        holder.guestNameText.setText(trip.getGuestName());
        holder.priceText.setText(trip.getPriceStr());
        holder.priceDescText.setText(trip.getPriceDesc());
        // Concatenating with an empty string turns the int count into text, for example 3 becomes
        // "3".
        holder.tripCountText.setText("" + trip.getTripCount());
        // A zero count hides the whole count layout rather than showing 0. Both branches set
        // visibility, so a reused holder never keeps the previous trip's state.
        if (trip.getTripCount() == 0) {
            holder.tripCountLayout.setVisibility(View.GONE);
        } else {
            holder.tripCountLayout.setVisibility(View.VISIBLE);
        }
        // The tracking code and UUID are written upper-cased; an empty one clears the reused view.
        if (!StringUtils.isEmpty(trip.getEncryptId())) {
            holder.trackingCodeText.setText(trip.getEncryptId().toUpperCase());
        } else {
            holder.trackingCodeText.setText("");
        }
        if (!StringUtils.isEmpty(trip.getUuid())) {
            holder.uuidText.setText(trip.getUuid().toUpperCase());
        } else {
            holder.uuidText.setText("");
        }
        // Both times go through StringUtils.formatTime and are prefixed with fixed labels.
        holder.callTimeText.setText("تماس در " + StringUtils.formatTime(trip.getCallTime()));
        holder.sendTimeText.setText("اعزام در " + StringUtils.formatTime(trip.getSendTime()));
        // getOrigin must not be null; it is dereferenced again for its latitude below.
        holder.originText.setText(trip.getOrigin().getAddress());
        holder.descriptionText.setText(trip.getDescription());
        // Visibility is first reset to VISIBLE and then hidden only when empty, because a recycled
        // holder may still carry GONE from a previous trip.
        holder.priceDescText.setVisibility(View.VISIBLE);
        holder.descriptionLayout.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(trip.getPriceDesc())) {
            holder.priceDescText.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(trip.getDescription())) {
            holder.descriptionLayout.setVisibility(View.GONE);
        }
        Context context = this.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // split drops trailing empty strings but keeps a lone empty one. "a,b" gives two tags,
        // "a,," gives one, and "" gives one tag view with no text. getTags must not be null.
        String[] tags = trip.getTags().split(",");
        // Clearing before adding is required, since holders are recycled and would otherwise
        // accumulate tags from earlier trips.
        holder.tagsLayout.removeAllViews();
        for (String tag : tags) {
            // Each tag view is inflated against the flexbox to get its layout params, then added
            // explicitly by addView.
            View tagView = inflater.inflate(LayoutResources.item_trip_tags, holder.tagsLayout, false);
            ((AppCompatTextView) tagView.findViewById(ViewIds.txtTag)).setText(tag);
            holder.tagsLayout.addView(tagView);
        }
        // Same reset as for tags, so only this trip's destinations appear.
        holder.destsLayout.removeAllViews();
        Iterator<Address> it = trip.getDests().iterator();
        while (it.hasNext()) {
            Address dest = it.next();
            // Destinations with empty addresses get no row, so the row count can be smaller than
            // getDests().size().
            if (!StringUtils.isEmpty(dest.getAddress())) {
                View destView = inflater.inflate(LayoutResources.item_dest_address, holder.destsLayout, false);
                ((AppCompatTextView) destView.findViewById(ViewIds.txtDestAddress)).setText(dest.getAddress());
                holder.destsLayout.addView(destView);
            }
        }
        // When chat is disabled, the button is drawn at half opacity and the listener a reused
        // holder had is cleared.
        if (trip.isChatEnable()) {
            holder.messengerButton.setAlpha(1.0f);
            holder.messengerButton.setOnClickListener(new TripActionListener(trip, 2));
        } else {
            holder.messengerButton.setAlpha(0.5f);
            holder.messengerButton.setOnClickListener(null);
        }
        // The flipper step comes from the first condition met, checked in order: isSeen 0, no
        // arrival time, no pickup time, soft taxi meter disabled. Child 4 is used when the soft
        // taxi meter is off. Otherwise child 3 or 2 is shown, depending on whether a stored meter
        // exists.
        int isSeen = trip.getIsSeen();
        ViewAnimator flipper = holder.actionFlipper;
        if (isSeen == 0) {
            // Example: isSeen 0 shows child 0 regardless of the arrival or pickup times.
            flipper.setDisplayedChild(0);
        } else if (trip.getArrivedTime() == null) {
            // A nonzero isSeen with no arrival time shows child 1.
            flipper.setDisplayedChild(1);
        } else if (trip.getPugTime() == null) {
            // Arrived with no pickup time shows child 2, the same child used below when no stored
            // meter is found.
            flipper.setDisplayedChild(2);
        } else if (trip.getSoftTaxiMeterEnable() == 0) {
            // Pickup done and getSoftTaxiMeterEnable 0 shows child 4 without touching the
            // database.
            flipper.setDisplayedChild(4);
        } else {
            // Show the taxi meter step only when a stored meter exists for this trip
            LocationDatabase database = LocationDatabase.getInstance(context);
            // The trip code is bound as text to the query placeholder, so it is matched as a
            // string argument.
            String tripCode = "" + trip.getTripCode();
            TaxiMeter taxiMeter = null;
            try {
                // Each bind that reaches this branch opens the readable database, queries it and
                // closes it again.
                SQLiteDatabase readableDatabase = LocationDatabase.getInstance(database.context).getReadableDatabase();
                try {
                    Cursor cursor = readableDatabase.rawQuery("select * from tblTaxiMeter where tripCode = ?", new String[]{tripCode});
                    // Only the first matching row is read; any further rows for the same trip code
                    // are ignored.
                    if (cursor.moveToFirst()) {
                        taxiMeter = LocationDatabase.fromCursor(cursor);
                    }
                    // Cursor and database are closed on the success path before the result is
                    // used.
                    cursor.close();
                    readableDatabase.close();
                } catch (Throwable error) {
                    // On failure the database is closed, any close error is attached as
                    // suppressed, and the original error is rethrown to the outer catch.
                    if (readableDatabase != null) {
                        try {
                            readableDatabase.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
            } catch (Exception e) {
                // Logged only; taxiMeter stays null, so a failed lookup falls through to child 2
                // below.
                e.printStackTrace();
            }
            // Example: a row exists for trip code 512, so child 3 is shown; no row or an error
            // shows child 2.
            if (taxiMeter == null) {
                flipper.setDisplayedChild(2);
            } else {
                flipper.setDisplayedChild(3);
            }
        }
        // Listeners are recreated on every bind so each reused holder acts on its current trip.
        // Seen and arrived share one listener class, told apart by 0 and 1.
        holder.seenButton.setOnClickListener(new TripStepClickListener(trip, holder, 0));
        holder.arrivedButton.setOnClickListener(new TripStepClickListener(trip, holder, 1));
        // The pick-up button's long click uses a listener bound to this adapter, trip and holder.
        // Its short click uses ActionClickListener(0), which receives no trip.
        holder.pickUpGuestButton.setOnLongClickListener(new TripLongClickListener(this, trip, holder));
        holder.pickUpGuestButton.setOnClickListener(new ActionClickListener(0));
        // Each button gets a TripActionListener with its own integer: 2 for the messenger, 3 here,
        // 4 or 5 for navigation and 6 for calling the guest.
        holder.taxiMeterButton.setOnClickListener(new TripActionListener(trip, 3));
        // The origin latitude picks the navigation case: below 10.0 uses 4, otherwise 5. For
        // example, 0.0 gives 4 and 35.7 gives 5.
        if (trip.getOrigin().getLat() < 10.0d) {
            holder.navigationLayout.setOnClickListener(new TripActionListener(trip, 4));
        } else {
            holder.navigationLayout.setOnClickListener(new TripActionListener(trip, 5));
        }
        holder.callGuestButton.setOnClickListener(new TripActionListener(trip, 6));
        // The position captured here is the one current at this bind. It is passed with option
        // 1.
        holder.endTripButton.setOnClickListener(new PriceClickListener(this, trip, position, 1));
        // Like the end-trip listener, the menu listener keeps this bind's position, which goes
        // stale if rows move without a rebind.
        holder.moreButton.setOnClickListener(new TripMenuClickListener(this, holder, trip, position));
    }

    /**
     * viewType is ignored because the adapter has a single row type.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView adds the row itself.
        View root = LayoutInflater.from(recyclerView.getContext()).inflate(LayoutResources.item_trip_manege, recyclerView, false);
        // id is reassigned before each lookup, so after a failed lookup it holds the missing
        // view's id for the message below. Lookups run in a fixed order starting at btnArrived,
        // and the first missing view stops the chain.
        int id = ViewIds.btnArrived;
        AppCompatButton btnArrived = (AppCompatButton) ViewUtils.findRequiredView(id, root);
        if (btnArrived != null) {
            id = ViewIds.btnEndTrip;
            AppCompatButton btnEndTrip = (AppCompatButton) ViewUtils.findRequiredView(id, root);
            if (btnEndTrip != null) {
                id = ViewIds.btnMessenger;
                AppCompatImageButton btnMessenger = (AppCompatImageButton) ViewUtils.findRequiredView(id, root);
                if (btnMessenger != null) {
                    id = ViewIds.btnMore;
                    AppCompatImageButton btnMore = (AppCompatImageButton) ViewUtils.findRequiredView(id, root);
                    if (btnMore != null) {
                        id = ViewIds.btnNavigation;
                        LinearLayout btnNavigation = (LinearLayout) ViewUtils.findRequiredView(id, root);
                        if (btnNavigation != null) {
                            id = ViewIds.btnPickUpGuest;
                            AppCompatButton btnPickUpGuest = (AppCompatButton) ViewUtils.findRequiredView(id, root);
                            if (btnPickUpGuest != null) {
                                id = ViewIds.btnSeen;
                                AppCompatButton btnSeen = (AppCompatButton) ViewUtils.findRequiredView(id, root);
                                if (btnSeen != null) {
                                    id = ViewIds.btnShowTaxiMeter;
                                    AppCompatButton btnShowTaxiMeter = (AppCompatButton) ViewUtils.findRequiredView(id, root);
                                    if (btnShowTaxiMeter != null) {
                                        id = ViewIds.cardDetails;
                                        CardView cardDetails = (CardView) ViewUtils.findRequiredView(id, root);
                                        if (cardDetails != null) {
                                            id = ViewIds.flexBoxTags;
                                            FlexboxLayout flexBoxTags = (FlexboxLayout) ViewUtils.findRequiredView(id, root);
                                            if (flexBoxTags != null) {
                                                id = ViewIds.imbCallGuest;
                                                AppCompatImageButton imbCallGuest = (AppCompatImageButton) ViewUtils.findRequiredView(id, root);
                                                if (imbCallGuest != null) {
                                                    id = ViewIds.llDesc;
                                                    LinearLayout llDesc = (LinearLayout) ViewUtils.findRequiredView(id, root);
                                                    if (llDesc != null) {
                                                        id = ViewIds.llDests;
                                                        LinearLayout llDests = (LinearLayout) ViewUtils.findRequiredView(id, root);
                                                        if (llDests != null) {
                                                            id = ViewIds.llTripCount;
                                                            LinearLayout llTripCount = (LinearLayout) ViewUtils.findRequiredView(id, root);
                                                            if (llTripCount != null) {
                                                                id = ViewIds.txtCallTime;
                                                                AppCompatTextView txtCallTime = (AppCompatTextView) ViewUtils.findRequiredView(id, root);
                                                                if (txtCallTime != null) {
                                                                    id = ViewIds.txtCustName;
                                                                    AppCompatTextView txtCustName = (AppCompatTextView) ViewUtils.findRequiredView(id, root);
                                                                    if (txtCustName != null) {
                                                                        id = ViewIds.txtDesc;
                                                                        AppCompatTextView txtDesc = (AppCompatTextView) ViewUtils.findRequiredView(id, root);
                                                                        if (txtDesc != null) {
                                                                            id = ViewIds.txtOriginAddress;
                                                                            AppCompatTextView txtOriginAddress = (AppCompatTextView) ViewUtils.findRequiredView(id, root);
                                                                            if (txtOriginAddress != null) {
                                                                                id = ViewIds.txtPrice;
                                                                                AppCompatTextView txtPrice = (AppCompatTextView) ViewUtils.findRequiredView(id, root);
                                                                                if (txtPrice != null) {
                                                                                    id = ViewIds.txtPriceDesc;
                                                                                    AppCompatTextView txtPriceDesc = (AppCompatTextView) ViewUtils.findRequiredView(id, root);
                                                                                    if (txtPriceDesc != null) {
                                                                                        id = ViewIds.txtSendTime;
                                                                                        AppCompatTextView txtSendTime = (AppCompatTextView) ViewUtils.findRequiredView(id, root);
                                                                                        if (txtSendTime != null) {
                                                                                            id = ViewIds.txtTrackingCode;
                                                                                            AppCompatTextView txtTrackingCode = (AppCompatTextView) ViewUtils.findRequiredView(id, root);
                                                                                            if (txtTrackingCode != null) {
                                                                                                id = ViewIds.txtTripCount;
                                                                                                AppCompatTextView txtTripCount = (AppCompatTextView) ViewUtils.findRequiredView(id, root);
                                                                                                if (txtTripCount != null) {
                                                                                                    id = ViewIds.txtUUID;
                                                                                                    AppCompatTextView txtUUID = (AppCompatTextView) ViewUtils.findRequiredView(id, root);
                                                                                                    if (txtUUID != null) {
                                                                                                        id = ViewIds.vfAction;
                                                                                                        ViewFlipper vfAction = (ViewFlipper) ViewUtils.findRequiredView(id, root);
                                                                                                        if (vfAction != null) {
                                                                                                            // The item layout's root must be a RelativeLayout or
                                                                                                            // this cast throws.
                                                                                                            RelativeLayout relativeLayout = (RelativeLayout) root;
                                                                                                            // Every holder field is assigned here, and
                                                                                                            // onBindViewHolder dereferences all of them without
                                                                                                            // null checks.
                                                                                                            ManagedTripViewHolder holder = new ManagedTripViewHolder(relativeLayout);
                                                                                                            holder.guestNameText = txtCustName;
                                                                                                            holder.priceText = txtPrice;
                                                                                                            holder.priceDescText = txtPriceDesc;
                                                                                                            holder.tripCountText = txtTripCount;
                                                                                                            holder.tripCountLayout = llTripCount;
                                                                                                            holder.trackingCodeText = txtTrackingCode;
                                                                                                            holder.callTimeText = txtCallTime;
                                                                                                            holder.sendTimeText = txtSendTime;
                                                                                                            holder.originText = txtOriginAddress;
                                                                                                            holder.descriptionText = txtDesc;
                                                                                                            holder.descriptionLayout = llDesc;
                                                                                                            holder.destsLayout = llDests;
                                                                                                            holder.uuidText = txtUUID;
                                                                                                            holder.tagsLayout = flexBoxTags;
                                                                                                            holder.messengerButton = btnMessenger;
                                                                                                            holder.seenButton = btnSeen;
                                                                                                            holder.actionFlipper = vfAction;
                                                                                                            holder.arrivedButton = btnArrived;
                                                                                                            holder.pickUpGuestButton = btnPickUpGuest;
                                                                                                            holder.taxiMeterButton = btnShowTaxiMeter;
                                                                                                            holder.endTripButton = btnEndTrip;
                                                                                                            holder.callGuestButton = imbCallGuest;
                                                                                                            holder.moreButton = btnMore;
                                                                                                            holder.navigationLayout = btnNavigation;
                                                                                                            return holder;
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
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup. For example, if btnMore is missing, id equals btnMore,
        // its resource name appears in the message, and no later views are looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
