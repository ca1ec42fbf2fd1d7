package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor only wraps the view. The five labels are assigned later by the creating code.
 */
public final class TripTextHolder extends RecyclerView.ViewHolder {
    public TripTextHolder(View view) {
        super(view);
    }

    public AppCompatTextView firstLabel;
    public AppCompatTextView secondLabel;
    public AppCompatTextView thirdLabel;
    public AppCompatTextView fourthLabel;
    public AppCompatTextView countLabel;
}
