/*
 * Both action codes close the distance options panel through dismissDialog, which also clears the
 * panel's dialog reference, so the action value changes nothing.
 */
package app.ui.dialog;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final int action;
    public final DistanceOptionsPanel holder;

    public DialogDismissClickListener(DistanceOptionsPanel distanceOptionsPanel, int action) {
        this.action = action;
        this.holder = distanceOptionsPanel;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                holder.dismissDialog();
                return;
            default:
                holder.dismissDialog();
        }
    }
}
