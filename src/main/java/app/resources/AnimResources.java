package app.resources;

/**
 * Animation resource ids, for AnimationUtils.loadAnimation.
 */
public abstract class AnimResources
{
    public static int fade_in_out = R.anim.fade_in_out;
}
