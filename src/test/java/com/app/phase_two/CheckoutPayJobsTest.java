package com.app.phase_two;

import static com.app.phase_two.CheckoutJobsTest.calls;
import static com.app.phase_two.CheckoutJobsTest.latestAlert;
import static com.app.phase_two.CheckoutJobsTest.message;
import static com.app.phase_two.CheckoutJobsTest.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.fragment.CheckoutFragment;
import com.app.common.ChooseTimeDialog;
import com.app.fragment.MyOrderFragment;
import com.app.fragment.OrderDetailFragment;
import com.app.fragment.RecipientDetailFragment;
import com.app.fragment.SplashFragment;
import com.app.payment_gateway.nic_payment.NICPaymentActivity;
import com.app.payment_gateway.stripe_payment.StripePaymentActivity;
import com.app.phase_two.scratchcard.ScratchCardDialog;
import com.esewa.android.sdk.payment.ESewaPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** J17-J18: paying for the cart of restaurant 101 and the rewards after the order, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class CheckoutPayJobsTest {

    /**
     * J16 + J17 + J18: confirm -> res_open_close (location 1 has groceries) -> AddGroceryFragment (grocery_item_list,
     * by category), which adds Tomatoes (90) -> pay now -> PaymentMethodFragment; cash on delivery places the order
     * (checkout) and refreshes the user (userdetail); the success dialog's OK opens the scratch card
     * (get_scratch_card), scratching shows OK, which opens OrderDetailFragment with the server's total
     * (420 + 50 + 42 + 60.06 + 90).
     */
    @Test
    public void cashOrderEndsOnScratchCardAndOrderDetail() throws Exception {
        // a won card shows its code; the seed's third card is a loss, and the next order draws another card
        MainActivity a;
        Dialog card;
        String won;
        do {
            a = CheckoutJobsTest.cartWith101Items();
            PaymentMethodFragment pay = toPayment(a, "Tomatoes");
            assertTrue(AppHost.texts(pay.getView()), AppHost.texts(pay.getView()).contains("Amount to pay\nRs.662.06"));
            pickPayment(pay, 0);
            AppHost.click(pay.getView(), R.id.btn_proceed_now);
            AppHost.waitFor("order placed", () -> latestAlert() != null);
            androidx.appcompat.app.AlertDialog done = latestAlert();
            assertEquals("Your order has been placed.", message(done));
            assertTrue(calls().contains("checkout") && calls().contains("userdetail"));
            assertEquals(0, com.app.db.MIDatabaseHandler.getCartData(a).size());

            done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ScratchCardDialog);
            Dialog shown = ShadowDialog.getLatestDialog();
            card = shown;
            AppHost.waitFor("scratch card", () -> calls().contains("get_scratch_card")
                    && (shown.findViewById(R.id.rl_scratch_success).getVisibility() == View.VISIBLE
                    || shown.findViewById(R.id.rl_better_luck).getVisibility() == View.VISIBLE));
            View cover = card.findViewById(R.id.rl_scratch_card);
            scratch(cover);
            assertEquals(View.GONE, cover.getVisibility());
            won = AppHost.texts(card.findViewById(android.R.id.content));
        } while (won.contains("Better luck next time"));
        assertTrue(won, won.contains("Use code SCRATCH"));
        AppHost.click(card.findViewById(android.R.id.content), R.id.btn_ok);
        OrderDetailFragment detail = AppHost.waitForScreen(a, OrderDetailFragment.class);
        AppHost.waitFor("order detail", () -> AppHost.texts(detail.getView()).contains("Rs.662.06"));

        // a drawer item after the order detail: its screen stays, the app keeps running
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHost.click(a.getWindow().getDecorView(), R.id.tv_menu_my_orders);
        AppHost.waitForScreen(a, MyOrderFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppHost.top(a) instanceof MyOrderFragment);
        assertFalse(a.isFinishing());
    }

    /**
     * J17 + J18 error paths: eSewa places the order and starts ESewaPaymentActivity (request 102) for its amount; a
     * cancelled answer leaves the order unpaid on the server.
     */
    @Test
    public void cancelledESewaLeavesOrderUnpaid() throws Exception {
        MainActivity a = CheckoutJobsTest.cartWith101Items();
        PaymentMethodFragment pay = toPayment(a);
        pickPayment(pay, 2);
        // the total, the total with eSewa's charge and the amount to pay, each beside its label
        View root = pay.getView();
        assertTrue(AppHost.texts(root), AppHost.texts(root).contains("Total:\nRs. 572.06\nTotal with eSewa charge:\nRs. 586.36\nAmount to pay\nRs.572.06\n")
                && AppHost.box(root.findViewById(R.id.txt_transaction_amount))[1] == AppHost.box(root.findViewById(R.id.txt_transaction_charge))[1]);
        AppHost.click(pay.getView(), R.id.btn_proceed_now);
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppHost.waitFor("eSewa", () -> {
            ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
            // (the permission requests of the screens before come first)
            started[0] = next != null && next.intent.getComponent() != null ? next : started[0];
            return started[0] != null;
        });
        assertEquals(ESewaPaymentActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(102, started[0].requestCode);
        Object payment = started[0].intent.getParcelableExtra("com.esewa.android.sdk.payment");
        assertEquals("572.06", field(payment, "amount"));
        String orderId = (String) field(payment, "productID");
        assertEquals(Boolean.FALSE, field(order(orderId), "paid"));

        sa.receiveResult(started[0].intent, Activity.RESULT_CANCELED, null);
        AppHost.idle();
        assertEquals("Canceled By User", ShadowToast.getTextOfLatestToast());
        assertFalse(calls().contains("success_esewa_transaction"));
        assertEquals(Boolean.FALSE, field(order(orderId), "paid"));
        assertTrue(AppHost.top(a) instanceof PaymentMethodFragment);
    }

    /** J17: an order at restaurant 104 (always closed) is refused at confirm and the time picker opens; nothing is ordered. */
    @Test
    public void closedRestaurantIsRefusedAtCheckout() throws Exception {
        MainActivity a = AppHost.launch();
        AppHost.waitFor("splash to pass", () -> !(AppHost.top(a) instanceof SplashFragment));
        AppHost.signIn(a);
        detectedLocation();
        a.methods.pushFragmentDontIgnoreCurrent(CheckoutFragment.getInstance(104, "MyCart", 300f, 30f, 0f, 42.9f, 50f,
                "1", "", "", "", "", 27.7172, 85.3240, 27.704, 85.309, 0), 3);
        CheckoutFragment checkout = AppHost.waitForScreen(a, CheckoutFragment.class);
        int checkouts = count("checkout");
        pause();
        AppHost.click(checkout.getView(), R.id.btn_conform_payment);
        AppHost.waitFor("open/close answer", () -> latestAlert() != null);
        androidx.appcompat.app.AlertDialog closed = latestAlert();
        assertEquals(a.getString(R.string.restaurant_close_popup_text), message(closed));
        closed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseTimeDialog);
        // a title, the three days side by side, the times under them, Cancel and OK side by side at the bottom
        View time = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int[] today = AppHost.box(time.findViewById(R.id.tv_today)), pre = AppHost.box(time.findViewById(R.id.tv_preorder)),
                wheel = AppHost.box(time.findViewById(R.id.main_wheelview)), no = AppHost.box(time.findViewById(R.id.tv_Dialog_Cancel)),
                ok = AppHost.box(time.findViewById(R.id.tv_Dialog_OK));
        assertTrue(AppHost.texts(time), AppHost.texts(time).startsWith("Delivery Time\nToday\nTomorrow\nPreorder\n") && today[1] == pre[1]
                && wheel[1] >= today[3] && no[1] == ok[1] && no[2] <= ok[0] && ok[1] >= wheel[3]);
        assertEquals(checkouts, count("checkout"));
        assertTrue(AppHost.top(a) instanceof CheckoutFragment);
    }

    /**
     * J17: applywallet refuses an amount above the wallet balance (Rs 100 for this seed user) and the screen clears it;
     * NIC international asks RecipientDetailFragment for the numbers, and checkout stores them with the order.
     */
    @Test
    public void walletAboveBalanceIsRefusedAndInternationalOrderKeepsRecipients() throws Exception {
        MainActivity a = AppHost.launch();
        AppHost.signIn(a, "asha@foodapp.example", "asha1234");
        View root = toPayment(CheckoutJobsTest.cartWith101Items(a)).getView();
        AppHost.click(root, R.id.radio_wallet);
        AppHost.type(root, R.id.et_amount_from_wallet, "150");
        pause();
        AppHost.click(root, R.id.tv_amount_apply);
        AppHost.waitFor("wallet answer", () -> "You have only Rs 100.00 in your wallet.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) root.findViewById(R.id.et_amount_from_wallet)).getText().toString());
        assertTrue(AppHost.texts(root), AppHost.texts(root).contains("Rs.572.06"));
        assertTrue(AppHost.texts(root), AppHost.texts(root).contains("Wallet balance\nRs.100.0\n"));

        AppHost.click(root, R.id.linear_nic);
        pause();
        AppHost.click(root, R.id.btn_proceed_now);
        View recipient = AppHost.waitForScreen(a, RecipientDetailFragment.class).getView();
        AppHost.type(recipient, R.id.et_recipientNumber, "9822222222");
        AppHost.type(recipient, R.id.et_recipientAltNumber, "9811111111");
        // primary first, each under its label
        assertTrue(AppHost.texts(recipient).contains("Recipient number\n9822222222\nAlternative number\n9811111111\n"));
        pause();
        AppHost.click(recipient, R.id.btn_payment);
        ShadowActivity sa = shadowOf(a);
        Intent[] started = new Intent[1];
        AppHost.waitFor("NIC gateway", () -> {
            Intent next = sa.getNextStartedActivity();
            started[0] = next != null && next.getComponent() != null
                    && NICPaymentActivity.class.getName().equals(next.getComponent().getClassName()) ? next : started[0];
            return started[0] != null;
        });
        Object order = order(started[0].getStringExtra("order_id"));
        assertEquals("9822222222", field(order, "recipient"));
        assertEquals("9811111111", field(order, "recipientAlt"));
    }

    /**
     * J17 + J18: a tea house's order (its cuisine is a beverage one) asks whether to order some food too, and "No"
     * goes straight to the order (no reward there); a premium hotel's order gives a coupon card (reward 5), which
     * can be closed when it can't load.
     */
    @Test
    public void beverageOrderAsksForMoreAndPremiumOrderGivesACouponCard() throws Exception {
        MainActivity a = AppHost.launch();
        AppHost.waitFor("splash to pass", () -> !(AppHost.top(a) instanceof SplashFragment));
        AppHost.signIn(a);
        // 2 x 80 + 50 delivery + 16 service + 13% VAT of 176
        androidx.appcompat.app.AlertDialog done = payCash(a, "105", "Chiya Ghar", "Rs.248.88", "Milk Tea");
        assertEquals(a.getString(R.string.congo_success_order_of_beverages), message(done));
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitForScreen(a, OrderDetailFragment.class);

        // 2 x 650 + 50 delivery + 130 service + 13% VAT of 1430
        done = payCash(a, "1796", "Marriott Kathmandu", "Rs.1665.90", "Dal Makhani");
        assertEquals("Your order has been placed.", message(done));
        // the connection drops before the card loads: a message, and the card can be closed
        android.net.ConnectivityManager net = a.getApplicationContext().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo on = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        try {
            done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idle();
            Dialog card = ShadowDialog.getLatestDialog();
            assertTrue(card instanceof com.app.phase_two.scratchcard.ScratchCardCouponDialog);
            assertEquals("Something went wrong. Please try again later.", ShadowToast.getTextOfLatestToast());
            card.onBackPressed();
            assertFalse(card.isShowing());
        } finally {
            shadowOf(net).setActiveNetworkInfo(on);
        }
    }

    /** A cart of two of the item paid cash on delivery; the answer's alert. */
    private static androidx.appcompat.app.AlertDialog payCash(MainActivity a, String restaurantId, String name, String total, String item) {
        PaymentMethodFragment pay = toPaymentFor(CheckoutJobsTest.cartWith(a, restaurantId, name, item, item), total);
        pickPayment(pay, 0);
        AppHost.click(pay.getView(), R.id.btn_proceed_now);
        AppHost.waitFor("order placed", () -> latestAlert() != null);
        return latestAlert();
    }

    /**
     * J17 card: the order is placed with payment type 4, Stripe's token call (no Stripe server here) fails, the
     * app shows its failure message; the order stays unpaid.
     */
    @Test
    public void cardPaymentWithoutStripeServerLeavesOrderUnpaid() throws Exception {
        MainActivity a = CheckoutJobsTest.cartWith101Items();
        View root = toPayment(a).getView();
        AppHost.click(root, R.id.linear_stripe);
        pause();
        AppHost.click(root, R.id.btn_proceed_now);
        View recipient = AppHost.waitForScreen(a, RecipientDetailFragment.class).getView();
        AppHost.type(recipient, R.id.et_recipientNumber, "9822222222");
        pause();
        AppHost.click(recipient, R.id.btn_payment);
        ShadowActivity.IntentForResult request = com.app.fragment.WalletJobsTest.waitForStarted(a, StripePaymentActivity.class);
        Object order = null;
        for (Object o : ((Map<?, ?>) field(field(AppHost.backend(), "store"), "orders")).values()) {
            order = o;
        }
        assertEquals("4", field(order, "payment"));
        payByCard(a, request);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("check your internet connection"));
        assertEquals(Boolean.FALSE, field(order, "paid"));
        assertFalse(calls().contains("paypal_transaction"));
    }

    /** On StripePaymentActivity: name, card 4242..., expiry 12 of this year, CVV 123, Pay now; its answer goes back to the app. */
    public static void payByCard(Activity a, ShadowActivity.IntentForResult request) {
        StripePaymentActivity stripe = Robolectric.buildActivity(StripePaymentActivity.class, request.intent).setup().get();
        View form = stripe.getWindow().getDecorView();
        AppHost.type(form, R.id.et_name_of_card, "Demo User");
        AppHost.type(form, R.id.et_card_number, "4242 4242 4242 4242");
        AppHost.type(form, R.id.et_ccv_code, "123");
        AppHost.click(form, R.id.tv_expiry_date);
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        View month = picker.findViewById(android.R.id.custom);
        while (!(month instanceof android.widget.NumberPicker)) {
            month = ((android.view.ViewGroup) month).getChildAt(0);
        }
        ((android.widget.NumberPicker) month).setValue(12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        pause();
        AppHost.click(form, R.id.btn_pay_now);
        AppHost.waitFor("Stripe's answer", stripe::isFinishing);
        shadowOf(a).receiveResult(request.intent, shadowOf(stripe).getResultCode(), shadowOf(stripe).getResultIntent());
        AppHost.idle();
    }

    /** What location detection leaves behind (the map never gets ready under Robolectric): an address near 101. */
    static void detectedLocation() {
        MainActivity.currentBuilding = "House 12";
        MainActivity.currentAddress = "Kamaladi, Kathmandu";
        MainActivity.currentAdditionalAddress = "Blue gate";
        MainActivity.currentLocationName = "House 12, Kamaladi, Kathmandu, Blue gate";
        AppSettings.getInstance().setCurrentLatitude(27.7172);
        AppSettings.getInstance().setCurrentLongitude(85.3240);
    }

    /** From the cart: checkout, confirm, the grocery offer (location 1 has groceries; adds one of each named), pay now. */
    public static PaymentMethodFragment toPayment(MainActivity a, String... groceries) {
        return toPaymentFor(a, "Rs.572.06", groceries);
    }

    /** The same for a cart whose total is the one given. */
    static PaymentMethodFragment toPaymentFor(MainActivity a, String total, String... groceries) {
        detectedLocation();
        MyCartFragment cart = AppHost.waitForScreen(a, MyCartFragment.class);
        AppHost.waitFor("cart charges", () -> AppHost.texts(cart.getView()).contains("VAT (13%)"));
        pause();
        AppHost.click(cart.getView(), R.id.btn_proceed_to_check_out);
        CheckoutFragment checkout = AppHost.waitForScreen(a, CheckoutFragment.class);
        assertTrue(AppHost.texts(checkout.getView()), AppHost.texts(checkout.getView()).contains(total));
        pause();
        AppHost.click(checkout.getView(), R.id.btn_conform_payment);
        AddGroceryFragment grocery = AppHost.waitForScreen(a, AddGroceryFragment.class);
        // pay now shows (with the total) once the grocery list, the restaurant refresh and the charges are in;
        // the call log is shared by all tests of the run, so it can't tell when that is
        AppHost.waitFor("grocery total", () -> grocery.getView().findViewById(R.id.tv_pay_now).getVisibility() == View.VISIBLE
                && AppHost.texts(grocery.getView()).contains("Total " + total));
        // the total and pay now lie within the screen
        View payNow = grocery.getView().findViewById(R.id.tv_pay_now);
        int[] at = new int[2];
        payNow.getLocationInWindow(at);
        assertTrue(at[0] + payNow.getWidth() <= grocery.getView().getWidth());
        for (String item : groceries) {
            CheckoutJobsTest.clickIn(grocery.getView(), item, R.id.increment_button);
        }
        pause();
        AppHost.click(grocery.getView(), R.id.tv_pay_now);
        return AppHost.waitForScreen(a, PaymentMethodFragment.class);
    }

    public static void pickPayment(PaymentMethodFragment pay, int row) {
        RecyclerView rows = pay.getView().findViewById(R.id.rvPayment);
        AppHost.waitFor("payment rows", () -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        pause();
    }

    /** Drags a finger across the card in rows, as a person scratches it. */
    public static void scratch(View cover) {
        int w = Math.max(cover.getWidth(), 1);
        int h = Math.max(cover.getHeight(), 1);
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= h && cover.getVisibility() == View.VISIBLE; y += Math.max(h / 12, 1)) {
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            for (int x = 0; x <= w; x += Math.max(w / 12, 1)) {
                cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, y, 0));
        }
        AppHost.idle();
    }

    private static int count(String tag) {
        int n = 0;
        for (String c : calls()) {
            n += c.equals(tag) ? 1 : 0;
        }
        return n;
    }

    /** The server's record of an order (the backend stand-in keeps it in its store). */
    private static Object order(String id) throws Exception {
        Map<?, ?> orders = (Map<?, ?>) field(field(AppHost.backend(), "store"), "orders");
        return orders.get(id);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
