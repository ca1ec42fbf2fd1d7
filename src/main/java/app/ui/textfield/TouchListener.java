package app.ui.textfield;

import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.ui.FreeToastFragment;

import ir.welvotia.driver.controller.MyApp;

import tasks.ActionRunnable;

public final class TouchListener implements View.OnTouchListener {
    public final int parentId;

    public final Object target;

    public TouchListener(int kind, Object owner) {
        parentId = kind;
        target = owner;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        switch(parentId) {
            case 0:
                DropdownMenuEndIconDelegate delegate = (DropdownMenuEndIconDelegate)target;
                // Action 1 is ACTION_UP. An elapsed time below 0 (clock moved back) or over 300 ms
                // clears dropdownPopupActive before toggling. A tap within 300 ms of a dismiss
                // leaves it set. Returning false lets the view still handle the touch.
                if (event.getAction() == 1) {
                    long now = System.currentTimeMillis();
                    long elapsed = now - delegate.lastDismissTimestamp;
                    // A touch long after the last dismiss reopens the dropdown
                    if (elapsed < 0L || elapsed > 300L) {
                        delegate.dropdownPopupActive = false;
                    }

                    delegate.toggleDropdown();
                    delegate.dropdownPopupActive = true;
                    delegate.lastDismissTimestamp = System.currentTimeMillis();
                }

                return false;
            default:
                FreeToastFragment obj = (FreeToastFragment)target;
                // Swipe-to-dismiss: action 0 (ACTION_DOWN) records the start X in elevation. Later
                // events shift the card by the offset and fade it. Example: on a 1080 px screen, a
                // 270 px drag gives 1 - 0.25 = 0.75, and the alpha applied is that value halved,
                // 0.375.
                float valX = event.getAxisValue(0);

                if (event.getAction() == 0) {

                    obj.elevation = valX;

                } else {

                    ((CardView) obj.binding.bill).setTranslationX(valX - obj.elevation);

                    float alpha = 1f - Math.abs((valX - obj.elevation) / FreeToastFragment.getScreenWidth());

                    ((CardView) obj.binding.bill).setAlpha(alpha / 2f);
                }

                // On release, a card moved less than half the screen width springs back over 500
                // ms. Otherwise it flies two screen widths in the drag direction, and
                // ActionRunnable 10 runs once that 500 ms animation is over. Example: at -600 on
                // 1080, valX is 480, so the card goes to -2160.
                if (event.getAction() == 1)
                    if (Math.abs(((CardView) obj.binding.bill).getTranslationX()) < FreeToastFragment.getScreenWidth() / 2) {

                        ((CardView) obj.binding.bill).animate().translationX(0f).alpha(1f)
                                .setDuration(500).start();
                    } else {

                        valX = ((CardView) obj.binding.bill).getTranslationX() + FreeToastFragment.getScreenWidth();

                        float des = 2f * FreeToastFragment.getScreenWidth();

                        if (valX < FreeToastFragment.getScreenWidth()) des *= -1;

                        ((CardView) obj.binding.bill).animate().translationX(des).setDuration(500).start();

                        MyApp.mainHandler.postDelayed(new ActionRunnable(10, obj), 500);
                    }

                // Always consumes the event.
                return true;
        }
    }
}
