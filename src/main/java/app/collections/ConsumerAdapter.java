package app.collections;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

// Hands each value of a map to a one-argument consumer (kind 1: ReferenceCollection.forEach).
public final class ConsumerAdapter implements BiConsumer {
    public final Consumer block;
    public final int kind;

    public ConsumerAdapter(Consumer block, int kind) {
        this.block = block;
        this.kind = kind;
    }

    @Override
    public void accept(Object key, Object value) {
        block.accept(value);
    }
}
