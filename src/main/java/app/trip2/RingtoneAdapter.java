/*
 * Lists ringtones, each with a title, play and pause buttons, and a flipper that shows child 1
 * while that row's sound plays. Each bind attaches new listeners. Play starts the sound through
 * PlayClickListener, pause stops it through ActionClickListener4 kind 0, and a title tap reports
 * the ringtone through kind 1. playing is state shared by all rows, set by whichever row last
 * started a sound.
 */
package app.trip2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutResources;
import app.resources.ViewIds;
import ir.welvotia.driver.model.Ringtone;

import java.util.ArrayList;

/**
 * inflater and ringtones must be assigned before use. inflater's context is the one that
 * PlayClickListener plays with. selectListener may stay null.
 */
public final class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public LayoutInflater inflater;
    public ArrayList ringtones;
    public RingtoneSelectListener selectListener;
    /** Puts the row of the sound playing now back to idle when another one starts. */
    public PlaybackCompletionListener playing;

    @Override
    public int getItemCount()
    {
        return ringtones.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(LayoutResources.item_ringtone, parent, false);
        RingtoneViewHolder viewHolder = new RingtoneViewHolder(view);

        viewHolder.title = view.findViewById(ViewIds.txtTitle);
        viewHolder.playButton = view.findViewById(ViewIds.btnPlay);
        viewHolder.pauseButton = view.findViewById(ViewIds.btnPause);
        viewHolder.flipper = view.findViewById(ViewIds.vfAction);
        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        RingtoneViewHolder viewHolder = ((RingtoneViewHolder)holder);
        Ringtone item = (Ringtone)ringtones.get(position);

        viewHolder.title.setText(item.getTitle());
        // Fresh listener objects are made on every bind, so a recycled holder drops the previous
        // row's item and gets the current one.
        viewHolder.playButton.setOnClickListener(new PlayClickListener(this, item, viewHolder));
        viewHolder.pauseButton.setOnClickListener(new ActionClickListener4(this, 0, viewHolder));
        viewHolder.title.setOnClickListener(new ActionClickListener4(this, 1, item));
    }
}
