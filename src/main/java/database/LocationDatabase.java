/*
 * Keeps the app's SQLite store of location fixes and running taxi meters behind one helper per
 * application context. Meter rows become TaxiMeter objects through fromCursor and are read by
 * getTaxiMeters. They are written whole by saveTaxiMeter, or changed one column at a time by
 * updatePosition and setPause, and removed by deleteTaxiMeter. updateStatistics works on a
 * database the caller passes in: it loads every meter, adds one fix's distance and time to each
 * meter that isn't paused, and writes back the new price. Each instance method that touches the
 * database opens it and closes it inside a try-with-resources block.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import ir.welvotia.driver.model.TaxiMeter;

import java.util.ArrayList;

/**
 * The app's local store: tblLocations holds every fix LocationFinder saves, tblTaxiMeter the
 * running meters (the open trips), one row a seat, or chairPosition 100 for the whole car.
 */
public final class LocationDatabase extends SQLiteOpenHelper {
    /**
     * Held statically so every caller shares one helper; getInstance replaces it when it is handed
     * a different application context.
     */
    private static LocationDatabase instance;
    /**
     * Always the application context, because the only caller of the private constructor is
     * getInstance, which passes that context.
     */
    public final Context context;
    /**
     * tmCode of the meter started last.
     */
    public String currentTmCode;

    /**
     * Private, so getInstance is the only way to get a helper; the database file is locationDB, at
     * schema version 1, with the default cursor factory.
     */
    private LocationDatabase(Context context) {
        super(context, "locationDB", null, 1);
        this.context = context;
    }

    /**
     * One instance for the application context (a new one when that context changes).
     */
    public static synchronized LocationDatabase getInstance(Context context) {
        // An activity and a service that pass themselves both map to the same application context,
        // so they get the same instance.
        Context appContext = context.getApplicationContext();
        // This is a reference comparison, so the helper is rebuilt only on the first call
        // (instance null) or when the application context object is a different one.
        if (instance == null || instance.context != appContext) {
            instance = new LocationDatabase(appContext);
        }
        return instance;
    }

