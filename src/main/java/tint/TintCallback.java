package tint;

// Animation callback of an AnimatedVector, tinting it for its target.
public class TintCallback {
    public final TintTarget target;

    public TintCallback(TintTarget target) {
        this.target = target;
    }
}
