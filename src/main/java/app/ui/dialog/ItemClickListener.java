package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import app.callbacks2.CallbackHandler;
import app.ui.common.DialogClickListener;

import ir.welvotia.driver.model.CodeLabel;

import java.util.ArrayList;

/**
 * Mode 0 reports the code of the picked list item. Mode 1 forwards the click position to a stored
 * listener.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Object first;
    public final Object second;

    public ItemClickListener(CallbackHandler first, ArrayList second) {
        this.mode = 0;
        this.first = first;
        this.second = second;
    }

    public ItemClickListener(AlertParams params, AlertController controller) {
        this.mode = 1;
        this.second = params;
        this.first = controller;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (mode) {
            case 0:
                // The position indexes this list, so the adapter must show the same items in the
                // same order.
                ArrayList<CodeLabel> items = (ArrayList<CodeLabel>) second;
                int code = items.get(position).code;
                String label = items.get(position).label;
                ((CallbackHandler) first).notifyIndexChanged(code);
                // Closes the shared picker after the choice is reported.
                DialogClickListener.dismiss();
                return;
            default:
                // Mode 1 calls the listener from params with the controller's dialog and the
                // position. The dialog is dismissed afterwards only when it is not single choice.
                AlertParams params = (AlertParams) second;
                DialogInterface.OnClickListener listener = params.onClickListener;
                AlertController controller = (AlertController) first;
                listener.onClick(controller.dialog, position);
                if (!params.isSingleChoice) {

                    controller.dialog.dismiss();
                }
        }
    }
}
