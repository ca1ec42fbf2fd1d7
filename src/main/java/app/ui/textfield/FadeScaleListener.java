package app.ui.textfield;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * kind 0 drives the end icon's alpha, and any other kind drives its X and Y scale. Both read the
 * animator's value as a Float.
 */
public final class FadeScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;

    public final ClearTextEndIconDelegate delegate;

    public FadeScaleListener(ClearTextEndIconDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 0:
                EndIconDelegate owner = this.delegate;
                float value = (Float)animator.getAnimatedValue();
                owner.endIconView.setAlpha(value);
                break;
            default:
                owner = this.delegate;
                value = (Float)animator.getAnimatedValue();
                View iconView = owner.endIconView;
                iconView.setScaleX(value);
                iconView.setScaleY(value);
        }

    }
}
