/*
 * Handles socket events for the handler it is built with. Kind 0, registered for messages, turns
 * the first argument into pushMessage input for a one-time background work request, then emits a
 * receipt carrying the second argument on the owner's socket. Other kinds, registered for errors,
 * parse the first argument as JSON and, on a statusCode of 401, call
 * MainCallbackHandler.requestSync.
 */
package app.callbacks;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.webSocket.DingiWorkerBack2Front;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocketEventListener implements Emitter.Listener {
    public final int kind;
    /**
     * Its socket receives the receipt, and it is handed to requestSync.
     */
    public final MainCallbackHandler owner;

    public SocketEventListener(MainCallbackHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void call(Object... args) {
        String id;
        Object receipt;
        MainCallbackHandler handler = owner;
        switch (kind)
        {
            case 0:
                Socket socket = (Socket) MainCallbackHandler.instance.payload;
                id = socket.id();
                // A message with fewer than two arguments throws ArrayIndexOutOfBoundsException
                // here, before any work is queued.
                receipt = args[1];
                String pushMessage = args[0].toString();
                try {
                    // The work request waits until a connected network is available.
                    Constraints networkConstraint = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                    HashMap map = new HashMap<>();
                    map.put("pushMessage", pushMessage);
                    Data data = new Data(map);
                    Data.toByteArrayInternal(data);
                    OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(DingiWorkerBack2Front.class);
                    requestBuilder.setConstraints(networkConstraint);
                    requestBuilder.setInputData(data);
                    WorkManager.getInstance(MyApp.appContext).enqueue(requestBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((Socket) handler.payload).emit("receipt", args[1]);
                return;

            default:
                args[0].toString();
                try {
                    JSONObject object = new JSONObject(args[0].toString());
                    // an unauthorized reply triggers a new verification
                    if (!object.isNull("statusCode") && object.getInt("statusCode") == 401) {
                        MainCallbackHandler.requestSync(handler);
                    }
                    return;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
        }
    }
}
