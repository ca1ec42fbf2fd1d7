package app.widgets;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.listeners.AnimationEndListener;

/**
 * Kind 17: once a dialog's closing animation has ended, the dialog held by the listener is
 * dismissed.
 */
public final class ViewTask implements Runnable {

    public final int kind;
    public final Object target;

    public ViewTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((SweetAlertDialog) ((AnimationEndListener) target).target).dismiss();
    }
}
