/*
 * Handles the three buttons of a news dialog, whose current item is the first entry of
 * holder.items. Action 0 closes the dialog. Action 1 first marks that item's row as accepted in
 * the newsDB table, then closes. Any other action opens the item's link, if it has one, and leaves
 * the dialog open. Both closing paths dismiss inside a try and then null holder.dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import app.database.DatabaseHelper;
import preference.DialogHolder;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.News;

import java.util.ArrayList;

public final class NewsClickListener implements View.OnClickListener {
    public final int action;
    public final DialogHolder holder;

    public NewsClickListener(DialogHolder dialogHolder, int action) {
        this.action = action;
        this.holder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                try {
                    Dialog dialog = (Dialog) holder.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.dialog = null;
                return;
            case 1:
                Context context = MyApp.appContext;
                // The id is read before the database is opened, so an empty items list throws here
                // and nothing is written.
                int newsId = ((News) ((ArrayList) holder.items).get(0)).getId();
                // mark the first news item as accepted
                try (SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase()) {
                    ContentValues values = new ContentValues();
                    values.put("_accept", 1);

                    String whereClause = "id = ?";
                    // The id is a bound argument, so news id 42 becomes the string 42 and is
                    // matched against the id column.
                    String[] whereArgs = new String[]{"" + newsId};
                    database.update("newsDB", values, whereClause, whereArgs);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    Dialog dialog = (Dialog) holder.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                holder.dialog = null;
                return;
            default:
                // An empty link does nothing. A non-empty link is parsed as-is and opened with a
                // VIEW intent, leaving the dialog open; a link no app handles does nothing.
                if (!((News) ((ArrayList) holder.items).get(0)).getLink().isEmpty()) {
                    Uri uri = Uri.parse(((News) ((ArrayList) holder.items).get(0)).getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    try {
                        MyApp.currentActivity.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }

                return;
        }
    }
}
