package app.ui.textfield;

import android.animation.ValueAnimator;
import android.view.View;

import bars.BarHolder;

/**
 * kind 0 fades the dropdown end icon by the animated Float. kind 1 invalidates the parent
 * of the holder's content on every frame so it redraws.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;

    public final Object owner;

    public AnimationUpdateListener(DropdownMenuEndIconDelegate delegate) {
        kind = 0;
        owner = delegate;
    }

    public AnimationUpdateListener(BarHolder animation, View view) {
        kind = 1;
        owner = animation;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 0:
                DropdownMenuEndIconDelegate delegate = (DropdownMenuEndIconDelegate) owner;
                float value = (Float) animator.getAnimatedValue();
                delegate.endIconView.setAlpha(value);
                break;
            default:
                final BarHolder animation = (BarHolder) owner;
                ((View) animation.content.getParent()).invalidate();
                break;
        }
    }
}
