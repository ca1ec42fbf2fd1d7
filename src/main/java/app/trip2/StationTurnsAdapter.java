package app.trip2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutResources;
import app.resources.ViewIds;

import ir.welvotia.driver.model.Station;

import java.util.List;

/**
 * Adapter for two lists fixed by kind: 0 is the main screen's turn queue (driver codes as String,
 * inflated with activity), any other value the station turns screen (Station,
 * inflated with context). A tap on a station opens its trips dialog, from which the driver can
 * enter that station (ListRowClickListener kind 3, then ActionRunner kind 10).
 */
public final class StationTurnsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    public List items;
    public Context context;
    public Context activity;

    public StationTurnsAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (kind == 0) {
            View view = LayoutInflater.from(activity).inflate(LayoutResources.item_turn, parent, false);
            SingleTextViewHolder holder = new SingleTextViewHolder(view);
            holder.textView = view.findViewById(ViewIds.txtTurn);
            return holder;
        }
        View view = LayoutInflater.from(context).inflate(LayoutResources.item_turns_station, parent, false);
        StationViewHolder holder = new StationViewHolder(view);
        holder.container = view.findViewById(ViewIds.llStation);
        holder.nameText = view.findViewById(ViewIds.txtStName);
        holder.codeText = view.findViewById(ViewIds.txtStCode);
        holder.driverCountText = view.findViewById(ViewIds.txtStDrvCount);
        holder.lwTimeText = view.findViewById(ViewIds.txtLWTime);
        holder.turnsLayout = view.findViewById(ViewIds.flexBoxTurn);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (kind == 0) {
            ((SingleTextViewHolder) viewHolder).textView.setText((String) items.get(position));
            return;
        }
        StationViewHolder holder = (StationViewHolder) viewHolder;
        Station station = (Station) items.get(position);
        holder.nameText.setText(station.getStName());
        holder.codeText.setText("" + station.getStCode());
        holder.driverCountText.setText("" + station.getDrCount());
        holder.lwTimeText.setText("" + station.getLwTime());
        // drCodeList holds the queued drivers' codes, comma separated, one chip each.
        holder.turnsLayout.removeAllViews();
        String codes = station.getDrCodeList();
        if (codes != null) {
            for (String code : codes.split(",")) {
                if (!code.trim().isEmpty()) {
                    View turnView = LayoutInflater.from(context).inflate(LayoutResources.item_turn, holder.turnsLayout, false);
                    ((AppCompatTextView) turnView.findViewById(ViewIds.txtTurn)).setText(code);
                    holder.turnsLayout.addView(turnView);
                }
            }
        }
        holder.container.setOnClickListener(new ListRowClickListener(station, 3, this));
    }
}
