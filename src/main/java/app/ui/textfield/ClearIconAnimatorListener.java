package app.ui.textfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * kind 0 shows the clear icon when the show animation starts; kind 1 hides it when the fade-out
 * ends.
 */
public final class ClearIconAnimatorListener extends AnimatorListenerAdapter {
    public final ClearTextEndIconDelegate delegate;
    public final int kind;

    public ClearIconAnimatorListener(ClearTextEndIconDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (kind == 0) {
            delegate.textInputLayout.setEndIconVisible(true);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (kind == 1) {
            delegate.textInputLayout.setEndIconVisible(false);
        }
    }
}
