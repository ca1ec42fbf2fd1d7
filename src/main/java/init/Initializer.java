package init;

/**
 * Stand-in for the library callback TripDialog's type-8 role hands to its request holder (a
 * library role no screen of the app reaches): kind and owner are only kept.
 */
public final class Initializer {
    public final int kind;
    public final Object owner;

    public Initializer(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
