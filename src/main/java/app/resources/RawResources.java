/*
 * Copies raw resource ids from R.raw. Such files are kept unprocessed by the build and are opened
 * as streams with Resources.openRawResource or handed to APIs that accept a raw id. Values are
 * read once at class initialization and are not final.
 */
package app.resources;

public abstract class RawResources
{
    public static int a1 = R.raw.a1;
    public static int a2 = R.raw.a2;
    public static int a3 = R.raw.a3;
    public static int a4 = R.raw.a4;
    public static int a5 = R.raw.a5;
    public static int a6 = R.raw.a6;
    public static int a7 = R.raw.a7;
    public static int a_new_trip = R.raw.a_new_trip;
    public static int al = R.raw.al;
    public static int car_engine_starting = R.raw.car_engine_starting;
    /**
     * certificate and certificate_backup are two separate ids; reading one never falls back to the
     * other unless calling code does so itself.
     */
    public static int certificate = R.raw.certificate;
    public static int certificate_backup = R.raw.certificate_backup;
    public static int click = R.raw.click;
    public static int echo_m = R.raw.echo_m;
    public static int error = R.raw.error;
    public static int gps_warning = R.raw.gps_warning;
    public static int no_internet = R.raw.no_internet;
    public static int notification = R.raw.notification;
    public static int short_notification = R.raw.short_notification;
    public static int short_notification_very = R.raw.short_notification_very;
    /**
     * The three style_json entries are distinct raw files, opened separately by their own ids.
     */
    public static int style_json_gray = R.raw.style_json_gray;
    public static int style_json_gray_temp = R.raw.style_json_gray_temp;
    public static int style_json_night = R.raw.style_json_night;
}
