package app.trip;

/**
 * Enum to describe axis.
 */
public enum Axis {
    /**
     * Two axes only; DragDirection adds a value for both at once.
     */
    HORIZONTAL, VERTICAL
}
