package alerts;

import android.content.DialogInterface;

/**
 * A dialog button's action that needs neither the dialog nor the button: a click runs runAction.
 */
public interface ConfirmListener extends DialogInterface.OnClickListener {
    void runAction();

    @Override
    default void onClick(DialogInterface dialogInterface, int which) {
        runAction();
    }
}
