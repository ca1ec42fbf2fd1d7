package app.resources;

/**
 * Drawable resource ids. passenger_men is the mipmap that DrawableResources also holds.
 */
public abstract class DrawableIds
{
    public static int ic_man = R.drawable.ic_man;
    public static int ic_taxi = R.drawable.ic_taxi;
    public static int ic_woman = R.drawable.ic_woman;
    public static int passenger_men = R.mipmap.passenger_men;
}
