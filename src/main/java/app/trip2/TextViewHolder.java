/*
 * Holds three text views, callTime, driverCode and description, which stay null until they are
 * assigned after construction.
 */
package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder
{
    public AppCompatTextView callTime;
    public AppCompatTextView driverCode;
    public AppCompatTextView description;

    public TextViewHolder(View itemView)
    {
        super(itemView);
    }
}
