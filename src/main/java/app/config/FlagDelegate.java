package app.config;

import app.observable.Observable;
import reflection.PropertyInfo;

public final class FlagDelegate extends Observable<Object> {

    public final ConfigBuilder builder;
    public final int kind;

    /**
     * kind selects the flag bit: 0 clears 0x4000, 1 clears bit 24, and any other value clears bit
     * 27.
     */
    public FlagDelegate(ConfigBuilder builder, int kind) {
        super(null);
        this.kind = kind;
        this.builder = builder;
    }

    // a change of the property clears its bit in the builder's flags
    public final void setValue(PropertyInfo property, Object oldValue, Object newValue) {
        // The old and new values are ignored, so every set clears the bit.
        switch (kind) {
            case 0 -> builder.flags &= ~0x4000;
            case 1 -> builder.flags &= 0xfeffffff;
            default -> builder.flags &= 0xf7ffffff;
        }
    }
}
