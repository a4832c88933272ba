/*
 * Drives the app end to end under Robolectric against a backend stub to check three things: how
 * order notifications are listed and routed, the food-and-driver review, and what incoming push
 * messages do. Each test signs in and places orders through OrderJobsTest. It moves an order's
 * status in the stub, then opens the notifications screen and taps rows, waiting on screen
 * conditions with AppHost.waitFor rather than fixed delays. The helpers below open the
 * notifications list, wait for a given row to reach the top, wait for the order detail to load its
 * data, and build push messages. They also find posted notifications by what their tap opens, and
 * record which threads rewrite the list's backing rows.
 */
package com.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.GCM.MyFcmListenerService;
import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.phase_two.DeliveryHomeFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import stubs.server.BackendStub;

/** J22 review food and driver, J32 notifications list, J33 push messages. */
@RunWith(RobolectricTestRunner.class)
public class OrderPushJobsTest {

    /** J32 + J22: order notifications are listed and route to the order and to the review, which is sent once. */
    @Test
    public void notificationsRouteToOrderAndReviewWhichIsSentOnce() throws Exception {
        // Returns the main activity with a signed-in user, on which every screen below is pushed.
        MainActivity activity = OrderJobsTest.signedIn();
        String orderId = OrderJobsTest.placeOrder();
        BackendStub backend = AppHost.backend();
        // Status 2 is the one the push test later sees shown as "On the way"; here it gives the
        // order the notification that is expected as row 0 below.
        backend.setOrderStatus(orderId, 2);

        NotificationsFragment list = openNotifications(activity);
        View onTheWay = OrderJobsTest.row(recycler(list), 0);
        String text = AppHost.texts(onTheWay);
        // AppHost.texts joins the row's texts; passing it as the message puts the whole row text
        // in the failure output.
        assertTrue(text, text.contains("Delivery") && text.contains("Himalayan Momo House") && text.contains("ORD" + orderId)
                && !text.contains("Cv main"));
        // performClick returns true only when a click listener is attached, so the assertion also
        // proves the card is wired.
        assertTrue(onTheWay.findViewById(R.id.cv_main).performClick());
        // Waits until the detail screen has loaded its order data and checks that it is this order
        // and not an earlier one.
        OrderDetailFragment detail = order(activity, orderId);

        // The rider hands the food over: the review notification leads to the review screen.
        OrderJobsTest.pause();
        AppHost.click(detail.getView(), R.id.btn_parcel_delivered);
        OrderJobsTest.confirmDialog();
        // The delivered button hides once the backend has accepted the hand-over; that marks the
        // order ready for review.
        AppHost.waitFor("delivered", () -> detail.btn_parcel_delivered.getVisibility() == View.GONE);
        // the stored rows show first; the server's answer brings the review's row on top, refilling the shown list
        // on the main thread only
        backend.hold("notification");
        NotificationsFragment stored = openNotifications(activity);
        // The watcher must be installed before the release, or a refill on the server's answer
        // would go unrecorded.
        List<String> offMain = changesOffMain(stored);
        backend.release();
        // top waits until the held answer, once released, has put the review's row at position 0
        // before the row is clicked.
        assertTrue(top(stored, "How was your order ORD" + orderId).findViewById(R.id.cv_main).performClick());
        // An empty ArrayList prints as "[]"; any thread name here means the rows were rewritten
        // off the main thread.
        assertEquals("[]", offMain.toString());
        ReviewFoodAndDriverFragment review = AppHost.waitForScreen(activity, ReviewFoodAndDriverFragment.class);
        View root = review.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.foodLayout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.driverLayout).getVisibility());

        // Snapshot of the call count; the sublist from here holds only calls made by this screen.
        int calls = backend.calls().size();
        // Only the driver is rated, so submitting must stop at the prompt and send no review call.
        rate(review.driverRating);
        AppHost.click(root, R.id.reviewSubmit);
        assertEquals("Please rate food and driver.", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls().subList(calls, backend.calls().size()).contains("review_food_driver"));

        rate(review.foodRating);
        AppHost.type(root, R.id.review_food_edit, "Hot and fresh");
        AppHost.click(root, R.id.reviewSubmit);
        // With both ratings set, the submit sends the review and the app returns to the delivery
        // home.
        AppHost.waitForScreen(activity, DeliveryHomeFragment.class);
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());

        // A second review of the same order is refused and the screen stays.
        activity.methods.pushFragmentDontIgnoreCurrent(ReviewFoodAndDriverFragment.getInstance(orderId, 0, 0), 3);
        ReviewFoodAndDriverFragment again = AppHost.waitForScreen(activity, ReviewFoodAndDriverFragment.class);
        rate(again.foodRating);
        rate(again.driverRating);
        AppHost.click(again.getView(), R.id.reviewSubmit);
        // Waits until a second review_food_driver call exists: for a call list with the review
        // name at positions 4 and 9, lastIndexOf gives 9, which exceeds indexOf's 4.
        AppHost.waitFor("second review answered", () -> backend.calls().lastIndexOf("review_food_driver")
                > backend.calls().indexOf("review_food_driver"));
        // The refusal keeps the review screen on top instead of returning to the home screen.
        assertTrue(AppHost.top(activity) instanceof ReviewFoodAndDriverFragment);

        // An order cancelled from its placed notification: the cancel's notification opens the order.
        String cancelled = OrderJobsTest.placeOrder();
        // The placed notification's text has "ORD<id> at"; top waits for it because the new
        // order's row arrives with the server's answer.
        View placed = top(openNotifications(activity), "ORD" + cancelled + " at");
        assertTrue(placed.findViewById(R.id.cv_main).performClick());
        OrderDetailFragment toCancel = order(activity, cancelled);
        OrderJobsTest.pause();
        AppHost.click(toCancel.getView(), R.id.btn_cancel_order);
        OrderJobsTest.confirmDialog();
        // The cancel button hides once the backend has taken the cancellation.
        AppHost.waitFor("cancelled", () -> toCancel.btn_cancel_order.getVisibility() == View.GONE);
        View cancel = top(openNotifications(activity), "ORD" + cancelled + " has been cancelled");
        assertTrue(AppHost.texts(cancel).contains("Delivery"));
        assertTrue(cancel.findViewById(R.id.cv_main).performClick());
        // A fresh order() lookup is needed because the tap pushes a new detail screen; its status
        // must read Cancelled.
        assertEquals("Cancelled", order(activity, cancelled).tv_order_status.getText().toString());

        // A new user, at a new start, grabs a coupon: its notification opens the deal.
        String[] user = AccountJobsTest.newUser("push1234");
        // A fresh launch, so the deals flow starts with no screens left from the first user.
        activity = AppHost.launch();
        AppHost.signIn(activity, user[0], "push1234");
        OrderJobsTest.pause();
        AppHost.click(activity.getWindow().getDecorView(), R.id.tv_menu_deals);
        RecyclerView deals = AppHost.waitForScreen(activity, HomeFragment.class).getView().findViewById(R.id.list);
        // Waiting for more than one row guarantees that row 1, the one tapped next, exists.
        AppHost.waitFor("deals", () -> deals.getAdapter() != null && deals.getAdapter().getItemCount() > 1);
        assertTrue(OrderJobsTest.row(deals, 1).findViewById(R.id.cv_main).performClick());
        View deal = AppHost.waitForScreen(activity, DealDetailFragment.class).getView();
        AppHost.waitFor("the deal", () -> AppHost.texts(deal).contains("Free garlic bread"));
        OrderJobsTest.pause();
        AppHost.click(deal, R.id.btn_get_special);
        // The grab button hides once the coupon is saved; only then is the saved-deal notification
        // expected.
        AppHost.waitFor("grabbed", () -> !deal.findViewById(R.id.btn_get_special).isShown());
        assertTrue(top(openNotifications(activity), "Saved Deal - Fire Oven Pizza").findViewById(R.id.cv_main).performClick());
        View saved = AppHost.waitForScreen(activity, DealDetailFragment.class).getView();
        // The redeem block shows only on a deal the user has saved, which proves the notification
        // opened the saved deal.
        AppHost.waitFor("the saved deal", () -> saved.findViewById(R.id.rl_redeem).isShown());
    }

    /** J22: a grocery order asks only for the driver's rating, a take-away only for the food's. */
    @Test
    public void groceryReviewAsksOnlyForTheDriverTakeAwayOnlyForTheFood() throws Exception {
        MainActivity activity = OrderJobsTest.signedIn();
        // Flags 1 and 0 make a grocery review: only the driver's part is shown.
        activity.methods.pushFragmentDontIgnoreCurrent(ReviewFoodAndDriverFragment.getInstance("1", 1, 0), 3);
        ReviewFoodAndDriverFragment review = AppHost.waitForScreen(activity, ReviewFoodAndDriverFragment.class);
        assertEquals(View.GONE, review.foodLayout.getVisibility());
        assertEquals(View.VISIBLE, review.driverLayout.getVisibility());
        // isShown is false for a view under a GONE parent, so the hidden food layout hides both
        // its children.
        assertFalse(review.foodRating.isShown() || review.reviewFood.isShown());
        // Touching the hidden food bar still reaches the view, but the submit below proves that no
        // food rating counts here.
        rate(review.foodRating);
        AppHost.click(review.getView(), R.id.reviewSubmit);
        assertEquals("Please rate driver.", ShadowToast.getTextOfLatestToast());

        activity.methods.pushFragmentDontIgnoreCurrent(ReviewFoodAndDriverFragment.getInstance("1", 0, 1), 3);
        // The new screen is pushed on top of the first, so the wait compares instances, not
        // classes.
        AppHost.waitFor("take-away review", () -> AppHost.top(activity) != review);
        ReviewFoodAndDriverFragment takeAway = (ReviewFoodAndDriverFragment) AppHost.top(activity);
        assertTrue(takeAway.foodRating.isShown());
        // Flags 0 and 1 make a take-away review: food only, with the driver's bar and text both
        // hidden.
        assertFalse(takeAway.driverRating.isShown() || takeAway.reviewDriver.isShown());
    }

    /**
     * J33 + J19: an order-status push is broadcast, its notification opens the order, and a later one turns the
     * open order's status; a promotion opens its link.
     */
    @Test
    public void pushMessagesBroadcastStatusAndOpenTheOrder() throws Exception {
        MainActivity first = OrderJobsTest.signedIn();
        String orderId = OrderJobsTest.placeOrder();
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        // Registered on the application's LocalBroadcastManager before any push arrives; each
        // broadcast's order_status_broadcast extra is appended to heard.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("order_status_broadcast"));
            }
        }, new IntentFilter("br_notification_order_status"));
        // Robolectric creates and starts the service, so onMessageReceived can be called on it
        // directly without FCM.
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(push("{\"tag\":\"Delivery_accepted\",\"alert\":\"Your order was accepted\","
                + "\"title\":\"Order update\",\"order_id\":\"" + orderId + "\"}"));
        // Runs the work the service posted to the main looper, including the local broadcast.
        AppHost.idle();
        assertEquals("Delivery_accepted", heard.get(heard.size() - 1));
        // null picks the notification whose content intent has no action, the one that opens the
        // app itself.
        Notification shown = posted(manager, null);
        assertEquals("Order update", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The shadow returns the intent wrapped by the notification's PendingIntent, so its target
        // and extras can be checked.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("true", open.getStringExtra("isnotification"));
        assertEquals("Delivery_accepted", open.getStringExtra("tag"));

        // Launching with that intent must route straight to the order's detail screen.
        MainActivity opened = AppHost.launch(open);
        OrderDetailFragment detail = order(opened, orderId);
        // The order has not moved yet, so it still reads as placed.
        assertEquals("Order placed", detail.tv_order_status.getText().toString());

        // The rider sets off: its status push turns the open order's status.
        AppHost.backend().setOrderStatus(orderId, 2);
        service.onMessageReceived(push("{\"tag\":\"Delivery_food_on_the_way\",\"alert\":\"Your food is on the way\","
                + "\"order_id\":\"" + orderId + "\"}"));
        // Waited for rather than asserted, because the open screen picks up the new status only
        // after the push has been handled and the order reloaded.
        AppHost.waitFor("status from the push", () -> "On the way".equals(detail.tv_order_status.getText().toString()));

        // A promotion must not be broadcast as an order status, so the count taken here must stay
        // the same.
        int before = heard.size();
        service.onMessageReceived(push("{\"tag\":\"Promotion\",\"alert\":\"Momo week\",\"url\":\"https://momo.restaurants.example\"}"));
        AppHost.idle();
        assertEquals(before, heard.size());
        // The promotion's notification is the one whose tap is an ACTION_VIEW intent carrying the
        // link as its data.
        Intent link = shadowOf(posted(manager, Intent.ACTION_VIEW).contentIntent).getSavedIntent();
        assertEquals("https://momo.restaurants.example", link.getDataString());
    }

    // ---------------------------------------------------------------- helpers

    private static NotificationsFragment openNotifications(MainActivity activity) {
        // Taps the menu's notifications entry and returns the screen once its list has rows.
        OrderJobsTest.pause();
        AppHost.click(activity.getWindow().getDecorView(), R.id.tv_menu_notifications);
        NotificationsFragment list = AppHost.waitForScreen(activity, NotificationsFragment.class);
        // Requires at least one row, so callers may read row 0; an empty list makes this wait time
        // out.
        AppHost.waitFor("notifications", () -> recycler(list).getAdapter() != null
                && recycler(list).getAdapter().getItemCount() > 0);
        return list;
    }

    /** The list's first row, once the server's answer has put the row with this text on top. */
    private static View top(NotificationsFragment list, String text) {
        // The text check runs on each poll, so rows the server's answer reorders are seen as soon
        // as they land.
        AppHost.waitFor(text, () -> AppHost.texts(OrderJobsTest.row(recycler(list), 0)).contains(text));
        return OrderJobsTest.row(recycler(list), 0);
    }

    private static OrderDetailFragment order(MainActivity activity, String orderId) {
        OrderDetailFragment detail = AppHost.waitForScreen(activity, OrderDetailFragment.class);
        // orderData is filled when the detail call answers; reading the id earlier would throw.
        AppHost.waitFor("order " + orderId, () -> detail.orderData != null);
        assertEquals(orderId, detail.orderData.getOrder_id());
        return detail;
    }

    private static RemoteMessage push(String aps) {
        // The only data entry, "aps", carries the JSON the service reads: tag, alert, title, order
        // id and, for a promotion, the url.
        return new RemoteMessage.Builder("100000000001@fcm.googleapis.com").addData("aps", aps).build();
    }

    /** The notification whose tap opens an intent with the given action (null: opens the app). */
    private static Notification posted(NotificationManager manager, String action) {
        // Goes through every notification posted so far and returns the first whose tap intent has
        // the wanted action.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Objects.equals lets a null action match an intent with no action, which plain equals
            // on the action could not do.
            if (java.util.Objects.equals(action, shadowOf(n.contentIntent).getSavedIntent().getAction())) {
                return n;
            }
        }
        // Reaching here means no posted notification opens the wanted action.
        throw new AssertionError("no notification opening " + action);
    }

    /** The threads, other than the main one, that change the list the notifications' adapter draws from here on. */
    private static List<String> changesOffMain(NotificationsFragment list) throws Exception {
        List<String> offMain = new ArrayList<>();
        // The private arr_noti field is replaced by reflection with an ArrayList subclass that
        // notes the thread of each clear and addAll.
        Field rows = NotificationsFragment.class.getDeclaredField("arr_noti");
        rows.setAccessible(true);
        // Only clear and addAll are watched; a refill made with add or set would not be recorded.
        rows.set(list, new ArrayList<Object>() {
            @Override
            public void clear() {
                note();
                super.clear();
            }

            @Override
            public boolean addAll(Collection<?> more) {
                note();
                return super.addAll(more);
            }

            private void note() {
                // A plain worker thread has no looper, and its null also differs from the main
                // looper, so it is recorded too.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    offMain.add(Thread.currentThread().getName());
                }
            }
        });
        // The returned list fills later, as refills happen, and is read only after the release.
        return offMain;
    }

    private static RecyclerView recycler(NotificationsFragment list) {
        // The notifications' RecyclerView inside the fragment's view; it is null until the view
        // exists.
        return list.getView().findViewById(R.id.recycle_notification);
    }

    /** Touches the rating bar at its right end, as a person sets five stars. */
    private static void rate(View bar) {
        // DOWN and UP share one time and point; an x of 10000 lies past any bar width and is
        // clamped to the bar's end, giving the highest rating whatever the bar's measured size.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10000, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10000, 5, 0));
    }
}
