package app.trip2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.location.StringUtils;
import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.ui.TaximeterListener;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.TaxiMeter;

import java.util.ArrayList;

/**
 * The taximeter's seat grid: one cell a seat, holding that seat's meter or null when it is empty.
 * A tap on an empty seat asks the passenger's gender to start a meter there (SeatClickListener
 * mode 1); a tap on an occupied one shows its meter, or checks it (mode 0). Checked seats are the
 * ones the end and cancel buttons act on. A drag swaps two seats (DragSwapCallback).
 */
public final class TaxiMeterAdapter extends RecyclerView.Adapter<DragViewHolder> {
    /**
     * The fragment's list, shared: the fragment refills it from the database.
     */
    public ArrayList meters;
    public Context context;
    /**
     * Checked seats, by position.
     */
    public boolean[] flags;
    /**
     * The seat whose meter the screen shows, kept in key21 for the main screen.
     */
    public int selectedIndex;
    /**
     * The seats a drag started on and last moved over.
     */
    public int fromPosition;
    public int toPosition;
    public TaximeterListener listener;

    @Override
    public final int getItemCount() {
        return meters.size();
    }

    @Override
    public final DragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView card = (CardView) LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_chair_taximeter, parent, false);
        DragViewHolder holder = new DragViewHolder(card);
        holder.seatText = card.findViewById(ViewIds.txtChairPosition);
        holder.genderImage = card.findViewById(ViewIds.imgGender);
        holder.priceText = card.findViewById(ViewIds.txtPrice);
        return holder;
    }

    @Override
    public final void onBindViewHolder(DragViewHolder holder, int position) {
        TaxiMeter meter = (TaxiMeter) meters.get(position);
        // Seats are shown from 1.
        holder.seatText.setText("" + (position + 1));
        int color = ColorRes.white;
        if (flags[position]) {
            color = ColorRes.yellow;
        } else if (meter != null && position == selectedIndex) {
            color = ColorRes.blueLite;
        }
        holder.card.setCardBackgroundColor(ContextCompat.getColor(context, color));
        if (meter == null) {
            holder.genderImage.setImageDrawable(null);
            holder.priceText.setText("");
            holder.card.setOnClickListener(new SeatClickListener(this, position, 1));
        } else {
            // Gender 1 is a man, as in the history list.
            holder.genderImage.setImageResource(meter.getGender() == 1 ? DrawableIds.ic_man : DrawableIds.ic_woman);
            holder.priceText.setText(StringUtils.formatNumber("" + meter.getPrice()));
            holder.card.setOnClickListener(new SeatClickListener(this, position, 0));
        }
    }

    public final void selectIndex(int position) {
        selectedIndex = position;
        MyApp.prefs.editor.putInt("key21", position);
        MyApp.prefs.editor.commit();
    }

    /**
     * Checks or unchecks the seat and lets the screen show or hide the actions on checked seats.
     */
    public final void toggleCheck(int position) {
        flags[position] = !flags[position];
        if (listener != null) {
            listener.onChecksChanged(flags);
        }
    }
}
