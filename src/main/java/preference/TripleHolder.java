package preference;

import android.view.View;

/**
 * View binding of a dialog with one button (first) and one list (second); the root and the kind
 * are not kept.
 */
public final class TripleHolder {
    public final Object first;
    public final Object second;

    public TripleHolder(View root, Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
    }
}
