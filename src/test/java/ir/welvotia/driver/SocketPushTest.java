/*
 * Starts a signed-in driver whose socket is up, has the stub push a trip offer, cancellation, free
 * trip, message, out-of-zone warning or chat line through a /control call, and checks where the
 * app shows it. The stub's side is read back from /control/driver (activeTripCode), and the app's
 * side from GetTripActivity.trips, the fragment FragmentSwitcher holds and the shadow
 * NotificationManager. Pushes arrive asynchronously, so each step pushes first and then polls with
 * Phone.run until the expected state appears, before it asserts.
 */
package ir.welvotia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.location.FragmentSwitcher;
import app.location.StringUtils;
import app.resources.R;
import app.resources.RawResources;
import app.sound.AlertSoundPlayer;
import app.ui.FreeToastFragment;
import app.ui.MessengerFragment;
import app.ui.TripAvailableFragment;
import app.ui.TripDetailFragment;
import app.ui.TripManageFragment;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Message;
import ir.welvotia.driver.view.activities.CancelTripActivity;
import ir.welvotia.driver.view.activities.GetTripActivity;
import ir.welvotia.driver.view.activities.SplashActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The stub's pushes over the socket, each to the screen or notification it ends in. */
@RunWith(RobolectricTestRunner.class)
public class SocketPushTest {

    /**
     * JUnit applies a rule only from a public field, so Phone.stub() wraps every test of the
     * class.
     */
    @Rule
    public final TestRule stub = Phone.stub();

    /**
     * Reads trip.tripCode from a control reply, so {"trip":{"tripCode":7}} gives 7; a reply
     * without either key throws JSONException.
     */
    static int tripCode(String controlReply) throws Exception {
        return new JSONObject(controlReply).getJSONObject("trip").getInt("tripCode");
    }

    /**
     * The trip the stub records as the driver's active one; the tests read 0 as no trip accepted.
     */
    static int activeTrip() throws Exception {
        return new JSONObject(Phone.control("/control/driver")).getInt("activeTripCode");
    }

    /**
     * Waits until the current activity is the offer screen holding exactly count trips, then
     * asserts the count, so a timeout fails here with the count seen and not on a later cast.
     */
    static GetTripActivity offers(Activity activity, int count) throws Exception {
        activity = Phone.run(activity, 10000, a -> a instanceof GetTripActivity && ((GetTripActivity) a).trips.size() == count);
        assertEquals(count, ((GetTripActivity) activity).trips.size());
        return (GetTripActivity) activity;
    }

    /**
     * The card of the page at fragment index 0; the accept tests click or long-press it.
     */
    static View card(GetTripActivity offers) {
        return (View) ((TripDetailFragment) offers.getSupportFragmentManager().getFragments().get(0)).binding.card;
    }

    /**
     * Looks only at the fragment FragmentSwitcher holds and returns it cast, or null while the
     * switcher is unset, holds another type or its fragment is not resumed; wait conditions test
     * for null and callers then read the fragment's fields.
     */
    static <T> T showing(Class<T> type) {
        return FragmentSwitcher.instance != null && type.isInstance(FragmentSwitcher.instance.fragment)
                && FragmentSwitcher.instance.fragment.isResumed() ? type.cast(FragmentSwitcher.instance.fragment) : null;
    }

