/*
 * Holds a row with two text views; both fields start null until the code creating the holder sets
 * them.
 */
package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class TwoTextViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView firstText;
    public AppCompatTextView secondText;

    public TwoTextViewHolder(View itemView) {
        super(itemView);
    }
}
