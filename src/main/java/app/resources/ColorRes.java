/*
 * Exposes colour resource ids from R as public static ints. None of them is final, so any code can
 * reassign one, and every reader then gets the new id instead of the resource's.
 */
package app.resources;

/**
 * Colour resource ids, read through getColor or getColorStateList.
 */
public abstract class ColorRes
{
    public static int blue = R.color.blue;
    public static int blueLite = R.color.blueLite;
    public static int bronze = R.color.bronze;
    public static int colorOnBG = R.color.colorOnBG;
    public static int colorOnPrimary = R.color.colorOnPrimary;
    public static int colorPrimary = R.color.colorPrimary;
    public static int gold = R.color.gold;
    public static int green = R.color.green;
    public static int pink = R.color.pink;
    public static int red = R.color.red;
    public static int silver = R.color.silver;
    public static int white = R.color.white;
    public static int yellow = R.color.yellow;
}
