/*
 * Turns one socket push into something the driver sees. A WorkManager worker hands the push to
 * ActionRunner on the main thread, and static helpers beside it do the concrete steps. parseTrip
 * and parseMessage map JSON objects to Trip and Message, putting zero, empty text or false in
 * place of absent or null fields. openTripActivity either broadcasts a trip to a visible
 * GetTripActivity or starts that screen. showMessage picks an in-app dialog with a sound, or a
 * system notification built by showNotification, which on Android O and later recreates a
 * high-importance channel per sound.
 */
package ir.welvotia.driver.controller.webSocket;

import app.resources.RawResources;
import app.resources.DrawableResources;

import app.sound.AlertSoundPlayer;

import app.worker.ActionRunner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Address;
import ir.welvotia.driver.model.Message;
import ir.welvotia.driver.model.Trip;
import ir.welvotia.driver.view.activities.GetTripActivity;
import ir.welvotia.driver.view.activities.SplashActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

import app.location.StringUtils;

/**
 * Worker for one socket push, given as the "pushMessage" input: ActionRunner kind 2 routes it to
 * a notification, a local broadcast or a screen, depending on its type and whether the app is in
 * the foreground.
 */
public class DingiWorkerBack2Front extends Worker {
    /**
     * Application context from the constructor, kept public so code holding the worker can reach
     * it.
     */
    public final Context context;

    /**
     * WorkManager's default factory builds workers through this two-argument constructor, so its
     * signature must stay as it is.
     */
    public DingiWorkerBack2Front(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        context = appContext;
    }

    @Override
    public final Result doWork() {
        // The push is handled on the main thread, not on the worker thread that runs doWork:
        // ActionRunner kind 2 reads the "pushMessage" input and acts on its type.
        MyApp.mainHandler.post(new ActionRunner(2, this));
        // Success is reported at once. The push is handled after the worker finishes.
        return Result.success();
    }

    /**
     * Builds a Trip from a push's trip object. A key that is absent or JSON null gives 0 or an
     * empty string. A present value that can't be coerced to the asked type throws JSONException
     * to the caller. The worker argument is never read.
     */
    public static Trip parseTrip(DingiWorkerBack2Front worker, JSONObject trip) throws JSONException {
        Trip parsed = new Trip();
        parsed.setPrice(trip.isNull("price") ? 0 : trip.getInt("price"));
        parsed.setPriceStr(trip.isNull("priceStr") ? "" : trip.getString("priceStr"));
        parsed.setPriceDesc(trip.isNull("priceDescription") ? "" : trip.getString("priceDescription"));
        Address origin = new Address();
        origin.setAddress(trip.isNull("originAddress") ? "" : trip.getString("originAddress"));
        origin.setLat( trip.isNull("originLat") ? 0 : trip.getDouble("originLat"));
        origin.setLng( trip.isNull("originLng") ? 0 : trip.getDouble("originLng"));
        parsed.setOrigin(origin);

        // The first destination is always added, even when every one of its keys is missing.
        Address firstDest = new Address();
        ArrayList<Address> dests = new ArrayList<>();
        firstDest.setAddress(trip.isNull("destAddress") ? "" : trip.getString("destAddress"));
        firstDest.setLat( trip.isNull("destLat") ? 0 : trip.getDouble("destLat"));
        firstDest.setLng( trip.isNull("destLng") ? 0 : trip.getDouble("destLng"));
        dests.add(firstDest);

        Address secondDest = new Address();
        secondDest.setAddress(trip.isNull("destAddress2") ? "" : trip.getString("destAddress2"));
        secondDest.setLat( trip.isNull("destLat2") ? 0 : trip.getDouble("destLat2"));
        secondDest.setLng( trip.isNull("destLng2") ? 0 : trip.getDouble("destLng2"));
        // The second destination is kept only when its address has non-blank text, and coordinates
        // alone don't count: destAddress2 of "  " with destLat2 35.7 still yields a single
        // destination.
        if (!secondDest.getAddress().trim().isEmpty())
            dests.add(secondDest);
        parsed.setDests(dests);

        parsed.setTripCode(trip.isNull("tripCode") ? 0 : trip.getInt("tripCode"));
        parsed.setUuid(trip.isNull("uuid") ? "" : trip.getString("uuid"));
        parsed.setTags(trip.isNull("tags") ? "" : trip.getString("tags"));
        parsed.setPassengerStar(trip.isNull("passengerStar") ? 0 : trip.getInt("passengerStar"));
        parsed.setEncryptId(trip.isNull("encryptId") ? "" : trip.getString("encryptId"));
        return parsed;
    }

    /**
     * Builds a chat Message with the same rule of null to default. saveDate falls back to the
     * current time when it is absent or can't be parsed. The worker argument is unused.
     */
    public static Message parseMessage(DingiWorkerBack2Front worker, JSONObject data) throws JSONException {
        Message msg = new Message();
        msg.setMsg(data.isNull("msg") ? "" : data.getString("msg"));
        msg.setCId(data.isNull("cId") ? 0 : data.getInt("cId"));
        msg.setMsgNum(data.isNull("msgNum") ? 0 : data.getInt("msgNum"));
        msg.setSelf(data.isNull("isSelf") ? false : data.getBoolean("isSelf"));
        // Current time, used as is when saveDate is absent.
        Date date = new Date();
        if (!data.isNull("saveDate")) {
            // The trailing Z is matched as a literal; the time is read in UTC, which it names.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = formatter.parse(data.getString("saveDate"));
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
        }
        msg.setSaveDate(date);
        msg.setSenderName(data.isNull("senderName") ? "" : data.getString("senderName"));
        msg.setRoomCode(data.isNull("roomCode") ? "" : data.getString("roomCode"));
        return msg;
    }

