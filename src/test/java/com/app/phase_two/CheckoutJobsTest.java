package com.app.phase_two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.CheckoutFragment;
import com.app.fragment.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J15-J18: cart, checkout, payment and the rewards after an order, run through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class CheckoutJobsTest {

    /**
     * J15: the cart lists what the menu put in SQLite MyCart, refreshes it (restaurant_updated_detail) and the
     * delivery slabs (delivery_charges), and totals subtotal + distance slab + 10% service + 13% VAT on both;
     * + and - rewrite the line totals in SQLite; under the restaurant's minimum (200) checkout is refused.
     */
    @Test
    public void cartTotalsFollowSqliteAndServerCharges() throws Exception {
        MainActivity a = cartWith101Items();
        MyCartFragment cart = AppHost.waitForScreen(a, MyCartFragment.class);
        View root = cart.getView();
        AppHost.waitFor("cart charges", () -> AppHost.texts(root).contains("VAT (13%)"));
        assertTrue(calls().contains("restaurant_updated_detail"));
        String shown = AppHost.texts(root);
        assertTrue(shown, shown.contains("Chicken Momo\n2x\nRs.360.00\n\u2212\n2\n+\n") && shown.contains("Masala Tea\n1x\nRs.60.00"));
        // one compact line: - and + stand beside the name, not under it
        View momo = rowWith(root, "Chicken Momo");
        assertTrue(AppHost.box(momo.findViewById(R.id.iv_minues))[1] < AppHost.box(momo.findViewById(R.id.tv_order_item))[3]);
        // each total stands beside its label; a cart with items has no "No data found"
        assertTrue(shown, shown.contains("Subtotal\nRs.420.00\n") && shown.contains("Delivery charge\nRs.50.00\n")
                && shown.contains("Total\nRs.572.06\n") && !shown.contains("No data found"));
        // 420 + 50 (0-3 km slab) + 42 service + 13% of 462 = 572.06
        for (String money : new String[]{"Rs.420.00", "Rs.50.00", "Rs.42.00", "Rs.60.06", "Rs.572.06"}) {
            assertTrue(money + " in " + shown, shown.contains(money + "\n"));
        }

        clickIn(root, "Masala Tea", R.id.iv_add);
        assertEquals(480f, MIDatabaseHandler.getTotalOfAmount(a, "MyCart"), 0.001);
        shown = AppHost.texts(root);
        // 480 + 50 + 48 + 13% of 528 = 646.64
        assertTrue(shown, shown.contains("Masala Tea\n2x\nRs.120.00") && shown.contains("Rs.68.64\n") && shown.contains("Rs.646.64\n"));

        clickIn(root, "Chicken Momo", R.id.iv_minues);
        clickIn(root, "Chicken Momo", R.id.iv_minues);
        // one unit left: "-" asks to remove the line
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(120f, MIDatabaseHandler.getTotalOfAmount(a, "MyCart"), 0.001);
        assertEquals(1, MIDatabaseHandler.getCartData(a).size());
        pause();
        AppHost.click(root, R.id.btn_proceed_to_check_out);
        assertEquals("Minimum order amount is Rs. 200", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.top(a) instanceof MyCartFragment);
    }

    /**
     * J16: checkout from the cart carries the cart's figures; a wrong code is refused with the server's message
     * and cleared (apply_referral_code_new), a good one lowers the total; confirming without an address sends the
     * user to AddAddressFragmentNew, which saves the pin's address (add_delivery_address; refused while the pin
     * has none) into the checkout; the saved list (delivery_address_list) deletes a row (delete_user_delivery_address).
     */
    @Test
    public void checkoutAppliesCodesAndAsksForAnAddress() throws Exception {
        // no detected location yet (these outlive a test in this JVM)
        MainActivity.currentLocationName = "";
        MainActivity.currentAddress = "";
        MainActivity.currentBuilding = "";
        // the operator asks the health question at checkout (the app reads the setting at its start)
        AppHost.backend().setHealthQuestion(true);
        MainActivity a;
        try {
            a = cartWith101Items();
        } finally {
            AppHost.backend().setHealthQuestion(false);
        }
        MyCartFragment cart = AppHost.waitForScreen(a, MyCartFragment.class);
        AppHost.waitFor("cart charges", () -> AppHost.texts(cart.getView()).contains("VAT (13%)"));
        pause();
        AppHost.click(cart.getView(), R.id.btn_proceed_to_check_out);
        CheckoutFragment checkout = AppHost.waitForScreen(a, CheckoutFragment.class);
        View root = checkout.getView();
        AppHost.idle();
        assertTrue(AppHost.texts(root), AppHost.texts(root).contains("Total\nRs.572.06"));
        // the time beside its label; Confirm Payment under the code field and its Apply
        assertTrue(AppHost.texts(root), AppHost.texts(root).contains("Delivery Time\nDeliver ASAP\n"));
        // the call option lists Yes before No, as the rider and surprise options do
        assertTrue(AppHost.texts(root), AppHost.texts(root).contains("Call option\nYes\nNo\n"));
        View code = root.findViewById(R.id.tv_code_apply);
        assertTrue(code.getParent() == root.findViewById(R.id.et_referl_code).getParent()
                && root.findViewById(R.id.btn_conform_payment).getTop() > ((View) code.getParent()).getBottom());
        // "Don't ask again" (the call option) shows once a call option is picked
        assertFalse(root.findViewById(R.id.cb_ask_again).isShown());
        root.findViewById(R.id.rb_call_no).performClick();
        assertTrue(root.findViewById(R.id.cb_ask_again).isShown());

        editDialog(root.findViewById(R.id.tv_add_rider), "Instructions for the rider");
        editDialog(root.findViewById(R.id.iv_edit_number), "Your phone number");

        ShadowToast.reset();
        AppHost.type(root, R.id.et_referl_code, "NOPE");
        pause();
        AppHost.click(root, R.id.tv_code_apply);
        AppHost.waitFor("code answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This code is not valid.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) root.findViewById(R.id.et_referl_code)).getText().toString());

        AppHost.type(root, R.id.et_referl_code, "WELCOME10");
        pause();
        AppHost.click(root, R.id.tv_code_apply);
        AppHost.waitFor("code answer", () -> "10% off your first three orders".equals(ShadowToast.getTextOfLatestToast()));
        // 10% of 420 off
        assertTrue(AppHost.texts(root), AppHost.texts(root).contains("Rs.530.06"));

        pause();
        AppHost.click(root, R.id.btn_conform_payment);
        androidx.appcompat.app.AlertDialog ask = latestAlert();
        assertEquals("Please enter all fields in delivery address", message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AddAddressFragmentNew add = AppHost.waitForScreen(a, AddAddressFragmentNew.class);
        View addRoot = add.getView();
        pause();
        AppHost.click(addRoot, R.id.btn_confirm_address);
        AppHost.type(addRoot, R.id.et_flatOrBuilding_no, "House 12");
        AppHost.type(addRoot, R.id.et_additional_address_description, "Blue gate");
        pause();
        ShadowToast.reset();
        AppHost.click(addRoot, R.id.btn_confirm_address);
        AppHost.waitFor("address answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter the address.", ShadowToast.getTextOfLatestToast());
        // what the map does when its camera stops (the map never gets ready under Robolectric): geocode the centre
        add.getAddressGeocoder(27.710618, 85.317678);
        AppHost.waitFor("pin address", () -> add.selectedPinAddress != null);
        pause();
        AppHost.click(addRoot, R.id.btn_confirm_address);
        pause();
        AppHost.click(addRoot, R.id.btn_confirm_address);
        AppHost.waitForScreen(a, CheckoutFragment.class);
        String address = ((TextView) root.findViewById(R.id.checkout_Address)).getText().toString();
        assertTrue(address, address.startsWith("House 12, ") && address.endsWith(", Blue gate") && address.length() > 22);
        assertEquals("House 12", MainActivity.currentBuilding);
        assertTrue(AppHost.texts(root), AppHost.texts(root).contains("Rs.530.06"));
        // with an address, confirming asks the health question; an answer goes on to the grocery offer
        pause();
        AppHost.click(root, R.id.btn_conform_payment);
        androidx.appcompat.app.AlertDialog health = latestAlert();
        assertEquals(a.getString(R.string.covid_confirmation_message), message(health));
        health.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitForScreen(a, AddGroceryFragment.class);
        a.onBackPressed();
        AppHost.waitForScreen(a, CheckoutFragment.class);

        pause();
        AppHost.click(root, R.id.tv_change);
        pause();
        AppHost.click(AppHost.waitForScreen(a, AddAddressFragmentNew.class).getView(), R.id.btn_save_address);
        ChooseDeliveryAddressFragmentNew saved = AppHost.waitForScreen(a, ChooseDeliveryAddressFragmentNew.class);
        AppHost.waitFor("saved addresses", () -> AppHost.texts(saved.getView()).contains(address + "\n"));
        int before = ((RecyclerView) saved.getView().findViewById(R.id.rv_saved_address)).getAdapter().getItemCount();
        clickIn(saved.getView(), address, R.id.ivDelete);
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the answer's toast (the list's reload may toast after it)
        AppHost.waitFor("delete answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("The address has been deleted."));
        AppHost.waitFor("list again", () -> !AppHost.texts(saved.getView()).contains(address + "\n"));
        assertEquals(before - 1, ((RecyclerView) saved.getView().findViewById(R.id.rv_saved_address)).getAdapter().getItemCount());

        // back on checkout (address kept): take away drops the code and the delivery charge; home delivery
        // puts the charge back at once, from the slabs in hand, before the delivery_charges answer
        while (!(AppHost.top(a) instanceof CheckoutFragment)) {
            a.onBackPressed();
            AppHost.idle();
        }
        View now = AppHost.top(a).getView();
        pause();
        AppHost.click(now, R.id.tv_take_away);
        AppHost.waitFor("take-away total", () -> AppHost.texts(now).contains("Total\nRs.522.06"));
        now.findViewById(R.id.tv_home_delivery).performClick();
        assertTrue(AppHost.texts(now), AppHost.texts(now).contains("Total\nRs.572.06"));
    }

    /** J15: a dish that comes with extra items (item type 7) opens the cart's extra-items block, whose + and - count them; with groceries the grand total counts both. */
    @Test
    public void extraItemsBlockCountsWithPlusAndMinus() throws Exception {
        MainActivity a = AppHost.launch();
        AppHost.waitFor("splash to pass", () -> !(AppHost.top(a) instanceof SplashFragment));
        AppHost.signIn(a);
        View root = AppHost.waitForScreen(cartWith(a, "105", "Chiya Ghar", "Match Day Tea Pot"), MyCartFragment.class).getView();
        View extra = root.findViewById(R.id.rlExtraItem);
        AppHost.waitFor("extra items", extra::isShown);
        AppHost.click(extra, R.id.iv_add);
        AppHost.click(extra, R.id.iv_add);
        AppHost.click(extra, R.id.iv_minus);
        assertEquals("1", ((TextView) extra.findViewById(R.id.tv_extra_item_quantity)).getText().toString());
        // the extra item has its name and price, its - and + their signs; the totals name it too
        String texts = AppHost.texts(root);
        assertTrue(texts, texts.contains("Extra items\nSnack plate\nRs.185.00\n\u2212\n1\n+\n") && texts.contains("Snack plate\n1x\nRs.185.00\n"));

        // groceries taken from the checkout's offer join the next cart, whose grand total counts them beside the extra item
        CheckoutPayJobsTest.detectedLocation();
        pause();
        AppHost.click(root, R.id.btn_proceed_to_check_out);
        View checkout = AppHost.waitForScreen(a, CheckoutFragment.class).getView();
        pause();
        AppHost.click(checkout, R.id.btn_conform_payment);
        View grocery = AppHost.waitForScreen(a, AddGroceryFragment.class).getView();
        AppHost.waitFor("grocery rows", () -> rowWith(grocery, "Tomatoes") != null);
        clickIn(grocery, "Tomatoes", R.id.increment_button);
        while (!(AppHost.top(a) instanceof MenuDetailFragment)) {
            a.onBackPressed();
            AppHost.idle();
        }
        pause();
        AppHost.click(AppHost.top(a).getView(), R.id.ll_go_to_cart);
        MyCartFragment next = AppHost.waitForScreen(a, MyCartFragment.class);
        View block = next.getView().findViewById(R.id.rlExtraItem);
        AppHost.waitFor("extra items again", block::isShown);
        AppHost.click(block, R.id.iv_add);
        String shown = AppHost.texts(next.getView());
        java.util.regex.Matcher food = java.util.regex.Pattern.compile("\nTotal\nRs\\.([0-9.]+)\n").matcher(shown);
        assertTrue(shown, food.find());
        // the food's total, one snack plate (185) and the tomatoes (90)
        assertTrue(shown, shown.contains(String.format(java.util.Locale.ROOT, "Grand total\nRs.%.2f\n", Double.parseDouble(food.group(1)) + 185 + 90)));
    }

    /** J16: the grocery offer, made again by the system (a configuration change), still shows the order's total. */
    @Test
    public void groceryOfferOutlivesItsActivityMadeAgain() throws Exception {
        MainActivity a = cartWith101Items();
        CheckoutPayJobsTest.detectedLocation();
        MyCartFragment cart = AppHost.waitForScreen(a, MyCartFragment.class);
        AppHost.waitFor("cart charges", () -> AppHost.texts(cart.getView()).contains("VAT (13%)"));
        pause();
        AppHost.click(cart.getView(), R.id.btn_proceed_to_check_out);
        View checkout = AppHost.waitForScreen(a, CheckoutFragment.class).getView();
        pause();
        AppHost.click(checkout, R.id.btn_conform_payment);
        AppHost.waitForScreen(a, AddGroceryFragment.class);
        MainActivity b = AppHost.recreate();
        View grocery = AppHost.waitForScreen(b, AddGroceryFragment.class).getView();
        AppHost.waitFor("grocery total", () -> AppHost.texts(grocery).contains("Total Rs.572.06"));
    }

    /** The small dialog the view opens: its title, wide enough, Cancel and OK side by side under the field; cancelled. */
    static void editDialog(View opener, String title) {
        pause();
        assertTrue(opener.performClick());
        AppHost.idle();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int[] no = AppHost.box(d.findViewById(R.id.tv_ok_cancel)), ok = AppHost.box(d.findViewById(R.id.tv_ok_edit));
        assertTrue(AppHost.texts(d), AppHost.texts(d).startsWith(title + "\n") && AppHost.texts(d).endsWith("Cancel\nOK\n")
                && no[1] == ok[1] && no[2] <= ok[0] && d.getWidth() > 260 * d.getResources().getDisplayMetrics().density);
        AppHost.click(d, R.id.tv_ok_cancel);
    }

    /** The app's own (androidx) alert on screen, or null. */
    public static androidx.appcompat.app.AlertDialog latestAlert() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof androidx.appcompat.app.AlertDialog && d.isShowing() ? (androidx.appcompat.app.AlertDialog) d : null;
    }

    public static String message(android.app.Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void pause() {
        // a person takes more than the app's double-tap guard (1 s) between taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static java.util.List<String> calls() {
        try {
            return AppHost.backend().calls();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs the seed user in, picks Kathmandu, opens the menu of restaurant 101, adds 2 Chicken Momo and 1 Masala Tea, goes to the cart. */
    static MainActivity cartWith101Items() throws Exception {
        MainActivity a = AppHost.launch();
        AppHost.waitFor("splash to pass", () -> !(AppHost.top(a) instanceof SplashFragment));
        AppHost.signIn(a);
        return cartWith101Items(a);
    }

    /** The same from the location choice of a signed-in user. */
    public static MainActivity cartWith101Items(MainActivity a) {
        AppHost.waitForScreen(a, ChooseRestaurantLocationFragment.class);
        return cartWith(a, "101", "Himalayan Momo House", "Chicken Momo", "Chicken Momo", "Masala Tea");
    }

    /** From a signed-in user's screen: Kathmandu, the menu of the restaurant, one tap on each item named, the cart. */
    public static MainActivity cartWith(MainActivity a, String restaurantId, String name, String... items) {
        // The location row's click stores these two and opens the delivery home (another job's screen).
        BhojDealsApp.LOCATION_ID = "1";
        BhojDealsApp.LOCATION_NAME = "Kathmandu";
        // the app's SQLite outlives a test in this JVM: start from an empty cart, as "clear cart" leaves it
        MIDatabaseHandler.getDB(a).deleteAll("MyCart");
        MIDatabaseHandler.getDB(a).deleteAll("TotalCharge");
        MIDatabaseHandler.getDB(a).deleteAll("Grocery");
        Bundle args = new Bundle();
        args.putString("restaurantId", restaurantId);
        args.putString("restaurantName", name);
        a.methods.pushFragmentDontIgnoreCurrent(args, new MenuDetailFragment(), 3);
        MenuDetailFragment menu = AppHost.waitForScreen(a, MenuDetailFragment.class);
        AppHost.waitFor("menu rows", () -> rowWith(menu.getView(), items[items.length - 1]) != null);
        for (String item : items) {
            clickIn(menu.getView(), item, R.id.increment_button);
        }
        AppHost.click(menu.getView(), R.id.ll_go_to_cart);
        AppHost.waitForScreen(a, MyCartFragment.class);
        return a;
    }

    static void clickIn(View root, String rowText, int id) {
        View row = rowWith(root, rowText);
        assertTrue("no row " + rowText, row != null);
        AppHost.click(row, id);
    }

    /** The smallest view group that holds both the given text and a view with the given id. */
    private static View rowWith(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (AppHost.texts(child).contains(text + "\n")) {
                    return child;
                }
            }
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = rowWith(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
