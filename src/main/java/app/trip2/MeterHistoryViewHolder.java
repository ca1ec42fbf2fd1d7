/*
 * Keeps one taximeter history row's views for RecyclerView so binding needs no repeated lookups;
 * the constructor only hands the view up, so each field is null until set from outside.
 */
package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of a taximeter history row (item_trip_share_history), assigned after construction.
 */
public final class MeterHistoryViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView price;
    public AppCompatTextView startDate;
    public AppCompatTextView distance;
    public AppCompatTextView stopTime;
    public AppCompatTextView duration;
    public AppCompatTextView uuid;
    public AppCompatTextView chairPosition;
    /**
     * An image view rather than text, so gender shows as a drawable.
     */
    public AppCompatImageView gender;
    public AppCompatButton pathButton;
    public AppCompatImageButton qrCodeButton;

    public MeterHistoryViewHolder(View itemView) {
        super(itemView);
    }
}
