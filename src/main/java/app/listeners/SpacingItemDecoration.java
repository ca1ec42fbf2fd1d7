/*
 * Gives each RecyclerView item spacing pixels on its left and right, so neighbours sit 2 × spacing
 * apart; spacing is 0 until it is assigned.
 */
package app.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        rect.left = this.spacing;
        rect.right = this.spacing;
    }
}
