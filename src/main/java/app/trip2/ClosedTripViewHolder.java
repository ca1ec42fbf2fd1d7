package app.trip2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

/**
 * View holder for a closed-trip row (item_trip_close_history). Every field starts null, because
 * the constructor only passes the view to RecyclerView and assigns nothing here.
 */
public final class ClosedTripViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView dateText;
    public AppCompatTextView destinationText;
    public AppCompatTextView distanceText;
    public AppCompatTextView fareText;
    public AppCompatButton actionButton;
    public AppCompatTextView priceText;
    public AppCompatTextView uuidText;
    public LinearLayout destsLayout;
    public LinearLayout optionsLayout;
    public AppCompatImageButton qrCodeButton;
    public AppCompatTextView originText;
    public FlexboxLayout tagsLayout;
    public AppCompatTextView statusText;
    public AppCompatTextView callTimeText;

    public ClosedTripViewHolder(View view) {
        super(view);
    }
}
