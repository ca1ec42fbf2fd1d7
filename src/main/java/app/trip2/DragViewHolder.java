package app.trip2;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One seat of the taximeter grid (item_chair_taximeter). DragSwapCallback swaps only rows of this
 * type.
 */
public final class DragViewHolder extends RecyclerView.ViewHolder {
    public final CardView card;
    public AppCompatTextView seatText;
    public AppCompatImageView genderImage;
    public AppCompatTextView priceText;

    public DragViewHolder(CardView card) {
        super(card);
        this.card = card;
    }
}
