package app.trip2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Views of a station row (item_turns_station); every field stays null until assigned after
 * construction.
 */
public final class StationViewHolder extends RecyclerView.ViewHolder
{
    public LinearLayout container;
    public AppCompatTextView nameText;
    public AppCompatTextView codeText;
    public AppCompatTextView lwTimeText;
    public AppCompatTextView driverCountText;
    public FlexboxLayout turnsLayout;

    public StationViewHolder(View itemView)
    {
        super(itemView);
    }
}