    /**
     * Each posted notification as "title: text", so a title T and the text "Hello driver" give "T:
     * Hello driver"; the messages test compares against strings built this way.
     */
    static List<String> notifications() {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(notification.extras.getString(Notification.EXTRA_TITLE) + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    /** A trip offer opens the offer screen: the trip's page, its route on the map; a tap accepts it (check-app's key23 off). */
    @Test
    public void tripOfferOpensTheOfferScreenWhereATapAccepts() throws Exception {
        // connectedDriver returns once the socket is connected, so the push that follows has a
        // live socket to arrive on.
        Activity activity = SocketConnectionTest.connectedDriver();
        // One control call both creates the trip and pushes its offer, and its reply carries the
        // code later expected as the active trip.
        int trip = tripCode(Phone.control("/control/trip?originAddress=Imam+Square&destAddress=Azadi+Street"));
        GetTripActivity offer = offers(activity, 1);
        // A condition that is never true runs the phone for the full 300 ms, so the page and its
        // route are drawn before the texts and overlays are read.
        Phone.run(offer, 300, a -> false);
        assertTrue(Phone.texts(offer).containsAll(List.of("Imam Square", "Azadi Street")));
        // the start and end markers of the route
        assertEquals(2, offer.mapView.getOverlays().size());

        // With key23 off, one click accepts, and the offer screen gives way to SplashActivity.
        card(offer).performClick();
        activity = Phone.run(offer, 10000, a -> a instanceof SplashActivity);
        assertTrue(offer.isFinishing());
        assertEquals(trip, activeTrip());
        // the lock screen the offer put aside is back once it is gone
        assertTrue(shadowOf(offer.keyguardLock).isEnabled());
    }

    /** With long-press accept (key23 on) a tap only asks to hold, and a long press accepts. */
    @Test
    public void withLongPressAcceptATapOnlyAsksToHold() throws Exception {
        Activity activity = SocketConnectionTest.connectedDriver();
        // commit() stores the flag synchronously, so it is in the preferences before the offer is
        // pushed.
        MyApp.prefs.editor.putBoolean("key23", true).commit();
        int trip = tripCode(Phone.control("/control/trip"));
        GetTripActivity offer = offers(activity, 1);

        card(offer).performClick();
        Phone.run(offer, 300, a -> false);
        // The toast's text is read from its view, through R.id.text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("برای قبول سفر چند لحظه دکمه را نگه دارید", toast.getText().toString());
        // Still 0 at the stub shows the tap accepted nothing.
        assertEquals(0, activeTrip());

        card(offer).performLongClick();
        Phone.run(offer, 10000, a -> a instanceof SplashActivity);
        assertEquals(trip, activeTrip());
    }

    /** Offers page by the next/back arrows; a closed trip leaves them, and one left alone ends after 30 s, the screen with the last. */
    @Test
    public void offersPageAndLeaveWhenClosedOrAfterThirtySeconds() throws Exception {
        Activity activity = SocketConnectionTest.connectedDriver();
        Phone.control("/control/trip?originAddress=First");
        GetTripActivity offer = offers(activity, 1);
        // The second offer arrives while the screen is open, so the same activity's list grows to
        // 2 and no new screen opens.
        int second = tripCode(Phone.control("/control/trip?originAddress=Second"));
        offers(offer, 2);
        ViewPager2 pager = offer.findViewById(R.id.view_pager);
        // Next moves the pager from page 0 to 1, and back brings it to 0 again.
        offer.findViewById(R.id.rlNextPage).performClick();
        assertEquals(1, pager.getCurrentItem());
        offer.findViewById(R.id.rlBackPage).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Closing the second trip at the stub takes it off the open screen, leaving the first at
        // index 0.
        Phone.control("/control/close-trip?tripCode=" + second);
        offers(offer, 1);
        assertEquals("First", offer.trips.get(0).getOrigin().getAddress());

        // Moving the main looper's clock 30 s lets the offer's timeout run; nothing was accepted,
        // so the active trip stays 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(offer.isFinishing());
        assertEquals(0, activeTrip());
    }

    /** A passenger's cancellation opens the alert: its text, sound and vibration, until ok. */
    @Test
    public void cancellationAlertsUntilOk() throws Exception {
        Activity activity = SocketConnectionTest.connectedDriver();
        int trip = tripCode(Phone.control("/control/trip?driverCode=102"));
        // The cancellation is pushed for the trip just created, by its code.
        Phone.control("/control/cancel?tripCode=" + trip + "&msg=The+passenger+canceled.");
        activity = Phone.run(activity, 10000, a -> a instanceof CancelTripActivity);

        assertTrue(Phone.texts(activity).contains("The passenger canceled."));
        // The alert's sound is checked by comparing the player's data source with the URI of the
        // raw error resource.
        assertEquals(DataSource.toDataSource(activity, StringUtils.getResourceUri(activity, RawResources.error)),
                shadowOf(AlertSoundPlayer.mediaPlayer).getDataSource());
        // Vibration is still running while the alert waits for ok.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).isVibrating());
        activity.findViewById(R.id.btnAccept).performClick();
        // Ok finishes the alert activity.
        assertTrue(activity.isFinishing());
    }

    /** A free trip shows the toast, whose button opens the free trips; the next free trip reloads them; accept from the list. */
    @Test
    public void freeTripToastOpensTheListThatReloadsAndAccepts() throws Exception {
        Activity activity = SocketConnectionTest.connectedDriver();
        Phone.control("/control/free-trip?originAddress=Free+corner");
        // A free trip push puts FreeToastFragment in the switcher.
        Phone.run(activity, 10000, a -> showing(FreeToastFragment.class) != null);
        assertTrue(Phone.texts(activity).contains("Free corner"));

        activity.findViewById(R.id.getService).performClick();
        // Waits for both the list fragment and its first trip, since the list loads after the
        // fragment shows.
        Phone.run(activity, 10000, a -> showing(TripAvailableFragment.class) != null
                && showing(TripAvailableFragment.class).trips.size() == 1);
        // Held so the reload after the next push is read on this same fragment's list.
        TripAvailableFragment list = showing(TripAvailableFragment.class);
        int trip = tripCode(Phone.control("/control/free-trip?originAddress=Another+corner"));
        Phone.run(activity, 10000, a -> list.trips.size() == 2);
        assertEquals(2, list.trips.size());

        RecyclerView rows = activity.findViewById(R.id.rcvTrip);
        // Row 1 is accepted, and the confirm dialog's own accept button is pressed before the
        // trip-manage screen opens; the stub's active trip must then be the second free trip.
        rows.getChildAt(1).findViewById(R.id.btnAccept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        Phone.run(activity, 10000, a -> showing(TripManageFragment.class) != null);
        assertEquals(trip, activeTrip());
    }

    /** Plain and direct-trip messages notify; an out-of-zone warning shows its alert on the open screen. */
    @Test
    public void messagesNotifyAndOutOfZoneWarns() throws Exception {
        Activity activity = SocketConnectionTest.connectedDriver();
        Phone.control("/control/message?msg=Hello+driver");
        Phone.control("/control/message?direct=1&msg=A+direct+trip");
        // The plain and the direct message each post one notification, so the wait ends at 2.
        Phone.run(activity, 10000, a -> notifications().size() == 2);
        assertTrue(notifications().containsAll(List.of("پیام: Hello driver", "سفر مستقیم: A direct trip")));
        // each opens the app with its own message
        for (Notification notification : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Each notification's content intent carries a message extra equal to its own text.
            assertEquals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                    shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("message"));
        }

        // The out-of-zone warning is shown on screen and posts no notification, so the count stays
        // 2.
        Phone.control("/control/out-of-zone?msg=Back+to+the+zone");
        Phone.run(activity, 10000, a -> Phone.texts(a).contains("Back to the zone"));
        assertTrue(Phone.texts(activity).contains("خروج از محدوده"));
        assertEquals(2, notifications().size());
    }

    /** A chat message opens the chat (its messages and suggestions), the next one reaches it there; send, and send a suggestion. */
    @Test
    public void chatMessageOpensTheChatWhereMessagesArriveAndGo() throws Exception {
        // a phone in Tehran, so a save date read in the phone's zone would shift
        TimeZone zone = TimeZone.getDefault();
        // The expected save date is parsed as UTC, so a date read in the phone's zone would differ
        // from it by Tehran's offset.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        Activity activity = SocketConnectionTest.connectedDriver();
        Phone.control("/control/chat?msg=Hi+from+support");
        Phone.run(activity, 10000, a -> showing(MessengerFragment.class) != null
                && showing(MessengerFragment.class).defaultMessages.size() > 0);
        MessengerFragment chat = showing(MessengerFragment.class);
        JSONObject second = new JSONObject(Phone.control("/control/chat?msg=Second+line")).getJSONObject("message");
        // The second line reaches the chat that is already open, giving it two messages.
        Phone.run(activity, 10000, a -> chat.messages.size() == 2);
        // The literal Z is matched as text, and the zone set on the formatter makes the parse UTC.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(utc.parse(second.getString("saveDate")), ((Message) chat.messages.get(1)).getSaveDate());
        TimeZone.setDefault(zone);

        ((EditText) activity.findViewById(R.id.edtMessage)).setText("On my way");
        activity.findViewById(R.id.btnSend).performClick();
        // Sending adds the typed line as the third message and empties the field.
        Phone.run(activity, 10000, a -> chat.messages.size() == 3);
        RecyclerView suggestions = activity.findViewById(R.id.rcvDefMsg);
        // Tapping the first suggestion sends its text as the fourth message.
        suggestions.getChildAt(0).findViewById(R.id.txtMessage).performClick();
        Phone.run(activity, 10000, a -> chat.messages.size() == 4);

        List<String> texts = new ArrayList<>();
        for (Object message : chat.messages) {
            texts.add(((Message) message).getMsg());
        }
        assertEquals(List.of("Hi from support", "Second line", "On my way", ((Message) chat.defaultMessages.get(0)).getMsg()), texts);
        assertEquals("", ((EditText) activity.findViewById(R.id.edtMessage)).getText().toString());
        // No notification is posted while the chat is open.
        assertTrue(notifications().isEmpty());

        // Back leaves the chat; the next chat opens anew and its messages no longer reach the one left
        chat.requireView().findViewById(R.id.btnBack).performClick();
        // Back must leave the switcher without a MessengerFragment before the next push, or the
        // wait below could match the old chat.
        Phone.run(activity, 10000, a -> showing(MessengerFragment.class) == null);
        Phone.control("/control/chat?msg=Third+line");
        // The next chat push opens a new fragment instance, told apart from the one left by
        // identity.
        Phone.run(activity, 10000, a -> showing(MessengerFragment.class) != null && showing(MessengerFragment.class) != chat);
        MessengerFragment again = showing(MessengerFragment.class);
        Phone.control("/control/chat?msg=Fourth+line");
        Phone.run(activity, 10000, a -> again.messages.size() > 0 && "Fourth line".equals(((Message) again.messages.get(again.messages.size() - 1)).getMsg()));
        // The fragment left behind still holds its four messages, so the lines after it went only
        // to the new one.
        assertEquals(4, chat.messages.size());
    }
}
