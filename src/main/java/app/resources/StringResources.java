/*
 * Copies string ids from R.string; pass them to getString to get the text for the current locale.
 */
package app.resources;

public abstract class StringResources
{
    public static int app_name = R.string.app_name;
    public static int app_schema = R.string.app_schema;
}