    /**
     * Runs only when the database file is first created; because of "if not exists", the same
     * statements also run without error on tables that already exist.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists tblLocations(id integer primary key autoincrement, lat double, lng double, saveTime long, speed float, bearing float, distance float, movingTime long, accuracy float, increasePercent int)");
        // the same statement AccountFragment's logout (CallbackHandler.runAction) recreates it with
        db.execSQL("create table if not exists tblTaxiMeter(id integer primary key autoincrement, price int, stopTime int, movingTime int, distance float, increaseDistance int, inComePrice float, minPrice int, pricePerKM float, pricePerFirstKM float, startFirstKM int, pricePerStoppingMin int, pricePerMovingMin int, freeDistance int, freeStopTime int, freeMoveTime int, increasePercent int, increasePercentDesc string, startTime long, endTime long, tripCode int, tmCode int, tripType string, maxStopSpeed float, gender int, roundNumber float, roundStatus int, chairPosition int, isPause int, path string)");
    }

    /**
     * Empty, and the version is fixed at 1, so existing tables are never altered by an upgrade.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads the row the cursor is on by column name, so the query's column order doesn't matter;
     * the cursor is not moved, and the caller does the stepping.
     */
    public static TaxiMeter fromCursor(Cursor cursor) {
        TaxiMeter meter = new TaxiMeter();
        meter.setId(cursor.getInt(cursor.getColumnIndex("id")));
        meter.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
        meter.setStopTime(cursor.getInt(cursor.getColumnIndex("stopTime")));
        meter.setMovingTime(cursor.getInt(cursor.getColumnIndex("movingTime")));
        meter.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
        meter.setIncreaseDistance(cursor.getInt(cursor.getColumnIndex("increaseDistance")));
        meter.setIncomePrice(cursor.getFloat(cursor.getColumnIndex("inComePrice")));
        meter.setMinPrice(cursor.getInt(cursor.getColumnIndex("minPrice")));
        meter.setPricePerKm(cursor.getFloat(cursor.getColumnIndex("pricePerKM")));
        meter.setPricePerFirstKM(cursor.getFloat(cursor.getColumnIndex("pricePerFirstKM")));
        meter.setStartFirstKM(cursor.getInt(cursor.getColumnIndex("startFirstKM")));
        meter.setPricePerStoppingMin(cursor.getFloat(cursor.getColumnIndex("pricePerStoppingMin")));
        meter.setPricePerMovingMin(cursor.getInt(cursor.getColumnIndex("pricePerMovingMin")));
        meter.setFreeDistance(cursor.getInt(cursor.getColumnIndex("freeDistance")));
        meter.setFreeStoppingTime(cursor.getInt(cursor.getColumnIndex("freeStopTime")));
        meter.setFreeMovingTime(cursor.getInt(cursor.getColumnIndex("freeMoveTime")));
        meter.setIncreasePercent(cursor.getInt(cursor.getColumnIndex("increasePercent")));
        meter.setIncreasePercentDesc(cursor.getString(cursor.getColumnIndex("increasePercentDesc")));
        meter.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
        meter.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));
        meter.setTripCode(cursor.getInt(cursor.getColumnIndex("tripCode")));
        meter.setTmCode(cursor.getInt(cursor.getColumnIndex("tmCode")));
        meter.setMaxStopSpeed(cursor.getFloat(cursor.getColumnIndex("maxStopSpeed")));
        meter.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
        meter.setRoundNumber(cursor.getFloat(cursor.getColumnIndex("roundNumber")));
        meter.setRoundStatus(cursor.getInt(cursor.getColumnIndex("roundStatus")));
        meter.setChairPosition(cursor.getInt(cursor.getColumnIndex("chairPosition")));
        // isPause is stored as 0 or 1; updateStatistics skips rows whose value is 1.
        meter.setPause(cursor.getInt(cursor.getColumnIndex("isPause")));
        meter.setPath(cursor.getString(cursor.getColumnIndex("path")));
        return meter;
    }

    /**
     * The meter rows, in the order they were saved; a null id gives them all.
     */
    public static ArrayList<TaxiMeter> getTaxiMeters(SQLiteDatabase db, String id) {
        ArrayList<TaxiMeter> meters = new ArrayList<>();
        // A null id gives a null selection and null arguments, which match every row. Ordering by
        // the autoincrement id returns rows in the order they were saved. For example, id "3"
        // gives at most one meter, because id is the primary key.
        try (Cursor cursor = db.query("tblTaxiMeter", null, id == null ? null : "id = ?",
                id == null ? null : new String[]{id}, null, null, "id")) {
            // The cursor is closed by try-with-resources even if fromCursor throws part-way
            // through.
            while (cursor.moveToNext()) {
                meters.add(fromCursor(cursor));
            }
        }
        return meters;
    }

    public final ArrayList<TaxiMeter> getTaxiMeters() {
        try (SQLiteDatabase db = getReadableDatabase()) {
            return getTaxiMeters(db, null);
        }
    }

    /**
     * Running meters: while any is open the driver can't leave the system or start another.
     */
    public final int getOpenTripCount() {
        try (SQLiteDatabase db = getReadableDatabase()) {
            // Counts every row, paused or not; a trip with two seats has two rows and so counts as
            // two.
            return (int) DatabaseUtils.queryNumEntries(db, "tblTaxiMeter");
        }
    }

    /**
     * Writes the meter as a new row, or over row id when id is not -1.
     */
    public final void saveTaxiMeter(TaxiMeter meter, int id) {
        ContentValues values = new ContentValues();
        // With -1 the id is left out, so SQLite assigns the next autoincrement value. Any other id
        // is written explicitly and, under CONFLICT_REPLACE, takes the place of the existing row
        // with that id.
        if (id != -1) {
            values.put("id", id);
        }
        values.put("price", meter.getPrice());
        values.put("stopTime", meter.getStopTime());
        values.put("movingTime", meter.getMovingTime());
        values.put("distance", meter.getDistance());
        values.put("inComePrice", meter.getIncomePrice());
        values.put("minPrice", meter.getMinPrice());
        values.put("pricePerKM", meter.getPricePerKm());
        values.put("pricePerFirstKM", meter.getPricePerFirstKM());
        values.put("startFirstKM", meter.getStartFirstKM());
        values.put("pricePerStoppingMin", meter.getPricePerStoppingMin());
        values.put("pricePerMovingMin", meter.getPricePerMovingMin());
        values.put("freeDistance", meter.getFreeDistance());
        values.put("freeStopTime", meter.getFreeStoppingTime());
        values.put("freeMoveTime", meter.getFreeMovingTime());
        values.put("increasePercent", meter.getIncreasePercent());
        values.put("increasePercentDesc", meter.getIncreasePercentDesc());
        values.put("startTime", meter.getStartTime());
        values.put("tripCode", meter.getTripCode());
        values.put("tmCode", meter.getTmCode());
        values.put("maxStopSpeed", meter.getMaxStopSpeed());
        values.put("gender", meter.getGender());
        values.put("roundNumber", meter.getRoundNumber());
        values.put("roundStatus", meter.getRoundStatus());
        values.put("chairPosition", meter.getChairPosition());
        values.put("isPause", meter.getPause());
        values.put("path", meter.getPath());
        try (SQLiteDatabase db = getWritableDatabase()) {
            // On a clash, replace deletes the old row before inserting, so each id ends up with
            // exactly one row.
            db.insertWithOnConflict("tblTaxiMeter", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public final void setCurrentTmCode(String tmCode) {
        // Kept only in memory and written to neither table, so it is gone when the process ends.
        this.currentTmCode = tmCode;
    }

    /**
     * Moves the meter with this id to another seat.
     */
    public final void updatePosition(int id, int position) {
        ContentValues values = new ContentValues();
        values.put("chairPosition", position);
        try (SQLiteDatabase db = getWritableDatabase()) {
            // The id is passed as a bound string argument; an id that matches no row updates zero
            // rows and raises no error.
            db.update("tblTaxiMeter", values, "id = ?", new String[]{"" + id});
        }
    }

    /**
     * Pauses (1) or resumes (0) the meter with this id: a paused meter takes no fixes.
     */
    public final void setPause(int id, int pause) {
        ContentValues values = new ContentValues();
        // Only the flag changes. While it is 1, updateStatistics skips the row, so the distance,
        // the times and the price stay frozen.
        values.put("isPause", pause);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.update("tblTaxiMeter", values, "id = ?", new String[]{"" + id});
        }
    }

    /**
     * Drops the meter with this id, once the server has ended or canceled it.
     */
    public final void deleteTaxiMeter(int id) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // An id that is already gone deletes nothing and raises no error.
            db.delete("tblTaxiMeter", "id = ?", new String[]{"" + id});
        }
    }

    /**
     * Adds one fix to every meter not paused: above its maxStopSpeed the distance and the time
     * count as moving, otherwise the time counts as stop time; the price follows.
     */
    public static void updateStatistics(SQLiteDatabase db, float distance, float speed, long time) {
        // Reads and writes on the caller's db and never opens or closes it, so the connection and
        // any transaction around the loop belong to the caller.
        for (TaxiMeter meter : getTaxiMeters(db, null)) {
            if (meter.getPause() == 1) {
                continue;
            }
            // The test is strictly greater. For example, with maxStopSpeed 2.0 and time 5, a speed
            // of 2.0 adds 5 to stopTime and no distance, while a speed of 2.5 adds the distance
            // and 5 to movingTime.
            if (speed > meter.getMaxStopSpeed()) {
                meter.setDistance(meter.getDistance() + distance);
                meter.setMovingTime((int) (meter.getMovingTime() + time));
            } else {
                meter.setStopTime((int) (meter.getStopTime() + time));
            }
            // Only the three counters and the price are written back, so isPause, chairPosition
            // and the tariff columns keep their stored values.
            ContentValues values = new ContentValues();
            values.put("distance", meter.getDistance());
            values.put("movingTime", meter.getMovingTime());
            values.put("stopTime", meter.getStopTime());
            // The price is recomputed by calculatePrice from the counters just updated above, so
            // it always matches the saved distance and times.
            values.put("price", meter.calculatePrice());
            db.update("tblTaxiMeter", values, "id = ?", new String[]{"" + meter.getId()});
        }
    }

    /**
     * The points saved since the given time (ms), oldest first: the route driven since then.
     */
    public final ArrayList<Location> getLocationsSince(long since) {
        ArrayList<Location> locations = new ArrayList<>();
        // saveTime >= since is inclusive, so a fix saved exactly at since belongs to the route,
        // and ordering by id returns fixes in save order. For example, since 0 returns every fix
        // with a non-negative saveTime.
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.rawQuery("select lat, lng from tblLocations where saveTime >= ? order by id", new String[]{"" + since})) {
            while (cursor.moveToNext()) {
                // Only latitude and longitude are filled in; speed, bearing, accuracy and time
                // stay unset on these Location objects.
                Location location = new Location("AE");
                location.setLatitude(cursor.getDouble(0));
                location.setLongitude(cursor.getDouble(1));
                locations.add(location);
            }
        }
        return locations;
    }

    /**
     * Ends all meters, when the server reports the driver out of the system.
     */
    public final void clearTrips() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // A null where clause deletes every meter row; tblLocations is left untouched.
            db.delete("tblTaxiMeter", null, null);
        }
    }

    /**
     * Forgets the saved fixes.
     */
    public final void reset() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Only the fixes are removed, while the meters stay, so getLocationsSince returns an
            // empty list until new fixes are saved.
            db.delete("tblLocations", null, null);
        }
    }
}
