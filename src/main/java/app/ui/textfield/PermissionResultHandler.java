/*
 * Serves as three unrelated callbacks, each casting owner to the type it needs, and each throws
 * ClassCastException for any other owner. As a permission-result callback it shows a granted or
 * denied toast on a MainActivity. As an SQLite helper factory it opens a named database in the
 * no-backup directory for a Context. As a content receiver it turns IME content into a
 * ContentInfoCompat and hands it to the owner View, reporting whether the view took all of it.
 */
package app.ui.textfield;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.callbacks.MainCallbackHandler;

import common.DefaultOwner;

import ir.welvotia.driver.view.activities.MainActivity;

public final class PermissionResultHandler implements ActivityResultCallback, SupportSQLiteOpenHelper.Factory {
    public final Object owner;

    public PermissionResultHandler() {
        owner = DefaultOwner.INSTANCE;
    }

    public PermissionResultHandler(Object target) {
        owner = target;
    }

    public void onActivityResult(Object result) {
        // Unboxes the result as a Boolean, so a null result throws NullPointerException.
        boolean granted = (Boolean)result;
        MainActivity activity = (MainActivity)owner;

        if (granted) {
            Toast.makeText(activity, "Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration config) {
        Context context = (Context)owner;
        SupportSQLiteOpenHelper.Callback callback = config.callback;
        String name = config.name;
        // A null or empty name throws, since the no-backup directory needs a named database file.
        if ((name != null) && (name.length() != 0)) {
            // Rebuilds the configuration with the same name and callback but noBackupDirectory
            // set, then hands it to the framework factory.
            return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).noBackupDirectory(true).build());
        } else {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
    }

    public boolean performReceiveContent(MainCallbackHandler handler, int flags, Bundle extras) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Stays false unless the view takes all of the content.
        boolean received = false;
        // On API 25 and later with granted bit 1 set, permission is requested first. If that fails,
        // it logs and returns false without delivering content.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((InputContentInfoCompat)handler.payload).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return received;
            }

            // The unwrapped platform object goes into a new Bundle, copied from the caller's
            // extras when there are any, so the caller's bundle is left unchanged.
            Parcelable contentInfo = (Parcelable)((InputContentInfoCompat)handler.payload).unwrap();
            if (extras == null) {
                extras = new Bundle();
            } else {
                extras = new Bundle(extras);
            }

            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        }

        InputContentInfoCompat content = (InputContentInfoCompat)handler.payload;
        // The clip holds one item, the content URI, under the content's description.
        ClipData clip = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        ContentInfoCompat.Builder builder;
        // The served core's ContentInfoCompat.Builder serves every API level. Both branches use
        // the input-method source.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
        } else {
            ContentInfoCompat.Builder legacyBuilder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
            builder = legacyBuilder;
            legacyBuilder.setClip(clip);
            legacyBuilder.setSource(ContentInfoCompat.SOURCE_INPUT_METHOD);
        }

        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(extras);
        ContentInfoCompat payload = builder.build();
        // ViewCompat.performReceiveContent returns the content the view did not take, so null
        // means all of it was taken, and partial use returns false.
        if (ViewCompat.performReceiveContent((View)owner, payload) == null) {
            received = true;
        }

        return received;
    }
}
