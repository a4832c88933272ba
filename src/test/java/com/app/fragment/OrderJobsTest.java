/*
 * Drives the order screens end to end under Robolectric. Each test signs in through signedIn,
 * places orders by posting straight to the backend stub's checkout API with placeOrder, then opens
 * My orders or the order detail and checks both what the screens show and which backend calls they
 * make. A single Moquette broker is started once and kept in static fields, so the detail screen's
 * MQTT client has a real server to subscribe to for the rider's position. Clicks that the app
 * guards against double taps are preceded by pause, and confirmation alerts are answered with
 * confirmDialog. Rows are read by forcing a RecyclerView layout in row.
 */
package com.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Util.MyPreferences;
import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.phase_two.ChooseRestaurantLocationFragment;
import com.app.phase_two.ViewOrderDetailFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Scanner;

import io.moquette.broker.Server;

/** J19 my orders and order detail (rider over MQTT, cancel, received, delete), J20 order detail (new), J21 reorder. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Shared by every test in the class and started only once, by startBroker; it is never stopped
     * here, so later tests reuse the same port and URL.
     */
    private static Server broker;
    /**
     * The tcp URL of that broker, read by the rider client in the first test; it stays null until
     * startBroker has run.
     */
    private static String brokerUrl;

    /** J19: an order on its way opens from My orders, the rider's MQTT position shows, then it is marked received. */
    @Test
    public void myOrderOpensDetailTracksRiderAndMarksReceived() throws Exception {
        MainActivity activity = signedIn();
        String orderId = placeOrder();
        // Status 2 is set before the list is opened, so the row and the detail both load with it.
        // The assertions below expect it to give the Current Order label, the parcel-delivered
        // button, no cancel button and a visible rider line.
        AppHost.backend().setOrderStatus(orderId, 2);

        // The freshly placed order is expected at the top of the list, so row 0 is read rather
        // than located with position.
        MyOrderFragment list = openMyOrders(activity);
        View row = row(list.rv_myorder, 0);
        String rowText = AppHost.texts(row);
        assertTrue(rowText, rowText.contains("Order #ORD" + orderId) && rowText.contains("Current Order"));
        assertTrue(row.findViewById(R.id.ll_view).performClick());
        // The click only starts the transaction. waitForScreen waits until the detail fragment is
        // the one shown, and the next wait lets its load fill the restaurant name before any text
        // is compared.
        OrderDetailFragment detail = AppHost.waitForScreen(activity, OrderDetailFragment.class);
        AppHost.waitFor("order shown", () -> detail.tv_restaurant_name.getText().length() > 0);
        assertEquals("Order No: ORD" + orderId, detail.tv_order_no.getText().toString());
        assertEquals("Estimated time: 35 min", detail.tv_estimate_time.getText().toString());
        String shown = AppHost.texts(detail.getView());
        assertTrue(shown, shown.contains("Total\nRs.") && shown.contains("Status\n") && shown.contains("Date\n"));
        assertEquals(View.VISIBLE, detail.btn_parcel_delivered.getVisibility());
        assertEquals(View.GONE, detail.btn_cancel_order.getVisibility());
        assertEquals(View.VISIBLE, detail.tv_rider_location.getVisibility());

        // The rider reports a position at the delivery address: the screen shows the new distance.
        MqttClient rider = new MqttClient(brokerUrl, "rider-" + orderId, new MemoryPersistence());
        rider.connect();
        // These are the same latitude and longitude that placeOrder sends as the delivery address,
        // so the distance the screen computes is zero and prints as 0.0 km.
        MqttMessage position = new MqttMessage("{\"latitude\":\"27.700021\",\"longitude\":\"85.333222\"}".getBytes());
        // Retained, so the broker still hands this position to the app's subscription if the app
        // subscribes after this publish.
        position.setRetained(true);
        // The topic is a fixed rider prefix followed directly by the order id; with a different id
        // in the topic the screen would never receive the position and the wait below would time
        // out.
        rider.publish("bhojdeal/rider/9" + orderId, position);
        AppHost.waitFor("rider position over MQTT",
                () -> "Rider is 0.0 km away".equals(detail.tv_rider_location.getText().toString()));
        rider.disconnect();

        // Without the two-second pause, this click would fall inside the app's double-click guard
        // that started with the row click.
        pause();
        AppHost.click(detail.getView(), R.id.btn_parcel_delivered);
        // The parcel-delivered button asks for confirmation first; answering yes is what makes the
        // app send user_parcel_delivered.
        confirmDialog();
        AppHost.waitFor("parcel delivered", () -> detail.btn_parcel_delivered.getVisibility() == View.GONE);
        assertTrue(AppHost.backend().calls().contains("user_parcel_delivered"));
        assertEquals(View.GONE, detail.tv_rider_location.getVisibility());
        // a delivered order has no time to delivery left
        assertEquals(View.GONE, detail.tv_estimate_time.getVisibility());
    }

    /** J19: a new order is cancelled from its detail; an accepted one is refused; a past one is deleted from the list. */
    @Test
    public void cancelRefusedAfterAcceptanceAndDeletePastOrder() throws Exception {
        MainActivity activity = signedIn();
        // Both orders are left at the status the stub gives a new order, so both detail screens
        // first offer Cancel.
        String cancelled = placeOrder();
        String accepted = placeOrder();

        // openDetail pushes the screen directly by order id, so these orders need not be found in
        // the list first.
        OrderDetailFragment detail = openDetail(activity, cancelled);
        assertEquals(View.VISIBLE, detail.btn_cancel_order.getVisibility());
        AppHost.click(detail.getView(), R.id.btn_cancel_order);
        confirmDialog();
        AppHost.waitFor("cancelled", () -> detail.btn_cancel_order.getVisibility() == View.GONE);
        assertEquals("Your order has been cancelled.", ShadowToast.getTextOfLatestToast());

        // The restaurant accepts while the screen still offers the cancel button.
        OrderDetailFragment second = openDetail(activity, accepted);
        // The status changes on the backend only after this screen has loaded, so its button stays
        // visible. The refusal must therefore come from the server's reply to the cancel call.
        AppHost.backend().setOrderStatus(accepted, 1);
        AppHost.click(second.getView(), R.id.btn_cancel_order);
        confirmDialog();
        AppHost.waitFor("refusal", () -> "The restaurant has already accepted this order."
                .equals(ShadowToast.getTextOfLatestToast()));
        // A refused cancel leaves the button in place, so the user can still see the option.
        assertEquals(View.VISIBLE, second.btn_cancel_order.getVisibility());

        MyOrderFragment list = openMyOrders(activity);
        // The cancelled order is located by id, because two orders exist and their order in the
        // list is not asserted.
        int pos = position(list, cancelled);
        View row = row(list.rv_myorder, pos);
        assertTrue(AppHost.texts(row).contains("Order Cancelled"));
        // The size is taken before the delete so the wait can tell the row was removed from the
        // data list, not just hidden.
        int before = list.myOrderList.size();
        assertTrue(row.findViewById(R.id.ll_view_delete).performClick());
        confirmDialog();
        AppHost.waitFor("row deleted", () -> list.myOrderList.size() == before - 1);
        assertEquals(-1, position(list, cancelled));
        assertEquals("The order has been deleted.", ShadowToast.getTextOfLatestToast());

        // The toolbar's search button shows the search field; a search that matches nothing says so.
        assertEquals(View.GONE, list.fl_search.getVisibility());
        // The search button sits in the activity's toolbar, not in the fragment's view, so the
        // click goes through the window's decor view.
        AppHost.click(activity.getWindow().getDecorView(), R.id.rl_search_header);
        assertEquals(View.VISIBLE, list.fl_search.getVisibility());
        AppHost.type(list.getView(), R.id.et_search, "no such order");
        AppHost.waitFor("no data found", () -> list.tv_no_data_found.isShown() && list.myOrderList.isEmpty());
        // the search field first, its Clear (with its word) on its line, then "No data found"
        assertTrue(AppHost.box(list.fl_search)[3] <= AppHost.box(list.tv_no_data_found)[1]);
        // The field's index 1 must lie before the Clear icon's index 3, which keeps the two
        // overlapping vertically, on one line.
        assertTrue(AppHost.box(list.getView().findViewById(R.id.et_search))[1] < AppHost.box(list.iv_cancel_text)[3]);
        assertTrue(AppHost.texts(list.fl_search).contains("Clear"));
    }

    /** J20: the order detail opens the new order detail, which lists each item and the summary of the order. */
    @Test
    public void viewOrderDetailListsItemsAndTotals() throws Exception {
        MainActivity activity = signedIn();
        String orderId = placeOrder();
        MyOrderFragment list = openMyOrders(activity);
        // The row is found by order id here rather than assumed to be at the top.
        assertTrue(row(list.rv_myorder, position(list, orderId)).findViewById(R.id.ll_view).performClick());
        OrderDetailFragment detail = AppHost.waitForScreen(activity, OrderDetailFragment.class);
        // Waiting for orderData means the detail holds its loaded order before View order detail
        // is tapped.
        AppHost.waitFor("order shown", () -> detail.orderData != null);
        pause();
        AppHost.click(detail.getView(), R.id.btn_view_order_detail);
        ViewOrderDetailFragment view = AppHost.waitForScreen(activity, ViewOrderDetailFragment.class);
        // The title is set on the activity's toolbar, not inside the fragment.
        assertEquals("Order #ORD" + orderId, activity.tv_title.getText().toString());
        RecyclerView items = view.getView().findViewById(R.id.rv_order_detail);
        // The no-argument placeOrder orders one line (two Chicken Momo). The adapter is expected
        // to hold that line plus a summary row, hence a count of 2.
        AppHost.waitFor("items", () -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        String item = AppHost.texts(row(items, 0));
        // The line total for two pieces is Rs.360.00. With a single line, the summary row below
        // carries the same amount.
        assertTrue(item, item.contains("Chicken Momo") && item.contains("2x") && item.contains("Rs.360.00"));
        String summary = AppHost.texts(row(items, 1));
        assertTrue(summary, summary.contains("Rs.360.00"));
        // A food-only order hides the grand-total block; the grocery order below is expected to
        // show it.
        assertEquals(View.GONE, view.getView().findViewById(R.id.rl_grand_total).getVisibility());

        // a grocery order's lines show in the grocery list
        OrderDetailFragment grocery = openDetail(activity, placeOrder("grocery_checkout", "grocery:7001"));
        AppHost.click(grocery.getView(), R.id.btn_view_order_detail);
        RecyclerView lines = AppHost.waitForScreen(activity, ViewOrderDetailFragment.class).getView().findViewById(R.id.rv_grocery);
        AppHost.waitFor("grocery lines", () -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 0);
        assertTrue(AppHost.texts(row(lines, 0)), AppHost.texts(row(lines, 0)).contains("Apples"));
        // its grand total has its label
        View total = AppHost.top(activity).getView().findViewById(R.id.rl_grand_total);
        // The regex requires exactly the label, then Rs. and a number, each followed by a newline,
        // so any extra text in the block breaks the match.
        assertTrue(AppHost.texts(total), AppHost.texts(total).matches("Total\nRs\\.[0-9.]+\n"));
    }

    /**
     * J21: a delivered grocery order is reordered with its lines; a delivered food order (with grocery added) is
     * reordered from My orders, keeps its grocery and goes on to checkout; a cancel notice is acknowledged.
     */
    @Test
    public void reorderGoesToCheckoutAndCancelNoticeIsAcknowledged() throws Exception {
        MainActivity activity = signedIn();
        // One order with four lines: item 1001 twice, item 1002 twice with a note, item 1022 once,
        // and grocery 7001 twice. Each goes into the cart or grocery array named before its first
        // colon.
        String orderId = placeOrder("checkout", "cart:1001", "cart:1002:2:Less chilli", "cart:1022:1", "grocery:7001");
        String groceryId = placeOrder("grocery_checkout", "grocery:7001");
        // Both orders move to status 3, whose rows are expected to read Order Delivered and to
        // offer reorder.
        AppHost.backend().setOrderStatus(orderId, 3);
        AppHost.backend().setOrderStatus(groceryId, 3);
        MyOrderFragment list = openMyOrders(activity);
        // ll_view_add on a list row is the reorder entry point.
        assertTrue(row(list.rv_myorder, position(list, groceryId)).findViewById(R.id.ll_view_add).performClick());
        ReOrderFragment again = AppHost.waitForScreen(activity, ReOrderFragment.class);
        AppHost.waitFor("grocery lines", () -> again.rv_grocery.getAdapter() != null && again.rv_grocery.getAdapter().getItemCount() > 0);
        assertTrue(AppHost.texts(row(again.rv_grocery, 0)).contains("Apples"));
        laidOut(again, again.rv_grocery, "Fresh Basket Mart\nOrder #ORD" + groceryId + "\n");
        // Going back must land on the same MyOrderFragment, so the list variable captured earlier
        // is still the live one.
        activity.onBackPressed();
        AppHost.waitForScreen(activity, MyOrderFragment.class);
        pause();

        View row = row(list.rv_myorder, position(list, orderId));
        assertTrue(AppHost.texts(row).contains("Order Delivered"));
        assertTrue(row.findViewById(R.id.ll_view_add).performClick());
        ReOrderFragment reorder = AppHost.waitForScreen(activity, ReOrderFragment.class);
        AppHost.waitFor("reorder items", () -> reorder.rv_reorder.getAdapter() != null
                && reorder.rv_reorder.getAdapter().getItemCount() > 0);
        assertTrue(AppHost.texts(row(reorder.rv_reorder, 0)).contains("Chicken Momo"));
        // The grocery added to the food order is kept in reorderData even though it is not in the
        // visible dish list.
        assertEquals("Apples", reorder.reorderData.getGrocery().get(0).getItemName());
        laidOut(reorder, reorder.rv_reorder, "Himalayan Momo House\nOrder #ORD" + orderId + "\n");
        // the note of Buff Momo changes only that line; - halves only that line
        View momo = row(reorder.rv_reorder, 1);
        assertTrue(momo.findViewById(R.id.iv_edit_note).performClick());
        Dialog note = ShadowDialog.getLatestDialog();
        // The edit dialog opens already filled with the saved note.
        assertEquals("Less chilli", ((TextView) note.findViewById(R.id.et_edit_note)).getText().toString());
        ((TextView) note.findViewById(R.id.et_edit_note)).setText("Less chilli please");
        assertTrue(note.findViewById(R.id.tv_ok_edit).performClick());
        java.util.List<java.util.HashMap<String, String>> lines = com.app.db.MIDatabaseHandler.getReorderData(activity);
        assertEquals("Buff Momo|Less chilli please|320.0", lines.get(1).get("item_name") + "|" + lines.get(1).get("item_note")
                + "|" + lines.get(1).get("item_price"));
        assertEquals("Lassi", lines.get(2).get("item_name"));
        pause();
        // Minus takes the line from two pieces to one, so 320.0 becomes Rs.160.00.
        assertTrue(momo.findViewById(R.id.iv_minues).performClick());
        // idle lets the adapter rebind before the row's text is read again; the same View is
        // reused because no new layout is forced.
        AppHost.idle();
        assertTrue(AppHost.texts(momo), AppHost.texts(momo).contains("Buff Momo\n1x\nRs.160.00\n"));
        pause();
        // After the pause this tap is not swallowed by the double-click guard that the minus tap
        // started.
        AppHost.click(reorder.getView(), R.id.btn_checkout);
        AppHost.waitForScreen(activity, CheckoutFragment.class);

        // From a "Staff_order_cancelled" notification: the reason is shown and acknowledged.
        String cancelled = placeOrder();
        stubs.server.BackendStub backend = AppHost.backend();
        // Counting calls first lets the wait look only at calls made after this point, so an
        // earlier manage_cancel_status cannot satisfy it.
        int calls = backend.calls().size();
        // The screen is pushed the way a notification opens it: with the order id, the
        // ORD-prefixed number, the restaurant and the reason. It then shows an alert, which
        // confirmDialog accepts.
        activity.methods.pushFragmentIgnoreCurrent(ReOrderFragment.getInstance(true, cancelled, "ORD" + cancelled,
                "Himalayan Momo House", "Out of momo"), 3);
        AppHost.waitForScreen(activity, ReOrderFragment.class);
        confirmDialog();
        AppHost.waitFor("manage_cancel_status", () -> backend.calls().subList(calls,
                backend.calls().size()).contains("manage_cancel_status"));
    }

    /** J21: a shop order's re-order shows Checkout before the delivery charges are in; a tap then stays, and goes on once they are. */
    @Test
    public void shopReorderCheckoutWaitsForTheDeliveryCharges() throws Exception {
        MainActivity activity = signedIn();
        String shopId = placeOrder("support_local_checkout", "support_local:8001");
        AppHost.backend().setOrderStatus(shopId, 3);
        MyOrderFragment list = openMyOrders(activity);
        // Held before the tap, so the delivery-charges request from the re-order screen stays
        // unanswered while Checkout is already shown.
        AppHost.backend().hold("delivery_charges");
        assertTrue(row(list.rv_myorder, position(list, shopId)).findViewById(R.id.ll_view_add).performClick());
        ReOrderFragment reorder = AppHost.waitForScreen(activity, ReOrderFragment.class);
        View checkout = reorder.getView().findViewById(R.id.btn_checkout);
        AppHost.waitFor("checkout", checkout::isShown);
        pause();
        AppHost.click(reorder.getView(), R.id.btn_checkout);
        // With the charges still outstanding, the tap must leave the re-order screen on top.
        assertTrue(AppHost.top(activity) instanceof ReOrderFragment);
        // Once released, the held reply reaches the app. The grocery adapter appearing is used
        // here as the sign that it has been handled.
        AppHost.backend().release();
        AppHost.waitFor("shop lines", () -> reorder.rv_grocery.getAdapter() != null);
        // A second pause, because the first checkout tap restarted the double-click guard.
        pause();
        AppHost.click(reorder.getView(), R.id.btn_checkout);
        AppHost.waitForScreen(activity, CheckoutFragment.class);
    }

    // ---------------------------------------------------------------- helpers

    /** The re-order screen in its window: the order details first, then the lines, then Checkout, on screen. */
    static void laidOut(ReOrderFragment screen, RecyclerView lines, String details) {
        // idle first, so that pending layout passes run and the boxes below are current.
        AppHost.idle();
        View root = screen.getView();
        int[] amount = AppHost.box(root.findViewById(R.id.tv_rupee)), rows = AppHost.box(lines),
                checkout = AppHost.box(root.findViewById(R.id.btn_checkout));
        // Reads box index 1 as a view's top and index 3 as its bottom. The amount must end before
        // the lines begin, the lines must have height and start above Checkout, and Checkout must
        // end inside the root view's height, visible without scrolling.
        assertTrue(AppHost.texts(root), AppHost.texts(root).startsWith(details) && amount[3] <= rows[1] && rows[3] > rows[1]
                && rows[1] < checkout[1] && checkout[3] <= root.getRootView().getHeight());
    }

    /**
     * Starts the broker before launch, so the MQTT URL property exists when the app starts.
     */
    static MainActivity signedIn() throws Exception {
        startBroker();
        // The app's API client keeps the first context it saw (one per process on a device); each test has its own.
        com.app.api.WebApiClient.webApiClient = null;
        MainActivity activity = AppHost.launch();
        // Sign-in is skipped when the first screen after the splash is
        // ChooseRestaurantLocationFragment.
        AppHost.waitFor("start screen", () -> !(AppHost.top(activity) instanceof SplashFragment));
        if (!(AppHost.top(activity) instanceof ChooseRestaurantLocationFragment)) {
            AppHost.signIn(activity);
        }
        return activity;
    }

    /** A real MQTT broker on a free local port; the app's client is pointed at it before MainActivity starts. */
    private static synchronized void startBroker() throws Exception {
        // Every test calls this, but only the first starts a broker; synchronized stops two
        // callers from both starting one.
        if (broker != null) {
            return;
        }
        int port;
        // Port 0 lets the OS choose a free port; the socket is closed at once so the broker can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("allow_anonymous", "true");
        // With persistence off, no broker state is written to disk.
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(config);
        brokerUrl = "tcp://127.0.0.1:" + port;
        // This property is how the app side finds the broker, which is why it is set before
        // signedIn launches MainActivity.
        System.setProperty("bhojdeals.mqtt.url", brokerUrl);
    }

    /** Checks out two Chicken Momo at restaurant 101 for the signed-in user, as the app's checkout call does. */
    static String placeOrder() throws Exception {
        // Same as placeOrder("checkout", "cart:1001"): one cart line of item 1001 with the default
        // quantity of two.
        return placeOrder("checkout", "cart:1001");
    }

    /**
     * Checks out each item ("cart:1001" a dish of 101, "grocery:7001" of Fresh Basket Mart; two, or "cart:1002:1:note" one with
     * a note) with the given action.
     */
    static String placeOrder(String tag, String... items) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", "1");
        body.addProperty("restaurant_id", "101");
        body.addProperty("delivery_address", "Durbar Marg");
        body.addProperty("latitude", "27.700021");
        body.addProperty("longitude", "85.333222");
        body.addProperty("payment_type", "1");
        // Each spec is split on colons. Part 0 names the JSON array, part 1 the item id, part 2
        // the quantity (2 if absent) and part 3 the note (empty if absent). For example,
        // cart:1002:2:Less chilli adds item 1002, quantity 2, note Less chilli to the cart array.
        for (String item : items) {
            String[] list = item.split(":");
            JsonObject line = new JsonObject();
            line.addProperty("item_id", list[1]);
            line.addProperty("item_quantity", list.length > 2 ? list[2] : "2");
            line.addProperty("item_note", list.length > 3 ? list[3] : "");
            line.addProperty("vendor_id", "201");
            // Specs with the same prefix share one array, so two cart specs make one cart list of
            // two lines.
            if (!body.has(list[0])) {
                body.add(list[0], new JsonArray());
            }
            body.getAsJsonArray(list[0]).add(line);
        }
        HttpURLConnection http = (HttpURLConnection) new URL(AppHost.backend().baseUrl()
                + "/api/?tag=" + tag + "&version=10").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // Sends the session token saved by sign-in, so signedIn must have run first.
        http.setRequestProperty("sessiontoken", MyPreferences.getPref(RuntimeEnvironment.getApplication(), "sessiontoken"));
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole response body as one token.
        String answer = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        JsonObject res = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("response");
        // The raw answer is the assertion message, so a refused order shows what the stub replied.
        assertEquals(answer, "1", res.get("status").getAsString());
        return res.getAsJsonObject("data").get("order_id").getAsString();
    }

    private static MyOrderFragment openMyOrders(MainActivity activity) {
        pause();
        AppHost.click(activity.getWindow().getDecorView(), R.id.tv_menu_my_orders);
        MyOrderFragment list = AppHost.waitForScreen(activity, MyOrderFragment.class);
        // Waits until the refresh has ended and at least one order is listed, so callers always
        // get a populated list.
        AppHost.waitFor("orders listed", () -> !list.swipe_layout.isRefreshing() && !list.myOrderList.isEmpty());
        return list;
    }

    private static OrderDetailFragment openDetail(MainActivity activity, String orderId) {
        // Pushes the detail straight onto the stack by id, without going through the list; the
        // second argument is null.
        activity.methods.pushFragmentDontIgnoreCurrent(OrderDetailFragment.getInstance(orderId, null), 3);
        AppHost.waitFor("detail " + orderId, () -> AppHost.top(activity) instanceof OrderDetailFragment
                && ((OrderDetailFragment) AppHost.top(activity)).orderData != null);
        // The pause lets the caller's first click pass the double-click guard.
        pause();
        return (OrderDetailFragment) AppHost.top(activity);
    }

    private static int position(MyOrderFragment list, String orderId) {
        for (int i = 0; i < list.myOrderList.size(); i++) {
            // Null entries are skipped before their id is read. Returning -1 means the order is
            // not listed, which the delete check relies on.
            if (list.myOrderList.get(i) != null && orderId.equals(list.myOrderList.get(i).getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    static View row(RecyclerView recycler, int position) {
        // Scrolling alone does not bind a row. The explicit measure and layout at a fixed 1080 by
        // 5000 size make the recycler create holders around position, so
        // findViewHolderForAdapterPosition can return one.
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Lets a second pass on the app's clock, past its double-click guard. */
    static void pause() {
        // idleFor advances the main looper's clock and runs everything that falls due within those
        // two seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Answers yes on the alert the app shows last (progress dialogs may have come and gone after it). */
    static void confirmDialog() {
        View yes = null;
        // Every shown dialog is scanned, and each alert still showing overwrites yes, so the last
        // one wins; progress dialogs and dismissed alerts are ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Both the AndroidX and the framework AlertDialog are handled, because either type may
            // be shown.
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                yes = ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
            } else if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
                yes = ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
            }
        }
        assertNotNull("no alert shown", yes);
        assertTrue(yes.performClick());
        // idle lets the click's work run before the caller checks its effect.
        AppHost.idle();
    }
}
