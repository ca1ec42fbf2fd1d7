package app.trip2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.state.AppState;
import app.ui.TripDetailFragment;

import ir.welvotia.driver.model.Trip;

import java.util.ArrayList;
import java.util.Iterator;

public final class TripPagerAdapter extends FragmentStateAdapter {

    public ArrayList trips;

    @Override
    public final int getItemCount() {
        return this.trips.size();
    }

    @Override
    public final long getItemId(int position) {
        // Page ids are Trip hash codes, with the index as fallback if the lookup throws. containsItem
        // must use the same values.
        try {
            return ((Trip) this.trips.get(position)).hashCode();
        } catch (Exception e) {
            return position;
        }
    }

    @Override
    public final boolean containsItem(long id) {
        // Returns true only if some current trip has this hash code.
        ArrayList ids = new ArrayList();
        Iterator it = this.trips.iterator();
        while (it.hasNext()) {
            ids.add(Long.valueOf(((Trip) it.next()).hashCode()));
        }
        return ids.contains(Long.valueOf(id));
    }

    // One page per trip, given the trip and its position as "tripInfo" and "position".
    @Override
    public final Fragment createFragment(int position) {
        Bundle args = new Bundle();
        args.putSerializable("tripInfo", (Trip) this.trips.get(position));
        args.putInt("position", position);
        TripDetailFragment fragment = new TripDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TripPagerAdapter(AppState appState) {
        super(appState);
    }
}
