package app.trip2;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ir.welvotia.driver.model.TaxiMeter;

import java.util.ArrayList;

import database.LocationDatabase;

/**
 * When a drag ends, restores the row's view state and commits the swap between the adapter's from
 * and to positions. A long press starts the drag; one that moves nowhere checks the seat.
 */
public final class DragSwapCallback extends ItemTouchHelper.Callback {
    public final TaxiMeterAdapter adapter;

    public DragSwapCallback(TaxiMeterAdapter adapter1) {
        adapter = adapter1;
    }

    /**
     * Seats are dragged in any direction of the grid and never swiped away.
     */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    /**
     * A drag starts on a seat and, until it moves, ends there too.
     */
    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.fromPosition = viewHolder.getAdapterPosition();
            adapter.toPosition = adapter.fromPosition;
        }
    }

    /**
     * Only notes the seat the drag is over; the swap is made when the drag ends.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.toPosition = target.getAdapterPosition();
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;

        // Restores the elevation saved in the tag only when it is a Float. The tag is then cleared
        // so that value is not reused.
        Object b = view.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation);

        if (b instanceof Float) {
            float f = (Float) b;
            ViewCompat.setElevation(view, f);
        }

        view.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, (Object) null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);

        if (viewHolder instanceof DragViewHolder) {
            DragViewHolder holder = (DragViewHolder) viewHolder;

            TaxiMeterAdapter taxiAdapter = this.adapter;

            // Swap the dragged items, store their new positions and keep selection and checks in step
            try {
                int fromPos = taxiAdapter.fromPosition;
                int toPos = taxiAdapter.toPosition;

                ArrayList items = taxiAdapter.meters;

                // Equal positions mean nothing moved, so nothing is swapped or written to the
                // database.
                if (fromPos == toPos) {
                    if (items.get(fromPos) != null)
                        taxiAdapter.toggleCheck(taxiAdapter.fromPosition);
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
                if (taxiAdapter.selectedIndex == taxiAdapter.fromPosition)
                    taxiAdapter.selectIndex(taxiAdapter.toPosition);
                else if (taxiAdapter.selectedIndex == taxiAdapter.toPosition)
                    taxiAdapter.selectIndex(taxiAdapter.fromPosition);

                // The checked flags are swapped so they stay with their items. An exception here
                // is only printed, and the item swap above remains.
                boolean fromChecked = taxiAdapter.flags[taxiAdapter.fromPosition];
                taxiAdapter.flags[taxiAdapter.fromPosition] = taxiAdapter.flags[taxiAdapter.toPosition];
                taxiAdapter.flags[taxiAdapter.toPosition] = fromChecked;

                taxiAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
