package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.l0_2;

/**
 * Holder with one text view. The field stays null until a caller assigns it.
 */
public final class SingleTextViewHolder extends l0_2 {
    public AppCompatTextView textView;

    public SingleTextViewHolder(View itemView) {
        super(itemView);
    }
}
