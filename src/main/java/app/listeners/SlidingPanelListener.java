package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.TaximeterFragment;

import ir.welvotia.driver.view.activities.MainActivity;

/**
 * Type 0 expects a MainActivity as target, and any other type a TaximeterFragment. A mismatched
 * target fails on the cast.
 */
public final class SlidingPanelListener extends BottomSheetBehavior.BottomSheetCallback {

    public final int type;
    public final Object target;

    public SlidingPanelListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onStateChanged(View view, int i) {
        switch (type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // The arrow sits at 0 degrees when the behavior's L equals 4 and is flipped 180
                // degrees otherwise.
                if (mainActivity.menuSheetBehavior.getState() == 4) {
                    mainActivity.imgMenuArrow.setRotation(0.0f);
                } else {
                    mainActivity.imgMenuArrow.setRotation(180.0f);
                }
                if (i == 5) {
                    mainActivity.menuSheetBehavior.setState(4);
                    return;
                }
                return;
            default:
                TaximeterFragment taximeterFragment = (TaximeterFragment) this.target;
                try {
                    if (taximeterFragment.bottomSheetBehavior.getState() == 4) {
                        taximeterFragment.binding.bottomSheetMenu.imgMenuArrow.setRotation(0.0f);
                    } else {
                        taximeterFragment.binding.bottomSheetMenu.imgMenuArrow.setRotation(180.0f);
                    }
                    if (i != 5) {
                        return;
                    }
                    // Only collapses the taximeter sheet when i is 5 and the actions on checked
                    // seats are GONE.
                    if (taximeterFragment.binding.actionLayout.getVisibility() == 8) {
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
