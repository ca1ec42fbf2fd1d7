package app.location;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Base64;

import ir.welvotia.driver.controller.services.LocationFinder;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text, number and device helpers, and the base of the callbacks that {@link ClientUtils} hands a
 * location fix to.
 */
public abstract class StringUtils {

    /** The permission SplashActivity asks for on API 33 and above. */
    public static final String[] notificationPermissions = {"android.permission.POST_NOTIFICATIONS"};

    /** Held so that a looping vibration can be cancelled later. */
    public static Vibrator vibrator;

    /**
     * Receives the fix of one {@link ClientUtils} request, or null when none could be had.
     */
    public abstract void onLocationResult(Location location);

    /**
     * Groups the digits by thousands: "25000" gives "25,000" and "250.0" gives "250". Text that
     * is not a number is returned as it is.
     */
    public static String formatNumber(String number) {
        try {
            DecimalFormat format = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            return format.format(new BigDecimal(number.trim()));
        } catch (Exception e) {
            return number;
        }
    }

    /**
     * Undoes {@link #formatNumber}: Latin digits and no separators, ready for parsing.
     */
    public static String cleanNumber(String number) {
        return normalizeDigits(number).replace(",", "");
    }

    /**
     * The whole number in the text, typed in any digits; 0 when there is none.
     */
    public static int parseInt(String number) {
        try {
            return Integer.parseInt(cleanNumber(number).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Persian and Arabic-Indic digits to Latin ones; other characters stay.
     */
    public static String normalizeDigits(String text) {
        StringBuilder builder = new StringBuilder(text);
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            if (c >= '\u06f0' && c <= '\u06f9') {
                builder.setCharAt(i, (char) ('0' + c - '\u06f0'));
            } else if (c >= '\u0660' && c <= '\u0669') {
                builder.setCharAt(i, (char) ('0' + c - '\u0660'));
            }
        }
        return builder.toString();
    }

    /**
     * Latin digits to Persian ones; other characters stay.
     */
    public static String localizeDigits(String text) {
        StringBuilder builder = new StringBuilder(text);
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            if (c >= '0' && c <= '9') {
                builder.setCharAt(i, (char) ('\u06f0' + c - '0'));
            }
        }
        return builder.toString();
    }

    /** True for null and for "". */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Date and time, for example "2024/03/05 09:07". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(date);
    }

    /** Time of day, for example "09:07". */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date);
    }

    /** Short day label for a chart axis, for example "03/05". */
    public static String toLabel(Date date) {
        return new SimpleDateFormat("MM/dd", Locale.ENGLISH).format(date);
    }

    /** The id the server knows this device by (Android's ANDROID_ID). */
    public static String readDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Vibrates once with the given on/off pattern in milliseconds. */
    public static void vibrate(Context context, long[] pattern) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
    }

    /** The android.resource Uri of a resource of this app, such as a raw sound. */
    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    /**
     * Base64 of a random 12-byte IV followed by the AES-GCM text with a 128-bit tag, the layout
     * SettingsStore.readEncrypted reads.
     */
    public static String encrypt(String value, SecretKeySpec key) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] text = cipher.doFinal(value.getBytes());
        byte[] out = new byte[iv.length + text.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(text, 0, out, iv.length, text.length);
        return Base64.encodeToString(out, Base64.DEFAULT);
    }

    /** True while the location service runs, that is while the driver is in the system. */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LocationFinder.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the text in white on the mutable bitmap, centred, then moved by x and y pixels.
     */
    public static void drawText(Context context, Bitmap bitmap, String text, Typeface font, int x, int y) {
        float scale = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(font);
        paint.setTextSize(12 * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        new Canvas(bitmap).drawText(text, bitmap.getWidth() / 2f + x, (bitmap.getHeight() + bounds.height()) / 2f + y, paint);
    }
}
