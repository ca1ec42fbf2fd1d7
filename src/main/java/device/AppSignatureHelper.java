package device;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's hash codes that check-app sends (its hashCode query), one per signing certificate:
 * the first 11 base64 characters of the SHA-256 of "package certificate", the form in which the
 * SMS retriever finds the app's code message.
 */
public final class AppSignatureHelper extends ContextWrapper {

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * Failures are only printed, so the list may be empty.
     */
    public ArrayList getAppSignatures() {
        ArrayList hashes = new ArrayList();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update((packageName + " " + signature.toCharsString()).getBytes(StandardCharsets.UTF_8));
                byte[] hash = Arrays.copyOfRange(digest.digest(), 0, 9);
                hashes.add(Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashes;
    }
}
