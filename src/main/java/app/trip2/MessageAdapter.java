package app.trip2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.location.StringUtils;
import app.resources.LayoutResources;
import app.resources.ViewIds;

import ir.welvotia.driver.model.Address;
import ir.welvotia.driver.model.Message;
import ir.welvotia.driver.model.Trip;

import java.util.List;

/**
 * Adapter for three lists fixed by kind: 0 is a chat's messages (Message), 1 the available trips
 * with an accept button (Trip), any other value the closed-trip history (Trip) with its route and
 * QR buttons. items and context must be assigned before the list is shown; the owner keeps items
 * and refills it in place.
 */
public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    public List items;
    public Context context;

    public MessageAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (kind == 0) {
            // item_message: a LinearLayout root whose gravity puts the bubble on its side
            View view = inflater.inflate(LayoutResources.item_message, parent, false);
            TwoTextViewHolder holder = new TwoTextViewHolder(view);
            holder.firstText = view.findViewById(ViewIds.txtMessage);
            holder.secondText = view.findViewById(ViewIds.time);
            return holder;
        }
        // Both trip lists share the closed-trip row; only the available trips show its button.
        View view = inflater.inflate(LayoutResources.item_trip_close_history, parent, false);
        ClosedTripViewHolder holder = new ClosedTripViewHolder(view);
        holder.callTimeText = view.findViewById(ViewIds.txtCallTime);
        holder.originText = view.findViewById(ViewIds.txtOriginAddress);
        holder.destsLayout = view.findViewById(ViewIds.llDests);
        holder.tagsLayout = view.findViewById(ViewIds.flexBoxTags);
        holder.priceText = view.findViewById(ViewIds.txtPrice);
        holder.uuidText = view.findViewById(ViewIds.txtUUID);
        holder.actionButton = view.findViewById(kind == 1 ? ViewIds.btnAccept : ViewIds.btnTripPath);
        holder.qrCodeButton = view.findViewById(ViewIds.imgQrCode);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (kind == 0) {
            TwoTextViewHolder holder = (TwoTextViewHolder) viewHolder;
            Message message = (Message) items.get(position);
            holder.firstText.setText(message.getMsg());
            holder.secondText.setText(StringUtils.formatTime(message.getSaveDate()));
            // The driver's own messages sit on the right, the other side's on the left.
            ((LinearLayout) holder.itemView).setGravity(message.isSelf() ? Gravity.RIGHT : Gravity.LEFT);
            return;
        }
        ClosedTripViewHolder holder = (ClosedTripViewHolder) viewHolder;
        Trip trip = (Trip) items.get(position);
        holder.callTimeText.setText(StringUtils.formatDate(trip.getCallTime()));
        holder.originText.setText(trip.getOrigin().getAddress());
        holder.priceText.setText(trip.getPriceStr());
        holder.uuidText.setText(StringUtils.isEmpty(trip.getUuid()) ? "" : trip.getUuid().toUpperCase());
        // Rows are recycled, so tags and destinations are cleared before this trip's are added.
        LayoutInflater inflater = LayoutInflater.from(context);
        holder.tagsLayout.removeAllViews();
        for (String tag : trip.getTags().split(",")) {
            View tagView = inflater.inflate(LayoutResources.item_trip_tags, holder.tagsLayout, false);
            ((AppCompatTextView) tagView.findViewById(ViewIds.txtTag)).setText(tag);
            holder.tagsLayout.addView(tagView);
        }
        holder.destsLayout.removeAllViews();
        for (Address dest : trip.getDests()) {
            if (!StringUtils.isEmpty(dest.getAddress())) {
                View destView = inflater.inflate(LayoutResources.item_dest_address, holder.destsLayout, false);
                ((AppCompatTextView) destView.findViewById(ViewIds.txtDestAddress)).setText(dest.getAddress());
                holder.destsLayout.addView(destView);
            }
        }
        if (kind == 1) {
            // Accepting removes the row and opens the managed trips (ActionRunner kind 11).
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(new PriceClickListener(this, trip, position, 0));
        } else {
            // A closed trip: its route on the map, and its price as a QR code.
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(new TripActionListener(trip, 0));
            holder.qrCodeButton.setVisibility(View.VISIBLE);
            holder.qrCodeButton.setOnClickListener(new TripActionListener(trip, 1));
        }
    }
}
