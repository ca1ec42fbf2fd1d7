/*
 * Wraps one SharedPreferences file and its editor for app settings, where string values go through
 * writeEncrypted and come back through readEncrypted as Base64 of a 12-byte IV followed by AES-GCM
 * ciphertext and tag. Numbers and flags such as balance, coordinates and night mode are stored and
 * read as plain values. The token, URL and name getters build on readEncrypted, and prefs and
 * editor must be assigned before any method here is called.
 */
package app.core;

import app.resources.StringResources;

import android.content.SharedPreferences;
import android.location.Location;
import android.util.Base64;

import ir.welvotia.driver.controller.MyApp;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.location.StringUtils;

/**
 * SharedPreferences access; string values are stored AES-GCM encrypted.
 */
public final class SettingsStore {

    public static final String PREFS_NAME = "settings";

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public static final String appName = MyApp.appContext.getString(StringResources.app_name);

    public final String getToken() {
        String token = this.readEncrypted("key2", null);
        // A null or non-blank token is returned as is, and only a blank one becomes null, so
        // isLoggedIn is false for both a missing and a blank token.
        if ((token == null) || (!token.trim().isEmpty())) {
            return token;
        }
        return null;
    }

    public final int getBalance() {
        return this.prefs.getInt("key32", 0);
    }

    public final String getBaseUrl() {
        return this.readEncrypted("key56", "https://api.example");
    }

    public final String getCurrency() {
        return this.readEncrypted("key37", "");
    }

    /**
     * Reads a value stored as Base64 of a 12-byte IV followed by the ciphertext.
     */
    public final String readEncrypted(String key, String defValue) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(CryptoConfig.aesKey, CryptoConfig.cipherAlgorithm);
            // A missing key yields defValue, and a stored string equal to defValue returns early
            // without decryption, so getCurrency with default "" returns "" for an empty entry.
            String stored = prefs.getString(key, defValue);
            if (stored == null) return null;
            if (stored.equals(defValue)) return defValue;
            String plain = "";
            // An empty stored string gives "" without reaching Base64 decoding.
            if (!stored.isEmpty()) {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                byte[] src = Base64.decode(stored, Base64.DEFAULT);
                byte[] iv = new byte[12];
                // For example, 40 decoded bytes give a 12-byte IV and 28 bytes passed to doFinal,
                // of which the last 16 are the 128-bit tag, leaving 12 plaintext bytes.
                System.arraycopy(src, 0, iv, 0, 12);
                final GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, gcmParameterSpec);
                plain = new String(cipher.doFinal(src, 12, src.length - 12));
            }
            return plain;

        } catch (Exception e) {
            // Bad Base64, an array shorter than 12 bytes or a tag mismatch ends here and yields
            // defValue.
            e.printStackTrace();
        }
        return defValue;
    }

    public final Location getLastLocation() {
        // Coordinates are stored as floats, so the default values are narrowed to float as well.
        float lat = prefs.getFloat("key4", Double.valueOf(37.5385731).floatValue());
        float lng = prefs.getFloat("key3", Double.valueOf(45.0616061).floatValue());
        Location location = new Location("AMRExERMA");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /**
     * A stored access token is what makes the driver signed in.
     */
    public final boolean isLoggedIn() {
        return getToken() != null;
    }

    /**
     * The station turns list is offered where the basic info enables driver turns.
     */
    public final boolean isDriverTurnsEnabled() {
        return this.prefs.getBoolean("key24", false);
    }

    /**
     * The socket is served by the same host as the REST calls, on its own path.
     */
    public final String getSocketUrl() {
        // The base URL is returned unchanged, with no path added here.
        return getBaseUrl();
    }

    public final String getDriverName() {
        // With neither part stored, the result is a single space.
        return readEncrypted("key34", "") + " " + readEncrypted("key44", "");
    }

    public final String getRefreshToken() {
        String token = this.readEncrypted("key1", null);
        if ((token == null) || (!token.trim().isEmpty())) {
            return token;
        }
        return null;
    }

    public final int getNightMode() {
        // -1 means no theme has been chosen.
        return this.prefs.getInt("key47", -1);
    }

    public final boolean isStationEnabled() {
        return this.prefs.getBoolean("key13", false);
    }

    /**
     * Writes an encrypted string value to SharedPreferences.
     */
    public final void writeEncrypted(String attr, String value) {
        final SharedPreferences.Editor editor = this.editor;
        try {
            if (value == null) {
                // Putting null into SharedPreferences removes the key, so a later read returns its
                // default.
                editor.putString(attr, null);
            } else {
                SecretKeySpec skeySpec = new SecretKeySpec(CryptoConfig.aesKey, CryptoConfig.cipherAlgorithm);
                editor.putString(attr, StringUtils.encrypt(value, skeySpec));
            }
            // commit writes synchronously, and an exception during encryption skips it and leaves
            // the old value in place.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
