package app.trip2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A container and two text views of a tariff row (item_tariff), assigned after construction.
 */
public final class TariffViewHolder extends RecyclerView.ViewHolder
{
    public LinearLayout container;
    public AppCompatTextView titleText;
    public AppCompatTextView subtitleText;

    public TariffViewHolder(View itemView)
    {
        super(itemView);
    }
}
