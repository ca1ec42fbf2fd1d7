package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.l0_2;

/**
 * Three text views of a row, assigned after construction.
 */
public final class TextViewHolder extends l0_2
{
    public AppCompatTextView titleText;
    public AppCompatTextView subtitleText;
    public AppCompatTextView valueText;

    public TextViewHolder(View itemView)
    {
        super(itemView);
    }
}
