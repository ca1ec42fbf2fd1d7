package app.trip2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.I;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l0_2;

import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.sound.AlertSoundPlayer;

import ir.welvotia.driver.model.Ringtone;

import java.util.ArrayList;

/**
 * inflater, ringtones and player must be assigned before use. player supplies the context that
 * PlayClickListener plays with. selectListener may stay null.
 */
public final class RingtoneAdapter extends I
{
    public LayoutInflater inflater;
    public ArrayList ringtones;
    public AlertSoundPlayer player;
    public RingtoneSelectListener selectListener;

    @Override
    public int a()
    {
        return ringtones.size();
    }

    @Override
    public l0_2 f(RecyclerView parent)
    {
        int resId = LayoutResources.item_ringtone;
        View view = inflater.inflate(resId, parent, false);
        RingtoneViewHolder viewHolder = new RingtoneViewHolder(view);

        viewHolder.title = view.findViewById(ViewIds.txtTitle);
        viewHolder.playButton = view.findViewById(ViewIds.btnPlay);
        viewHolder.pauseButton = view.findViewById(ViewIds.btnPause);
        viewHolder.flipper = view.findViewById(ViewIds.vfAction);
        return viewHolder;
    }
    
    @Override
    public void e(l0_2 holder, int position)
    {
        RingtoneViewHolder viewHolder = ((RingtoneViewHolder)holder);
        Ringtone item = (Ringtone)ringtones.get(position);

        viewHolder.title.setText(item.getTitle());
        // New listeners are created on each bind, so play, pause and title taps act on this
        // position's ringtone and holder, not on the one a reused row showed earlier.
        PlayClickListener plTemp = new PlayClickListener(this, item, viewHolder);
        viewHolder.playButton.setOnClickListener(plTemp);
        ActionClickListener4 pauseTemp = new ActionClickListener4(this, 0, viewHolder);
        viewHolder.pauseButton.setOnClickListener(pauseTemp);
        ActionClickListener4 onTitleTemp = new ActionClickListener4(this, 1, item);
        viewHolder.title.setOnClickListener(onTitleTemp);
    }
}
