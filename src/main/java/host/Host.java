package host;

/**
 * Stand-in for the library host that TripDialog's type-8 role keeps (a library role no screen of
 * the app reaches); the role only stores it.
 */
public interface Host {
}
