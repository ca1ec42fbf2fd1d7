/*
 * Holds the ShapeAppearanceModel that an OutlineDrawable is built from; subclasses supply the
 * remaining ConstantState methods.
 */
package shape;

import android.graphics.drawable.Drawable;

import com.google.android.material.shape.ShapeAppearanceModel;

// Constant state of an OutlineDrawable: the shape it draws.
public abstract class OutlineDrawableState extends Drawable.ConstantState {
    public final ShapeAppearanceModel shapeModel;

    public OutlineDrawableState(ShapeAppearanceModel shapeModel) {
        this.shapeModel = shapeModel;
    }

    /**
     * Shares the same model object with the source state; the model is not copied.
     */
    public OutlineDrawableState(OutlineDrawableState state) {
        this.shapeModel = state.shapeModel;
    }

    @Override
    public int getChangingConfigurations() {
        // Reports no configuration changes that would require rebuilding.
        return 0;
    }
}
