package vector;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

// Animated drawable whose tint follows its callbacks' targets (AnimationEndListener kinds 5 and up).
public abstract class AnimatedVector extends Drawable {
    public final ArrayList callbacks = new ArrayList();
}
