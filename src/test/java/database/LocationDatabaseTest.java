/*
 * Robolectric test of LocationDatabase's meters: two TaxiMeter rows are saved, statistics are fed
 * straight into the database, and the rows read back show which meter advanced.
 */
package database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import ir.welvotia.driver.model.TaxiMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationDatabaseTest {

    /** Fixes as LocationFinder hands them on run the meters that are not paused, and price them. */
    @Test
    public void fixesRunTheMetersNotPaused() {
        LocationDatabase database = LocationDatabase.getInstance(RuntimeEnvironment.getApplication());
        TaxiMeter meter = new TaxiMeter();
        meter.setMaxStopSpeed(2);
        meter.setPricePerKm(10000);
        meter.setPricePerStoppingMin(600);
        // Saving the same object again after changing chair and pause gives a second row, as the
        // count of two open trips shows.
        database.saveTaxiMeter(meter, -1);
        meter.setChairPosition(1);
        meter.setPause(1);
        database.saveTaxiMeter(meter, -1);
        try (SQLiteDatabase db = LocationDatabase.getInstance(database.context).getReadableDatabase()) {
            // The first call adds 150 distance and 20000 moving time; the second, with middle
            // value 1 under the max stop speed of 2, adds only 30000 stop time.
            LocationDatabase.updateStatistics(db, 150, 10, 20000);
            LocationDatabase.updateStatistics(db, 3, 1, 30000);
        }
        ArrayList<TaxiMeter> meters = database.getTaxiMeters();
        assertEquals(2, database.getOpenTripCount());
        // The price of 1800 is 1500 for 0.15 km plus 300 for half a minute stopped.
        TaxiMeter running = meters.get(0);
        assertEquals(150, running.getDistance(), 0);
        assertEquals(20000, running.getMovingTime());
        assertEquals(30000, running.getStopTime());
        // 150 m at 10000 a km, 30 s stopped at 600 a minute
        assertEquals(1800, running.getPrice());
        // The paused second meter gets nothing from either call.
        assertEquals(0, meters.get(1).getDistance(), 0);
        assertEquals(0, meters.get(1).getStopTime());
    }
}
