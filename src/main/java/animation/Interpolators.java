/*
 * Shared easing curves: LINEAR reuses Material's linear interpolator; EMPHASIZED is built once, at
 * class load, from a two-segment cubic path.
 */
package animation;

import android.animation.TimeInterpolator;
import android.graphics.Path;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.google.android.material.animation.AnimationUtils;

public final class Interpolators {
    public static final TimeInterpolator LINEAR = AnimationUtils.LINEAR_INTERPOLATOR;
    // Material's emphasized easing: a slow start, then a fast rise that settles gently.
    public static final TimeInterpolator EMPHASIZED = PathInterpolatorCompat.create(emphasizedPath());

    private static Path emphasizedPath() {
        Path path = new Path();
        path.moveTo(0f, 0f);
        // Reaches 40% progress at one sixth of the time; the next curve ends at (1,1), as path
        // interpolators require.
        path.cubicTo(0.05f, 0f, 0.133333f, 0.06f, 0.166666f, 0.4f);
        path.cubicTo(0.208333f, 0.82f, 0.25f, 1f, 1f, 1f);
        return path;
    }
}
