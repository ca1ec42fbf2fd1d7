package collections;

import java.util.ArrayList;

/**
 * Stand-in for the library list TripDialog's type-8 role creates (a library role no screen of the
 * app reaches).
 */
public class ItemList extends ArrayList {
}
