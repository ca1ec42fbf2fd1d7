package res;

import androidx.appcompat.R;

/**
 * AppCompat theme attributes the tint table reads,
 * copied from R like the app's own holders in app.resources.
 */
public abstract class Attrs {
    public static int colorButtonNormal = R.attr.colorButtonNormal;
    public static int colorControlActivated = R.attr.colorControlActivated;
    public static int colorControlHighlight = R.attr.colorControlHighlight;
    public static int colorSwitchThumbNormal = R.attr.colorSwitchThumbNormal;
}
