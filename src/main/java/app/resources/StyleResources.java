/*
 * Copies style ids from R.style for places where the platform takes a theme or style resource id.
 */
package app.resources;

public abstract class StyleResources
{
    public static int ExpandAnimation = R.style.ExpandAnimation;
    public static int Theme_EbTaxi = R.style.Theme_EbTaxi;
}
