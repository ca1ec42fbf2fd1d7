/*
 * Holds one IObjectWrapper, which Preconditions.checkNotNull rejects when null.
 */
package app.maps.stub;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class Wrapper {
    public final IObjectWrapper delegate;

    public Wrapper(IObjectWrapper delegate, int kind) {
        // Both branches check and assign the same way, so kind does not change the result.
        switch (kind) {
            case 1 -> {Preconditions.checkNotNull(delegate);
                this.delegate = delegate;}
            default -> {Preconditions.checkNotNull(delegate);
                this.delegate = delegate;}
        }
    }
}
