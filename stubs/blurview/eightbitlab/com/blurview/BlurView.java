/*
 * Stand-in for BlurView (eightbitlab), which is served nowhere reachable. A plain FrameLayout: it
 * keeps the setupWith(..).setFrameClearDrawable(..).setBlurRadius(..) chain the taximeter calls
 * and draws its children over its own background, blurring nothing.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view whose content a real BlurView would blur; here nothing is read from it.
     */
    public BlurView setupWith(ViewGroup rootView) {
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable frameClearDrawable) {
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        return this;
    }
}
