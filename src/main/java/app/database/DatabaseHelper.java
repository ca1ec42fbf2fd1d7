package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The news store: newsDB keeps each news item with its _seen (read) and _accept (important news
 * confirmed) flags; newNewsDB, rebuilt on every fetch, holds the ids of the list last received.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final String databaseName = "newsDB";
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
        this.context = context;
    }

    /**
     * One instance for the application context (a new one when that context changes).
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists newsDB(id integer primary key, _title text, _content text, imageUrl text, _link text, _important int, _accept int, _seen int)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Drops the stored news that the list last received (newNewsDB) no longer holds.
     */
    public static void cleanUpNews(SQLiteDatabase db) {
        db.delete("newsDB", "id not in (select id from newNewsDB)", null);
    }
}
