/*
 * Robolectric test of SettingsStore's encrypted strings, using the app-wide store from MyApp.prefs
 * and writing raw values through its prefs and editor to fake stored data.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import ir.welvotia.driver.controller.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    /** Strings are stored encrypted and read back; plain or tampered values read as the default. */
    @Test
    public void encryptedValuesRoundTripAndForgedOnesReadAsDefault() {
        SettingsStore settings = MyApp.prefs;
        settings.writeEncrypted("key16", "0012345678");
        String stored = settings.prefs.getString("key16", null);
        assertNotEquals("0012345678", stored);
        assertEquals("0012345678", settings.readEncrypted("key16", ""));

        // A value written without encryption must not decode, so the given default comes back.
        settings.editor.putString("key17", "plain-device-id").commit();
        assertEquals("none", settings.readEncrypted("key17", "none"));

        // Changing one character of the stored value must make the read fall back to the default;
        // choosing B when it is A makes sure the character really changes.
        char[] tampered = stored.toCharArray();
        tampered[20] = tampered[20] == 'A' ? 'B' : 'A';
        settings.editor.putString("key16", new String(tampered)).commit();
        assertEquals("none", settings.readEncrypted("key16", "none"));
    }
}
