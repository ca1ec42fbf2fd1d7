package app.config;

import app.observable.Observable;

public final class NullableDelegate extends Observable {

    /**
     * defaultValue is ignored. The observable always starts out holding null.
     */
    public NullableDelegate(Object defaultValue) {
        super(null);
    }
}
