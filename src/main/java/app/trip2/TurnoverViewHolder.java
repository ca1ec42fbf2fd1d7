package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A turnover row (item_turnover). The constructor only wraps the view. The five labels are
 * assigned later by the creating code.
 */
public final class TurnoverViewHolder extends RecyclerView.ViewHolder {
    public TurnoverViewHolder(View view) {
        super(view);
    }

    public AppCompatTextView amountText;
    public AppCompatTextView commentText;
    public AppCompatTextView trackingCodeText;
    public AppCompatTextView unitText;
    public AppCompatTextView timeText;
}
