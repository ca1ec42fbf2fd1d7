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
 * Binds trips into cards whose action flipper shows the trip's current step. Holders are reused,
 * so visibilities and child lists are reset on every bind rather than only changed from a default.
 */
public final class TripAdapter extends RecyclerView.Adapter {

    public Runnable action;
    public Context context;
    public ArrayList<Trip> trips;

    /**
     * Builds a meter from the trip and asks the server for the final price. The result goes to
     * FinalPriceCallback together with the adapter and position.
     */
    public static void fetchFinalPrice(TripAdapter adapter, Trip trip, int position, int option) {
        TaxiMeter meter = new TaxiMeter(trip);
        String pugDate = null;
        // Any failure here, including a null pickup time, is only logged. pugDate then stays null
        // and is still passed to setPath.
        try {
            pugDate = TripPathFragment.encodePath(LocationDatabase.getInstance(adapter.context).toLocalDate(trip.getPugTime().getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        meter.setPath(pugDate);
        // Uses the last destination's address. A trip with no destinations gets an empty string.
        meter.setLastDistAddress(trip.getDests().size() > 0 ? ((Address) trip.getDests().get(trip.getDests().size() - 1)).getAddress() : "");
        // This call is asynchronous, so the method returns before the price arrives. option is
        // sent unchanged with the trip code.
        new ApiClientFactory().getService().getFinalPrice(trip.getTripCode(), option).enqueue(new FinalPriceCallback(adapter, meter, position));
    }

    @Override
    public final int getItemCount() {
        // trips must be non-null whenever the count is asked for.
        return this.trips.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // This cast fails unless the holder came from onCreateViewHolder of this adapter.
        ManagedTripViewHolder holder = (ManagedTripViewHolder) viewHolder;
        Trip trip = this.trips.get(i);
        holder.titleText.setText(trip.getGuestName());
        holder.contentText.setText(trip.getPriceStr());
        holder.dateText.setText(trip.getPriceDesc());
        // The concatenation turns the int count into text. setText(int) would treat the number as
        // a resource id.
        holder.priceText.setText("" + trip.getTripCount());
        // A count of zero hides the whole count row.
        if (trip.getTripCount() == 0) {
            holder.detailLayout.setVisibility(View.GONE);
        } else {
            holder.detailLayout.setVisibility(View.VISIBLE);
        }
        // The tracking code and UUID are written upper-cased; an empty one clears the reused view.
        if (!StringUtils.isEmpty(trip.getEncryptId())) {
            holder.originText.setText(trip.getEncryptId().toUpperCase());
        } else {
            holder.originText.setText("");
        }
        if (!StringUtils.isEmpty(trip.getUuid())) {
            holder.statusText.setText(trip.getUuid().toUpperCase());
        } else {
            holder.statusText.setText("");
        }
        holder.destinationText.setText("تماس در " + StringUtils.formatTime(trip.getCallTime()));
        holder.passengerText.setText("اعزام در " + StringUtils.formatTime(trip.getSendTime()));
        holder.distanceText.setText(trip.getOrigin().getAddress());
        holder.durationText.setText(trip.getDescription());
        // Both views are reset to visible first because holders are recycled. Without this, a row
        // hidden for one trip would stay hidden for the next.
        holder.dateText.setVisibility(View.VISIBLE);
        holder.actionLayout.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(trip.getPriceDesc())) {
            holder.dateText.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(trip.getDescription())) {
            holder.actionLayout.setVisibility(View.GONE);
        }
        Context context = this.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Tags are comma separated. An empty string still yields one element, so one blank tag
        // view is added.
        String[] tags = trip.getTags().split(",");
        // The layout is cleared before adding so that tags from a previous bind do not pile up.
        holder.tagLayout.removeAllViews();
        for (String tag : tags) {
            View tagView = inflater.inflate(LayoutResources.item_trip_tags, holder.tagLayout, false);
            ((AppCompatTextView) tagView.findViewById(ViewIds.txtTag)).setText(tag);
            holder.tagLayout.addView(tagView);
        }
        // Destinations are cleared for the same reason. Destinations with an empty address are
        // left out.
        holder.extraLayout.removeAllViews();
        Iterator<Address> it = trip.getDests().iterator();
        while (it.hasNext()) {
            Address next = it.next();
            if (!StringUtils.isEmpty(next.getAddress())) {
                View destView = inflater.inflate(LayoutResources.item_dest_address, holder.extraLayout, false);
                ((AppCompatTextView) destView.findViewById(ViewIds.txtDestAddress)).setText(next.getAddress());
                holder.extraLayout.addView(destView);
            }
        }
        // When chat is disabled, the button is drawn at half opacity and the listener a reused
        // holder had is cleared.
        if (trip.isChatEnable()) {
            holder.moreButton.setAlpha(1.0f);
            holder.moreButton.setOnClickListener(new TripActionListener(trip, 2));
        } else {
            holder.moreButton.setAlpha(0.5f);
            holder.moreButton.setOnClickListener(null);
        }
        // Step selection: not seen gives child 0, seen without arrival gives 1, and arrived
        // without pickup gives 2. Picked up with the soft meter off gives 4. Otherwise it is 3 if
        // a meter row exists for the trip code, else 2 again.
        int isSeen = trip.getIsSeen();
        ViewAnimator viewAnimator = holder.actionFlipper;
        if (isSeen == 0) {
            viewAnimator.setDisplayedChild(0);
        } else if (trip.getArrivedTime() == null) {
            viewAnimator.setDisplayedChild(1);
        } else if (trip.getPugTime() == null) {
            viewAnimator.setDisplayedChild(2);
        } else if (trip.getSoftTaxiMeterEnable() == 0) {
            viewAnimator.setDisplayedChild(4);
        } else {
            // Show the taxi meter step only when a stored meter exists for this trip
            LocationDatabase database = LocationDatabase.getInstance(context);
            // The query argument must be a string, so the trip code is converted.
            String tripCode = "" + trip.getTripCode();
            TaxiMeter taxiMeter = null;
            try {
                SQLiteDatabase readableDatabase = LocationDatabase.getInstance(database.context).getReadableDatabase();
                try {
                    // The trip code is passed as a bound parameter. Only the first matching row is
                    // read.
                    Cursor cursor = readableDatabase.rawQuery("select * from tblTaxiMeter where tripCode = ?", new String[]{tripCode});
                    if (cursor.moveToFirst()) {
                        taxiMeter = LocationDatabase.fromCursor(cursor);
                    }
                    cursor.close();
                    readableDatabase.close();
                } catch (Throwable error) {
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
                // Read errors are only logged. taxiMeter then stays null and the row falls back to
                // child 2.
                e.printStackTrace();
            }
            if (taxiMeter == null) {
                viewAnimator.setDisplayedChild(2);
            } else {
                viewAnimator.setDisplayedChild(3);
            }
        }
        // Listeners are replaced on every bind so that they refer to this row's trip and holder.
        holder.primaryButton.setOnClickListener(new TripStepClickListener(trip, holder, 0));
        holder.acceptButton.setOnClickListener(new TripStepClickListener(trip, holder, 1));
        // The pickup button has separate long-click and click handlers.
        holder.rejectButton.setOnLongClickListener(new TripLongClickListener(this, trip, holder));
        holder.rejectButton.setOnClickListener(new ActionClickListener(0));
        holder.startButton.setOnClickListener(new TripActionListener(trip, 3));
        // An origin latitude below 10 selects action 4 for the navigation area; any other latitude
        // selects action 5.
        if (trip.getOrigin().getLat() < 10.0d) {
            holder.bottomLayout.setOnClickListener(new TripActionListener(trip, 4));
        } else {
            holder.bottomLayout.setOnClickListener(new TripActionListener(trip, 5));
        }
        holder.callButton.setOnClickListener(new TripActionListener(trip, 6));
        // The position i captured here is the one current at this bind. It is passed with option
        // 1.
        holder.finishButton.setOnClickListener(new PriceClickListener(this, trip, i, 1));
        holder.shareButton.setOnClickListener(new TripMenuClickListener(this, holder, trip, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        View root = LayoutInflater.from(recyclerView.getContext()).inflate(LayoutResources.item_trip_manege, recyclerView, false);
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
                                                                                                            // The layout root must be a RelativeLayout, or this
                                                                                                            // cast throws.
                                                                                                            RelativeLayout relativeLayout = (RelativeLayout) root;
                                                                                                            ManagedTripViewHolder holder = new ManagedTripViewHolder(relativeLayout);
                                                                                                            // Holder fields do not follow the view ids, and this
                                                                                                            // list is the only mapping. For example,
                                                                                                            // primaryButton is btnSeen and rejectButton is
                                                                                                            // btnPickUpGuest.
                                                                                                            holder.titleText = txtCustName;
                                                                                                            holder.contentText = txtPrice;
                                                                                                            holder.dateText = txtPriceDesc;
                                                                                                            holder.priceText = txtTripCount;
                                                                                                            holder.detailLayout = llTripCount;
                                                                                                            holder.originText = txtTrackingCode;
                                                                                                            holder.destinationText = txtCallTime;
                                                                                                            holder.passengerText = txtSendTime;
                                                                                                            holder.distanceText = txtOriginAddress;
                                                                                                            holder.durationText = txtDesc;
                                                                                                            holder.actionLayout = llDesc;
                                                                                                            holder.extraLayout = llDests;
                                                                                                            holder.statusText = txtUUID;
                                                                                                            holder.tagLayout = flexBoxTags;
                                                                                                            holder.moreButton = btnMessenger;
                                                                                                            holder.primaryButton = btnSeen;
                                                                                                            holder.actionFlipper = vfAction;
                                                                                                            holder.acceptButton = btnArrived;
                                                                                                            holder.rejectButton = btnPickUpGuest;
                                                                                                            holder.startButton = btnShowTaxiMeter;
                                                                                                            holder.finishButton = btnEndTrip;
                                                                                                            holder.callButton = imbCallGuest;
                                                                                                            holder.shareButton = btnMore;
                                                                                                            holder.bottomLayout = btnNavigation;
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
        // This is reached only when some lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
