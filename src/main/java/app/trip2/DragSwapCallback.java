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

    public DragSwapCallback(TaxiMeterAdapter adapter) {
        this.adapter = adapter;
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
        Object elevation = view.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation);

        if (elevation instanceof Float) {
            ViewCompat.setElevation(view, (Float) elevation);
        }

        view.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);

        if (viewHolder instanceof DragViewHolder) {
            // Swap the dragged items, store their new positions and keep selection and checks in step
            try {
                int fromPos = adapter.fromPosition;
                int toPos = adapter.toPosition;

                ArrayList items = adapter.meters;

                // Equal positions mean nothing moved, so nothing is swapped or written to the
                // database.
                if (fromPos == toPos) {
                    if (items.get(fromPos) != null)
                        adapter.toggleCheck(adapter.fromPosition);
                } else {
                    TaxiMeter meterFrom = (TaxiMeter) items.get(adapter.fromPosition);
                    TaxiMeter meterTo = (TaxiMeter) items.get(adapter.toPosition);

                    items.set(adapter.toPosition, meterFrom);
                    items.set(adapter.fromPosition, meterTo);

                    Context context = adapter.context;

                    // Each moved meter's new index is written back so the order persists. Null
                    // entries are swapped but not stored.
                    if (meterFrom != null)
                        LocationDatabase.getInstance(context).updatePosition(meterFrom.getId(), adapter.toPosition);
                    if (meterTo != null)
                        LocationDatabase.getInstance(context).updatePosition(meterTo.getId(), adapter.fromPosition);
                }


                // The selection follows the item that moved.
                if (adapter.selectedIndex == adapter.fromPosition)
                    adapter.selectIndex(adapter.toPosition);
                else if (adapter.selectedIndex == adapter.toPosition)
                    adapter.selectIndex(adapter.fromPosition);

                // The checked flags are swapped so they stay with their items. An exception here
                // is only printed, and the item swap above remains.
                boolean fromChecked = adapter.flags[adapter.fromPosition];
                adapter.flags[adapter.fromPosition] = adapter.flags[adapter.toPosition];
                adapter.flags[adapter.toPosition] = fromChecked;

                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
