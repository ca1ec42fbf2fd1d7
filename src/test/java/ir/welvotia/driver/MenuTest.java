/*
 * Robolectric tests sign a driver in through Phone, open each menu screen from its menu view, and
 * check news, contacts, station turns and in-person trips against the stub server. Most checks
 * wait with Phone.run up to a time limit for the stub's reply to reach the views. News state is
 * checked both on screen and in the app's newsDB table, read through the shared DatabaseHelper.
 * The in-person test also checks the server side, reading the stub's trip list through
 * ActiveTripsTest.api.
 */
package ir.welvotia.driver;

import static ir.welvotia.driver.Screen.front;
import static ir.welvotia.driver.Screen.open;
import static ir.welvotia.driver.Screen.showing;
import static ir.welvotia.driver.Screen.text;
import static ir.welvotia.driver.Screen.toast;
import static ir.welvotia.driver.Screen.type;
import static ir.welvotia.driver.Screen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.resources.R;
import app.ui.ContactsFragment;
import app.ui.InPersonFragment;
import app.ui.NewsFragment;
import app.ui.StationTurnsFragment;
import app.ui.TripManageFragment;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.services.LocationFinder;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Built by Phone.stub() and applied around every test in this class.
     */
    @Rule
    public final TestRule stub = Phone.stub();

    /**
     * Counts the newsDB rows that match a raw SQL where clause, such as "_seen = 0", using the
     * app's single DatabaseHelper.
     */
    static long news(String where) {
        return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(MyApp.appContext).getReadableDatabase(), "newsDB", where);
    }

    /** The image loaders running: each has its own dispatcher thread. */
    static long loaders() {
        // Counts the JVM's threads by name, so callers compare two counts rather than expect a
        // fixed number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    /** The news list shows the stored news newest first, and showing them marks them seen. */
    @Test
    public void newsListShowsTheNewsAndMarksThemSeen() throws Exception {
        Activity activity = Phone.signedIn();
        // The badge reads 2 because both stored news items are unseen at sign-in.
        assertEquals("2", ((TextView) activity.findViewById(R.id.txtNewsCount)).getText().toString());
        // Gives item 2 a link so its row has a clickable link for the last step.
        DatabaseHelper.getInstance(MyApp.appContext).getWritableDatabase().execSQL("update newsDB set _link = ? where id = ?",
                new Object[]{"https://example.com/airport", 2});
        open(activity, R.id.llNews, NewsFragment.class);
        RecyclerView list = view(R.id.rcvNews);
        // Item 2 ("Airport") is the newer one, so it sits in the first row and "New fares" in the
        // second.
        assertEquals(2, list.getChildCount());
        assertEquals("Airport", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("New fares", ((TextView) list.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());
        // Merely showing the list has set _seen on every row.
        assertEquals(0, news("_seen = 0"));

        // Binding the rows again starts no new image loader; a link no app on the phone opens does nothing.
        long loaders = loaders();
        list.getAdapter().notifyDataSetChanged();
        // Lets the rebind's posted work run before the threads are counted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(loaders, loaders());
        // With activity checking on, starting an activity that nothing resolves throws, so the
        // click below passes only if the link tap handles that case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(0).findViewById(R.id.txtLink).performClick();
    }

    /** An important news item pops up over the main screen until the driver marks it read. */
    @Test
    public void importantNewsPopsUpUntilRead() throws Exception {
        Phone.signedIn();
        // The important item's popup is already the latest dialog once sign-in finishes.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("New fares", ((TextView) popup.findViewById(R.id.txtTitle)).getText().toString());
        // One important item is unread before the tap, none after, because btnRead sets its
        // _accept.
        assertEquals(1, news("_important = 1 and _accept <> 1"));
        popup.findViewById(R.id.btnRead).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(0, news("_important = 1 and _accept <> 1"));
    }

    /** Contacts lists the company's numbers; tapping one dials it. */
    @Test
    public void contactsListsNumbersToDial() throws Exception {
        Activity activity = open(Phone.signedIn(), R.id.imgSupport, ContactsFragment.class);
        // In this fragment the loader's child 1 is the loaded list.
        Phone.run(activity, 10000, a -> ((ViewFlipper) view(R.id.vfLoader)).getDisplayedChild() == 1);
        RecyclerView list = view(R.id.rcvContacts);
        assertEquals("Support", ((TextView) list.getChildAt(0).findViewById(R.id.txtContactName)).getText().toString());
        list.getChildAt(0).findViewById(R.id.llRoot).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the tapped contact's number as a tel: URI without placing the
        // call.
        assertEquals("tel:04432220000", dial.getDataString());
    }

    /** Station turns lists the stations with drivers queued and their codes in turn. */
    @Test
    public void stationTurnsListTheQueues() throws Exception {
        Activity activity = open(Phone.signedIn(), R.id.imgTripHistory, StationTurnsFragment.class);
        Phone.run(activity, 10000, a -> !((StationTurnsFragment) front()).stations.isEmpty());
        // Unlike contacts, this loader shows the list at child 0 once stations arrive.
        assertEquals(0, ((ViewFlipper) view(R.id.vfLoader)).getDisplayedChild());
        List<String> texts = Phone.texts(view(R.id.rcvStations));
        // Passing every text as the message shows what the rows held if the check fails.
        assertTrue(texts.toString(), texts.contains("Central Station"));
        assertTrue(texts.toString(), texts.contains("102"));
    }

    /** In-person trip: only in the system; the mobile looks the passenger up, the form registers the trip. */
    @Test
    public void inPersonTripIsLookedUpAndRegistered() throws Exception {
        Activity activity = Phone.signedIn();
        activity.findViewById(R.id.llInPerson).performClick();
        // The driver is not in the system yet, so the entry only shows a toast.
        assertEquals("ابتدا وارد سیستم شوید", toast());
        assertFalse(showing(InPersonFragment.class));

        // The location service runs while the driver is in the system.
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(activity, LocationFinder.class);
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(List.of(service));
        activity = open(activity, R.id.llInPerson, InPersonFragment.class);
        type(R.id.edtMobile, "09120001111");
        // Moving focus from the mobile to the name field triggers the passenger lookup.
        view(R.id.edtMobile).requestFocus();
        view(R.id.edtCustName).requestFocus();
        // The lookup fills station code 3 and the origin "University" from the stub's record.
        Phone.run(activity, 10000, a -> !text(R.id.edtOstCode).isEmpty());
        assertEquals("3", text(R.id.edtOstCode));
        assertEquals("University", text(R.id.edtOriginAddress));

        type(R.id.edtCustName, "Sara");
        type(R.id.edtDestAddress, "Park");
        view(R.id.btnAccept).performClick();
        // Accepting swaps to TripManageFragment, which must show the new passenger's name.
        Phone.run(activity, 10000, a -> showing(TripManageFragment.class) && Phone.texts(front().requireView()).contains("Sara"));
        assertTrue(Phone.texts(front().requireView()).contains("Park"));

        // A new passenger, the mobile typed last (no lookup) and no station code: registered all the same.
        activity = open(activity, R.id.llInPerson, InPersonFragment.class);
        type(R.id.edtCustName, "Reza");
        type(R.id.edtOriginAddress, "Bazaar");
        // Typed last with focus left on it, the mobile is never looked up, and the station code
        // stays empty.
        type(R.id.edtMobile, "09120002222");
        view(R.id.btnAccept).performClick();
        Phone.run(activity, 10000, a -> showing(TripManageFragment.class));
        assertTrue(showing(TripManageFragment.class));
        // The stub's trip list must hold the trip too, not only the screen.
        String trips = ActiveTripsTest.api("/trip/manage");
        assertTrue(trips, trips.contains("Reza") && trips.contains("Bazaar"));
    }
}
