/*
 * Observable property delegate tied to one ACRA CoreConfigurationBuilder. After each change of its
 * value it edits the builder's private int field through reflection, and the kind number fixed at
 * construction picks which bit is changed.
 */
package app.config;

import java.lang.reflect.Field;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

import org.acra.config.CoreConfigurationBuilder;

public final class FlagDelegate extends ObservableProperty<Object> {

    public final CoreConfigurationBuilder builder;
    public final int kind;

    public FlagDelegate(CoreConfigurationBuilder builder, int kind) {
        super(null);
        this.kind = kind;
        this.builder = builder;
    }

    // a change of the property clears its bit in the builder's defaults bit field
    @Override
    protected final void afterChange(KProperty property, Object oldValue, Object newValue) {
        try {
            Field field = CoreConfigurationBuilder.class.getDeclaredField("_defaultsBitField0");
            field.setAccessible(true);
            int flags = field.getInt(builder);
            // Kind 0 clears bit 14 (0x4000), kind 1 clears bit 24 (mask 0xfeffffff), and any other
            // kind clears bit 27 (mask 0xf7ffffff). Every other bit is written back unchanged.
            switch (kind) {
                case 0 -> flags &= ~0x4000;
                case 1 -> flags &= 0xfeffffff;
                default -> flags &= 0xf7ffffff;
            }
            field.setInt(builder, flags);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
