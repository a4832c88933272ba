/*
 * Robolectric tests that start MainActivity through AppHost, sign in, pick a location and then
 * check what the delivery screens show and where their taps lead. The static helpers make the
 * screens usable without a real display. They wait until a list's adapter has rows, lay each
 * RecyclerView out at a fixed large size so its rows are bound, and advance the main looper past
 * the double-tap guard before each click. The backend from AppHost.backend() is shared by all
 * tests: tests hold and release its answers, switch holiday mode and count its calls, and the
 * @After method resets it. Results are read from view texts, from the static
 * BhojDealsApp.LOCATION_ID and LOCATION_NAME, from AppSettings, from Realm and from the MyCart
 * table.
 */
package com.app.phase_two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.DealsJobsTest;
import com.app.model.FilterValues;
import com.app.phase_two.grocery.GroceryCategoryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import stubs.server.BackendStub;

/**
 * J8-J14: choosing a location, the delivery home, restaurants near a location, search, zone offers,
 * the menu with its cart rules, and restaurant info with reviews, all driven through the app's own
 * screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {

    /**
     * Clears holiday mode and releases held answers after every test, passed or failed, so a test
     * that stops midway does not leave the next one facing a holiday popup or a withheld answer.
     */
    @After
    public void openAgain() throws Exception {
        AppHost.backend().setHoliday(false);
        AppHost.backend().release();
    }

    /** Signs in and picks the location in row {@code row} of the location list; ends on the delivery home. */
    static MainActivity atDeliveryHome(int row) throws Exception {
        // Row 0 is Kathmandu in the location list (the first test shows this), so
        // atDeliveryHome(0) ends with LOCATION_ID "1".
        MainActivity activity = signedIn();
        clickRow(list(activity, R.id.rv_location), row);
        AppHost.waitForScreen(activity, DeliveryCategoryFragment.class);
        return activity;
    }

    /** Starts the app and lets the splash route on; signs in if it did not land on the location choice. */
    static MainActivity signedIn() throws Exception {
        MainActivity activity = AppHost.launch();
        // The splash routes on by itself; only after it leaves can the top screen tell whether a
        // session already exists.
        AppHost.waitFor("splash done", () -> !(AppHost.top(activity) instanceof com.app.fragment.SplashFragment));
        if (!(AppHost.top(activity) instanceof ChooseRestaurantLocationFragment)) {
            AppHost.signIn(activity);
        }
        return activity;
    }

    static RecyclerView list(MainActivity activity, int id) {
        // The view is looked up once, when the call is made, so the caller must already be on the
        // screen that holds this id; the wait label uses the resource name, for example "rows of
        // rv_location".
        RecyclerView rv = AppHost.top(activity).getView().findViewById(id);
        AppHost.waitFor("rows of " + activity.getResources().getResourceEntryName(id),
                () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** A pause longer than the app's double-tap guard, as a person makes between taps. */
    static void settle() {
        // Advances the main looper's clock by 1.5 s and runs every task that falls due in that
        // time, including delayed posts, not only the guard's reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Lays the list out tall enough for every row of the seed data to be bound. */
    static void layOut(RecyclerView rv) {
        // A RecyclerView binds only rows that fit its height, so an exact 1080 x 12000 px box is
        // what lets findViewHolderForAdapterPosition and getChildAt reach rows far down the list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 12000);
    }

    static void clickRow(RecyclerView rv, int position) {
        settle();
        layOut(rv);
        // If the position was never bound, findViewHolderForAdapterPosition returns null and this
        // line throws a NullPointerException, not the assertion; performClick is true only when
        // the row has a click listener.
        assertTrue("row not clickable", rv.findViewHolderForAdapterPosition(position).itemView.performClick());
        // Runs the work the click queued, such as a fragment transaction, before the caller checks
        // the result.
        AppHost.idle();
    }

    /** The shown row of the list whose texts hold {@code text}. */
    static View row(RecyclerView rv, String text) {
        layOut(rv);
        // Only attached children are searched, in layout order, and the match is a substring test,
        // so the first row that holds the text wins even if later rows hold it too.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppHost.texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        // The message lists every text of the list, so a failure shows what was on screen instead.
        throw new AssertionError("no row with " + text + " in\n" + AppHost.texts(rv));
    }

    static RecyclerView restaurants(DeliveryHomeFragment near) {
        AppHost.waitFor("restaurant list", () -> {
            // The list is looked up again on every poll because a tab swaps in a new RecyclerView;
            // a reference kept from an earlier poll could belong to a list that has been replaced.
            RecyclerView rv = near.getView().findViewById(R.id.rv_restaurants);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        return near.getView().findViewById(R.id.rv_restaurants);
    }

    /** The texts of the restaurant list shown now (each tab puts a new list in DeliveryHomeFragment). */
    static String shown(DeliveryHomeFragment near) {
        RecyclerView rv = near.getView().findViewById(R.id.rv_restaurants);
        layOut(rv);
        return AppHost.texts(rv);
    }

    static void tapTab(DeliveryHomeFragment near, int position, String name) {
        RecyclerView tabs = near.getView().findViewById(R.id.rv_cuisine_tabs);
        // The position only scrolls the tab strip so that the wanted tab is bound; the tab itself
        // is then found by its name.
        tabs.scrollToPosition(position);
        settle();
        row(tabs, name).performClick();
        AppHost.idle();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        // Takes the texts of the whole decor view, which covers the title, the message and the
        // button labels together.
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    static void pressOk() {
        // android.R.id.button1 is the positive button of a platform or AppCompat alert dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppHost.idle();
    }

    static ArrayList<HashMap<String, String>> cart(MainActivity activity) {
        ArrayList<HashMap<String, String>> rows =
                MIDatabaseHandler.getTableData(activity, "MyCart", null, null, null, null, null);
        // A null result becomes an empty list so that callers can call size() on an empty cart.
        return rows == null ? new ArrayList<>() : rows;
    }

    static void emptyCart(MainActivity activity) {
        // With a null where clause, every MyCart row is deleted.
        MIDatabaseHandler.getDB(activity).getWritableDatabase().delete("MyCart", null, null);
    }

    static MenuDetailFragment openMenu(MainActivity activity, String id, String name) {
        Bundle args = new Bundle();
        args.putString("restaurantName", name);
        args.putString("restaurantId", id);
        activity.methods.pushFragmentDontIgnoreCurrent(args, new MenuDetailFragment(), 3);
        MenuDetailFragment menu = AppHost.waitForScreen(activity, MenuDetailFragment.class);
        // The menu counts as open only once its list has at least one row, not just when the
        // fragment is on top.
        list(activity, R.id.restaurant_menu_recycler_view);
        return menu;
    }

    static void tapAdd(MainActivity activity, String item) {
        RecyclerView rv = AppHost.top(activity).getView().findViewById(R.id.restaurant_menu_recycler_view);
        row(rv, item).findViewById(R.id.increment_button).performClick();
        AppHost.idle();
    }

    @Test
    public void locationChoiceOpensDeliveryHomeWhoseSectionsFollowTheAnswer() throws Exception {
        MainActivity activity = signedIn();
        RecyclerView locations = list(activity, R.id.rv_location);
        // The location list holds exactly three rows: Kathmandu, Lalitpur and Pokhara.
        assertEquals(3, locations.getAdapter().getItemCount());
        layOut(locations);
        String names = AppHost.texts(locations);
        assertTrue(names, names.contains("Kathmandu") && names.contains("Lalitpur") && names.contains("Pokhara"));

        // the ads answer (a hot deal of Himalayan Momo House) comes after the home page answer
        AppHost.backend().hold("delivery_advertise");
        clickRow(locations, 0);
        View home = AppHost.waitForScreen(activity, DeliveryCategoryFragment.class).getView();
        // The location row's click stores the chosen location in these static fields.
        assertEquals("1", BhojDealsApp.LOCATION_ID);
        assertEquals("Kathmandu", BhojDealsApp.LOCATION_NAME);
        // Kathmandu has a featured restaurant, a new one and local shops: those sections show.
        AppHost.waitFor("favourites", () -> home.findViewById(R.id.ll_my_favorites).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_new_restaurant).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_support_local).getVisibility());
        AppHost.waitFor("its rows", () -> AppHost.texts(home).contains("Himalayan Momo House"));
        AppHost.backend().release();
        AppHost.waitFor("hot-deal ads", () -> home.findViewById(R.id.ll_hot_deal_ads).getVisibility() == View.VISIBLE);
        // A Premium hotel's card opens its menu.
        clickRow(home.findViewById(R.id.rv_delicacies), 0);
        MenuDetailFragment hotel = AppHost.waitForScreen(activity, MenuDetailFragment.class);
        // The first Premium card leads to restaurant 1796, which is not the Momo House's 101 used
        // elsewhere.
        assertEquals("1796", hotel.restaurantId);
        row(list(activity, R.id.restaurant_menu_recycler_view), "Butter Chicken Platter");

        // Pokhara has none of them: the same sections hide.
        activity.methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment.getInstance(true, false), 0);
        AppHost.waitForScreen(activity, ChooseRestaurantLocationFragment.class);
        clickRow(list(activity, R.id.rv_location), 2);
        View pokhara = AppHost.waitForScreen(activity, DeliveryCategoryFragment.class).getView();
        assertEquals("3", BhojDealsApp.LOCATION_ID);
        // Both sections are checked in one poll, because each hides only after Pokhara's answer
        // arrives.
        AppHost.waitFor("empty sections hidden", () -> pokhara.findViewById(R.id.ll_my_favorites).getVisibility() == View.GONE
                && pokhara.findViewById(R.id.rl_new_restaurant).getVisibility() == View.GONE);
    }

    @Test
    public void holidayPopupHoldsTheUserBackAndGroceryEntryOpensGrocery() throws Exception {
        MainActivity activity = signedIn();
        // Holiday mode is turned on before the tap, so the location's answer brings the popup and
        // the user stays on the location list.
        AppHost.backend().setHoliday(true);
        clickRow(list(activity, R.id.rv_location), 0);
        AppHost.waitFor("holiday popup", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && dialogText().contains("festival"));
        assertTrue(dialogText(), dialogText().contains("festival"));
        assertTrue(AppHost.top(activity) instanceof ChooseRestaurantLocationFragment);

        ShadowDialog.getLatestDialog().dismiss();
        AppHost.backend().setHoliday(false);
        activity.methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment.getInstance(false, true), 0);
        AppHost.waitForScreen(activity, ChooseRestaurantLocationFragment.class);
        // Opened through getInstance(false, true), row 1 (location "2") leads to the grocery home
        // instead of the delivery home.
        clickRow(list(activity, R.id.rv_location), 1);
        AppHost.waitForScreen(activity, GroceryCategoryFragment.class);
        assertEquals("2", BhojDealsApp.LOCATION_ID);
    }

    @Test
    public void restaurantsNearTheLocationShowOpenOrClosedAndOpenTheMenu() throws Exception {
        // No fix kept yet (a new process): the screen takes the device's.
        AppSettings.getInstance().setCurrentLatitude(0);
        AppSettings.getInstance().setCurrentLongitude(0);
        DealsJobsTest.giveLocation(27.700021, 85.333222);
        MainActivity activity = atDeliveryHome(0);
        settle();
        BackendStub backend = AppHost.backend();
        // Only the growth of this count counts, since delivery_popup calls from the home screen
        // earlier in the test are already in the log.
        int popups = Collections.frequency(backend.calls(), "delivery_popup");
        AppHost.click(AppHost.top(activity).getView(), R.id.btn_view_all_food);
        AppHost.waitFor("popup check", () -> Collections.frequency(backend.calls(), "delivery_popup") > popups);
        DeliveryHomeFragment near = AppHost.waitForScreen(activity, DeliveryHomeFragment.class);
        RecyclerView rv = restaurants(near);
        // the list's answer leaves no write open in the app's store
        assertFalse(Realm.getDefaultInstance().isInTransaction());
        assertTrue(AppHost.texts(row(rv, "Himalayan Momo House")).contains("Buy 1 get 1 Momo"));
        // the charge and the time (with its unit) on one line; hours and cuisine beside their labels
        View momo = row(rv, "Himalayan Momo House");
        String line = AppHost.texts(momo);
        // AppHost.texts joins texts with line breaks, so the charge, the time and its unit must
        // follow each other exactly: "Rs.50 |", then "35", then "min".
        assertTrue(line, line.contains("Hours\n00:00 to 23:59\nRs.50 |\n35\nmin\n") && line.contains("Cuisine\nNepali"));
        assertEquals(AppHost.box(momo.findViewById(R.id.tvDeliveryCharge))[1], AppHost.box(momo.findViewById(R.id.tvDeliveryTime))[1]);
        assertTrue(AppHost.texts(row(rv, "Dragon Wok")).contains("Closed"));
        // no offer: nothing stands under the name
        assertFalse(row(rv, "Dragon Wok").findViewById(R.id.tvOffer).isShown());
        // Curry Corner is not listed within 10 km of this location.
        assertFalse(AppHost.texts(rv).contains("Curry Corner"));
        assertEquals(27.700021, AppSettings.getInstance().getCurrentLatitude(), 1e-9);

        // The toolbar's sort and filter: Alphabetical is kept in the filter row and reorders the list; Clear removes it.
        assertEquals(View.VISIBLE, activity.rl_filter_deli_header.getVisibility());
        filter(activity, R.id.rb_alphabetical, DialogInterface.BUTTON_POSITIVE);
        // Alphabetical is stored as "1" in the one FilterValues row; the Clear step below removes
        // the row itself, so findFirst returns null.
        assertEquals("1", Realm.getDefaultInstance().where(FilterValues.class).findFirst().getAlphabetical());
        // The list is reloaded after the dialog closes, so the new order is waited for and not
        // read at once.
        AppHost.waitFor("alphabetical order", () -> firstRow(near).contains("Aloft Kathmandu"));
        filter(activity, R.id.rb_alphabetical, DialogInterface.BUTTON_NEGATIVE);
        assertNull(Realm.getDefaultInstance().where(FilterValues.class).findFirst());
        AppHost.waitFor("usual order", () -> firstRow(near).contains("Himalayan Momo House"));
        assertEquals("Within 10 km", near.tv_within_zone.getText().toString());
        assertEquals("Beyond 10 km", near.tv_outside_zone.getText().toString());

        // The tabs: "Newbies" (tab_type 2) lists the new restaurant, a cuisine tab its cuisine's.
        tapTab(near, 2, "Newbies");
        AppHost.waitFor("newbies", () -> shown(near).contains("Fire Oven Pizza") && !shown(near).contains("Himalayan Momo House"));
        tapTab(near, 16, "Chinese");
        AppHost.waitFor("chinese", () -> shown(near).contains("Dragon Wok") && !shown(near).contains("Fire Oven Pizza"));

        // The other zone tab loads the list again for zone "1": none of these is beyond 10 km.
        AppHost.click(near.getView(), R.id.tv_outside_zone);
        // The outside-zone list is empty, so the screen shows the empty-list message for that zone
        // instead of any rows.
        AppHost.waitFor("outside zone list", () -> AppHost.texts(near.getView())
                .contains(activity.getString(R.string.empty_resto_list_outside_zone)));
        assertTrue(near.tv_outside_zone.isSelected());

        AppHost.click(near.getView(), R.id.tv_within_zone);
        AppHost.waitFor("within zone list", () -> shown(near).contains("Dragon Wok"));
        tapTab(near, 0, "All");
        AppHost.waitFor("all", () -> shown(near).contains("Himalayan Momo House"));
        // The pause lets the guard from the last tab tap pass, or this row click could be ignored.
        settle();
        row(near.getView().findViewById(R.id.rv_restaurants), "Himalayan Momo House").performClick();
        AppHost.idle();
        MenuDetailFragment menu = AppHost.waitForScreen(activity, MenuDetailFragment.class);
        assertEquals("101", menu.restaurantId);
        // its header shows the offer under the name
        row(list(activity, R.id.restaurant_menu_recycler_view), "Buy 1 get 1 Momo");
    }

    static String firstRow(DeliveryHomeFragment near) {
        RecyclerView rv = restaurants(near);
        layOut(rv);
        // After layout and with no scrolling, child 0 is the row at adapter position 0.
        return AppHost.texts(rv.getChildAt(0));
    }

    /** Opens the toolbar's filter dialog, ticks {@code choice} and presses {@code button}. */
    static void filter(MainActivity activity, int choice, int button) {
        // The pause keeps the header tap from falling inside the guard of the previous click.
        settle();
        AppHost.click(activity.getWindow().getDecorView(), R.id.rl_filter_deli_header);
        // The filter header must have opened an AppCompat AlertDialog; the cast fails on any other
        // kind of dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        dialog.getButton(button).performClick();
        AppHost.idle();
    }

    @Test
    public void searchFindsARestaurantAndItsResultOpensTheMenu() throws Exception {
        MainActivity activity = atDeliveryHome(0);
        activity.rl_search_deli_header.performClick();
        AppHost.idle();
        View search = AppHost.waitForScreen(activity, SearchFragment.class).getView();
        // A two-letter query shows the search instruction instead of running a search; "momo" then
        // runs the search.
        AppHost.type(search, R.id.et_search, "mo");
        TextView instruction = search.findViewById(R.id.tv_search_instruction);
        AppHost.waitFor("instruction for a short query", () -> instruction.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.Search_Instruction), instruction.getText().toString());
        AppHost.type(search, R.id.et_search, "momo");
        RecyclerView found = list(activity, R.id.rv_search_restaurant);
        // The row's texts give the name and, on the next line, its kind, "Restaurant".
        assertTrue(AppHost.texts(found), AppHost.texts(found).contains("Himalayan Momo House\nRestaurant"));

        // a search that matches nothing empties the list and says so
        AppHost.type(search, R.id.et_search, "xyzzy");
        AppHost.waitFor("not found", () -> search.findViewById(R.id.tv_not_data_found).getVisibility() == View.VISIBLE);
        // The same RecyclerView is kept, so the empty adapter shows that the old results were
        // cleared and not left behind a hidden list.
        assertEquals(0, found.getAdapter().getItemCount());
        AppHost.type(search, R.id.et_search, "momo");
        // The list is fetched again through list(), which waits until the rows for "momo" are back
        // before clicking.
        found = list(activity, R.id.rv_search_restaurant);

        // A search row opens a result screen; only a row there opens the menu, which here is
        // restaurant 101.
        clickRow(found, 0);
        AppHost.waitForScreen(activity, SearchResultFragment.class);
        RecyclerView results = list(activity, R.id.rv_search_result);
        settle();
        row(results, "Himalayan Momo House").performClick();
        AppHost.idle();
        assertEquals("101", AppHost.waitForScreen(activity, MenuDetailFragment.class).restaurantId);
    }
}