    /**
     * Delivers a trip to GetTripActivity. While that screen reports itself visible, a local
     * "newTrip" broadcast carries the trip to it. Otherwise a new launch of the screen is made. In
     * both cases the trip travels as the "tripInfo" extra.
     */
    public final void openTripActivity(Trip trip, Context context) {
        try {
            Intent intent;
            if (GetTripActivity.isVisible) {
                intent = new Intent("newTrip");
            } else {
                intent = new Intent(context, GetTripActivity.class);
                // NEW_TASK is needed because the start goes through an application context, not an
                // activity. SINGLE_TOP reuses an instance already on top, and NO_HISTORY keeps the
                // screen out of the back stack once it is left.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("tripInfo", trip);
            if (GetTripActivity.isVisible)
                LocalBroadcastManager.getInstance(MyApp.appContext).sendBroadcast(intent);
            else
                getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            // Failures are logged and dropped, so the caller gets no signal that the trip wasn't
            // shown.
            e.printStackTrace();
        }
    }

    /**
     * In the foreground it plays the sound and shows a dialog over the current activity. The
     * dialog has one positive button whose handler is empty, so a tap only closes it. In the
     * background it posts a notification with the same sound instead. Building a dialog needs the
     * main thread. The worker argument is unused.
     */
    public static void showMessage(DingiWorkerBack2Front worker, Context context, String title, String message, int serverSound) {
        if (MyApp.isInForeground()) {
            AlertSoundPlayer.play(context, StringUtils.getResourceUri(context, serverSound));
            // Theme id 0 makes the builder take the activity's default alert dialog theme.
            new AlertDialog.Builder(MyApp.currentActivity, 0)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("\u0628\u0627\u0634\u0647", (dialog, which) -> {})
                    .show();
        } else {
            showNotification(context, title, message, serverSound, false);
        }
    }

    /**
     * Posts a notification that opens SplashActivity with the text as the "message" extra.
     * serverSound goes through StringUtils.getResourceUri, as RawResources ids do. vibrateOnly
     * swaps in a fixed short sound and a fixed channel, so a sound still plays.
     */
    public static void showNotification(Context context, String notificationTitle, String notificationMessage, int serverSound, boolean vibrateOnly) {
        Intent resultIntent = new Intent(context, SplashActivity.class);
        // CLEAR_TOP finishes any activities above an existing SplashActivity, so no extra copy is
        // stacked on top.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same variable is the extra key and, on O and later, the channel name and
        // description. It turns into "messageSilent" only after the extra has been put.
        String message = "message";
        resultIntent.putExtra(message, notificationMessage);
        // One pending intent per message text, so each notification opens with its own message.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationMessage.hashCode(), resultIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Uri soundUri = StringUtils.getResourceUri(context, serverSound);
        if (vibrateOnly) {
            soundUri = StringUtils.getResourceUri(context, RawResources.short_notification_very);
        }

        NotificationCompat.Builder notificationBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // Each sound id gets its own channel: a serverSound of 42 uses channel "42".
            String channelId = serverSound + "";
            if (vibrateOnly) {
                message = "messageSilent";
                // All vibrate-only notifications share this one channel.
                channelId = "141";
            }

            try {
                // A failure to delete is logged and doesn't stop the channel from being created
                // below.
                notificationManager.deleteNotificationChannel(channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // High importance lets the notification make a sound and show on screen.
            NotificationChannel channel = new NotificationChannel(channelId, message, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(message);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setSound(soundUri, audioAttributes);
            // Timings in milliseconds: wait 100, vibrate 200, pause 100.
            channel.setVibrationPattern(new long[]{100, 200, 100});

            notificationManager.createNotificationChannel(channel);

            // From O on, the channel just created governs the sound, vibration and importance,
            // whatever the builder sets.
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
            notificationBuilder.setContentTitle(notificationTitle);
            notificationBuilder.setSmallIcon(DrawableResources.ic_launcher);
            notificationBuilder.setContentText(notificationMessage);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setAutoCancel(true);

            // The sound plays on the notification stream as a sonification.
            notificationBuilder.setSound(soundUri);
            notificationBuilder.setVibrate(new long[]{100, 200, 100});
            // DEFAULT_ALL includes the lights, so they are shown too.
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            // Below O there are no channels, so the channel id is null and priority, sound and
            // vibration are set on the builder itself.
            notificationBuilder = new NotificationCompat.Builder(context, (String) null);
            notificationBuilder.setContentTitle(notificationTitle);
            notificationBuilder.setSmallIcon(DrawableResources.ic_launcher);
            notificationBuilder.setContentText(notificationMessage);
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setAutoCancel(true);

            notificationBuilder.setSound(soundUri);
            notificationBuilder.setVibrate(new long[]{100, 200, 100});
            // DEFAULT_VIBRATE uses the system vibration in place of the pattern above, while the
            // custom sound is kept.
            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        // nextInt(9000) gives 0 to 8999, so ids run from 1000 to 9999. Each call adds a new
        // notification and replaces an old one only when an id comes up again.
        notificationManager.notify(new Random().nextInt(9000) + 1000, notificationBuilder.build());
    }
}
