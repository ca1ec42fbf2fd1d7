package app.ui.textfield;

import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.ui.FreeToastFragment;

import ir.welvotia.driver.controller.MyApp;

import tasks.ActionRunnable;

public final class TouchListener implements View.OnTouchListener {
    public final int kind;

    public final Object target;

    public TouchListener(int kind, Object owner) {
        this.kind = kind;
        target = owner;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        switch(kind) {
            case 0:
                DropdownMenuEndIconDelegate delegate = (DropdownMenuEndIconDelegate)target;
                // On ACTION_UP, an elapsed time below 0 (clock moved back) or over 300 ms
                // clears dropdownPopupActive before toggling. A tap within 300 ms of a dismiss
                // leaves it set. Returning false lets the view still handle the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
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
                FreeToastFragment freeToast = (FreeToastFragment)target;
                // Swipe-to-dismiss: ACTION_DOWN records the start X in touchStartX. Later
                // events shift the card by the offset and fade it. Example: on a 1080 px screen, a
                // 270 px drag gives 1 - 0.25 = 0.75, and the alpha applied is that value halved,
                // 0.375.
                float valX = event.getAxisValue(MotionEvent.AXIS_X);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    freeToast.touchStartX = valX;

                } else {

                    ((CardView) freeToast.binding.bill).setTranslationX(valX - freeToast.touchStartX);

                    float alpha = 1f - Math.abs((valX - freeToast.touchStartX) / FreeToastFragment.getScreenWidth());

                    ((CardView) freeToast.binding.bill).setAlpha(alpha / 2f);
                }

                // On release, a card moved less than half the screen width springs back over 500
                // ms. Otherwise it flies two screen widths in the drag direction, and
                // ActionRunnable 10 runs once that 500 ms animation is over. Example: at -600 on
                // 1080, valX is 480, so the card goes to -2160.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    if (Math.abs(((CardView) freeToast.binding.bill).getTranslationX()) < FreeToastFragment.getScreenWidth() / 2) {

                        ((CardView) freeToast.binding.bill).animate().translationX(0f).alpha(1f)
                                .setDuration(500).start();
                    } else {

                        valX = ((CardView) freeToast.binding.bill).getTranslationX() + FreeToastFragment.getScreenWidth();

                        float targetX = 2f * FreeToastFragment.getScreenWidth();

                        if (valX < FreeToastFragment.getScreenWidth()) targetX *= -1;

                        ((CardView) freeToast.binding.bill).animate().translationX(targetX).setDuration(500).start();

                        MyApp.mainHandler.postDelayed(new ActionRunnable(10, freeToast), 500);
                    }

                // Always consumes the event.
                return true;
        }
    }
}
