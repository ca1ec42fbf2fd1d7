/*
 * Animation callback that hides a view when an animation ends, choosing the view by the type code
 * fixed at construction. Type 0 hides the activity's image alert. Any other type hides the dialog
 * window's content root and then hands this listener to a ViewTask with code 17. Start and repeat
 * events do nothing for either type.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;

import cn.pedant.SweetAlert.SweetAlertDialog;
import app.widgets.ViewTask;

import ir.welvotia.driver.view.activities.MainActivity;

/**
 * Type 0 expects a MainActivity target, and any other type a SweetAlertDialog.
 */
public final class AnimationEndListener implements Animation.AnimationListener {

    public final int type;
    public final Object target;

    public AnimationEndListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.type) {
            case 0:
                ((MainActivity) this.target).imgAlert.setVisibility(View.GONE);
                return;
            default:
                SweetAlertDialog dialog = (SweetAlertDialog) this.target;
                View dialogView = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
                dialogView.setVisibility(View.GONE);
                // Posting queues the task on the view's message queue, so it runs only after this
                // callback has returned.
                dialogView.post(new ViewTask(17, this));
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.type) {
            case 0:
            default:
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.type) {
            case 0:
            default:
        }
    }
}
