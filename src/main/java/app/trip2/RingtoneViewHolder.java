/*
 * Holds the views of one ringtone row, which stay null until RingtoneAdapter assigns them. The
 * click listeners switch flipper between child 0 and child 1 as the row's sound stops and starts.
 */
package app.trip2;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class RingtoneViewHolder extends RecyclerView.ViewHolder
{
    public ViewFlipper flipper;
    public AppCompatTextView title;
    public AppCompatImageView playButton;
    public AppCompatImageView pauseButton;

    public RingtoneViewHolder(View itemView)
    {
        super(itemView);
    }
}
