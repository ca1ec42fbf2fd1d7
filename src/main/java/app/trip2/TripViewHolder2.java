package app.trip2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

/**
 * View holder for a trip row. Every field starts null, because the constructor only passes the
 * view to RecyclerView and assigns nothing here.
 */
public final class TripViewHolder2 extends RecyclerView.ViewHolder {
    public AppCompatTextView dateText;
    public AppCompatTextView destinationText;
    public AppCompatTextView distanceText;
    public AppCompatTextView fareText;
    public AppCompatButton callButton;
    public AppCompatTextView priceText;
    public AppCompatTextView idText;
    public LinearLayout detailsLayout;
    public LinearLayout optionsLayout;
    public AppCompatImageButton menuButton;
    public AppCompatTextView originText;
    public FlexboxLayout servicesLayout;
    public AppCompatTextView statusText;
    public AppCompatTextView timeText;

    public TripViewHolder2(View view) {
        super(view);
    }
}
