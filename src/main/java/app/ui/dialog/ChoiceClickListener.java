/*
 * Starts the taxi meter in one of two modes from a choice dialog, then closes that dialog. Action
 * 0 passes mode 0 to startTaxiMeter, and any other action passes 1.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

import app.callbacks.MainCallbackHandler;
import preference.ChoiceHolder;

public final class ChoiceClickListener implements View.OnClickListener {
    public final int action;
    public final ChoiceHolder holder;
    public final MainCallbackHandler callback;

    public ChoiceClickListener(ChoiceHolder choiceHolder, MainCallbackHandler mainCallbackHandler, int action) {
        this.action = action;
        this.holder = choiceHolder;
        this.callback = mainCallbackHandler;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The meter starts before the dismiss, so it still runs even if dismissing fails;
                // holder.dialog must be a Dialog when the click arrives.
                callback.startTaxiMeter(0);
                ((Dialog) holder.dialog).dismiss();
                return;
            default:
                callback.startTaxiMeter(1);
                ((Dialog) holder.dialog).dismiss();

        }
    }
}
