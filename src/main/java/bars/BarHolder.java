package bars;

import android.view.View;

// Holds the content view of a bar whose parent redraws on every animation frame.
public class BarHolder {
    public View content;
}
