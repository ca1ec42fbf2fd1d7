/*
 * Holds the shape model and the cut-out rectangle for CutoutDrawable, and builds new drawables
 * that use this state.
 */
package app.ui.textfield;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.google.android.material.shape.ShapeAppearanceModel;

import shape.OutlineDrawable;
import shape.OutlineDrawableState;

public final class CutoutDrawableState extends OutlineDrawableState {
    public final RectF bounds;

    public CutoutDrawableState(ShapeAppearanceModel shapeModel, RectF bounds) {
        super(shapeModel);
        this.bounds = bounds;
    }

    public CutoutDrawableState(CutoutDrawableState cutoutDrawableState) {
        super(cutoutDrawableState);
        // Takes the same RectF object, not a copy, so both states see any later change to the
        // bounds.
        this.bounds = cutoutDrawableState.bounds;
    }

    @Override
    public final Drawable newDrawable() {
        OutlineDrawable drawable = new CutoutDrawable(this);
        // Each drawable built here is invalidated once before it is returned.
        drawable.invalidateSelf();
        return drawable;
    }
}
