package overlay;

import android.graphics.RectF;

/**
 * Stand-in for the library overlay whose bounds TripDialog.updateBounds drags (a library role no
 * screen of the app reaches): only the bounds and their setter.
 */
public class DragOverlay {
    public final RectF bounds = new RectF();

    public void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
    }
}
