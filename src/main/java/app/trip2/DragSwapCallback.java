package app.trip2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.l0_2;

import ir.welvotia.driver.model.TaxiMeter;

import java.util.ArrayList;

import compat.ElevationHelper;
import database.LocationDatabase;
import recycler.RecyclerIds;

/**
 * When a drag ends, restores the row's view state and commits the swap between the adapter's from
 * and to positions.
 */
public final class DragSwapCallback extends  androidx.recyclerview.widget.t_2 {
    public final TaxiMeterAdapter adapter;

    public DragSwapCallback(TaxiMeterAdapter adapter1) {
        a = -1;
        adapter = adapter1;
    }

    @Override
    public final void a(l0_2 viewHolder) {
        View view = viewHolder.a;

        // Restores the elevation saved in the tag only when it is a Float. The tag is then cleared
        // so that value is not reused.
        Object b = view.getTag(RecyclerIds.item_touch_helper_previous_elevation);

        if (b instanceof Float) {
            float f = (Float) b;
            ElevationHelper.setElevation(view, f);
        }

        view.setTag(RecyclerIds.item_touch_helper_previous_elevation, (Object) null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);

        if (viewHolder instanceof DragViewHolder) {
            DragViewHolder holder = (DragViewHolder) viewHolder;

            TaxiMeterAdapter taxiAdapter = this.adapter;

            // Swap the dragged items, store their new positions and keep selection and checks in step
            try {
                int fromPos = taxiAdapter.fromPosition;
                int toPos = taxiAdapter.toPosition;

                ArrayList items = taxiAdapter.items;

                // Equal positions mean nothing moved, so nothing is swapped or written to the
                // database.
                if (fromPos == toPos) {
                    if (items.get(fromPos) != null)
                        taxiAdapter.m(taxiAdapter.fromPosition);
                } else {
                    TaxiMeter meterFrom = (TaxiMeter) items.get(taxiAdapter.fromPosition);
                    TaxiMeter meterTo = (TaxiMeter) items.get(taxiAdapter.toPosition);

                    items.set(taxiAdapter.toPosition, meterFrom);
                    items.set(taxiAdapter.fromPosition, meterTo);

                    Context context = taxiAdapter.context;

                    // Each moved meter's new index is written back so the order persists. Null
                    // entries are swapped but not stored.
                    if (meterFrom != null)
                        LocationDatabase.getInstance(context).updatePosition(meterFrom.getId(), taxiAdapter.toPosition);
                    if (meterTo != null)
                        LocationDatabase.getInstance(context).updatePosition(meterTo.getId(), taxiAdapter.fromPosition);
                }


                // The selection follows the item that moved.
                if (taxiAdapter.selectedPosition == taxiAdapter.fromPosition)
                    taxiAdapter.l(taxiAdapter.toPosition);
                else if (taxiAdapter.selectedPosition == taxiAdapter.toPosition)
                    taxiAdapter.l(taxiAdapter.fromPosition);

                // The checked flags are swapped so they stay with their items. An exception here
                // is only printed, and the item swap above remains.
                boolean fromChecked = taxiAdapter.checkedItems[taxiAdapter.fromPosition];
                taxiAdapter.checkedItems[taxiAdapter.fromPosition] = taxiAdapter.checkedItems[taxiAdapter.toPosition];
                taxiAdapter.checkedItems[taxiAdapter.toPosition] = fromChecked;

                taxiAdapter.c();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
