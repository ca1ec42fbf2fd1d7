package shape;

import android.graphics.Canvas;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * MaterialShapeDrawable built from an OutlineDrawableState, drawing through drawShape so that
 * subclasses can clip around it.
 */
public class OutlineDrawable extends MaterialShapeDrawable {

    public OutlineDrawable(OutlineDrawableState state) {
        super(state.shapeModel);
    }

    @Override
    public void draw(Canvas canvas) {
        drawShape(canvas);
    }

    public void drawShape(Canvas canvas) {
        super.draw(canvas);
    }
}
