/*
 * Holds a row with one text view, which whoever creates the holder assigns; it is null until then.
 */
package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class SingleTextViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView textView;

    public SingleTextViewHolder(View itemView) {
        super(itemView);
    }
}
