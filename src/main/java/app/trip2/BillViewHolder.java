package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of a trip bill row (item_trip_bill), assigned after construction.
 */
public final class BillViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView price;
    public AppCompatTextView position;
    public AppCompatTextView distance;
    public AppCompatTextView stopTime;

    public BillViewHolder(View itemView) {
        super(itemView);
    }
}
