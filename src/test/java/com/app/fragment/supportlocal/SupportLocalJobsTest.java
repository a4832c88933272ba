/*
 * Drives the support-local shop screens through real taps under Robolectric and checks both the
 * row quantities on screen and the SupportLocal totals in SQLite. The main path adds coasters,
 * opens the cart, sets a delivery address and coordinates, goes through checkout and payment
 * methods, places a COD order, then dismisses the confirmation, scratches the zone card and reads
 * the order detail. The error path covers an empty search, closed shops and a holiday. Both tests
 * share static app state: address fields, settings coordinates, location fields and the SQLite
 * carts. Each test puts that state back in finally blocks or the @After hook.
 */
package com.app.fragment.supportlocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.CheckoutFragment;
import com.app.fragment.SplashFragment;
import com.app.phase_two.MyCartFragment;
import com.app.phase_two.PaymentMethodFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * J24 support local shops: the shop list and its items (support_local_category_list / _items), the SQLite
 * SupportLocal cart, the open check (grocery_open_close, order type 2) and support_local_checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportLocalJobsTest {

    /** The app's SQLite outlives a test in this JVM: leave no cart behind for the next test. */
    @After
    public void emptyTheCarts() {
        // Only the grocery and support-local tables are cleared here; MyCart is emptied when the
        // next test signs in through signedInWithEmptyCarts.
        MIDatabaseHandler db = MIDatabaseHandler.getDB(RuntimeEnvironment.getApplication());
        db.deleteAll("Grocery");
        db.deleteAll("SupportLocal");
    }

    /**
     * J24: first shop's items -> two Felt Coasters in SQLite SupportLocal -> cart (delivery by the order-amount band)
     * -> checkout -> COD -> its zone card reward (J18, is_scratch 3) scratched -> the order detail with the cart's total.
     */
    @Test
    public void shopItemsToCartAndStoredSupportLocalOrder() throws Exception {
        // All three cart tables start empty, so the 900 below counts only this test's taps.
        MainActivity a = signedInWithEmptyCarts();
        SupportLocalFragment shops = openShops(a);
        RecyclerView items = shops.getView().findViewById(R.id.rv_support_local_item);
        // Two taps on the first row (Felt Coasters); tapAdd waits out the double-tap guard around
        // each tap, or the second tap would be dropped.
        tapAdd(items, 0);
        tapAdd(items, 0);
        // Polls SQLite until the stored amount reaches 900, that is 2 x 450.
        AppHost.waitFor("2 coasters in the cart", () -> MIDatabaseHandler.getTotalOfSupportLocalDataAmount(a) == 900);
        // The row's quantity label must agree with what SQLite holds.
        assertEquals("2", ((TextView) row(items, 0).findViewById(R.id.tv_qty)).getText().toString());

        // Without this wait, the cart tap comes too soon after the last + and the guard ignores
        // it.
        later();
        AppHost.click(shops.getView(), R.id.ll_go_to_cart);
        MyCartFragment cart = AppHost.waitForScreen(a, MyCartFragment.class);
        AppHost.waitFor("cart rows", () -> AppHost.texts(cart.getView()).contains("Felt Coasters"));
        // 960 is the 900 subtotal plus 60 delivery from the order-amount band.
        AppHost.waitFor("cart total", () -> AppHost.texts(cart.getView()).contains("Rs.960.00"));
        // the totals' labels hold for a shop's cart too
        String shown = AppHost.texts(cart.getView());
        // The extra-items block belongs to restaurant dishes that carry extras; a shop cart must
        // not show it.
        assertTrue(shown, shown.contains("Subtotal\nRs.900.00\n") && !shown.contains("Extra items"));
        // The delivery address a person would pick on the address screen (another job).
        MainActivity.currentLocationName = "Durbar Marg";
        MainActivity.currentAddress = "Durbar Marg, Kathmandu";
        MainActivity.currentBuilding = "12";
        // The settings singleton outlives this test, so the old coordinates are kept for the
        // finally block to restore.
        double lat = AppSettings.getInstance().getCurrentLatitude();
        double lng = AppSettings.getInstance().getCurrentLongitude();
        // Confirming payment with no address raises the delivery-address alert instead of opening
        // payment methods, as the checkout test shows, so the address and coordinates are set
        // first.
        AppSettings.getInstance().setCurrentLatitude(27.7001);
        AppSettings.getInstance().setCurrentLongitude(85.3332);
        try {
            later();
            AppHost.click(cart.getView(), R.id.btn_proceed_to_check_out);
            CheckoutFragment checkout = AppHost.waitForScreen(a, CheckoutFragment.class);
            later();
            AppHost.click(checkout.getView(), R.id.btn_conform_payment);
            PaymentMethodFragment payment = AppHost.waitForScreen(a, PaymentMethodFragment.class);
            RecyclerView methods = payment.getView().findViewById(R.id.rvPayment);
            // Payment methods arrive asynchronously; wait until the list has at least one row.
            AppHost.waitFor("payment methods", () -> methods.getAdapter().getItemCount() > 0);
            // Row 0 must be cash on delivery; clicking it selects that method before proceeding.
            View cod = row(methods, 0);
            assertTrue(AppHost.texts(cod).contains(a.getString(R.string.payment_cod)));
            cod.performClick();
            later();
            // The size of the call log so far; callsSince then sees only the calls that follow the
            // proceed tap.
            int calls = AppHost.backend().calls().size();
            AppHost.click(payment.getView(), R.id.btn_proceed_now);
            // Keeps polling until both the request and the success message are present.
            AppHost.waitFor("support_local_checkout", () -> callsSince(calls).contains("support_local_checkout")
                    && dialogText().equals("Your order has been placed."));
        } finally {
            // Empty strings mean no detected location, which the checkout test relies on at its
            // start.
            MainActivity.currentLocationName = "";
            MainActivity.currentAddress = "";
            MainActivity.currentBuilding = "";
            AppSettings.getInstance().setCurrentLatitude(lat);
            AppSettings.getInstance().setCurrentLongitude(lng);
        }
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // Runs the main looper so the dialog that follows the confirmation's OK is on screen
        // before it is fetched.
        AppHost.idle();
        Dialog card = ShadowDialog.getLatestDialog();
        // The newest dialog after the confirmation must be the zone scratch-card reward.
        assertTrue(card instanceof com.app.phase_two.scratchcard.ZoneScratchCardDialog);
        AppHost.waitFor("zone card", () -> card.findViewById(R.id.rl_scratch_success).getVisibility() == View.VISIBLE);
        // Reuses the payment tests' scratch gesture on the card's scratch area.
        com.app.phase_two.CheckoutPayJobsTest.scratch(card.findViewById(R.id.rl_scratch_card));
        AppHost.click(card.findViewById(android.R.id.content), R.id.btn_ok);
        // the stored order: its store and the cart's total (items and delivery)
        View detail = AppHost.waitForScreen(a, com.app.fragment.OrderDetailFragment.class).getView();
        // The order detail loads after the card closes; wait until it shows the cart's 960.
        AppHost.waitFor("order detail", () -> AppHost.texts(detail).contains("Rs.960.00"));
        assertTrue(AppHost.texts(detail), AppHost.texts(detail).contains("Handmade Crafts"));
    }

    /** J24 error paths: a search that no item matches lists none; with every shop closed a tap adds nothing; on a holiday the cart does not open. */
    @Test
    public void closedShopsAddNothingAndAHolidayKeepsTheCartShut() throws Exception {
        MainActivity a = signedInWithEmptyCarts();
        SupportLocalFragment shops = openShops(a);
        RecyclerView items = shops.getView().findViewById(R.id.rv_support_local_item);
        // The search header is found from the activity's decor view rather than from the
        // fragment's view.
        AppHost.click(a.getWindow().getDecorView(), R.id.rl_search_header);
        // No item name contains this query, so the list must hide and the no-data label must show.
        AppHost.type(shops.getView(), R.id.et_search, "qqzz");
        AppHost.waitFor("no items", () -> shops.getView().findViewById(R.id.tv_no_data_found).isShown() && !items.isShown());
        // Clearing the query must bring back both items.
        AppHost.type(shops.getView(), R.id.et_search, "");
        AppHost.waitFor("items again", () -> items.isShown() && items.getAdapter().getItemCount() == 2);
        // Both shops are closed in the fake backend, so the open check fails whichever shop the
        // item belongs to.
        AppHost.backend().setStoreClosed("301", true);
        AppHost.backend().setStoreClosed("302", true);
        try {
            // Row 1 is Singing Bowl.
            tapAdd(items, 1);
            AppHost.waitFor("closed", () -> dialogText().equals(a.getString(R.string.restaurant_close_popup_text)));
            // The closed popup must block the insert, leaving no SupportLocal row.
            assertTrue(!MIDatabaseHandler.isAnySupportLocalAddedInCart());
        } finally {
            // Reopened in finally, so a failed assertion cannot leave the backend closed for later
            // tests.
            AppHost.backend().setStoreClosed("301", false);
            AppHost.backend().setStoreClosed("302", false);
        }
        // Dismissed so that dialogText no longer returns the closed popup's text.
        ShadowDialog.getLatestDialog().dismiss();
        tapAdd(items, 1);
        // With the shops open again, one bowl stores 2500.
        AppHost.waitFor("bowl in the cart", () -> MIDatabaseHandler.getTotalOfSupportLocalDataAmount(a) == 2500);

        // Holiday on: the cart tap must show the festival notice and leave the shop screen on top.
        AppHost.backend().setHoliday(true);
        try {
            later();
            AppHost.click(shops.getView(), R.id.ll_go_to_cart);
            AppHost.waitFor("holiday", () -> dialogText().contains("Delivery is paused for the festival"));
            assertTrue(AppHost.top(a) instanceof SupportLocalFragment);
        } finally {
            AppHost.backend().setHoliday(false);
        }
    }

    /**
     * Launches, waits past the splash, signs in, sets the Kathmandu location and empties the
     * MyCart, Grocery and SupportLocal tables.
     */
    private static MainActivity signedInWithEmptyCarts() throws Exception {
        MainActivity a = AppHost.launch();
        // The top fragment can be null before the first screen is pushed, so it is checked for
        // null first.
        AppHost.waitFor("splash to pass", () -> AppHost.top(a) != null && !(AppHost.top(a) instanceof SplashFragment));
        AppHost.signIn(a);
        // The location row's click stores these (another job's screen).
        BhojDealsApp.LOCATION_ID = "1";
        BhojDealsApp.LOCATION_NAME = "Kathmandu";
        MIDatabaseHandler db = MIDatabaseHandler.getDB(a);
        db.deleteAll("MyCart");
        db.deleteAll("Grocery");
        db.deleteAll("SupportLocal");
        return a;
    }

    /** The support-local screen with its first shop (Handmade Crafts) selected and its items shown. */
    private static SupportLocalFragment openShops(MainActivity a) {
        // Pushes the shop screen straight onto the activity and passes the 3 through as it stands.
        a.methods.pushFragmentDontIgnoreCurrent(new SupportLocalFragment(), 3);
        SupportLocalFragment shops = AppHost.waitForScreen(a, SupportLocalFragment.class);
        RecyclerView categories = shops.getView().findViewById(R.id.rv_support_local_category);
        RecyclerView items = shops.getView().findViewById(R.id.rv_support_local_item);
        // Two shops in the category list, then two items for the first shop.
        AppHost.waitFor("shops", () -> categories.getAdapter().getItemCount() == 2);
        AppHost.waitFor("items", () -> items.getAdapter().getItemCount() == 2);
        assertTrue(AppHost.texts(row(items, 0)).contains("Felt Coasters"));
        assertTrue(AppHost.texts(row(items, 1)).contains("Singing Bowl"));
        return shops;
    }

    /**
     * Taps + on one row and waits out the double-tap guard before and after, so taps in a row all
     * count.
     */
    private static void tapAdd(RecyclerView items, int position) {
        later();
        AppHost.click(row(items, position), R.id.increment_button);
        later();
        // after a +, the - and + still carry their signs
        String shown = AppHost.texts(row(items, position));
        assertTrue(shown, shown.matches("(?s).*\u2212\n\\d+\n\\+\n"));
    }

    /**
     * Lays the list out at 1080 px wide and at most 4000 px tall so that RecyclerView binds
     * holders; findViewHolderForAdapterPosition returns null for a row that has not been laid out,
     * and the next call would then throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The latest dialog's message, or "" when there is no dialog, it is no longer showing, or it
     * has no standard message view, so waits can compare with equals.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Copies the log from index from onward; copying gives a list that later entries do not
     * change, and checked exceptions become AssertionError so that lambdas can call it.
     */
    private static List<String> callsSince(int from) {
        try {
            List<String> all = AppHost.backend().calls();
            return new java.util.ArrayList<>(all.subList(from, all.size()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's clock pass its double-tap guard (1 s) and short delays. */
    private static void later() {
        // 1500 ms is past the 1 s guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }
}
