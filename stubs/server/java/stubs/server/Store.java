// Stands in for the app's backend server: seed data and in-memory state of the backend stand-in (stubs/server).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Holds the seed (read from /seed.json on the class path) and what users do: accounts, sessions,
 * addresses, orders, coupons, wallets, notifications and payments. All access is synchronized by
 * the caller (BackendStub handles one request at a time).
 */
final class Store {
    static final ZoneId ZONE = ZoneId.of("Asia/Kathmandu");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonObject seed;
    final JsonObject settings;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> reviews = new HashMap<>();
    final Map<String, String> codes = new LinkedHashMap<>();
    final List<JsonObject> contactMessages = new ArrayList<>();
    final Map<String, String> deviceTokens = new LinkedHashMap<>();
    final Random random = new Random(7);
    int nextUser = 100;
    int nextOrder = 5000;
    int nextAddress = 1;
    int nextTxn = 1;

    static final class User {
        String id, name, email, password = "", phone = "", address = "", city = "", zone = "", country = "Nepal";
        String latitude = "", longitude = "", image = "", thumb = "", verified = "0", socialId = "", gender = "", age = "";
        String token = "", referralCode = "", referredBy = "", secretCode = "", otp = "", otpPhone = "", callConfirmation = "0", neverAsk = "0";
        double wallet;
        /** The e-mailed sign-up code is not yet confirmed ("verified" is the phone, confirmed by OTP). */
        boolean mailPending;
        String buildVersion = "", deviceType = "";
        final List<JsonObject> addresses = new ArrayList<>();
        final Map<String, Integer> couponUses = new HashMap<>();
        final List<String> savedDeals = new ArrayList<>();
        final List<String> redeemedDeals = new ArrayList<>();
        final Map<String, String> redeemedOn = new HashMap<>();
        final List<JsonObject> notifications = new ArrayList<>();
        final List<JsonObject> transactions = new ArrayList<>();
        final List<JsonObject> scratchCards = new ArrayList<>();
    }

    static final class Order {
        String id, no, userId, kind, storeId, storeName, created, address = "", mobile = "", payment = "1";
        String latitude = "", longitude = "", locationId = "", deliveryTime = "", couponCode = "", cancelReason = "";
        String building = "", additional = "", deliveryDay = "";
        String recipient = "", recipientAlt = "";
        JsonArray items = new JsonArray();
        double subTotal, service, vat, delivery, other, discount, wallet, grand;
        /** 0 placed, 1 accepted, 2 on the way, 3 delivered, 4 cancelled. */
        int status;
        boolean paid, deletedByUser, reviewed, takeAway;
        String userCancelStatus = "0";
    }

    static final class Payment {
        String ref, userId, purpose, gateway;
        double amount;
        boolean paid;
    }

