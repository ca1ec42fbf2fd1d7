package app.ui.textfield;

import android.animation.ValueAnimator;
import android.view.View;

import bars.BarHolder;

/**
 * parentId 0 fades the dropdown end icon by the animated Float. parentId 1 invalidates the parent
 * of the holder's content on every frame so it redraws.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int parentId;

    public final Object owner;

    public AnimationUpdateListener(DropdownMenuEndIconDelegate ddmid) {
        parentId = 0;
        owner = ddmid;
    }

    public AnimationUpdateListener(BarHolder animation, View view) {
        parentId = 1;
        owner = animation;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (parentId) {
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
