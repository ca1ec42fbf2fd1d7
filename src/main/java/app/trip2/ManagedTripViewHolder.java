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
 * Holds a trip row's views. The constructor only passes the view up, so every field starts null
 * and must be assigned outside this class before use.
 */
public final class ManagedTripViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView passengerText;
    public AppCompatTextView durationText;
    public AppCompatTextView titleText;
    public LinearLayout bottomLayout;
    public LinearLayout extraLayout;
    public AppCompatTextView contentText;
    public FlexboxLayout tagLayout;
    public AppCompatImageButton callButton;
    public AppCompatButton primaryButton;
    public ViewFlipper actionFlipper;
    public AppCompatButton acceptButton;
    public AppCompatButton rejectButton;
    public AppCompatButton startButton;
    public AppCompatButton finishButton;
    public AppCompatImageButton shareButton;
    public AppCompatImageButton moreButton;
    public LinearLayout actionLayout;
    public AppCompatTextView statusText;
    public AppCompatTextView originText;
    public AppCompatTextView destinationText;
    public AppCompatTextView priceText;
    public LinearLayout detailLayout;
    public AppCompatTextView distanceText;
    public AppCompatTextView dateText;

    /**
     * The fields are public and non-final so they can be filled in after construction.
     */
    public ManagedTripViewHolder(View view) {
        super(view);
    }
}
