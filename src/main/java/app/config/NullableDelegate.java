/*
 * Observable property delegate whose backed value starts as null.
 */
package app.config;

import kotlin.properties.ObservableProperty;

public final class NullableDelegate extends ObservableProperty<Object> {

    public NullableDelegate(Object defaultValue) {
        super(null);
    }
}
