/*
 * Bottom-sheet callback shared by the MainActivity menu sheet (type 0) and the TaximeterFragment
 * sheet (any other type). The target must match the type, because it is cast on every state
 * change. On each change the menu arrow is turned to show whether the sheet is collapsed. A sheet
 * that reaches the hidden state is moved back to collapsed, for the fragment only when its action
 * layout is gone. Slide events are ignored.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.TaximeterFragment;

import ir.welvotia.driver.view.activities.MainActivity;

public final class SlidingPanelListener extends BottomSheetBehavior.BottomSheetCallback {

    public final int type;
    public final Object target;

    public SlidingPanelListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onStateChanged(View view, int newState) {
        switch (type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // The arrow sits at 0 degrees while the sheet is collapsed and is flipped 180
                // degrees otherwise.
                if (mainActivity.menuSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mainActivity.imgMenuArrow.setRotation(0.0f);
                } else {
                    mainActivity.imgMenuArrow.setRotation(180.0f);
                }
                // Swiping the menu sheet away sets it straight back to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mainActivity.menuSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return;
                }
                return;
            default:
                TaximeterFragment taximeterFragment = (TaximeterFragment) this.target;
                // Any exception in the fragment branch is printed and swallowed, so a failed
                // lookup does not break the callback.
                try {
                    // As in the menu branch, states other than collapsed, such as dragging or
                    // settling, give the 180 degree rotation.
                    if (taximeterFragment.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        taximeterFragment.binding.bottomSheetMenu.imgMenuArrow.setRotation(0.0f);
                    } else {
                        taximeterFragment.binding.bottomSheetMenu.imgMenuArrow.setRotation(180.0f);
                    }
                    if (newState != BottomSheetBehavior.STATE_HIDDEN) {
                        return;
                    }
                    // Only collapses the taximeter sheet when it was hidden and the actions on
                    // checked seats are GONE.
                    if (taximeterFragment.binding.actionLayout.getVisibility() == View.GONE) {
                        taximeterFragment.collapseBottomSheet();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final void onSlide(View view, float offset) {
    }
}
