package ir.welvotia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.location.FragmentSwitcher;
import app.resources.R;
import app.ui.TaximeterFragment;
import app.ui.TripShareHistoryFragment;

import database.LocationDatabase;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.TaxiMeter;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The taximeter: seats and gender, the running fare, pause, swap, end and cancel, tariffs, history. */
@RunWith(RobolectricTestRunner.class)
public class TaximeterJobsTest {

    @Rule
    public final TestRule stub = Phone.stub();

    static boolean showing(Class<?> fragment) {
        return ActiveTripsTest.showing(fragment);
    }

    static TaximeterFragment fragment() {
        return SocketPushTest.showing(TaximeterFragment.class);
    }

    static <T extends View> T view(int id) {
        return fragment().getView().findViewById(id);
    }

    static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static View seat(int position) {
        return ((RecyclerView) view(R.id.rcvTrip)).getChildAt(position);
    }

    static List<TaxiMeter> stored(Activity activity) {
        return LocationDatabase.getInstance(activity).getTaxiMeters();
    }

    /** A signed-in driver on duty who opened the taximeter from the main screen. */
    static Activity taximeter() throws Exception {
        Activity activity = MainScreenTest.entered();
        ActiveTripsTest.closeDialog();
        activity.findViewById(R.id.llShortTaxiMeter).performClick();
        return Phone.run(activity, 5000, a -> fragment() != null && ((RecyclerView) view(R.id.rcvTrip)).getChildCount() > 0);
    }

    /** Starts a meter on the empty seat for a man (true) or a woman. */
    static Activity start(Activity activity, int position, boolean man) throws Exception {
        int before = stored(activity).size();
        seat(position).performClick();
        ShadowDialog.getLatestDialog().findViewById(man ? R.id.txtMen : R.id.txtWomen).performClick();
        return Phone.run(activity, 5000, a -> stored(a).size() > before);
    }

    /** From the main screen: four empty seats; a seat and the passenger's gender start its meter on the driver's tariff. */
    @Test
    public void seatAndGenderStartAMeter() throws Exception {
        Activity activity = taximeter();
        assertEquals(4, fragment().meterAdapter.getItemCount());
        activity = start(activity, 1, false);
        TaxiMeter meter = stored(activity).get(0);
        assertEquals(1, meter.getChairPosition());
        assertEquals(0, meter.getGender());
        assertTrue(meter.getTmCode() > 0);
        assertEquals(1, fragment().meterAdapter.selectedIndex);
        assertEquals("60,000", ((TextView) seat(1).findViewById(R.id.txtPrice)).getText().toString());
    }

    /** The screen shows the chosen seat's stored meter (distance, fare, duration) and its clock runs. */
    @Test
    public void chosenSeatShowsItsStoredFareAndTheClockRuns() throws Exception {
        Activity activity = start(taximeter(), 0, true);
        // a fix as the location service stores it: 2.5 km moving for five minutes, on seat 0's meter
        try (SQLiteDatabase db = LocationDatabase.getInstance(activity).getWritableDatabase()) {
            LocationDatabase.updateStatistics(db, 2500f, 10f, 300000L);
        }
        activity = start(activity, 1, false);
        assertEquals(1, fragment().meterAdapter.selectedIndex);
        assertEquals("0 M", text(R.id.txtDistance));

        seat(0).performClick();
        TaxiMeter first = stored(activity).stream().filter(m -> m.getChairPosition() == 0).findFirst().get();
        assertEquals("2,500 M", text(R.id.txtDistance));
        assertEquals(String.format("%,d", first.calculatePrice()), text(R.id.txtPrice));
        assertEquals("05:01", text(R.id.txtDuration));
        activity = Phone.run(activity, 5000, a -> !text(R.id.txtDuration).equals("05:01"));
        assertTrue(text(R.id.txtDuration).compareTo("05:01") > 0);
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String now = clock.format(new Date()), before = clock.format(new Date(System.currentTimeMillis() - 2000));
        assertTrue(text(R.id.txtClock).equals(now) || text(R.id.txtClock).equals(before));
    }

    /** Driving: fixes 250 m apart at 45 km/h add up on the screen (about the straight lines between them) and the fare grows. */
    @Test
    public void drivingAddsTheDistanceAndTheFareGrows() throws Exception {
        Activity activity = start(taximeter(), 0, true);
        int fare = Integer.parseInt(text(R.id.txtPrice).replace(",", ""));
        for (int leg = 0; leg <= 3; leg++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            Phone.fix(37.5385731 + leg * 0.0022483, 45.0616061);
            String before = text(R.id.txtDistance);
            activity = Phone.run(activity, leg == 0 ? 2000 : 10000, a -> !text(R.id.txtDistance).equals(before));
            if (leg > 0) {
                int shown = Integer.parseInt(text(R.id.txtPrice).replace(",", ""));
                assertTrue(shown > fare);
                fare = shown;
            }
        }
        float metres = Float.parseFloat(text(R.id.txtDistance).replace(",", "").replace(" M", ""));
        assertEquals(750f, metres, 10f);
    }

