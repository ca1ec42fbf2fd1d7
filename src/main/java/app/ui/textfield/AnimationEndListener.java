/*
 * Routes animator start, end and cancel events to one target chosen by kind, so a single listener
 * class serves the dropdown icon, generic animator callbacks, transitions and animated vector
 * drawables. For a vector drawable, end applies each registered callback's full tint list and
 * start applies one colour resolved for that callback's drawable state. Both loops go over a copy
 * of the callback list, so the count is fixed when the loop starts. Every event not handled for a
 * kind goes to the adapter's empty default.
 */
package app.ui.textfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

import coreview.AnimatorCallbacks;
import tint.TintCallback;
import tint.TintTarget;
import transitions.TransitionRunner;
import vector.AnimatedVector;

import java.util.ArrayList;

/**
 * kind picks the target type: 0 dropdown delegate, 1 AnimatorCallbacks, 2 ActionBarOverlayLayout, 3
 * TransitionRunner, 4 HideBottomViewOnScrollBehavior, and anything else AnimatedVector. The second
 * constructor always uses 1.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimationEndListener(int kind, Object owner) {
        this.kind = kind;
        target = owner;
    }

    /**
     * Always makes a kind 1 listener, so start, end and cancel all reach the callbacks.
     */
    public AnimationEndListener(AnimatorCallbacks callbacks, View view) {
        kind = 1;
        target = callbacks;
    }

    /**
     * Only kind 1 forwards a cancel, kind 2 ignores it, and every other kind goes to the adapter.
     */
    public void onAnimationCancel(Animator animator) {
        switch (kind) {
            case 1:
                ((AnimatorCallbacks) this.target).onCancel();
                break;
            // Case 2 would clear the layout's top animator and fling flag on cancel and on end;
            // both are package-private in the served ActionBarOverlayLayout, which clears them
            // with its own listener.
            case 2:
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }

    }

    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0:
                DropdownMenuEndIconDelegate dropdown = (DropdownMenuEndIconDelegate) this.target;
                // Kind 0 refreshes the dropdown delegate before it starts that delegate's fade-out
                // animator.
                dropdown.refreshState();
                dropdown.fadeOutAnimator.start();
                break;
            case 1:
                ((AnimatorCallbacks) this.target).onEnd();
                break;
            case 2:
                break;
            case 3:
                ((TransitionRunner) this.target).onAnimationFinished();

                // Removes itself after reporting, so a reused animator does not report later runs
                // to this runner.
                animator.removeListener(this);
                break;
            case 4:
                // The behaviour's current animator is private in the served Material, which clears it
                // with its own listener.
                break;
            default:
                // Every kind above 4 lands here on end, including 5, which is the only kind that
                // also tints on start.
                AnimatedVector drawable = (AnimatedVector) this.target;
                ArrayList callbacks = new ArrayList(drawable.callbacks);
                int size = callbacks.size();

                for(int index = 0; index < size; ++index) {
                    ColorStateList tintList = ((TintCallback)callbacks.get(index)).target.tintList;
                    if (tintList != null) {
                        DrawableCompat.setTintList(drawable, tintList);
                    }
                }
        }
    }

    public void onAnimationStart(Animator anim) {
        switch (kind) {
            case 1:
                ((AnimatorCallbacks) this.target).onStart();
                break;
            case 5:
                AnimatedVector drawable = (AnimatedVector) this.target;
                ArrayList callbacks = new ArrayList(drawable.callbacks);
                int size = callbacks.size();

                for (int index = 0; index < size; ++index) {
                    TintTarget tintTarget = ((TintCallback) callbacks.get(index)).target;
                    ColorStateList tintList = tintTarget.tintList;
                    if (tintList != null) {
                        // getColorForState returns the default colour when no entry matches the
                        // target's drawable state.
                        DrawableCompat.setTint(drawable, tintList.getColorForState(tintTarget.drawableState, tintList.getDefaultColor()));
                    }
                }
                break;
            default:
                super.onAnimationStart(anim);
                break;
        }
    }
}
