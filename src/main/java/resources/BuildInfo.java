package resources;

/**
 * The app's build constants. ACRA is handed this class as its build config class and reads its
 * static fields into each report.
 */
public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ir.welvotia.driver";
    public static final String BUILD_TYPE = "release";
    // the app version sent with check-app and basic-info
    public static final int VERSION_CODE = 238;
}
