package app.trip;

/**
 * Enum to describe drag direction.
 */
public enum DragDirection {
    /**
     * HORIZONTAL_AND_VERTICAL lets updateBounds move all four edges.
     */
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
