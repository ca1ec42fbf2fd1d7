/*
 * Stand-in for the company's server (stubs/): its records and rules, in memory. Drivers, sign-in
 * codes and tokens, stations and their queues, trips, taximeters, chat rooms, money, and the pushes
 * to a driver's socket, which wait for the app's receipt. The JSON keys are those of the app's
 * Gson models (ir.welvotia.driver.model) and, for pushes, those ActionRunner and
 * DingiWorkerBack2Front read. StubServer serves it; every call runs under this object's lock.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import stub.server.StubServer.Req;
import stub.server.StubServer.Res;

public final class Company {

    public static final String NATIONAL_CODE = "0012345678";
    static final String API = "/api/driver/v3", UNIT = "Rial", JSON = "application/json; charset=utf-8";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int CODE_TTL = 120;
    /** Trip states. */
    static final int OFFERED = 0, ACCEPTED = 1, ENDED = 2, CANCELED = 3, CLOSED = 4;
    static final String[] STATES = {"Waiting for a driver", "Accepted", "Ended", "Canceled", "Closed"};

    private final StubServer server;
    /** check-app settings, changed by /control/config. */
    int latestVersion = 238, minVersion = 200, commission = 10;
    boolean maintenance, mapTypeForce = true;
    // an API path (as /private/basic-info) that answers with a server error, set by /control/config
    String failing = "";
    String maintenanceMsg = "The service is under maintenance; please try again later.",
            rules = "Trips are taken in turn. Locations are kept only while on duty.";

    final Map<String, Driver> drivers = new LinkedHashMap<>();
    final Map<String, Driver> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
    final Map<Integer, Trip> trips = new LinkedHashMap<>();
    final List<Station> stations = new ArrayList<>();
    final Map<String, List<Msg>> rooms = new HashMap<>();
    /** In-person passengers by mobile, and direct payments by trip uuid. */
    final Map<String, JsonObject> passengers = new HashMap<>();
    final Map<String, List<Object>> payments = new HashMap<>();
    /** Pushes not yet receipted: id -> {driver code, push text}. */
    final Map<Long, Object[]> pending = new LinkedHashMap<>();
    final List<Addr> zone = new ArrayList<>();
    final List<Map<String, Object>> tariffs = new ArrayList<>();
    final List<Object> news = new ArrayList<>(), contacts = new ArrayList<>(), shortcuts = new ArrayList<>(),
            blockedApps = new ArrayList<>(), reasons = new ArrayList<>(), crashReports = new ArrayList<>();
    final List<String> defaultMessages = Arrays.asList("I have arrived at the origin.", "I am on my way.",
            "Please come out, I am waiting.");
    final Random random = new Random();
    int nextTrip = 1001, nextMsg = 1, nextMeter = 1;
    long nextReceipt = 1;

    Company(StubServer server) {
        this.server = server;
        Driver d = driver(101, NATIONAL_CODE, "Ali Rezaei", "09121234567");
        Driver other = driver(102, "0087654321", "Reza Karimi", "09127654321");
        station(1, "Central Station", "Imam Square", 37.5527, 45.0761);
        station(2, "Airport", "Airport Terminal", 37.6681, 45.0687);
        station(3, "University", "University Gate", 37.5310, 45.0800);
        // The university's area is a circle: one address with its radius.
        Station university = stations.get(2);
        university.area.clear();
        university.area.add(addr(university.address, university.lat, university.lng, university.code));
        university.area.get(0).radius = university.radius;
        for (double[] p : new double[][]{{37.45, 44.95}, {37.45, 45.20}, {37.72, 45.20}, {37.72, 44.95}}) {
            zone.add(addr("", p[0], p[1], 0));
        }
        // The other driver waits first in Central Station's queue.
        other.isOnline = 1;
        other.lat = 37.5527;
        other.lng = 45.0761;
        enterStation(other, stations.get(0));
        d.lat = 37.5385731;
        d.lng = 45.0616061;
        tariffs.add(tariff(1, "City", 60000, 40000, 30000, 3000, 1500));
        tariffs.add(tariff(2, "Night", 80000, 50000, 40000, 4000, 2000));
        news.add(map("id", 1, "title", "New fares", "content", "City fares change next month.", "imageUrl", "/img/news1.png",
                "important", 1, "link", ""));
        news.add(map("id", 2, "title", "Airport", "content", "The airport station is open all night.", "imageUrl",
                "/img/news2.png", "important", 0, "link", ""));
        contacts.add(map("contactName", "Support", "desc", "Day and night", "number", "04432220000", "pkgName", "", "referenceLink", ""));
        shortcuts.add(map("apkName", "Waze", "packageName", "com.waze"));
        blockedApps.add(map("appName", "Fake GPS location", "packageName", "com.lexa.fakegps"));
        String[] why = {"The passenger did not answer", "The passenger asked to cancel", "My car broke down"};
        for (int i = 0; i < why.length; i++) {
            reasons.add(map("code", i + 1, "title", why[i]));
        }
    }

    // ---- records

    static final class Driver {
        int code, balance = 500000, isOnline, station, activeTrip, lockStatus, capacity = 4, tariffCode = 1;
        String nationalCode, name, mobile, lockDescription = "", device, verifyCode, codeDevice;
        boolean forceClose, inZone = true;
        double lat, lng;
        long lastSync, activeMillis, codeExpires;
        final List<Object> turnover = new ArrayList<>(), sos = new ArrayList<>();
        final Map<Integer, JsonObject> meters = new LinkedHashMap<>();
        final List<JsonObject> meterHistory = new ArrayList<>();
    }

    static final class Addr {
        String address = "";
        double lat, lng;
        int radius, stCode;
    }

    static final class Station {
        int code, radius = 500;
        String name, address;
        double lat, lng;
        final List<Integer> queue = new ArrayList<>();
        final Map<Integer, Long> since = new HashMap<>();
        final List<Addr> area = new ArrayList<>();
    }

    /** Serialized as the app's Trip model; the transient fields are the company's own. */
    static final class Trip {
        String uuid, path = "", priceStr = "", tags = "", guestMobile = "", guestTel = "", guestName = "",
                priceDesc = "", encryptId = "", description = "", voipId = "", voipUrl = "";
        String callTime, sendTime, pugTime, arrivedTime;
        int price, tariff = 1, driverCode, passengerStar = 5, tripCount = 1, isSeen, tripCode, enableChangePrice = 1,
                isOnlinePayment, communication = 1, reviewPriceEnable = 1, reviewPriceLessAllow, softTMEnable = 1,
                stopTime, extraKm, extraDistance, maxExtraDistance = 5, backToOrigin, extraLoad, extraPassenger;
        boolean isCanceled, chatEnable = true;
        Addr origin;
        List<Addr> dests = new ArrayList<>();
        transient int state, fare;
        transient float distance;
        transient long endedAt;
    }

    static final class Msg {
        int cId, msgNum, sender;
        String msg, roomCode, saveDate, senderName;
    }

    // ---- requests

    synchronized Res handle(Req r) {
        try {
            Object result = serve(r);
            return result instanceof Res ? (Res) result : json(result);
        } catch (Refusal e) {
            return error(e.status, e.getMessage());
        }
    }

    private Object serve(Req r) {
        String p = r.path;
        if (p.startsWith("/control/")) {
            return control(p.substring(9), r);
        }
        if (p.startsWith("/voice/")) {
            Trip t = byUuid(p.substring(7).replaceFirst("\\.wav$", ""));
            return t == null || t.voipUrl.isEmpty() ? error(404, "no voice file") : new Res(200, "audio/wav", StubServer.voice());
        }
        if (p.equals("/pay")) {
            return pay(r);
        }
        if (p.startsWith("/pay/")) {
            // The driver's top-up page, as the app opens it: /pay/{amount}/{driver code}.
            String[] parts = p.split("/");
            r.params.put("amount", parts[2]);
            r.params.put("driver", parts.length > 3 ? parts[3] : "");
            return pay(r);
        }
        if (p.equals("/rules") || p.equals("/privacy")) {
            return new Res(200, "text/plain; charset=utf-8", rules.getBytes(StandardCharsets.UTF_8));
        }
        if (!p.startsWith(API)) {
            return error(404, "no such path: " + p);
        }
        p = p.substring(API.length());
        if (p.equals(failing)) {
            return error(500, "server error");
        }
        if (p.startsWith("/private/")) {
            Driver d = r.token == null ? null : accessTokens.get(r.token);
            require(d != null, 401, "missing or unknown token");
            return privateCall(r.method + " " + p.substring(8), r, d);
        }
        switch (r.method + " " + p) {
            case "GET /check-app": {
                int version = num(r, "appVersion", 0);
                String base = server.baseUrl();
                return map("isMntc", maintenance ? 1 : 0, "mntcMsg", maintenanceMsg,
                        "isUpdateAvailable", version < latestVersion ? 1 : 0, "isForceUpdate", version < minVersion ? 1 : 0,
                        "updateUrl", base + "/update", "newChangeContent", "Version " + latestVersion + " is out.",
                        "mapType", "OSM", "mapTypeForce", mapTypeForce, "changeAlarmEnable", true, "osmTileSource", base + "/tiles/",
                        "rulesUrl", base + "/rules", "privacyPolicyUrl", base + "/privacy", "webSiteUrl", base,
                        "supportNumber", "04432220000", "blockedApps", blockedApps);
            }
            case "GET /login": {
                Driver d = drivers.get(str(r, "nationalCode", ""));
                String device = str(r, "deviceId", "");
                require(d != null, 404, "No driver is registered with this national code.");
                String phone = d.mobile.substring(0, 4) + "***" + d.mobile.substring(d.mobile.length() - 4);
                // A device that was verified before signs in at once; any other gets an SMS code.
                if (!device.isEmpty() && device.equals(d.device)) {
                    Map<String, Object> tokens = tokens(d);
                    tokens.putAll(map("twoStepVerify", false, "ttl", 0, "hashedPhone", phone));
                    return tokens;
                }
                d.verifyCode = String.format(Locale.US, "%05d", random.nextInt(100000));
                d.codeDevice = device;
                d.codeExpires = System.currentTimeMillis() + CODE_TTL * 1000L;
                return map("twoStepVerify", true, "ttl", CODE_TTL, "hashedPhone", phone, "accessToken", "",
                        "refreshToken", "");
            }
            case "GET /verify": {
                String refresh = r.params.get("refresh");
                if (refresh != null) {
                    Driver d = refreshTokens.get(refresh);
                    return d == null ? error(401, "unknown refresh token") : json(tokens(d));
                }
                Driver d = drivers.get(str(r, "nationalCode", ""));
                require(d != null && d.verifyCode != null && d.verifyCode.equals(r.params.get("verifyCode"))
                        && d.codeDevice.equals(str(r, "deviceId", "")), 400, "The code is wrong.");
                require(System.currentTimeMillis() <= d.codeExpires, 400, "The code has expired; ask for a new one.");
                d.verifyCode = null;
                d.device = d.codeDevice;
                d.forceClose = false;
                return tokens(d);
            }
            case "POST /crash-report":
                // the app's crash reports (ACRA's JSON), listed by /control/crash-reports
                crashReports.add(object(r.body));
                return map();
            default:
                return error(404, "no such call: " + r.method + " " + p);
        }
    }

    private Object privateCall(String call, Req r, Driver d) {
        long now = System.currentTimeMillis();
        switch (call) {
            case "GET /basic-info": {
                String device = str(r, "deviceId", "");
                // Signed in on another device since, or logged out by the company: the app clears itself.
                boolean otherDevice = !device.isEmpty() && d.device != null && !device.equals(d.device);
                String base = server.baseUrl();
                return map("driverCode", d.code, "driverName", d.name, "driverMobile", d.mobile,
                        "driverImage", base + "/img/driver" + d.code + ".png", "carType", "Peugeot 405",
                        "carColor", "White", "lineName", "City line", "p2", "12", "p3", "345", "ph", "B", "pIran", "17",
                        "balance", d.balance, "isOnline", d.isOnline, "activeTripCode", d.activeTrip, "capacity", d.capacity,
                        "tariffCode", d.tariffCode, "syncPeriod", 10, "checkFakeGps", 1, "forceClose", d.forceClose || otherDevice,
                        "shareTripEnable", true, "currencyUnit", UNIT, "exchangeRate", 1.0f, "supportRoomCode", supportRoom(d),
                        "closeTripEnable", true, "longClickAccept", false, "reqSOSEnable", true, "showDriverTurnsEnable", true,
                        "tripInPersonEnable", true, "workInStationEnable", true, "backupAddress", base);
            }
            case "PUT /system":
                if (num(r, "status", 0) == 1) {
                    // A locked driver stays off duty; sync tells why.
                    if (d.lockStatus != 1 && d.isOnline != 1) {
                        d.isOnline = 1;
                        d.lastSync = now;
                    }
                } else {
                    d.isOnline = 0;
                    leaveStation(d);
                }
                return sync(d);
            case "POST /sync": {
                if (d.isOnline == 1 && d.lastSync > 0) {
                    d.activeMillis += Math.min(now - d.lastSync, 300000);
                }
                d.lastSync = now;
                d.lat = dbl(r, "lat", d.lat);
                d.lng = dbl(r, "lng", d.lng);
                boolean inside = inside(zone, d.lat, d.lng);
                if (d.isOnline == 1 && d.inZone && !inside) {
                    push(List.of(d.code), map("type", 7, "msg", "You have left the service area."));
                }
                d.inZone = inside;
                return sync(d);
            }
            case "GET /station": {
                List<Object> list = new ArrayList<>();
                stations.forEach(s -> list.add(view(s)));
                return list;
            }
            case "GET /station/turns": {
                List<Object> list = new ArrayList<>();
                stations.stream().filter(s -> !s.queue.isEmpty()).forEach(s -> list.add(view(s)));
                return list;
            }
            case "GET /station/area": {
                Station s = station(num(r, "stCode", 0));
                require(s != null, 404, "no such station");
                return s.area;
            }
            case "PUT /station": {
                // Code 0 is the station the driver stands in, if any.
                Station near = nearest(d.lat, d.lng);
                Station s = num(r, "stCode", 0) == 0 && near != null && km(d.lat, d.lng, near.lat, near.lng) * 1000 <= near.radius
                        ? near : station(num(r, "stCode", 0));
                if (num(r, "status", 0) != 1) {
                    if (d.station == 0) {
                        return map("status", 0, "message", "You are not in a station.");
                    }
                    leaveStation(d);
                    return map("status", 1, "message", "You left the station.");
                }
                if (s == null) {
                    return map("status", 0, "message", "No such station.");
                }
                if (d.isOnline != 1 || d.activeTrip != 0) {
                    return map("status", 0, "message", d.isOnline != 1 ? "Enter the system first." : "Finish your active trip first.");
                }
                enterStation(d, s);
                return map("status", 1, "message", "You are number " + s.queue.size() + " in " + s.name + ".");
            }
            case "GET /station/trips": {
                int stCode = num(r, "stCode", 0);
                return tripsWhere(t -> t.state == OFFERED && t.origin.stCode == stCode);
            }
            case "GET /trip/available":
                return tripsWhere(t -> t.state == OFFERED);
            case "GET /trip/manage":
                return tripsWhere(t -> t.state == ACCEPTED && t.driverCode == d.code);
            case "GET /trip/history": {
                List<Trip> list = tripsWhere(t -> t.state == ENDED && t.driverCode == d.code);
                list.sort((a, b) -> Long.compare(b.endedAt, a.endedAt));
                return list;
            }
            case "GET /trip/accept": {
                Trip t = trips.get(num(r, "tripCode", 0));
                require(t != null && t.state == OFFERED, 409, "This trip is no longer available.");
                t.state = ACCEPTED;
                t.driverCode = d.code;
                t.sendTime = iso(now);
                leaveStation(d);
                refreshActive(d);
                return ok("Trip " + t.tripCode + " is yours.");
            }
            case "PUT /trip/seen":
            case "PUT /trip/arrived":
            case "PUT /trip/pug": {
                Trip t = own(d, num(r, "tripCode", 0));
                if (call.endsWith("seen")) {
                    t.isSeen = 1;
                } else if (call.endsWith("arrived")) {
                    t.arrivedTime = iso(now);
                } else {
                    t.pugTime = iso(now);
                }
                return ok("Saved.");
            }
            case "GET /trip/cancel-reason": {
                Trip t = own(d, num(r, "tripCode", 0));
                return map("title", "Cancel trip " + t.tripCode, "content", t.arrivedTime != null
                        ? "You have arrived; cancelling now counts against your record." : "Why do you cancel this trip?",
                        "reasons", reasons);
            }
            case "DELETE /trip": {
                Trip t = own(d, num(r, "tripCode", 0));
                require(t.pugTime == null, 409, "The passenger is on board.");
                // The trip goes back to the other drivers.
                t.state = OFFERED;
                t.driverCode = 0;
                t.isSeen = 0;
                t.sendTime = t.arrivedTime = null;
                refreshActive(d);
                return ok("Trip " + t.tripCode + " canceled.");
            }
            case "POST /trip/price-review": {
                JsonObject body = object(r.body);
                Trip t = own(d, integer(body, "tripCode"));
                // The offer's fare plus the stop minutes and the extra kilometres at the trip's tariff.
                Map<String, Object> tariff = tariffs.get(t.tariff - 1);
                int price = t.fare + Math.round(integer(body, "stopTime") * (Float) tariff.get("pricePerStoppingMin")
                        + (integer(body, "extraKm") + integer(body, "extraDistance")) * (Float) tariff.get("pricePerKM"));
                if (t.reviewPriceEnable != 1 || price <= 0 || price < t.price && t.reviewPriceLessAllow != 1) {
                    return map("status", 0, "msg", t.reviewPriceEnable != 1 ? "This trip's price cannot be reviewed."
                            : "The new price may not be under " + money(t.price) + ".");
                }
                t.price = price;
                t.priceStr = money(price);
                t.stopTime = integer(body, "stopTime");
                t.extraKm = integer(body, "extraKm");
                t.extraDistance = integer(body, "extraDistance");
                t.backToOrigin = integer(body, "backToOrigin");
                t.extraLoad = integer(body, "extraLoad");
                t.extraPassenger = integer(body, "extraPassenger");
                return map("status", 1, "msg", "The price is now " + t.priceStr + ".", "result", price);
            }
            case "GET /final-price": {
                Trip t = own(d, num(r, "tripCode", 0));
                int price = num(r, "price", 0);
                if (price > 0) {
                    t.price = price;
                    t.priceStr = money(price);
                }
                // The passenger scans the QR text and pays the company online.
                return map("price", t.price, "priceStr", money(t.price), "priceDesc", t.priceDesc, "unit", UNIT,
                        "qr", server.baseUrl() + "/pay?trip=" + t.uuid + "&amount=" + t.price);
            }
            case "POST /trip/end": {
                JsonObject body = object(r.body);
                Trip t = own(d, integer(body, "tripCode"));
                require(t.state == ACCEPTED, 409, "The trip has ended.");
                endTrip(d, t, integer(body, "price"), body.has("distance") ? body.get("distance").getAsFloat() : 0,
                        text(body, "path"), now);
                return ok("Trip " + t.tripCode + " ended.");
            }
            case "GET /trip/direct-payment/transactions":
                return payments.getOrDefault(str(r, "uuid", ""), new ArrayList<>());
            case "GET /in-person": {
                String tel = str(r, "tel", "");
                if (passengers.containsKey(tel)) {
                    return passengers.get(tel);
                }
                Station s = d.station != 0 ? station(d.station) : nearest(d.lat, d.lng);
                return map("mobile", tel, "custName", "", "stCode", s.code, "stName", s.name, "originAddress", s.address,
                        "destAddress", "", "isFreeRoute", 0);
            }
            case "POST /in-person": {
                JsonObject body = object(r.body);
                String mobile = text(body, "mobile");
                require(!mobile.isEmpty(), 400, "The passenger's mobile is needed.");
                passengers.put(mobile, body);
                Station s = station(integer(body, "stCode"));
                Trip t = newTrip();
                t.origin = addr(text(body, "originAddress"), s == null ? d.lat : s.lat, s == null ? d.lng : s.lng, s == null ? 0 : s.code);
                t.dests.add(addr(text(body, "destAddress"), t.origin.lat, t.origin.lng, 0));
                t.guestMobile = mobile;
                t.guestName = text(body, "custName");
                t.priceDesc = "In person";
                t.state = ACCEPTED;
                t.driverCode = d.code;
                t.sendTime = t.callTime;
                leaveStation(d);
                refreshActive(d);
                return map("status", 1, "msg", "Trip " + t.tripCode + " registered.", "result", t.tripCode);
            }
            case "GET /taxi-meter/tariff":
                return tariffs;
            case "GET /taxi-meter/start": {
                Map<String, Object> tariff = null;
                for (Map<String, Object> each : tariffs) {
                    if (each.get("tariffCode").equals(num(r, "tariffCode", 0))) {
                        tariff = each;
                    }
                }
                require(tariff != null, 404, "No such tariff.");
                JsonObject meter = GSON.toJsonTree(tariff).getAsJsonObject();
                int tmCode = nextMeter++;
                meter.addProperty("tmCode", tmCode);
                meter.addProperty("uuid", UUID.randomUUID().toString());
                meter.addProperty("gender", num(r, "gender", 0));
                meter.addProperty("chairPosition", num(r, "chairPosition", 0));
                // Trip type 2 is the whole car for the active trip; 1 is one seat.
                meter.addProperty("tripCode", num(r, "tripType", 0) == 2 ? d.activeTrip : 0);
                meter.addProperty("startTime", now);
                meter.addProperty("startDate", iso(now));
                meter.addProperty("startLat", d.lat);
                meter.addProperty("startLng", d.lng);
                meter.addProperty("price", (Number) tariff.get("minPrice"));
                d.meters.put(tmCode, meter);
                return meter;
            }
            case "POST /taxi-meter/end":
            case "POST /taxi-meter/cancel": {
                JsonArray list = new JsonParser().parse(r.body).getAsJsonArray();
                for (JsonElement each : list) {
                    JsonObject sent = each.getAsJsonObject();
                    JsonObject meter = d.meters.remove(integer(sent, "tmCode"));
                    if (call.endsWith("end")) {
                        // A meter started offline has no record yet: the app's copy becomes it.
                        JsonObject done = meter == null ? new JsonObject() : meter;
                        sent.entrySet().forEach(e -> done.add(e.getKey(), e.getValue()));
                        if (!done.has("endTime") || done.get("endTime").getAsLong() == 0) {
                            done.addProperty("endTime", now);
                        }
                        done.addProperty("endDate", iso(done.get("endTime").getAsLong()));
                        d.meterHistory.add(0, done);
                        // The whole car's meter ends its trip, at the meter's fare.
                        Trip t = trips.get(integer(done, "tripCode"));
                        if (t != null && t.state == ACCEPTED && t.driverCode == d.code) {
                            endTrip(d, t, integer(done, "price"), done.has("distance") ? done.get("distance").getAsFloat() : 0,
                                    text(done, "path"), now);
                        }
                    }
                }
                return ok(list.size() + " taximeter(s) " + (call.endsWith("end") ? "ended." : "canceled."));
            }
            case "GET /taxi-meter/history":
                return d.meterHistory;
            case "GET /chat":
                return room(d, str(r, "roomCode", ""), num(r, "lastMsgNum", 0));
            case "POST /chat": {
                String room = str(r, "roomCode", ""), text = str(r, "msg", "");
                require(!room.isEmpty() && !text.trim().isEmpty(), 400, "A room and a message are needed.");
                // The app appends the reply to its list: the sent message alone.
                return room(d, room, addMessage(room, d.code, d.name, text).msgNum - 1);
            }
            case "GET /def-msg": {
                List<Object> list = new ArrayList<>();
                String room = str(r, "roomCode", "");
                for (int i = 0; i < defaultMessages.size(); i++) {
                    list.add(map("cId", i + 1, "msg", defaultMessages.get(i), "roomCode", room, "msgNum", 0,
                            "isSelf", true, "sender", d.code, "senderName", d.name));
                }
                return list;
            }
            case "GET /contacts":
                return contacts;
            case "GET /news": {
                List<Object> list = new ArrayList<>();
                for (Object each : news) {
                    Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) each);
                    item.put("imageUrl", server.baseUrl() + item.get("imageUrl"));
                    list.add(item);
                }
                return list;
            }
            case "GET /shortcuts":
                return shortcuts;
            case "POST /sos":
                d.sos.add(map("time", iso(now), "lat", d.lat, "lng", d.lng, "trip", d.activeTrip));
                return ok("Your call for help was sent; support will call you.");
            case "GET /financial":
                return map("balance", d.balance, "minCharge", 10000, "maxCharge", 5000000, "opt1", 50000, "opt2", 100000,
                        "opt3", 200000, "accountBankName", "Mellat", "accountNumber", "IR120120000000001234567890",
                        "accountOwnerName", "Welvotia Co.", "card2CardInfo", "Pay to this card, then send the receipt.",
                        "cardBankName", "Mellat", "cardNumber", "6104337700001234", "ownerName", "Welvotia Co.",
                        "paymentUrl", server.baseUrl() + "/pay", "canAddIBAN", 0, "canAddReceipt", 1,
                        "canCard2card", 1, "canOnlinePayment", 1, "turnover", d.turnover);
            case "POST /payment/card2card": {
                int amount = num(r, "amount", 0);
                String tracking = str(r, "trackingCode", "");
                require(amount > 0 && !tracking.isEmpty(), 400, "The amount and the tracking code are needed.");
                book(d, amount, 0, "", "Card to card from " + str(r, "bankName", "") + " card *"
                        + str(r, "last4CardNum", "") + ", receipt " + tracking + " " + str(r, "desc", ""));
                return ok("The receipt was added to your balance.");
            }
            case "GET /report/summary":
                return report(d);
            default:
                return error(404, "no such call: " + call);
        }
    }

    /** The calls that stand in for the company's operators, passengers and SMS gateway. */
    private Object control(String call, Req r) {
        Driver d = drivers.get(str(r, "nationalCode", NATIONAL_CODE));
        require(d != null, 404, "no such driver");
        switch (call) {
            case "sms":
                require(d.verifyCode != null, 404, "No code was sent to this driver.");
                return map("nationalCode", d.nationalCode, "mobile", d.mobile, "code", d.verifyCode,
                        "sms", "Your sign-in code is " + d.verifyCode + ". Do not share it.",
                        "ttl", Math.max(0, (d.codeExpires - System.currentTimeMillis()) / 1000));
            case "config":
                latestVersion = num(r, "latestVersion", latestVersion);
                minVersion = num(r, "minVersion", minVersion);
                commission = num(r, "commission", commission);
                maintenance = num(r, "maintenance", maintenance ? 1 : 0) == 1;
                mapTypeForce = num(r, "mapTypeForce", mapTypeForce ? 1 : 0) == 1;
                maintenanceMsg = str(r, "maintenanceMsg", maintenanceMsg);
                failing = str(r, "failing", failing);
                return map("latestVersion", latestVersion, "minVersion", minVersion, "commission", commission,
                        "maintenance", maintenance, "maintenanceMsg", maintenanceMsg);
            case "driver": {
                d.balance = num(r, "balance", d.balance);
                d.forceClose = num(r, "forceClose", d.forceClose ? 1 : 0) == 1;
                if (d.forceClose) {
                    // Logged out by the company: the next sign-in needs an SMS code again.
                    d.device = null;
                }
                d.lockStatus = num(r, "lockStatus", d.lockStatus);
                d.lockDescription = str(r, "lockDescription", d.lockDescription);
                if (d.lockStatus == 1) {
                    d.isOnline = 0;
                    leaveStation(d);
                }
                Map<String, Object> state = sync(d);
                state.putAll(map("driverCode", d.code, "forceClose", d.forceClose, "sos", d.sos, "lat", d.lat, "lng", d.lng));
                return state;
            }
            case "trip":
            case "free-trip": {
                Station s = station(num(r, "stCode", 0));
                Trip t = newTrip();
                t.origin = addr(str(r, "originAddress", s != null ? s.address : "Imam Square"),
                        dbl(r, "originLat", s != null ? s.lat : 37.5527), dbl(r, "originLng", s != null ? s.lng : 45.0761),
                        s != null ? s.code : 0);
                t.dests.add(addr(str(r, "destAddress", "Azadi Street"), dbl(r, "destLat", 37.5402), dbl(r, "destLng", 45.0490), 0));
                if (r.params.containsKey("destAddress2")) {
                    t.dests.add(addr(str(r, "destAddress2", ""), dbl(r, "destLat2", 0), dbl(r, "destLng2", 0), 0));
                }
                // The fare follows the city tariff over the straight distance, unless a price is given.
                Map<String, Object> tariff = tariffs.get(0);
                int fare = (int) ((Integer) tariff.get("minPrice") + (Float) tariff.get("pricePerKM") * km(t.origin, t.dests.get(0)));
                t.price = t.fare = num(r, "price", (fare + 999) / 1000 * 1000);
                t.priceStr = money(t.price);
                t.isOnlinePayment = num(r, "online", 0);
                t.priceDesc = t.isOnlinePayment == 1 ? "Online payment" : "Cash";
                t.guestName = str(r, "guestName", "Passenger");
                t.guestMobile = str(r, "guestMobile", "09350000000");
                t.guestTel = str(r, "guestTel", "");
                t.description = str(r, "description", "");
                t.tags = str(r, "tags", "");
                t.passengerStar = num(r, "passengerStar", 5);
                t.softTMEnable = num(r, "softTMEnable", 1);
                t.encryptId = str(r, "encryptId", t.encryptId);
                t.chatEnable = num(r, "chatEnable", 1) == 1;
                if (num(r, "voice", 1) == 1) {
                    t.voipId = "v" + t.tripCode;
                    t.voipUrl = server.secureUrl() + "/voice/" + t.uuid + ".wav";
                }
                Map<String, Object> push = map("type", call.equals("trip") ? 2 : 5, "result", pushTrip(t));
                return map("trip", t, "receipts", push(targets(r), push));
            }
            case "chat": {
                String room = str(r, "roomCode", supportRoom(d));
                Trip t = byUuid(room);
                Driver to = t != null && t.driverCode != 0 ? byCode(t.driverCode) : d;
                require(!str(r, "msg", "").isEmpty(), 400, "A msg is needed.");
                Msg m = addMessage(room, 0, str(r, "senderName", t != null ? t.guestName : "Support"), str(r, "msg", ""));
                return map("message", view(m, to), "receipts", push(List.of(to.code), map("type", 1, "result", view(m, to))));
            }
            case "cancel":
            case "close-trip": {
                Trip t = trips.get(num(r, "tripCode", 0));
                require(t != null, 404, "no such trip");
                int owner = t.driverCode;
                t.state = call.equals("cancel") ? CANCELED : CLOSED;
                t.isCanceled = call.equals("cancel");
                if (owner != 0) {
                    refreshActive(byCode(owner));
                }
                List<Integer> to = owner != 0 ? List.of(owner) : targets(r);
                Map<String, Object> push = call.equals("cancel")
                        ? map("type", 3, "msg", str(r, "msg", "The passenger canceled trip " + t.tripCode + "."))
                        : map("type", 4, "result", t.tripCode);
                return map("tripCode", t.tripCode, "receipts", push(to, push));
            }
            case "message":
                return map("receipts", push(targets(r), map("type", num(r, "direct", 0) == 1 ? 6 : 0,
                        "msg", str(r, "msg", ""))));
            case "out-of-zone":
                return map("receipts", push(targets(r), map("type", 7, "msg",
                        str(r, "msg", "You are outside the service area."))));
            case "crash-reports":
                return crashReports;
            case "pending": {
                List<Object> list = new ArrayList<>();
                pending.forEach((id, p) -> list.add(map("receipt", id, "driverCode", p[0], "push", p[1])));
                return list;
            }
            default:
                return error(404, "no such control call: " + call);
        }
    }

    /** GET /pay: a passenger pays a trip (trip, amount), or a driver tops up (driver, amount). */
    private Res pay(Req r) {
        int amount = num(r, "amount", 0);
        String tracking = "P" + (100000 + random.nextInt(900000));
        Trip t = byUuid(str(r, "trip", ""));
        Driver d = byCode(num(r, "driver", 0));
        require(amount > 0 && (t != null || d != null), 400, "a trip or driver and an amount are needed");
        if (t != null) {
            t.isOnlinePayment = 1;
            payments.computeIfAbsent(t.uuid, k -> new ArrayList<>()).add(0, map("amount", amount,
                    "requestTime", iso(System.currentTimeMillis()), "status", 1, "statusStr", "Paid", "trackingCode", tracking));
        } else {
            book(d, amount, 0, "", "Online top-up " + tracking);
        }
        return new Res(200, "text/plain; charset=utf-8", ("Paid " + money(amount) + ", tracking code " + tracking).getBytes(StandardCharsets.UTF_8));
    }

    // ---- socket

    /** The driver of a socket's token, or null when the token is unknown. */
    synchronized Integer socketConnected(String token) {
        Driver d = token == null ? null : accessTokens.get(token);
        return d == null ? null : d.code;
    }

    synchronized void resendPending(int driverCode) {
        pending.forEach((id, p) -> {
            if (p[0].equals(driverCode)) {
                server.emit(driverCode, (String) p[1], id);
            }
        });
    }

    synchronized void receipt(String id) {
        try {
            pending.remove(Long.parseLong(id));
        } catch (NumberFormatException e) {
            // not one of ours
        }
    }

    /** Sends each driver the push as "message"; it stays pending (and is sent again on connect) until receipted. */
    private List<Long> push(List<Integer> driverCodes, Map<String, Object> push) {
        String text = GSON.toJson(push);
        List<Long> ids = new ArrayList<>();
        for (int code : driverCodes) {
            long id = nextReceipt++;
            pending.put(id, new Object[]{code, text});
            server.emit(code, text, id);
            ids.add(id);
        }
        return ids;
    }

    /** driverCode if given, else every driver with a socket or on duty. */
    private List<Integer> targets(Req r) {
        List<Integer> list = new ArrayList<>();
        if (r.params.containsKey("driverCode")) {
            list.add(num(r, "driverCode", 0));
            return list;
        }
        drivers.values().stream().filter(d -> server.connected(d.code) || d.isOnline == 1).forEach(d -> list.add(d.code));
        return list;
    }

    /** A trip in the keys DingiWorkerBack2Front.parseTrip reads. */
    private static Map<String, Object> pushTrip(Trip t) {
        Map<String, Object> m = map("tripCode", t.tripCode, "uuid", t.uuid, "price", t.price, "priceStr", t.priceStr,
                "priceDescription", t.priceDesc, "originAddress", t.origin.address, "originLat", t.origin.lat,
                "originLng", t.origin.lng, "tags", t.tags, "passengerStar", t.passengerStar, "encryptId", t.encryptId);
        for (int i = 0; i < t.dests.size() && i < 2; i++) {
            String n = i == 0 ? "" : "2";
            m.putAll(map("destAddress" + n, t.dests.get(i).address, "destLat" + n, t.dests.get(i).lat, "destLng" + n, t.dests.get(i).lng));
        }
        return m;
    }

    // ---- rules

    private Map<String, Object> tokens(Driver d) {
        accessTokens.values().remove(d);
        refreshTokens.values().remove(d);
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, d);
        refreshTokens.put(refresh, d);
        return map("accessToken", access, "refreshToken", refresh);
    }

    private Map<String, Object> sync(Driver d) {
        Station in = station(d.station), near = nearest(d.lat, d.lng);
        boolean isNear = near != null && km(d.lat, d.lng, near.lat, near.lng) * 1000 <= near.radius;
        List<Object> free = new ArrayList<>();
        trips.values().stream().filter(t -> t.state == OFFERED)
                .forEach(t -> free.add(map("lat", t.origin.lat, "lng", t.origin.lng, "serviceType", t.isOnlinePayment)));
        String status = d.lockStatus == 1 ? "Locked: " + d.lockDescription : d.activeTrip != 0 ? "On trip " + d.activeTrip
                : in != null ? "In " + in.name + ", turn " + (in.queue.indexOf(d.code) + 1)
                : d.isOnline == 1 ? "On duty" : "Off duty";
        // driverInStation: the codes queued in the driver's station, in turn; the new-trip alarm rings while free trips wait.
        return map("activeTime", (int) (d.activeMillis / 60000), "activeTripCode", d.activeTrip, "balance", d.balance,
                "driverInStation", in == null ? "" : view(in).get("drCodeList"), "freePassengers", free, "gpsAccuracy", 50, "isOnline", d.isOnline,
                "lockDescription", d.lockDescription, "lockStatus", d.lockStatus, "manualStRegister", 1,
                "nearStCode", isNear ? near.code : 0, "periodNewTripAlarm", d.isOnline == 1 && !free.isEmpty() ? 1 : 0, "polygon", zone, "resetGps", 0,
                "socketStatus", server.connected(d.code) ? 1 : 0, "stationCode", d.station, "statusStr", status,
                "turn", in == null ? 0 : in.queue.indexOf(d.code) + 1);
    }

    private void enterStation(Driver d, Station s) {
        leaveStation(d);
        s.queue.add(d.code);
        s.since.put(d.code, System.currentTimeMillis());
        d.station = s.code;
    }

    private void leaveStation(Driver d) {
        Station s = station(d.station);
        if (s != null) {
            s.queue.remove((Integer) d.code);
            s.since.remove(d.code);
        }
        d.station = 0;
    }

    /** The active trip is the driver's first accepted one not yet ended. */
    private void refreshActive(Driver d) {
        d.activeTrip = 0;
        for (Trip t : trips.values()) {
            if (t.state == ACCEPTED && t.driverCode == d.code) {
                d.activeTrip = t.tripCode;
                break;
            }
        }
    }

    /** Ends the trip at the price sent (if any), with the distance driven (else the straight line) and the route recorded. */
    private void endTrip(Driver d, Trip t, int price, float distance, String path, long now) {
        if (price > 0) {
            t.price = price;
            t.priceStr = money(t.price);
        }
        Addr to = t.dests.isEmpty() ? t.origin : t.dests.get(t.dests.size() - 1);
        t.distance = distance > 0 ? distance : (float) km(t.origin, to);
        // The route the app recorded since the pick-up, shown later in the history.
        t.path = path;
        t.state = ENDED;
        t.endedAt = now;
        if (t.isOnlinePayment == 1) {
            book(d, t.price, 0, t.uuid, "Online payment for trip " + t.tripCode);
        }
        book(d, 0, t.price * commission / 100, t.uuid, "Commission for trip " + t.tripCode);
        refreshActive(d);
    }

    /** A positive balance is what the driver owes the company (the app shows it as a debt). */
    private void book(Driver d, int credit, int debit, String tripUuid, String comment) {
        d.balance += debit - credit;
        d.turnover.add(0, map("trackingCode", "T" + (100000 + random.nextInt(900000)), "saveTime",
                iso(System.currentTimeMillis()), "debit", debit, "credit", credit, "tripUuid", tripUuid, "comment", comment));
    }

    private Map<String, Object> report(Driver d) {
        List<Trip> done = tripsWhere(t -> t.state == ENDED && t.driverCode == d.code);
        int income = 0, distance = 0;
        for (Trip t : done) {
            income += t.price;
            distance += Math.round(t.distance);
        }
        List<Object> week = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            java.time.LocalDate day = java.time.LocalDate.now().minusDays(i);
            long from = day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            long to = from + 86400000L;
            int amount = 0, count = 0;
            for (Trip t : done) {
                if (t.endedAt >= from && t.endedAt < to) {
                    amount += t.price;
                    count++;
                }
            }
            week.add(map("day", iso(from), "amount", amount, "tripCount", count));
        }
        return map("tripCount", done.size(), "grossIncome", income, "distance", distance,
                "activityTime", (int) (d.activeMillis / 60000), "lastWeek", week);
    }

    private List<Object> room(Driver d, String room, int after) {
        List<Object> list = new ArrayList<>();
        for (Msg m : rooms.getOrDefault(room, new ArrayList<>())) {
            if (m.msgNum > after) {
                list.add(view(m, d));
            }
        }
        return list;
    }

    private Msg addMessage(String room, int sender, String senderName, String text) {
        List<Msg> list = rooms.computeIfAbsent(room, k -> new ArrayList<>());
        Msg m = new Msg();
        m.cId = nextMsg++;
        m.msgNum = list.size() + 1;
        m.sender = sender;
        m.senderName = senderName;
        m.msg = text;
        m.roomCode = room;
        m.saveDate = iso(System.currentTimeMillis());
        list.add(m);
        return m;
    }

    private Map<String, Object> view(Msg m, Driver d) {
        Trip t = byUuid(m.roomCode);
        int state = t == null ? 0 : t.state;
        return map("cId", m.cId, "isSelf", m.sender == d.code, "msg", m.msg, "msgNum", m.msgNum, "roomCode", m.roomCode,
                "saveDate", m.saveDate, "sender", m.sender, "senderName", m.senderName, "tripStatus", state,
                "tripStatusStr", t == null ? "" : STATES[state]);
    }

    private Map<String, Object> view(Station s) {
        StringBuilder codes = new StringBuilder();
        s.queue.forEach(c -> codes.append(codes.length() == 0 ? "" : ",").append(c));
        long waited = s.queue.isEmpty() ? 0 : (System.currentTimeMillis() - s.since.get(s.queue.get(0))) / 60000;
        long near = drivers.values().stream().filter(d -> d.isOnline == 1 && km(d.lat, d.lng, s.lat, s.lng) * 1000 <= s.radius).count();
        return map("stCode", s.code, "stName", s.name, "address", s.address, "lat", s.lat, "lng", s.lng,
                "drCount", s.queue.size(), "driverCount", near, "drCodeList", codes.toString(), "lwTime", waited);
    }

    // ---- helpers

    private Driver driver(int code, String nationalCode, String name, String mobile) {
        Driver d = new Driver();
        d.code = code;
        d.nationalCode = nationalCode;
        d.name = name;
        d.mobile = mobile;
        drivers.put(nationalCode, d);
        return d;
    }

    private void station(int code, String name, String address, double lat, double lng) {
        Station s = new Station();
        s.code = code;
        s.name = name;
        s.address = address;
        s.lat = lat;
        s.lng = lng;
        // The area is a square around the station, its half side the radius.
        double dLat = s.radius / 111320.0, dLng = dLat / Math.cos(Math.toRadians(lat));
        for (int[] c : new int[][]{{-1, -1}, {-1, 1}, {1, 1}, {1, -1}}) {
            Addr a = addr(address, lat + c[0] * dLat, lng + c[1] * dLng, code);
            a.radius = s.radius;
            s.area.add(a);
        }
        stations.add(s);
    }

    private static Map<String, Object> tariff(int code, String name, int min, float firstKm, float perKm, int perMovingMin,
                                              float perStoppingMin) {
        return map("tariffCode", code, "typeName", name, "carTypeName", "Sedan", "minPrice", min, "pricePerFirstKM", firstKm,
                "startFirstKM", 1, "pricePerKM", perKm, "pricePerMovingMin", perMovingMin, "pricePerStoppingMin", perStoppingMin,
                "freeStopTime", 60, "maxStopSpeed", 5f, "increasePercentDesc", "", "roundNumber", 1000f, "roundStatus", 1,
                "taxiMeterEnable", 1);
    }

    private Trip newTrip() {
        Trip t = new Trip();
        t.tripCode = nextTrip++;
        t.uuid = UUID.randomUUID().toString();
        t.encryptId = "WV" + t.tripCode;
        t.callTime = iso(System.currentTimeMillis());
        trips.put(t.tripCode, t);
        return t;
    }

    /** The driver's own trip; refused otherwise. */
    private Trip own(Driver d, int tripCode) {
        Trip t = trips.get(tripCode);
        require(t != null && t.driverCode == d.code, 404, "Not your trip.");
        return t;
    }

    private List<Trip> tripsWhere(java.util.function.Predicate<Trip> test) {
        List<Trip> list = new ArrayList<>();
        trips.values().stream().filter(test).forEach(list::add);
        return list;
    }

    private Trip byUuid(String uuid) {
        return trips.values().stream().filter(t -> t.uuid.equals(uuid)).findFirst().orElse(null);
    }

    private Driver byCode(int code) {
        return drivers.values().stream().filter(d -> d.code == code).findFirst().orElse(null);
    }

    private Station station(int code) {
        return stations.stream().filter(s -> s.code == code).findFirst().orElse(null);
    }

    private Station nearest(double lat, double lng) {
        return stations.stream().min(java.util.Comparator.comparingDouble(s -> km(lat, lng, s.lat, s.lng))).orElse(null);
    }

    private static String supportRoom(Driver d) {
        return "support-" + d.code;
    }

    static Addr addr(String address, double lat, double lng, int stCode) {
        Addr a = new Addr();
        a.address = address;
        a.lat = lat;
        a.lng = lng;
        a.stCode = stCode;
        return a;
    }

    static double km(Addr a, Addr b) {
        return km(a.lat, a.lng, b.lat, b.lng);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** Ray casting: whether the point lies inside the polygon. */
    static boolean inside(List<Addr> polygon, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            Addr a = polygon.get(i), b = polygon.get(j);
            if ((a.lat > lat) != (b.lat > lat) && lng < (b.lng - a.lng) * (lat - a.lat) / (b.lat - a.lat) + a.lng) {
                in = !in;
            }
        }
        return in;
    }

    static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static String money(int amount) {
        return String.format(Locale.US, "%,d %s", amount, UNIT);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Refuses the call with an error status unless the condition holds. */
    static void require(boolean condition, int status, String message) {
        if (!condition) {
            throw new Refusal(status, message);
        }
    }

    static Map<String, Object> ok(String msg) {
        return map("status", 1, "msg", msg);
    }

    static Res json(Object body) {
        return new Res(200, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** An error in the shape of the app's Error model. */
    static Res error(int status, String message) {
        return new Res(status, JSON, GSON.toJson(map("title", "Error", "message", message, "fullMessage", message,
                "checkedToken", "")).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject object(String body) {
        JsonElement e = new JsonParser().parse(body == null || body.isEmpty() ? "{}" : body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String str(Req r, String key, String fallback) {
        String v = r.params.get(key);
        return v == null ? fallback : v;
    }

    static int num(Req r, String key, int fallback) {
        return (int) dbl(r, key, fallback);
    }

    static double dbl(Req r, String key, double fallback) {
        try {
            return Double.parseDouble(r.params.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
