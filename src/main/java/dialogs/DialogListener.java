package dialogs;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * A dialog button's action that does not need the dialog: a click closes the dialog, then runs
 * proceed.
 */
public interface DialogListener extends SweetAlertDialog.OnSweetClickListener {
    void proceed();

    @Override
    default void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        proceed();
    }
}
