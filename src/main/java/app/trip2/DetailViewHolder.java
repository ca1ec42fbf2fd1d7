package app.trip2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Views of a detail row; every field stays null until assigned after construction.
 */
public final class DetailViewHolder extends RecyclerView.ViewHolder
{
    public LinearLayout container;
    public AppCompatTextView title;
    public AppCompatTextView subtitle;
    public AppCompatTextView dateText;
    public AppCompatTextView amountText;
    public FlexboxLayout tagsLayout;

    public DetailViewHolder(View itemView)
    {
        super(itemView);
    }
}
