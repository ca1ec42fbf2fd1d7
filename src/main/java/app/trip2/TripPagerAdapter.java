package app.trip2;

import app.state.AppState;

import ir.welvotia.driver.model.Trip;

import java.util.ArrayList;
import java.util.Iterator;

public final class TripPagerAdapter extends androidx.viewpager2.adapter.c_2 {

    public ArrayList trips;

    @Override
    public final int a() {
        return this.trips.size();
    }

    @Override
    public final long b(int i) {
        // Page ids are Trip hash codes, with the index as fallback if the lookup throws. l() must
        // use the same values.
        try {
            return ((Trip) this.trips.get(i)).hashCode();
        } catch (Exception e) {
            return i;
        }
    }

    @Override
    public final boolean l(long id) {
        // Returns true only if some current trip has this hash code.
        ArrayList ids = new ArrayList();
        Iterator it = this.trips.iterator();
        while (it.hasNext()) {
            ids.add(Long.valueOf(((Trip) it.next()).hashCode()));
        }
        return ids.contains(Long.valueOf(id));
    }

    public TripPagerAdapter(AppState appState) {
        super(appState);
    }
}