    Store() {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path");
        }
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        settings = seed.getAsJsonObject("settings");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "user_id");
            u.name = str(o, "name");
            u.email = str(o, "email");
            u.password = str(o, "password");
            u.phone = str(o, "phone");
            u.address = str(o, "address");
            u.city = str(o, "city");
            u.country = str(o, "country");
            u.latitude = str(o, "latitude");
            u.longitude = str(o, "longitude");
            u.verified = str(o, "verified");
            u.referralCode = str(o, "referral_code");
            u.wallet = num(o, "wallet");
            users.put(u.id, u);
        }
    }

    // ---- seed look-ups ----

    JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    JsonObject find(String list, String id) {
        for (JsonElement e : list(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject location(String id) {
        return find("locations", id);
    }

    JsonObject restaurant(String id) {
        return find("restaurants", id);
    }

    /** The menu item with this id in this restaurant, with its category id added, or null. */
    JsonObject menuItem(JsonObject res, String itemId) {
        for (JsonElement c : res.getAsJsonArray("menu")) {
            for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items")) {
                if (str(i.getAsJsonObject(), "item_id").equals(itemId)) {
                    JsonObject item = i.getAsJsonObject().deepCopy();
                    item.addProperty("category_id", str(c.getAsJsonObject(), "category_id"));
                    return item;
                }
            }
        }
        return null;
    }

    /** The zone offer price of an item ("special", "daily", "signature", "teacher", "combo"), or -1. */
    double zonePrice(JsonObject res, String itemId, String zone) {
        for (JsonElement e : res.getAsJsonArray("special")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "item_id").equals(itemId) && (zone == null || str(s, "zone").equals(zone))) {
                return num(s, "price");
            }
        }
        return -1;
    }

    JsonObject vendorItem(JsonObject vendor, String itemId) {
        for (JsonElement i : vendor.getAsJsonArray("items")) {
            if (str(i.getAsJsonObject(), "item_id").equals(itemId)) {
                return i.getAsJsonObject();
            }
        }
        return null;
    }

    String setting(String name, String def) {
        for (JsonElement e : settings.getAsJsonArray("global")) {
            if (str(e.getAsJsonObject(), "name").equals(name)) {
                return str(e.getAsJsonObject(), "value");
            }
        }
        return def;
    }

    /** NPR to the given currency, or 0 for an unknown code (NPR itself is 1). */
    double rate(String code) {
        if ("NPR".equalsIgnoreCase(code)) {
            return 1;
        }
        for (JsonElement e : settings.getAsJsonArray("currency")) {
            if (str(e.getAsJsonObject(), "currency_code").equalsIgnoreCase(code)) {
                return num(e.getAsJsonObject(), "rate");
            }
        }
        return 0;
    }

    // ---- rules ----

    /** The charge for a delivery over this many km from the distance bands of the settings, -1 when out of range. */
    double deliveryCharge(double km) {
        for (JsonElement e : settings.getAsJsonArray("delivery_charges")) {
            JsonObject b = e.getAsJsonObject();
            if (!"0".equals(str(b, "type")) && km >= num(b, "from") && km < num(b, "to")) {
                double v = num(b, "charge_value");
                return "2".equals(str(b, "type")) ? round(v * Math.ceil(km)) : v;
            }
        }
        return -1;
    }

    /** The charge of the first order-amount band (type "0", bounds included) holding this amount, 0 when none does. */
    double amountCharge(double amount) {
        for (JsonElement e : settings.getAsJsonArray("delivery_charges")) {
            JsonObject b = e.getAsJsonObject();
            if ("0".equals(str(b, "type")) && amount >= num(b, "from") && amount <= num(b, "to")) {
                return num(b, "charge_value");
            }
        }
        return 0;
    }

    double restaurantDeliveryCharge(JsonObject res, double km) {
        if ("1".equals(str(res, "is_fixed_charge"))) {
            return num(res, "fixed_distance_charges");
        }
        return deliveryCharge(km);
    }

    /** Whether a store with these hours (and closed flag) is open at the given "HH:mm" time (now when empty). */
    boolean isOpen(JsonObject store, String time) {
        if ("1".equals(str(store, "closed"))) {
            return false;
        }
        LocalTime t = parseTime(time);
        for (JsonElement e : store.getAsJsonArray("hours")) {
            LocalTime from = parseTime(str(e.getAsJsonObject(), "from_time"));
            LocalTime to = parseTime(str(e.getAsJsonObject(), "to_time"));
            if (!t.isBefore(from) && !t.isAfter(to)) {
                return true;
            }
        }
        return false;
    }

    static LocalTime parseTime(String s) {
        LocalTime now = LocalTime.now(ZONE).withSecond(0).withNano(0);
        if (s == null || s.trim().isEmpty() || s.toUpperCase().contains("ASAP")) {
            return now;
        }
        String t = s.trim().toUpperCase();
        try {
            boolean pm = t.endsWith("PM");
            boolean am = t.endsWith("AM");
            t = t.replace("AM", "").replace("PM", "").trim();
            String[] p = t.split(":");
            int h = Integer.parseInt(p[0].trim());
            int m = p.length > 1 ? Integer.parseInt(p[1].trim().replaceAll("\\D.*", "")) : 0;
            if (pm && h < 12) {
                h += 12;
            }
            if (am && h == 12) {
                h = 0;
            }
            return LocalTime.of(h % 24, m);
        } catch (RuntimeException e) {
            return now;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The seed location nearest to a point. */
    JsonObject nearestLocation(double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : list("locations")) {
            JsonObject l = e.getAsJsonObject();
            double k = km(lat, lng, num(l, "latitude"), num(l, "longitude"));
            if (k < bestKm) {
                bestKm = k;
                best = l;
            }
        }
        return best;
    }

    // ---- users and sessions ----

    User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    User bySocial(String socialId) {
        for (User u : users.values()) {
            if (!u.socialId.isEmpty() && u.socialId.equals(socialId)) {
                return u;
            }
        }
        return null;
    }

    User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    User byReferral(String code) {
        for (User u : users.values()) {
            if (!u.referralCode.isEmpty() && u.referralCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    User newUser(String name, String email) {
        User u = new User();
        u.id = String.valueOf(++nextUser);
        u.name = name;
        u.email = email;
        u.referralCode = (name.replaceAll("[^A-Za-z]", "") + "XXXX").substring(0, 4).toUpperCase() + u.id;
        users.put(u.id, u);
        return u;
    }

    String newSession(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    /** Makes a code a real server would e-mail or text, logs it and keeps it for the tests. */
    String issueCode(String key, int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        String code = sb.toString();
        codes.put(key.toLowerCase(), code);
        System.out.println("[backend-stub] code for " + key + ": " + code);
        return code;
    }

    void notify(User u, String type, String title, String message, String refId) {
        JsonObject n = new JsonObject();
        n.addProperty("notification_id", String.valueOf(u.notifications.size() + 1));
        n.addProperty("type", type);
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("id", refId);
        n.addProperty("dt_added", now());
        u.notifications.add(0, n);
    }

    /** Books a wallet movement; kind is its label in the app's history filter ("Loaded by the user", ...). */
    JsonObject transaction(User u, String type, String title, double amount, String ref, String kind) {
        JsonObject t = new JsonObject();
        t.addProperty("transaction_id", String.valueOf(nextTxn++));
        t.addProperty("transaction_type", type);
        t.addProperty("title", title);
        t.addProperty("amount", money(amount));
        t.addProperty("balance", money(u.wallet));
        t.addProperty("reference_id", ref);
        t.addProperty("dt_added", now());
        t.addProperty("kind", kind);
        u.transactions.add(0, t);
        return t;
    }

    Payment payment(String ref, String userId, String purpose, String gateway, double amount) {
        Payment p = payments.get(ref);
        if (p == null) {
            p = new Payment();
            p.ref = ref;
            payments.put(ref, p);
        }
        p.userId = userId;
        p.purpose = purpose;
        p.gateway = gateway;
        p.amount = amount;
        return p;
    }

    // ---- small helpers ----

    static String now() {
        return LocalDateTime.now(ZONE).format(STAMP);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}
