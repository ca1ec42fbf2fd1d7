package app.listeners;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * kind 0 pops the view in from zero scale and alpha at start; any other kind makes it invisible
 * at the end, keeping its layout space. Cancel and repeat do nothing for any kind.
 */
public final class AnimationStateListener implements Animator.AnimatorListener {

    public final int kind;
    public final View view;

    public AnimationStateListener(RelativeLayout view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                break;
            default:
                this.view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                View view = this.view;
                view.setScaleY(0.0f);
                view.setScaleX(0.0f);
                view.setAlpha(0.0f);
                // The view is shown only after scale and alpha are zeroed, so no full-size frame
                // appears.
                view.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
