/*
 * Copies drawable ids from the generated R class into plain static int fields, so other code can
 * reach image resources through one holder type. Each value is read from R.mipmap once, when the
 * class is first initialized, and stays that way unless some code assigns the field, since none of
 * the fields is final.
 */
package app.resources;

/**
 * Declared abstract so it cannot be created with new; every member is static and is reached
 * through the class name.
 */
public abstract class DrawableResources
{
    /**
     * These fields are not final, so they are not constant expressions and cannot be case labels
     * in a switch or annotation values; compare them in if chains instead.
     */
    public static int avatar = R.mipmap.avatar;
    public static int bronze = R.mipmap.bronze;
    public static int car_blue = R.mipmap.car_blue;
    public static int car_gray = R.mipmap.car_gray;
    public static int car_green = R.mipmap.car_green;
    public static int car_red = R.mipmap.car_red;
    public static int car_yellow = R.mipmap.car_yellow;
    public static int circle_black = R.mipmap.circle_black;
    public static int circle_red = R.mipmap.circle_red;
    public static int end_point = R.mipmap.end_point;
    public static int gold = R.mipmap.gold;
    public static int ic_launcher = R.mipmap.ic_launcher;
    public static int ic_launcher_foreground = R.mipmap.ic_launcher_foreground;
    public static int ic_launcher_round = R.mipmap.ic_launcher_round;
    public static int logo = R.mipmap.logo;
    public static int my = R.mipmap.my;
    public static int passenger_men = R.mipmap.passenger_men;
    public static int passenger_men_white = R.mipmap.passenger_men_white;
    public static int passenger_women = R.mipmap.passenger_women;
    public static int patern = R.mipmap.patern;
    public static int patern2 = R.mipmap.patern2;
    public static int qr = R.mipmap.qr;
    public static int silver = R.mipmap.silver;
    public static int start_point = R.mipmap.start_point;
    public static int verify = R.mipmap.verify;
}