    /** Pause stores the pause, covers the meter and stops its clock; play takes it back. */
    @Test
    public void pauseStopsTheMeterAndPlayResumesIt() throws Exception {
        Activity activity = start(taximeter(), 0, true);
        view(R.id.btnPause).performClick();
        assertEquals(1, stored(activity).get(0).getPause());
        assertEquals(View.VISIBLE, view(R.id.blurView).getVisibility());
        assertEquals(View.GONE, view(R.id.btnPause).getVisibility());
        String stopped = text(R.id.txtDuration);
        activity = Phone.run(activity, 2500, a -> false);
        assertEquals(stopped, text(R.id.txtDuration));

        view(R.id.btnPlay).performClick();
        assertEquals(0, stored(activity).get(0).getPause());
        assertEquals(View.GONE, view(R.id.blurView).getVisibility());
        activity = Phone.run(activity, 5000, a -> !text(R.id.txtDuration).equals(stopped));
        assertFalse(text(R.id.txtDuration).equals(stopped));
    }

    /** A finger on the grid at the view's centre, moved right by dx (a drag must pass a seat's edge to drop on it). */
    static void touch(RecyclerView grid, int action, View at, int dx) {
        float x = at.getLeft() + at.getWidth() / 2f + dx, y = at.getTop() + at.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(action == MotionEvent.ACTION_DOWN ? 1000 : 300));
    }

    /** A long press drags seat 0's meter onto the empty seat 1: the seats swap, stored and on screen. */
    @Test
    public void dragSwapsSeats() throws Exception {
        Activity activity = start(taximeter(), 0, true);
        RecyclerView grid = view(R.id.rcvTrip);
        View from = seat(0), to = seat(1);
        touch(grid, MotionEvent.ACTION_DOWN, from, 0);
        // the grid takes the touch from the seat on the first move, and drags on the next
        touch(grid, MotionEvent.ACTION_MOVE, to, 20);
        touch(grid, MotionEvent.ACTION_MOVE, to, 20);
        touch(grid, MotionEvent.ACTION_UP, to, 20);
        activity = Phone.run(activity, 2000, a -> stored(a).get(0).getChairPosition() == 1);
        assertEquals(1, stored(activity).get(0).getChairPosition());
        assertEquals(1, fragment().meterAdapter.selectedIndex);
        assertEquals("60,000", ((TextView) seat(1).findViewById(R.id.txtPrice)).getText().toString());
        assertEquals("", ((TextView) seat(0).findViewById(R.id.txtPrice)).getText().toString());
    }

    /** A checked seat's meter is ended (taxiMeterEnd, into the history); the one shown is canceled; both leave the store. */
    @Test
    public void checkedMeterEndsAndShownMeterCancels() throws Exception {
        Activity activity = start(start(taximeter(), 0, true), 1, false);
        // tapping the seat on display checks it, and the actions on checked seats show
        seat(1).performClick();
        assertTrue(fragment().meterAdapter.flags[1]);
        assertEquals(View.VISIBLE, view(R.id.llAction).getVisibility());
        int ended = stored(activity).stream().filter(m -> m.getChairPosition() == 1).findFirst().get().getTmCode();
        view(R.id.btnEndShareTrip).performClick();
        activity = Phone.run(activity, 5000, a -> stored(a).size() == 1);
        assertEquals(0, stored(activity).get(0).getChairPosition());
        assertEquals(View.GONE, view(R.id.llAction).getVisibility());
        JSONArray history = new JSONArray(ActiveTripsTest.api("/taxi-meter/history"));
        assertEquals(1, history.length());
        assertEquals(ended, history.getJSONObject(0).getInt("tmCode"));

        view(R.id.btnCancel).performClick();
        activity = Phone.run(activity, 5000, a -> stored(a).isEmpty());
        assertTrue(stored(activity).isEmpty());
        assertEquals(1, new JSONArray(ActiveTripsTest.api("/taxi-meter/history")).length());
        assertEquals("", ((TextView) seat(0).findViewById(R.id.txtPrice)).getText().toString());
    }

    /** Tariffs from the menu: the picked one is kept (key22) and the next meter starts on it. */
    @Test
    public void pickedTariffStartsTheNextMeter() throws Exception {
        Activity activity = taximeter();
        view(R.id.imgMenuArrow).performClick();
        view(R.id.llTaxiMeterTariff).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView tariffs = dialog.findViewById(R.id.rcvTariff);
        activity = Phone.run(activity, 5000, a -> tariffs.getChildCount() == 2);
        assertTrue(Phone.texts(tariffs).contains("Night"));
        tariffs.getChildAt(1).findViewById(R.id.llRoot).performClick();
        assertEquals(2, MyApp.prefs.prefs.getInt("key22", -1));
        assertFalse(dialog.isShowing());

        activity = start(activity, 0, true);
        assertEquals(80000, stored(activity).get(0).getMinPrice());
        assertEquals("80,000", ((TextView) seat(0).findViewById(R.id.txtPrice)).getText().toString());
    }

    /** The taximeter history, from the menu, lists the meter ended on seat 2. */
    @Test
    public void historyListsTheEndedMeter() throws Exception {
        Activity activity = start(taximeter(), 1, false);
        seat(1).performClick();
        view(R.id.btnEndShareTrip).performClick();
        activity = Phone.run(activity, 5000, a -> stored(a).isEmpty());
        String uuid = new JSONArray(ActiveTripsTest.api("/taxi-meter/history")).getJSONObject(0).getString("uuid");
        view(R.id.imgMenuArrow).performClick();
        view(R.id.llTripShareHistory).performClick();
        activity = Phone.run(activity, 5000, a -> showing(TripShareHistoryFragment.class) && Phone.texts(a).contains(uuid));
        List<String> texts = Phone.texts(activity);
        assertTrue(texts.contains(uuid));
        assertTrue(texts.contains("۶۰۰۰۰ Rial"));
        assertEquals("2", ((TextView) FragmentSwitcher.instance.fragment.getView().findViewById(R.id.txtChairPosition)).getText().toString());
    }
}
