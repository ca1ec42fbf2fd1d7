package app.callbacks;

import H0.m_2;
import H0.o_2;

import Y2.j_2;
import Y2.u_2;

import android.os.Build;

import i2.s_2;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.webSocket.DingiWorkerBack2Front;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import l3.f_2;

import org.json.JSONException;
import org.json.JSONObject;

import y0.g;
import y0.r_2;

import z0.n_2;

public final class SocketEventListener implements j2.a_2 {
    public final int kind;
    public final MainCallbackHandler owner;

    public SocketEventListener(MainCallbackHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void a(Object... args) {
        String id;
        Object obj;
        MainCallbackHandler handler = owner;
        switch (kind)
        {
            // Kind 0 serves the "message" event. args[0] is the push text and args[1] is sent back
            // as "receipt", so at least two arguments are required.
            case 0:
                s_2 message = (s_2) MainCallbackHandler.instance.payload;
                id = message.c;
                obj = args[1];
                String pushMessage = args[0].toString();
                try {
                    r_2 dingiResult = r_2.NOT_REQUIRED;
                    LinkedHashSet linkedHashSet = new LinkedHashSet();
                    // The work request is constrained to a connected network.
                    r_2 network = r_2.CONNECTED;
                    f_2.f(network, "networkType");
                    Set set = Build.VERSION.SDK_INT >= 24
                        ? j_2.D(linkedHashSet)
                        : u_2.i;
                    y0.f_2 networkConstraint = new y0.f_2(network, false, false, false, false, -1L, -1L, set);
                    HashMap map = new HashMap<>();
                    map.put("pushMessage", pushMessage);
                    g data = new g(map);
                    g.b(data);
                    // DingiWorkerBack2Front receives the push text under the "pushMessage" key.
                    m_2 ws = new m_2(DingiWorkerBack2Front.class);
                    o_2 workSpec = (o_2) ws.k;
                    workSpec.j = networkConstraint;
                    workSpec.e = data;
                    y0.s_2 build = ws.i();
                    n_2.x(MyApp.appContext).e(build);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((s_2) handler.payload).a("receipt", args[1]);
                return;

            // Any other kind serves the "error" event, and args[0] must parse as a JSON object.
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
                    // Unparseable error text is rethrown as an unchecked exception.
                    throw new RuntimeException(e);
                }
        }
    }
}
