package coreview;

// Start, end and cancel of a view animation (AnimationEndListener kind 1 passes them on).
public interface AnimatorCallbacks {
    void onStart();

    void onEnd();

    void onCancel();
}
