package motion;

/**
 * Motion theme attributes. Material 1.4.0 defines none of them, so each is 0, which no
 * theme resolves, and ThemeMotion returns the caller's default.
 */
public final class Attrs {
    public static final int motionDurationShort3 = 0;
    public static final int motionEasingLinearInterpolator = 0;
    public static final int motionEasingEmphasizedInterpolator = 0;
}
