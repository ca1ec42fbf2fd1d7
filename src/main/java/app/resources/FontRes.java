package app.resources;

/**
 * Font resource ids, for Resources.getFont (API 26 and up).
 */
public abstract class FontRes
{
    public static int _iransans = R.font.iransans;
    public static int _iransans_black = R.font.iransans_black;
}
