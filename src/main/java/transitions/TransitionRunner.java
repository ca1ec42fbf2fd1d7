package transitions;

// Told when the animator of a running transition has finished (AnimationEndListener kind 3).
public interface TransitionRunner {
    void onAnimationFinished();
}
