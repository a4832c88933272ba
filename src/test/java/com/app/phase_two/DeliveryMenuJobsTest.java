/*
 * Exercises the menu, the cart, the zone offer lists and restaurant info with reviews, reusing
 * DeliveryJobsTest's static helpers to reach the delivery home, find rows and read dialogs. The
 * cart is the MyCart table, emptied at the start of the cart tests so that rows left earlier
 * cannot trip the one-restaurant rule, and its contents are checked by reading that table as well
 * as the screen. Each step taps a real view, then idles or waits, then asserts on texts,
 * visibility and view boxes.
 */
package com.app.phase_two;

import static com.app.phase_two.DeliveryJobsTest.atDeliveryHome;
import static com.app.phase_two.DeliveryJobsTest.cart;
import static com.app.phase_two.DeliveryJobsTest.dialogText;
import static com.app.phase_two.DeliveryJobsTest.emptyCart;
import static com.app.phase_two.DeliveryJobsTest.list;
import static com.app.phase_two.DeliveryJobsTest.openMenu;
import static com.app.phase_two.DeliveryJobsTest.pressOk;
import static com.app.phase_two.DeliveryJobsTest.row;
import static com.app.phase_two.DeliveryJobsTest.tapAdd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.ChooseTimeDialog;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.RestaurantDetailFragment;
import com.app.fragment.ReviewsviewFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * J12-J14: zone offers, the menu with its cart rules (open restaurant only, one restaurant at a time,
 * the time choice, on to the cart), and restaurant info with reviews. Helpers are DeliveryJobsTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryMenuJobsTest {

    @Test
    public void menuAddsToCartOnlyWhileOpenAndFromOneRestaurantThenGoesToCart() throws Exception {
        MainActivity activity = atDeliveryHome(0);
        // A cart row left by an earlier test would bind the cart to some restaurant and make the
        // adds below refused.
        emptyCart(activity);

        // Dragon Wok is closed: adding is refused, the time choice is offered instead.
        openMenu(activity, "104", "Dragon Wok");
        // no offer: nothing stands under the name
        assertFalse(row(list(activity, R.id.restaurant_menu_recycler_view), "Dragon Wok")
                .findViewById(R.id.tv_daily_deal_discount).isShown());
        tapAdd(activity, "Chicken Chowmein");
        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.restaurant_close_popup_text)));
        // The refusal adds nothing to the table.
        assertTrue(cart(activity).isEmpty());
        // OK on the closed-restaurant popup opens the time choice.
        pressOk();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseTimeDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // An open restaurant adds, and a second tap raises the quantity and the line total.
        MenuDetailFragment menu = openMenu(activity, "101", "Himalayan Momo House");
        // the search box opens with the search button, its short-query line has words
        assertEquals(View.GONE, menu.getView().findViewById(R.id.fl_search).getVisibility());
        assertTrue(((TextView) menu.getView().findViewById(R.id.tv_search_instruction)).getText().length() > 0);
        RecyclerView items = list(activity, R.id.restaurant_menu_recycler_view);
        // the header names the place once, then its city
        assertTrue(AppHost.texts(row(items, "Himalayan Momo House")).contains("Thamel, Kathmandu\n"));
        // the toolbar's search lists the items whose name holds the text, and none for a text no item has
        activity.rl_search_deli_header.performClick();
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.fl_search).getVisibility());
        AppHost.type(menu.getView(), R.id.et_search, "momo");
        // Both conditions are needed to prove the list was filtered, not just that a match is
        // present.
        AppHost.waitFor("momo items", () -> shownItems(items).contains("Veg Momo") && !shownItems(items).contains("Dal Bhat Set"));
        AppHost.type(menu.getView(), R.id.et_search, "xyzq");
        AppHost.waitFor("no items", () -> !shownItems(items).contains("Veg Momo"));
        // An empty text restores the whole menu.
        AppHost.type(menu.getView(), R.id.et_search, "");
        AppHost.waitFor("whole menu", () -> shownItems(items).contains("Dal Bhat Set"));
        tapAdd(activity, "Chicken Momo");
        // After two taps the quantity is 2, and item_price below holds the line total of 360, not
        // the single price.
        tapAdd(activity, "Chicken Momo");
        // - and + with their signs, side by side around the count
        View momo = row(items, "Chicken Momo");
        assertTrue(AppHost.texts(momo), AppHost.texts(momo).contains("\u2212\n2\n+\n"));
        // Entry 1 of both button boxes must be equal for the two buttons to count as side by side.
        assertEquals(AppHost.box(momo.findViewById(R.id.decrement_button))[1], AppHost.box(momo.findViewById(R.id.increment_button))[1]);
        ArrayList<HashMap<String, String>> rows = cart(activity);
        assertEquals(1, rows.size());
        assertEquals("101", rows.get(0).get("restaurant_id"));
        assertEquals("2", rows.get(0).get("item_quantity"));
        assertEquals(360f, Float.parseFloat(rows.get(0).get("item_price")), 0.01);
        // getCartRestaurantId reports the restaurant the cart is bound to, the id that the
        // one-restaurant rule compares against.
        assertEquals("101", MIDatabaseHandler.getCartRestaurantId());
        assertTrue(((TextView) menu.getView().findViewById(R.id.tv_total_price)).getText().toString().contains("360"));

        // The floating button lists the categories; each one brings its heading to the list's top, its dishes below it.
        for (String[] category : new String[][]{{"Drinks", "Masala Tea"}, {"Thali", "Dal Bhat Set"}, {"Momo", "Chicken Momo"}}) {
            // Starting each pass from the top makes every jump move the list, including the jump
            // to the first category.
            items.scrollToPosition(0);
            AppHost.idle();
            AppHost.click(menu.getView(), R.id.floatingButton);
            // The category list lives in the dialog that the floating button opens.
            RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_item_list);
            row(categories, category[0]).performClick();
            AppHost.idle();
            View heading = items.getChildAt(0);
            // A heading top of 0 means the list landed exactly on it; child 2 must start with a
            // dish of that category.
            assertTrue(category[0] + " heading not at the top:\n" + AppHost.texts(items), heading.getTop() == 0
                    && AppHost.texts(heading).startsWith(category[0] + "\n") && AppHost.texts(items.getChildAt(2)).startsWith(category[1]));
        }

        // Another restaurant's item is refused while the cart holds this one's.
        openMenu(activity, "102", "Fire Oven Pizza");
        // An item of restaurant 102 while the cart holds 101's item is refused.
        tapAdd(activity, "Margherita");
        assertTrue(dialogText(), dialogText().contains("Please clear your cart"));
        // The table still has only the one row.
        assertEquals(1, cart(activity).size());
        // OK opens the cart on its items, with their restaurant's charges
        pressOk();
        View mine = AppHost.waitForScreen(activity, MyCartFragment.class).getView();
        // Waits for the charges to show before reading the totals.
        AppHost.waitFor("cart charges", () -> AppHost.texts(mine).contains("VAT (13%)"));
        assertTrue(AppHost.texts(mine), AppHost.texts(mine).contains("Chicken Momo\n2x\nRs.360.00\n")
                && AppHost.texts(mine).contains("Delivery charge\nRs.50.00\nTotal\nRs.497.48\n"));
        // Two back presses leave the cart and the menu that was pushed over the first one.
        activity.onBackPressed();
        AppHost.idle();
        activity.onBackPressed();
        AppHost.idle();

        // Back on the first menu: the cart button checks the restaurant is open, then shows the cart.
        View first = AppHost.waitForScreen(activity, MenuDetailFragment.class).getView();
        AppHost.click(first, R.id.ll_go_to_cart);
        AppHost.waitForScreen(activity, MyCartFragment.class);
        // Emptied again so that later tests start with no cart row.
        emptyCart(activity);
    }

    /** J12: each "view all" of the delivery home lists what its cards show (special_deal_list by offer_type). */
    @Test
    public void zoneOffersListAndAddTheOfferPriceToTheCart() throws Exception {
        MainActivity activity = atDeliveryHome(0);
        emptyCart(activity);
        // Each viewAll first returns to the home, so all four checks start from the same screen.
        String special = viewAll(activity, R.id.btn_view_all_special, SpecialDealsFragment.class);
        assertTrue(special, special.contains("Chicken Thakali Set") && special.contains("Chicken Tikka Pizza") && !special.contains("Buff Momo"));
        String teacher = viewAll(activity, R.id.btn_view_all_zone_offer_special, ZoneOfferSpecialDealsFragment.class);
        assertTrue(teacher, teacher.contains("Buff Momo") && !teacher.contains("Chicken Thakali Set"));
        String euro = viewAll(activity, R.id.btn_view_all_euro_cup_offer, EuroZoneFragment.class);
        assertTrue(euro, euro.contains("Margherita") && !euro.contains("Chicken Thakali Set"));
        // the combo cards (restaurants with several offers) list all their offers
        String combo = viewAll(activity, R.id.btn_view_all_zone_combo_offer, TeacherZoneFragment.class);
        assertTrue(combo, combo.contains("Buff Momo") && combo.contains("Margherita"));
        // - and + carry their signs
        assertTrue(euro + combo, euro.contains("\u2212\n0\n+\n") && combo.contains("\u2212\n0\n+\n"));
        RecyclerView offers = list(activity, R.id.rv_offer_items);
        View thakali = row(offers, "Chicken Thakali Set");
        thakali.findViewById(R.id.increment_button).performClick();
        AppHost.idle();
        ArrayList<HashMap<String, String>> rows = cart(activity);
        assertEquals(1, rows.size());
        assertEquals("101", rows.get(0).get("restaurant_id"));
        // The cart stores the offer price of 399 for this item.
        assertEquals(399f, Float.parseFloat(rows.get(0).get("item_price")), 0.01);

        // An offer of another restaurant is refused while the cart holds the first one's.
        row(offers, "Chicken Tikka Pizza").findViewById(R.id.increment_button).performClick();
        AppHost.idle();
        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.select_only_one_restaurant)));
        assertEquals(1, cart(activity).size());
        // Dismissed so the next dialog check reads a fresh dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // Cleared so the daily deal screen starts with no cart row.
        emptyCart(activity);

        activity.methods.pushFragmentDontIgnoreCurrent(ZoneDailyDealFragment.getInstance("Upto 60% OFF on everything"), 3);
        AppHost.waitForScreen(activity, ZoneDailyDealFragment.class);
        String daily = AppHost.texts(list(activity, R.id.rv_offer_items));
        assertTrue(daily, daily.contains("Himalayan Momo House"));
        // Restaurant 104, which is closed, is not among the daily deals.
        assertFalse(daily, daily.contains("Dragon Wok"));
        // the Outside tab lists the offers beyond the delivery range: none of these, which it says
        View zone = AppHost.top(activity).getView();
        AppHost.click(zone, R.id.tv_outside_zone);
        // Both conditions together: the empty-state view is shown and the adapter holds zero
        // offers.
        AppHost.waitFor("outside zone empty", () -> zone.findViewById(R.id.rv_view_off_gps).getVisibility() == View.VISIBLE
                && ((RecyclerView) zone.findViewById(R.id.rv_offer_items)).getAdapter().getItemCount() == 0);
        assertTrue(AppHost.texts(zone), AppHost.texts(zone).contains("No offers here yet."));
    }

    /** The texts of the menu's rows, laid out. */
    private static String shownItems(RecyclerView items) {
        DeliveryJobsTest.layOut(items);
        return AppHost.texts(items);
    }

    /** Taps a "view all" on the delivery home (going back to it first) and returns what the screen it opens lists. */
    private static String viewAll(MainActivity activity, int button, Class<? extends Fragment> screen) {
        // Only one back press: this expects the previous view-all screen to sit directly over the
        // home.
        if (!(AppHost.top(activity) instanceof DeliveryCategoryFragment)) {
            activity.onBackPressed();
        }
        View home = AppHost.waitForScreen(activity, DeliveryCategoryFragment.class).getView();
        // Settles so the button tap is not taken for a double tap.
        DeliveryJobsTest.settle();
        AppHost.click(home, button);
        AppHost.waitForScreen(activity, screen);
        // Every view-all screen uses rv_offer_items, so one lookup serves all four.
        RecyclerView offers = list(activity, R.id.rv_offer_items);
        DeliveryJobsTest.layOut(offers);
        return AppHost.texts(offers);
    }

    @Test
    public void restaurantInfoShowsDetailsAndAReviewIsAddedAndListed() throws Exception {
        MainActivity activity = atDeliveryHome(0);
        openMenu(activity, "103", "Curry Corner");
        RecyclerView rv = AppHost.top(activity).getView().findViewById(R.id.restaurant_menu_recycler_view);
        // Adapter position 0 of the menu is the header that holds the Info and rating controls.
        assertTrue(AppHost.texts(rv.findViewHolderForAdapterPosition(0).itemView).contains("Info"));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_view).performClick();
        AppHost.idle();
        View info = AppHost.waitForScreen(activity, RestaurantDetailFragment.class).getView();
        // Waits for the cuisine text, which fills in only after the details answer.
        AppHost.waitFor("cuisine", () -> ((TextView) info.findViewById(R.id.cuisineDataText)).getText().toString().contains("Indian"));
        assertTrue(AppHost.texts(info), AppHost.texts(info).contains("Hours\n") && AppHost.texts(info).contains("Cuisine\nIndian"));
        // The Reviews tab lists a rating given from it.
        ((TabLayout) info.findViewById(R.id.tab_restaurant_detail)).getTabAt(1).select();
        AppHost.idle();
        // The review page is a framework fragment inside the detail's container, found through the
        // activity's framework FragmentManager.
        View tab = activity.getFragmentManager().findFragmentById(R.id.container_restaurant_layout).getView();
        AppHost.waitFor("no reviews", () -> AppHost.texts(tab).contains("No reviews yet."));
        // the tabs stand above their page, which fills the rest of the screen
        View tabs = info.findViewById(R.id.tab_restaurant_detail);
        View page = info.findViewById(R.id.container_restaurant_layout);
        // The page's bottom must equal the screen's height less its bottom padding.
        assertTrue(tabs.getBottom() <= page.getTop() && page.getBottom() == info.getHeight() - info.getPaddingBottom());
        // Rates from the info screen, and the review page should then list the new review.
        rate(info, "Creamy dal");
        AppHost.waitFor("review in the tab", () -> AppHost.texts(tab).contains("Creamy dal"));
        activity.onBackPressed();
        AppHost.idle();

        AppHost.waitForScreen(activity, MenuDetailFragment.class);
        rv = AppHost.top(activity).getView().findViewById(R.id.restaurant_menu_recycler_view);
        // ll_rat on the menu header opens the reviews screen.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_rat).performClick();
        AppHost.idle();
        View reviews = AppHost.waitForScreen(activity, ReviewsviewFragment.class).getView();
        rate(reviews, "Rich butter chicken");
        // recycle_saved is a static field of the reviews fragment, read without an instance.
        AppHost.waitFor("review listed", () -> AppHost.texts(ReviewsviewFragment.recycle_saved).contains("Rich butter chicken"));

        // another restaurant without reviews shows none, not Curry Corner's
        openMenu(activity, "102", "Fire Oven Pizza");
        rv = AppHost.top(activity).getView().findViewById(R.id.restaurant_menu_recycler_view);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_rat).performClick();
        AppHost.idle();
        AppHost.waitForScreen(activity, ReviewsviewFragment.class);
        // Zero rows for restaurant 102 shows that reviews are loaded per restaurant.
        AppHost.waitFor("no reviews", () -> ReviewsviewFragment.recycle_saved.getAdapter().getItemCount() == 0);
    }

    /** Four stars and a comment through the screen's rate button. */
    private static void rate(View screen, String comment) {
        AppHost.click(screen, R.id.btn_rate);
        Dialog rating = ShadowDialog.getLatestDialog();
        // a title, the stars and the review, Cancel and Submit side by side at the bottom
        View decor = rating.getWindow().getDecorView();
        int[] stars = AppHost.box(decor.findViewById(R.id.rating)), no = AppHost.box(decor.findViewById(R.id.tv_cancel)),
                yes = AppHost.box(decor.findViewById(R.id.tv_submit));
        // The width must exceed 260 dp turned into pixels by the display density, for example 520
        // px at density 2.
        assertTrue(AppHost.texts(decor), AppHost.texts(decor).startsWith("Rate this restaurant\n") && no[1] == yes[1] && no[2] <= yes[0]
                && no[1] > stars[3] && decor.getWidth() > 260 * decor.getResources().getDisplayMetrics().density);
        ((RatingBar) rating.findViewById(R.id.rating)).setRating(4);
        ((EditText) rating.findViewById(R.id.edit_review)).setText(comment);
        // Submit sends the rating, and idling runs the work it posted before the caller checks the
        // list.
        rating.findViewById(R.id.tv_submit).performClick();
        AppHost.idle();
    }
}
