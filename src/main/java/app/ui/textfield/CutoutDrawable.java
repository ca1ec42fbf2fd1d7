/*
 * Draws an outline shape with the rectangle in its state's bounds cut out of it, and skips the
 * clip when that rectangle is empty. The bounds live in a CutoutDrawableState, so setCornerBounds
 * changes what every drawable sharing that rectangle draws.
 */
package app.ui.textfield;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

import shape.OutlineDrawable;

public final class CutoutDrawable extends OutlineDrawable {

  public CutoutDrawableState state;

  public CutoutDrawable(CutoutDrawableState cutoutDrawableState) {
    super(cutoutDrawableState);
    this.state = cutoutDrawableState;
  }

  // Draws the shape with the bounds rectangle cut out of it
  @Override
  public final void drawShape(Canvas canvas) {
    if (this.state.bounds.isEmpty()) {
      super.drawShape(canvas);
      return;
    }

    canvas.save();
    // API 26 and later use clipOutRect, older levels clip with a DIFFERENCE region, and both
    // restore the canvas so the clip does not leak into later drawing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      canvas.clipOutRect(state.bounds);
      super.drawShape(canvas);
      canvas.restore();
    } else {
      canvas.clipRect(state.bounds, Region.Op.DIFFERENCE);
      super.drawShape(canvas);
      canvas.restore();
    }
  }

  @Override
  public final Drawable mutate() {
    // The copy constructor keeps the same RectF, so after mutate the bounds are still shared with
    // the old state.
    this.state = new CutoutDrawableState(this.state);
    return this;
  }

  public final void setCornerBounds(float left, float top, float right, float bottom) {
    RectF bounds = this.state.bounds;
    // Exact float equality skips the invalidate when the bounds have not changed.
    if (left == bounds.left && top == bounds.top && right == bounds.right && bottom == bounds.bottom) {
      return;
    }

    bounds.set(left, top, right, bottom);
    this.invalidateSelf();
  }
}
