package ir.welvotia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import app.location.FragmentSwitcher;
import app.resources.R;
import app.ui.TaximeterFragment;
import app.ui.dialog.PlayerControlClickListener;
import app.ui.TripHistoryFragment;
import app.ui.TripManageFragment;
import app.ui.TripPathFragment;

import database.LocationDatabase;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.TaxiMeter;
import ir.welvotia.driver.view.activities.GetTripActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

/** Active trips: the managed list and its card steps, calls, cancel, price review, voice, end, history. */
@RunWith(RobolectricTestRunner.class)
public class ActiveTripsTest {

    /** A fresh stub for each test: the driver's device and trips start anew. */
    @Rule
    public final TestRule stub = Phone.stub();

    /** A private call of the stub's REST API as the signed-in driver. */
    static String api(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Phone.server.baseUrl() + "/api/driver/v3/private"
                + pathAndQuery).openConnection();
        connection.setRequestProperty("x-auth-token", MyApp.prefs.getToken());
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A step of the trip told to the stub's REST API as the app tells it (seen, arrived, pug). */
    static void tell(String step) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Phone.server.baseUrl() + "/api/driver/v3/private/trip/"
                + step).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("x-auth-token", MyApp.prefs.getToken());
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(("tripCode=" + tripCode).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    /** A trip ended over the stub's REST API, with its recorded route. */
    static void endOverRest(int price, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Phone.server.baseUrl() + "/api/driver/v3/private/trip/end")
                .openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("x-auth-token", MyApp.prefs.getToken());
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(new JSONObject().put("tripCode", tripCode).put("price", price).put("path", path)
                .toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    /** The driver's trip as the stub keeps it. */
    static JSONObject stubTrip(int tripCode) throws Exception {
        JSONArray trips = new JSONArray(api("/trip/manage"));
        for (int i = 0; i < trips.length(); i++) {
            if (trips.getJSONObject(i).getInt("tripCode") == tripCode) {
                return trips.getJSONObject(i);
            }
        }
        return null;
    }

    /** A signed-in driver in the system (the location service runs) whose socket is up. */
    static Activity onDuty() throws Exception {
        Activity activity = MainScreenTest.entered();
        Phone.run(activity, 15000, a -> SocketConnectionTest.connected());
        return activity;
    }

    static void closeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    static int tripCode;

    /** A signed-in driver on duty who accepted a trip offered with the query (/control/trip), on the managed-trips screen. */
    static Activity managedTrip(String query) throws Exception {
        Activity activity = onDuty();
        accepted(activity, query);
        closeDialog();
        activity.findViewById(R.id.imgActiveTrip).performClick();
        return Phone.run(activity, 5000, a -> rows(a) > 0);
    }

    /** A trip offered with the query (/control/trip): its offer screen opens; the driver goes back and accepts it over REST. */
    static void accepted(Activity main, String query) throws Exception {
        tripCode = new JSONObject(Phone.control("/control/trip" + query)).getJSONObject("trip").getInt("tripCode");
        Phone.close(Phone.run(main, 10000, a -> a instanceof GetTripActivity));
        api("/trip/accept?tripCode=" + tripCode);
    }

    static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rcvTrip);
        return list == null || list.getAdapter() == null ? 0 : list.getChildCount();
    }

    static int step(Activity activity) {
        return ((ViewFlipper) activity.findViewById(R.id.vfAction)).getDisplayedChild();
    }

    /** Picks the item of the card's popup menu, as a tap on it does. */
    static void menu(Activity activity, int item) {
        activity.findViewById(R.id.btnMore).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(item).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Picks the row of the open list picker (stop minutes, kilometres). */
    static void pick(int row) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        shadowOf(list).performItemClick(row);
    }

    static boolean showing(Class<?> fragment) {
        return SocketPushTest.showing(fragment) != null;
    }

    /** The active-trip button lists the accepted trip on a card; reused for the next trip, the card shows that trip's own. */
    @Test
    public void activeTripButtonListsTheAcceptedTrip() throws Exception {
        Activity activity = managedTrip("?guestName=Sara&price=150000");
        assertTrue(showing(TripManageFragment.class));
        assertEquals(1, rows(activity));
        assertTrue(Phone.texts(activity).contains("Sara"));
        assertTrue(Phone.texts(activity).contains("150,000 Rial"));
        assertTrue(Phone.texts(activity).contains("WV" + tripCode));

        // The trip ends; a picked-up one with no tracking code and chat off takes its card when the
        // screen comes back, and binding it leaves no meter query open.
        int first = tripCode;
        endOverRest(150000, "");
        accepted(activity, "?guestName=Reza&encryptId=&chatEnable=0");
        for (String step : new String[]{"seen", "arrived", "pug"}) {
            tell(step);
        }
        closeDialog();
        Phone.opened.get(Phone.opened.size() - 1).pause().resume();
        activity = Phone.run(activity, 5000, a -> Phone.texts(a).contains("Reza"));
        assertFalse(Phone.texts(activity).contains("WV" + first));
        assertFalse(activity.findViewById(R.id.btnMessenger).hasOnClickListeners());
        assertTrue(ShadowCloseGuard.getErrors().stream().noneMatch(e -> Arrays.toString(e.getStackTrace()).contains("TripAdapter")));
    }

    /**
     * Seen, arrived, then a long press on picked up: each step is told to the server, and the
     * taximeter opens on the trip with the whole car's meter, whose end ends the trip.
     */
    @Test
    public void cardStepsGoSeenArrivedPickedUpToTheTaximeter() throws Exception {
        Activity activity = managedTrip("");
        assertEquals(0, step(activity));
        activity.findViewById(R.id.btnSeen).performClick();
        activity = Phone.run(activity, 3000, a -> step(a) == 1);
        assertEquals(1, step(activity));
        assertEquals(1, stubTrip(tripCode).getInt("isSeen"));

        activity.findViewById(R.id.btnArrived).performClick();
        activity = Phone.run(activity, 3000, a -> step(a) == 2);
        assertEquals(2, step(activity));
        assertTrue(stubTrip(tripCode).has("arrivedTime"));

        activity.findViewById(R.id.btnPickUpGuest).performLongClick();
        activity = Phone.run(activity, 5000, a -> !LocationDatabase.getInstance(a).getTaxiMeters().isEmpty());
        assertTrue(stubTrip(tripCode).has("pugTime"));
        assertTrue(showing(TaximeterFragment.class));
        // the whole car's meter, on the trip's tariff
        TaxiMeter meter = (TaxiMeter) LocationDatabase.getInstance(activity).getTaxiMeters().get(0);
        assertEquals(100, meter.getChairPosition());
        assertEquals(tripCode, meter.getTripCode());

        // the whole car's meter ends the trip at its fare
        FragmentSwitcher.instance.fragment.getView().findViewById(R.id.btnEndTrip).performClick();
        activity = Phone.run(activity, 5000, a -> LocationDatabase.getInstance(a).getTaxiMeters().isEmpty());
        assertEquals(0, new JSONObject(Phone.control("/control/driver")).getInt("activeTripCode"));
        assertEquals(meter.getPrice(), new JSONArray(api("/trip/history")).getJSONObject(0).getInt("price"));
    }

    /** Navigation hands the origin to the map app before arrival; with two numbers, calling asks which one to dial. */
    @Test
    public void navigationAndCallFireTheirIntents() throws Exception {
        Activity activity = managedTrip("?originLat=37.55&originLng=45.07&guestMobile=09351112233&guestTel=04431112233");
        activity.findViewById(R.id.btnNavigation).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:37.55,45.07?q=37.55,45.07", map.getDataString());
        activity.findViewById(R.id.imbCallGuest).performClick();
        Dialog numbers = ShadowDialog.getLatestDialog();
        numbers.findViewById(R.id.txtCallTel).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:04431112233", call.getDataString());
        assertFalse(numbers.isShowing());
    }

    /** Cancel: the reasons come from the server; continuing keeps the trip, a reason cancels it. */
    @Test
    public void cancelWithAReasonGivesTheTripBack() throws Exception {
        Activity activity = managedTrip("");
        menu(activity, R.id.cancelTrip);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = dialog.findViewById(R.id.rcvCancelReason);
        activity = Phone.run(activity, 3000, a -> reasons.getChildCount() == 3);
        assertEquals("Cancel trip " + tripCode, ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        dialog.findViewById(R.id.btnContinue).performClick();
        assertFalse(dialog.isShowing());

        menu(activity, R.id.cancelTrip);
        Dialog again = ShadowDialog.getLatestDialog();
        RecyclerView list = again.findViewById(R.id.rcvCancelReason);
        activity = Phone.run(activity, 3000, a -> list.getChildCount() == 3);
        TextView reason = list.getChildAt(1).findViewById(R.id.btnCancel);
        assertEquals("The passenger asked to cancel", reason.getText().toString());
        reason.performClick();
        activity = Phone.run(activity, 3000, a -> !again.isShowing());
        assertFalse(again.isShowing());
        assertEquals(0, new JSONObject(Phone.control("/control/driver")).getInt("activeTripCode"));
    }

    /** Price review: stop minutes and extra kilometres picked on the panel; the card shows the reviewed price. */
    @Test
    public void priceReviewSendsThePickedExtrasAndShowsTheNewPrice() throws Exception {
        Activity activity = managedTrip("?price=100000");
        menu(activity, R.id.reviewPrice);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.chbStopTime).performClick();
        pick(10);
        assertEquals("توقف : 10 دقیقه", ((TextView) panel.findViewById(R.id.chbStopTime)).getText().toString());
        panel.findViewById(R.id.chbExtraKm).performClick();
        pick(2);
        assertTrue(((CheckBox) panel.findViewById(R.id.chbExtraKm)).isChecked());
        panel.findViewById(R.id.btnChange).performClick();
        activity = Phone.run(activity, 5000, a -> Phone.texts(a).contains("175,000 Rial"));
        // 100000 + 10 min at 1500 + 2 km at 30000
        assertTrue(Phone.texts(activity).contains("175,000 Rial"));
        assertFalse(panel.isShowing());
        assertEquals(10, stubTrip(tripCode).getInt("stopTime"));
    }

    /** Voice: downloaded over the pinned HTTPS from the trip's voice URL, then played; skips and the seek bar move it. */
    @Test
    public void voiceIsDownloadedOverPinnedHttpsThenPlayedWithSeekAndSkip() throws Exception {
        Activity activity = managedTrip("");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        menu(activity, R.id.playVoice);
        Dialog player = ShadowDialog.getLatestDialog();
        ViewFlipper download = player.findViewById(R.id.vfDownload);
        activity = Phone.run(activity, 5000, a -> download.getDisplayedChild() == 1 && player.findViewById(R.id.vfPlayPause) != null
                && ((ViewFlipper) player.findViewById(R.id.vfPlayPause)).getDisplayedChild() == 1);
        byte[] wav = Files.readAllBytes(new File(MyApp.appDataDir + tripCode + ".mp3").toPath());
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("01:00", ((TextView) player.findViewById(R.id.txtTimeRemaining)).getText().toString());

        MediaPlayer media = ((PlayerControlClickListener) shadowOf((View) player.findViewById(R.id.imgForward)).getOnClickListener()).player.mediaPlayer;
        assertTrue(media.isPlaying());
        player.findViewById(R.id.imgPause).performClick();
        assertFalse(media.isPlaying());
        assertEquals(0, ((ViewFlipper) player.findViewById(R.id.vfPlayPause)).getDisplayedChild());
        int at = media.getCurrentPosition();
        for (int control : new int[]{R.id.imgForward, R.id.imgForward, R.id.imgReplay}) {
            player.findViewById(control).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(at + 5000, media.getCurrentPosition());
        SeekBar seek = player.findViewById(R.id.skbVoiceTime);
        seek.setProgress(30000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, media.getCurrentPosition());
        assertEquals("00:30", ((TextView) player.findViewById(R.id.txtTime)).getText().toString());
        // closing the player releases it
        player.findViewById(R.id.imgClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
    }

    /** End: the typed final price, the bill with its QR code, then tripEnd; the trip leaves the list for the history. */
    @Test
    public void endOfTripShowsTheBillWithItsQrThenEndsTheTrip() throws Exception {
        Activity activity = onDuty();
        accepted(activity, "?softTMEnable=0&price=120000");
        for (String step : new String[]{"seen", "arrived", "pug"}) {
            tell(step);
        }
        closeDialog();
        activity.findViewById(R.id.imgActiveTrip).performClick();
        activity = Phone.run(activity, 5000, a -> rows(a) > 0);
        assertEquals(4, step(activity));
        activity.findViewById(R.id.btnEndTrip).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        EditText typed = price.findViewById(R.id.edtPrice);
        assertEquals("120000", typed.getText().toString());
        typed.setText("130000");
        price.findViewById(R.id.btnAccept).performClick();
        activity = Phone.run(activity, 5000, a -> ShadowDialog.getLatestDialog() != price);
        Dialog bill = ShadowDialog.getLatestDialog();
        assertEquals("130,000 Rial", ((TextView) bill.findViewById(R.id.txtTotalPrice)).getText().toString());
        ImageView qr = bill.findViewById(R.id.imgQrCode);
        activity = Phone.run(activity, 3000, a -> qr.getDrawable() != null);
        // the QR carries the stub's payment link for the trip at the final price
        Bitmap image = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertTrue(link, link.startsWith(Phone.server.baseUrl() + "/pay?trip=") && link.endsWith("&amount=130000"));

        bill.findViewById(R.id.btnEndShareTrip).performClick();
        activity = Phone.run(activity, 5000, a -> showing(TripManageFragment.class) == false);
        assertFalse(bill.isShowing());
        JSONObject ended = new JSONArray(api("/trip/history")).getJSONObject(0);
        assertEquals(tripCode, ended.getInt("tripCode"));
        assertEquals(130000, ended.getInt("price"));
        assertEquals(0, new JSONObject(Phone.control("/control/driver")).getInt("activeTripCode"));
    }

    /** Transactions: the passenger's online payments for the trip, by its uuid. */
    @Test
    public void transactionsListThePassengersPaymentsForTheTrip() throws Exception {
        Activity activity = managedTrip("");
        String uuid = stubTrip(tripCode).getString("uuid");
        Phone.control("/pay?trip=" + uuid + "&amount=45000");
        menu(activity, R.id.transactions);
        activity = Phone.run(activity, 5000, a -> Phone.texts(a).contains("Paid"));
        assertTrue(Phone.texts(activity).contains("Paid"));
        assertTrue(Phone.texts(activity).contains("45,000Rial"));
    }

    /** Closed trips: the history lists the ended trip; its route opens on the map, its price as a QR code. */
    @Test
    public void historyListsTheEndedTripWithItsRouteAndQr() throws Exception {
        Activity activity = onDuty();
        accepted(activity, "");
        // (38.5, -120.2), (40.7, -120.95), (43.252, -126.453)
        endOverRest(98000, "_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        closeDialog();
        activity.findViewById(R.id.llTripCloseHistory).performClick();
        activity = Phone.run(activity, 5000, a -> rows(a) > 0);
        assertTrue(showing(TripHistoryFragment.class));
        assertTrue(Phone.texts(activity).contains("98,000 Rial"));

        activity.findViewById(R.id.imgQrCode).performClick();
        assertEquals("980000", ((TextView) inDialog(R.id.tvTitle)).getText().toString());
        closeDialog();

        activity.findViewById(R.id.btnTripPath).performClick();
        activity = Phone.run(activity, 3000, a -> showing(TripPathFragment.class));
        assertTrue(showing(TripPathFragment.class));
        MapView map = activity.findViewById(R.id.map);
        Polyline route = (Polyline) map.getOverlays().stream().filter(o -> o instanceof Polyline).findFirst().get();
        assertEquals(3, route.getActualPoints().size());
        assertEquals(38.5, route.getActualPoints().get(0).getLatitude(), 1e-9);
        assertEquals(-126.453, route.getActualPoints().get(2).getLongitude(), 1e-9);
    }
}
