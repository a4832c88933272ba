// Stands in for the app's backend server (https://www.foodapp.example, the eSewa callback host, the Google
// geocoder and the currency converter): a small working replacement run in-process by the launcher and tests.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in. {@link #start()} binds 127.0.0.1 on a free port; the app is pointed at it with
 * the system properties {@code bhojdeals.api.url = baseUrl()} and {@code bhojdeals.geocoder.url =
 * geocoderUrl()}. Every {@code POST /api/?tag=<action>&version=10} is answered by {@link Actions} from
 * the seed (/seed.json on the class path) and the state in {@link Store}; the pictures its answers name
 * (/img/..., /uploads/...) are served as placeholders by {@link Images}.
 */
public class BackendStub {
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private HttpServer server;
    private Store store;
    private Actions actions;
    private final List<String> calls = new ArrayList<>();
    private String heldTag;
    private final List<Runnable> heldAnswers = new ArrayList<>();

    /** Binds 127.0.0.1 on a free port and starts answering; the seed is (re)loaded fresh. */
    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        store = new Store();
        actions = new Actions(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[backend-stub] listening on " + baseUrl());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The API endpoint, e.g. http://127.0.0.1:40123 (the app posts to /api/ under it). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The base URL for WebApiClientGeocoder (Google's ".../maps" root under this server). */
    public String geocoderUrl() {
        return baseUrl() + "/maps";
    }

    /** The currency converter URL PaypalPaymentDialog asks (append "?q=NPR_USD"). */
    public String currencyConverterUrl() {
        return baseUrl() + "/api/v3/convert";
    }

    /**
     * The last code a real server would have e-mailed or texted: sign-up verification and password reset
     * codes by e-mail address, phone OTPs by phone number (also by user id). Null when none was sent.
     */
    public synchronized String lastCode(String emailPhoneOrUserId) {
        return store.codes.get(emailPhoneOrUserId.toLowerCase());
    }

    /**
     * Marks a payment as paid at its gateway, as the gateway would report it: the reference is an order id
     * (order payments) or a wallet load's transfer id. Until then the server answers "not verified".
     */
    public synchronized void markPaid(String reference) {
        Store.Payment p = store.payments.get(reference);
        if (p == null) {
            p = store.payment(reference, "", "", "", 0);
        }
        p.paid = true;
        Store.Order o = store.orders.get(reference);
        if (o != null) {
            o.paid = true;
        }
    }

    /** Ends a user's session, so the next call with the old token gets status 15. */
    public synchronized void expireSession(String userId) {
        Store.User u = store.users.get(userId);
        if (u != null) {
            u.token = "";
        }
    }

    /** Turns the holiday popup of delivery_popup on (flag 1) or off. */
    public synchronized void setHoliday(boolean on) {
        store.settings.getAsJsonObject("holiday").addProperty("flag", on ? 1 : 0);
    }

    /** Turns the health question at checkout (global setting covid_confirmation) on ("1") or off, as the operator would. */
    public synchronized void setHealthQuestion(boolean on) {
        for (JsonElement e : store.settings.getAsJsonArray("global")) {
            if ("covid_confirmation".equals(Store.str(e.getAsJsonObject(), "name"))) {
                e.getAsJsonObject().addProperty("value", on ? "1" : "0");
            }
        }
    }

    /** Closes (or opens again) a grocery vendor or support-local shop, as its owner would for the day. */
    public synchronized void setStoreClosed(String storeId, boolean closed) {
        JsonObject shop = store.find("grocery_vendors", storeId);
        (shop != null ? shop : store.find("support_local", storeId)).addProperty("closed", closed ? "1" : "0");
    }

    /** Moves an order on (1 accepted, 2 on the way, 3 delivered), as the restaurant and rider would. */
    public synchronized void setOrderStatus(String orderId, int status) {
        actions.advanceOrder(orderId, status);
    }

    /** The tags of the calls received so far, in order (e.g. "login", "location_list"). */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /**
     * Test hook standing for a slow network: answers to the action {@code tag} are kept back (their
     * requests stay open) until {@link #release()} sends them, so a test can make one answer come last.
     */
    public synchronized void hold(String tag) {
        heldTag = tag;
    }

    /** Sends the answers kept back by {@link #hold} and keeps back no more. */
    public void release() {
        List<Runnable> late;
        synchronized (this) {
            heldTag = null;
            late = new ArrayList<>(heldAnswers);
            heldAnswers.clear();
        }
        late.forEach(Runnable::run);
    }

    /** The wallet balance of a user in NPR. */
    public synchronized double walletBalance(String userId) {
        Store.User u = store.users.get(userId);
        return u == null ? 0 : u.wallet;
    }

    /** The picture paths of the answer (/img/..., /uploads/...) as full URLs of this server, which serves them. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(absolute(field.getValue()));
            }
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                e.getAsJsonArray().set(i, absolute(e.getAsJsonArray().get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("/(img|uploads)/.*")) {
            return new JsonPrimitive(baseUrl() + e.getAsString());
        }
        return e;
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().matches("/(img|uploads)/.*")) {
            byte[] png = Images.forPath(ex.getRequestURI().getPath());
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(png);
            }
            return;
        }
        String status;
        JsonElement answer;
        int code = 200;
        String tag = null;
        try {
            Req r = new Req(ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            synchronized (this) {
                String path = r.path;
                if (path.startsWith("/maps/api/") || path.startsWith("/api/geocode") || path.startsWith("/api/directions")) {
                    calls.add(path);
                    answer = Outside.maps(store, r);
                } else if (path.startsWith("/api/v3/convert")) {
                    calls.add(path);
                    answer = Outside.convert(store, r.query.getOrDefault("q", ""));
                } else if (path.startsWith("/api")) {
                    tag = r.query.getOrDefault("tag", r.s("tag"));
                    calls.add(tag);
                    answer = actions.dispatch(tag, r);
                    if (answer == null) {
                        code = 404;
                        answer = Actions.res("0", "Unknown action " + tag, null);
                    }
                    answer = absolute(answer.deepCopy());
                } else {
                    code = 404;
                    answer = Actions.res("0", "Not found", null);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            answer = Actions.res("0", "Server error: " + e, null);
        }
        status = gson.toJson(answer);
        byte[] out = status.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        int sent = code;
        Runnable answerNow = () -> {
            try {
                ex.sendResponseHeaders(sent, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        };
        synchronized (this) {
            if (tag != null && tag.equals(heldTag)) {
                heldAnswers.add(answerNow);
                return;
            }
        }
        answerNow.run();
    }
}
