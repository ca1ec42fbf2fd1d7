package app.trip2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A container and two text views of a row, assigned after construction.
 */
public final class LinearViewHolder extends RecyclerView.ViewHolder
{
    public LinearLayout container;
    public AppCompatTextView titleText;
    public AppCompatTextView subtitleText;

    public LinearViewHolder(View itemView)
    {
        super(itemView);
    }
}
