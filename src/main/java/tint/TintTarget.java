package tint;

import android.content.res.ColorStateList;

// The tint list an animated icon takes, and the drawable state its start colour is picked for.
public class TintTarget {
    public ColorStateList tintList;
    public int[] drawableState;
}
