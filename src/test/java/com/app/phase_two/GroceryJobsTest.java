package com.app.phase_two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.db.MIDatabaseHandler;
import com.app.deliveryresponse.RestaurantMenuDetail.Menu_detail;
import com.app.fragment.CheckoutFragment;
import com.app.fragment.SplashFragment;
import com.app.phase_two.grocery.GroceryCategoryFragment;
import com.app.phase_two.grocery.GroceryMenuDetailFragment;
import com.app.phase_two.grocery.GroceryVendorChildFragment;
import com.app.phase_two.grocery.GroceryVendorFragment;
import com.app.request.CheckOutRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * The grocery cart rules of MIDatabaseHandler that the grocery screens (J23) and the grocery checkout
 * rest on: which rows count toward the total, which vendor owns the cart, re-pricing a line by its
 * quantity, and the rows a checkout sends.
 */
@RunWith(RobolectricTestRunner.class)
public class GroceryJobsTest {

    /** The app's SQLite outlives a test in this JVM: leave no cart behind for the next test. */
    @After
    public void emptyTheCarts() {
        MIDatabaseHandler db = MIDatabaseHandler.getDB(RuntimeEnvironment.getApplication());
        db.deleteAll("Grocery");
        db.deleteAll("SupportLocal");
    }

    @Test
    public void groceryCartTotalsRepricingAndCheckoutRows() throws Exception {
        MainActivity activity = AppHost.launch();
        MIDatabaseHandler db = MIDatabaseHandler.getDB(activity);
        db.deleterNewOrderGroceryData();
        db.deleterReorderGroceryData();

        // Apples x3 at 250 from vendor 201; milk x1 sold out; a reorder line (type 1).
        db.insertData(line("7001", "Apples", "3", "250", "1", "0"), "Grocery");
        db.insertData(line("7003", "Fresh Milk", "1", "65", "0", "0"), "Grocery");
        db.insertData(line("7005", "Basmati Rice", "2", "180", "1", "1"), "Grocery");

        assertEquals(750f, MIDatabaseHandler.getTotalOfGroceryAmount(activity), 0.001);
        assertEquals(360f, MIDatabaseHandler.getTotalOfReorderGroceryAmount(activity, "1"), 0.001);
        assertTrue(MIDatabaseHandler.isAnyGroceryAddedInCart());
        assertEquals("201", MIDatabaseHandler.getExistGroceryVendorId());

        // The price of apples went up to 259.50: the line is re-priced for its 3 units, the cart's sum keeps the fraction.
        Menu_detail apples = new Menu_detail();
        apples.setCategory_id("7001");
        apples.setName("Apples");
        apples.setPrice("259.50");
        apples.setStatus("1");
        apples.setSize("1 kg");
        MIDatabaseHandler.updateGroceryData(activity, Collections.singletonList(apples), "0", "1");
        assertEquals(778.5f, MIDatabaseHandler.getTotalOfGroceryAmount(activity), 0.001);

        // Only available new-order lines go to the checkout, with quantity and unit price.
        List<CheckOutRequest.Grocery> rows = db.getGroceryItemList(activity, "Grocery", "0", "1");
        assertEquals(1, rows.size());
        assertEquals("7001", rows.get(0).getItem_id());
        assertEquals("3", rows.get(0).getItem_quantity());
        assertEquals("259.50", rows.get(0).getItem_price());

        // Taking the last unit off deletes the line: the cart is then empty and owned by no vendor.
        Hashtable<String, String> gone = new Hashtable<>();
        gone.put("item_id", "7001");
        gone.put("item_type", "0");
        db.delete_condiction_wise1("Grocery", gone);
        db.deleterNewOrderGroceryData();
        assertTrue(!MIDatabaseHandler.isAnyGroceryAddedInCart());
        assertEquals("", MIDatabaseHandler.getExistGroceryVendorId());
        assertEquals(360f, MIDatabaseHandler.getTotalOfReorderGroceryAmount(activity, "1"), 0.001);
        db.deleterReorderGroceryData();
    }

