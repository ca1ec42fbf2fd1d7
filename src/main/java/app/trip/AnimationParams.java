/*
 * Mutable holder for one animation's start and end values, duration, delay, decelerating
 * interpolator and running flag.
 */
package app.trip;

import android.view.animation.DecelerateInterpolator;

final public class AnimationParams {
    public float startValue;
    public float endValue;
    public long duration;
    public DecelerateInterpolator interpolator;
    public long startDelay;
    public boolean running;
}
