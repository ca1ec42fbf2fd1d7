/*
 * Turns theme attributes into an animation duration or an interpolator, and returns the caller's
 * default when the attribute is missing or holds the wrong kind of value.
 */
package motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

// Motion values (durations, easing) read from the theme, with the caller's default when unset.
public final class ThemeMotion {

    public static int resolveDuration(Context context, int attr, int defaultDuration) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, references are followed to their final value, which must
        // then be an integer type; a string or a dimension gives defaultDuration.
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            return value.data;
        }
        return defaultDuration;
    }

    public static TimeInterpolator resolveInterpolator(Context context, int attr, TimeInterpolator defaultInterpolator) {
        TypedValue value = new TypedValue();
        // A resource id is required, because AnimationUtils loads the interpolator from a
        // resource; an inline value resolves with resourceId 0 and gets the default.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
            return AnimationUtils.loadInterpolator(context, value.resourceId);
        }
        return defaultInterpolator;
    }
}