    /**
     * J23: grocery home -> tap a vendor (grocery_category_list with the vendor's id) -> its menu shows that
     * vendor's items only, sorted as the sort dialog asks -> two Apples in the SQLite Grocery cart -> cart ->
     * checkout -> cash on delivery -> a grocery_checkout order of Fresh Basket Mart; its Secret Santa reward
     * (J18, is_scratch 2) refuses an unknown code, and its cancel opens the order detail with the cart's total.
     */
    @Test
    public void vendorMenuToGroceryCartAndStoredOrder() throws Exception {
        MainActivity a = signedInWithEmptyCarts();
        GroceryMenuDetailFragment menu = openVendorMenu(a);
        assertTrue(!AppHost.texts(menu.getView()).contains("Bananas"));
        later();
        AppHost.click(a.getWindow().getDecorView(), R.id.rl_sort_grocery);
        View sort = ((android.app.DialogFragment) menu.getFragmentManager().findFragmentByTag("SortingDialog")).getView();
        sort.findViewById(R.id.radio_price_low_to_high).performClick();
        AppHost.click(sort, R.id.btn_done);
        AppHost.waitFor("cheaper Tomatoes first", () -> {
            View tomatoes = rowWith(menu.getView(), "Tomatoes");
            View apples = rowWith(menu.getView(), "Apples");
            RecyclerView list = apples == null ? null : (RecyclerView) apples.getParent();
            return tomatoes != null && list != null && list.getChildAdapterPosition(tomatoes) < list.getChildAdapterPosition(apples);
        });
        addOne(menu, "Apples");
        addOne(menu, "Apples");
        AppHost.waitFor("2 Apples in the cart", () -> MIDatabaseHandler.getTotalOfGroceryAmount(a) == 500);
        assertEquals("201", MIDatabaseHandler.getExistGroceryVendorId());

        later();
        AppHost.click(menu.getView(), R.id.ll_go_to_cart);
        MyCartFragment cart = AppHost.waitForScreen(a, MyCartFragment.class);
        AppHost.waitFor("cart rows", () -> AppHost.texts(cart.getView()).contains("Apples"));
        AppHost.waitFor("cart total", () -> AppHost.texts(cart.getView()).contains("Rs.560.00"));
        // no empty extra-items block; the grand total has its label
        // after a +, the - and + still carry their signs
        String shown = AppHost.texts(cart.getView());
        assertTrue(shown, !shown.contains("Extra items") && shown.contains("Grand total\nRs.560.00\n"));
        // The delivery address a person would pick on the address screen (another job).
        MainActivity.currentLocationName = "Durbar Marg";
        MainActivity.currentAddress = "Durbar Marg, Kathmandu";
        MainActivity.currentBuilding = "12";
        double lat = AppSettings.getInstance().getCurrentLatitude();
        double lng = AppSettings.getInstance().getCurrentLongitude();
        AppSettings.getInstance().setCurrentLatitude(27.7001);
        AppSettings.getInstance().setCurrentLongitude(85.3332);
        try {
            later();
            AppHost.click(cart.getView(), R.id.btn_proceed_to_check_out);
            CheckoutFragment checkout = AppHost.waitForScreen(a, CheckoutFragment.class);
            later();
            assertTrue(AppHost.texts(checkout.getView()).contains("Delivery Time\nASAP, today\n"));
            AppHost.click(checkout.getView(), R.id.btn_conform_payment);
            PaymentMethodFragment payment = AppHost.waitForScreen(a, PaymentMethodFragment.class);
            RecyclerView methods = payment.getView().findViewById(R.id.rvPayment);
            AppHost.waitFor("payment methods", () -> methods.getAdapter().getItemCount() > 0);
            View cod = row(methods, 0);
            assertTrue(AppHost.texts(cod).contains(a.getString(R.string.payment_cod)));
            cod.performClick();
            later();
            int calls = AppHost.backend().calls().size();
            AppHost.click(payment.getView(), R.id.btn_proceed_now);
            AppHost.waitFor("grocery_checkout", () -> callsSince(calls).contains("grocery_checkout")
                    && dialogText().equals("Your order has been placed."));
        } finally {
            MainActivity.currentLocationName = "";
            MainActivity.currentAddress = "";
            MainActivity.currentBuilding = "";
            AppSettings.getInstance().setCurrentLatitude(lat);
            AppSettings.getInstance().setCurrentLongitude(lng);
        }
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        AppHost.idle();
        Dialog santa = ShadowDialog.getLatestDialog();
        assertTrue(santa instanceof com.app.fragment.SecretSantaDialog);
        // Cancel, under Apply, ends within the dialog (which the 320x470 screen holds), not below it
        assertTrue(AppHost.box(santa.findViewById(R.id.btn_cancel))[3] <= santa.getWindow().getDecorView().getHeight());
        AppHost.type(santa.findViewById(android.R.id.content), R.id.et_Secret_santa_code, "NOSANTA");
        AppHost.click(santa.findViewById(android.R.id.content), R.id.btn_apply);
        AppHost.waitFor("santa answer", () -> "This secret code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.click(santa.findViewById(android.R.id.content), R.id.btn_cancel);
        // the stored order: its store and the cart's total (items and delivery, no VAT)
        View detail = AppHost.waitForScreen(a, com.app.fragment.OrderDetailFragment.class).getView();
        AppHost.waitFor("order detail", () -> AppHost.texts(detail).contains("Rs.560.00"));
        assertTrue(AppHost.texts(detail), AppHost.texts(detail).contains("Fresh Basket Mart"));
    }

    /**
     * J23 error paths: a total under the vendor's minimum (Rs 300) does not open the cart; with every vendor
     * closed (grocery_open_close answers close) a tap adds nothing; another vendor's item is refused while
     * the cart holds this vendor's.
     */
    @Test
    public void minimumOrderClosedVendorsAndOneVendorPerCart() throws Exception {
        MainActivity a = signedInWithEmptyCarts();
        GroceryMenuDetailFragment menu = openVendorMenu(a);
        addOne(menu, "Apples");
        AppHost.waitFor("1 Apples in the cart", () -> MIDatabaseHandler.getTotalOfGroceryAmount(a) == 250);
        later();
        AppHost.click(menu.getView(), R.id.ll_go_to_cart);
        AppHost.waitFor("minimum order", () -> "Minimum order amount is Rs. 300".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHost.top(a) instanceof GroceryMenuDetailFragment);

        AppHost.backend().setStoreClosed("201", true);
        AppHost.backend().setStoreClosed("202", true);
        try {
            addOne(menu, "Apples");
            AppHost.waitFor("closed", () -> dialogText().equals(a.getString(R.string.restaurant_close_popup_text)));
            assertEquals(250f, MIDatabaseHandler.getTotalOfGroceryAmount(a), 0.001);
        } finally {
            AppHost.backend().setStoreClosed("201", false);
            AppHost.backend().setStoreClosed("202", false);
        }
        ShadowDialog.getLatestDialog().dismiss();

        // Valley Grocers (202) while Fresh Basket Mart's apples are in the cart.
        a.onBackPressed();
        GroceryCategoryFragment home = AppHost.waitForScreen(a, GroceryCategoryFragment.class);
        later();
        row(home.getView().findViewById(R.id.rv_grocery_vendors), 1).performClick();
        GroceryMenuDetailFragment other = AppHost.waitForScreen(a, GroceryMenuDetailFragment.class);
        AppHost.waitFor("202 items", () -> rowWith(other.getView(), "Bananas") != null);
        addOne(other, "Bananas");
        AppHost.waitFor("other vendor refused", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(250f, MIDatabaseHandler.getTotalOfGroceryAmount(a), 0.001);
        assertEquals("201", MIDatabaseHandler.getExistGroceryVendorId());
    }

    /**
     * J23 other way in: a category of the home grid (grocery_category_list "0" gives the tabs) -> its tab lists
     * only the vendors selling it -> a vendor opens its menu titled with that category.
     */
    @Test
    public void categoryTabListsItsVendorsAndOpensTheirMenu() throws Exception {
        MainActivity a = signedInWithEmptyCarts();
        a.methods.pushFragmentDontIgnoreCurrent(new GroceryCategoryFragment(), 3);
        GroceryCategoryFragment home = AppHost.waitForScreen(a, GroceryCategoryFragment.class);
        RecyclerView grid = home.getView().findViewById(R.id.rv_grocery_category);
        AppHost.waitFor("categories", () -> grid.getAdapter().getItemCount() == 3);
        View dairy = row(grid, 1);
        assertTrue(AppHost.texts(dairy).contains("Dairy & Bakery"));
        dairy.performClick();
        GroceryVendorFragment vendors = AppHost.waitForScreen(a, GroceryVendorFragment.class);
        AppHost.waitFor("vendor tabs", () -> vendors.getChildFragmentManager().getFragments().size() == 3);
        GroceryVendorChildFragment tab = null;
        for (android.app.Fragment f : vendors.getChildFragmentManager().getFragments()) {
            if ("Dairy & Bakery".equals(((com.app.Response.GroceryMainCategory) f.getArguments()
                    .getSerializable("groceryCategory")).getName())) {
                tab = (GroceryVendorChildFragment) f;
            }
        }
        View list = tab.getView();
        AppHost.waitFor("dairy vendors", () -> rowWith(list, "Fresh Basket Mart") != null);
        assertTrue(rowWith(list, "Valley Grocers") == null);
        later();
        rowWith(list, "Fresh Basket Mart").performClick();
        GroceryMenuDetailFragment menu = AppHost.waitForScreen(a, GroceryMenuDetailFragment.class);
        AppHost.waitFor("vendor items", () -> rowWith(menu.getView(), "Tomatoes") != null);
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("(Dairy & Bakery)"));
    }

    private static MainActivity signedInWithEmptyCarts() throws Exception {
        MainActivity a = AppHost.launch();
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

    /** The grocery home screen, then a tap on its first vendor (Fresh Basket Mart). */
    private static GroceryMenuDetailFragment openVendorMenu(MainActivity a) {
        a.methods.pushFragmentDontIgnoreCurrent(new GroceryCategoryFragment(), 3);
        GroceryCategoryFragment home = AppHost.waitForScreen(a, GroceryCategoryFragment.class);
        RecyclerView vendors = home.getView().findViewById(R.id.rv_grocery_vendors);
        AppHost.waitFor("vendors", () -> vendors.getAdapter().getItemCount() == 2);
        View first = row(vendors, 0);
        assertTrue(AppHost.texts(first).contains("Fresh Basket Mart"));
        first.performClick();
        GroceryMenuDetailFragment menu = AppHost.waitForScreen(a, GroceryMenuDetailFragment.class);
        AppHost.waitFor("vendor items", () -> rowWith(menu.getView(), "Tomatoes") != null);
        return menu;
    }

    private static void addOne(GroceryMenuDetailFragment menu, String item) {
        later();
        View row = rowWith(menu.getView(), item);
        assertTrue("no row " + item, row != null);
        AppHost.click(row, R.id.increment_button);
        later();
        String shown = AppHost.texts(rowWith(menu.getView(), item));
        assertTrue(shown, shown.matches("(?s).*\u2212\n\\d+\n\\+\n"));
    }

    /** The row of a list under root whose texts hold the given line. */
    private static View rowWith(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text + "\n")) {
                    return list.getChildAt(i);
                }
            }
            return null;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static List<String> callsSince(int from) {
        try {
            List<String> all = AppHost.backend().calls();
            return new ArrayList<>(all.subList(from, all.size()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's clock pass its double-tap guard (1 s) and short delays. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static Hashtable<String, String> line(String id, String name, String qty, String price, String status,
                                                  String type) {
        Hashtable<String, String> row = new Hashtable<>();
        row.put("item_id", id);
        row.put("item_name", name);
        row.put("item_quantity", qty);
        row.put("item_original_price", price);
        row.put("item_price", String.valueOf(Integer.parseInt(qty) * Integer.parseInt(price)));
        row.put("item_status", status);
        row.put("item_size", "1");
        row.put("item_type", type);
        row.put("item_category", "1");
        row.put("grocery_vendor_id", "201");
        row.put("vendor_id", "1");
        row.put("vendor_name", "Fresh Basket Mart");
        row.put("parent_id", "1");
        row.put("category_id", "1");
        return row;
    }
}
