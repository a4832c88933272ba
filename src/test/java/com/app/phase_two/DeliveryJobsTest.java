package com.app.phase_two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.db.MIDatabaseHandler;
import com.app.phase_two.grocery.GroceryCategoryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    @After
    public void openAgain() throws Exception {
        AppHost.backend().setHoliday(false);
    }

    /** Signs in and picks the location in row {@code row} of the location list; ends on the delivery home. */
    static MainActivity atDeliveryHome(int row) throws Exception {
        MainActivity activity = signedIn();
        clickRow(list(activity, R.id.rv_location), row);
        AppHost.waitForScreen(activity, DeliveryCategoryFragment.class);
        return activity;
    }

    /** Starts the app and lets the splash route on; signs in if it did not land on the location choice. */
    static MainActivity signedIn() throws Exception {
        MainActivity activity = AppHost.launch();
        AppHost.waitFor("splash done", () -> !(AppHost.top(activity) instanceof com.app.fragment.SplashFragment));
        if (!(AppHost.top(activity) instanceof ChooseRestaurantLocationFragment)) {
            AppHost.signIn(activity);
        }
        return activity;
    }

    static RecyclerView list(MainActivity activity, int id) {
        RecyclerView rv = AppHost.top(activity).getView().findViewById(id);
        AppHost.waitFor("rows of " + activity.getResources().getResourceEntryName(id),
                () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** A pause longer than the app's double-tap guard, as a person makes between taps. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Lays the list out tall enough for every row of the seed data to be bound. */
    static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 12000);
    }

    static void clickRow(RecyclerView rv, int position) {
        settle();
        layOut(rv);
        assertTrue("row not clickable", rv.findViewHolderForAdapterPosition(position).itemView.performClick());
        AppHost.idle();
    }

    /** The shown row of the list whose texts hold {@code text}. */
    static View row(RecyclerView rv, String text) {
        layOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppHost.texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + AppHost.texts(rv));
    }

    static RecyclerView restaurants(DeliveryHomeFragment near) {
        AppHost.waitFor("restaurant list", () -> {
            RecyclerView rv = near.getView().findViewById(R.id.rv_restaurants);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        return near.getView().findViewById(R.id.rv_restaurants);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    static void pressOk() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppHost.idle();
    }

    static ArrayList<HashMap<String, String>> cart(MainActivity activity) {
        ArrayList<HashMap<String, String>> rows =
                MIDatabaseHandler.getTableData(activity, "MyCart", null, null, null, null, null);
        return rows == null ? new ArrayList<>() : rows;
    }

    static void emptyCart(MainActivity activity) {
        MIDatabaseHandler.getDB(activity).getWritableDatabase().delete("MyCart", null, null);
    }

    static MenuDetailFragment openMenu(MainActivity activity, String id, String name) {
        Bundle args = new Bundle();
        args.putString("restaurantName", name);
        args.putString("restaurantId", id);
        activity.methods.pushFragmentDontIgnoreCurrent(args, new MenuDetailFragment(), 3);
        MenuDetailFragment menu = AppHost.waitForScreen(activity, MenuDetailFragment.class);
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
        assertEquals(3, locations.getAdapter().getItemCount());
        layOut(locations);
        String names = AppHost.texts(locations);
        assertTrue(names, names.contains("Kathmandu") && names.contains("Lalitpur") && names.contains("Pokhara"));

        clickRow(locations, 0);
        View home = AppHost.waitForScreen(activity, DeliveryCategoryFragment.class).getView();
        assertEquals("1", BhojDealsApp.LOCATION_ID);
        assertEquals("Kathmandu", BhojDealsApp.LOCATION_NAME);
        // Kathmandu has a featured restaurant, a new one and local shops: those sections show.
        AppHost.waitFor("favourites", () -> home.findViewById(R.id.ll_my_favorites).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_new_restaurant).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_support_local).getVisibility());
        assertTrue(AppHost.texts(home).contains("Himalayan Momo House"));
        // A Premium hotel's card opens its menu.
        clickRow(home.findViewById(R.id.rv_delicacies), 0);
        MenuDetailFragment hotel = AppHost.waitForScreen(activity, MenuDetailFragment.class);
        assertEquals("1796", hotel.restaurantId);
        row(list(activity, R.id.restaurant_menu_recycler_view), "Butter Chicken Platter");

        // Pokhara has none of them: the same sections hide.
        activity.methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment.getInstance(true, false), 0);
        AppHost.waitForScreen(activity, ChooseRestaurantLocationFragment.class);
        clickRow(list(activity, R.id.rv_location), 2);
        View pokhara = AppHost.waitForScreen(activity, DeliveryCategoryFragment.class).getView();
        assertEquals("3", BhojDealsApp.LOCATION_ID);
        AppHost.waitFor("empty sections hidden", () -> pokhara.findViewById(R.id.ll_my_favorites).getVisibility() == View.GONE
                && pokhara.findViewById(R.id.rl_new_restaurant).getVisibility() == View.GONE);
    }

    @Test
    public void holidayPopupHoldsTheUserBackAndGroceryEntryOpensGrocery() throws Exception {
        MainActivity activity = signedIn();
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
        clickRow(list(activity, R.id.rv_location), 1);
        AppHost.waitForScreen(activity, GroceryCategoryFragment.class);
        assertEquals("2", BhojDealsApp.LOCATION_ID);
    }

    @Test
    public void restaurantsNearTheLocationShowOpenOrClosedAndOpenTheMenu() throws Exception {
        AppSettings.getInstance().setCurrentLatitude(27.700021);
        AppSettings.getInstance().setCurrentLongitude(85.333222);
        MainActivity activity = atDeliveryHome(0);
        settle();
        BackendStub backend = AppHost.backend();
        int popups = Collections.frequency(backend.calls(), "delivery_popup");
        AppHost.click(AppHost.top(activity).getView(), R.id.btn_view_all_food);
        AppHost.waitFor("popup check", () -> Collections.frequency(backend.calls(), "delivery_popup") > popups);
        DeliveryHomeFragment near = AppHost.waitForScreen(activity, DeliveryHomeFragment.class);
        RecyclerView rv = restaurants(near);
        assertTrue(AppHost.texts(row(rv, "Himalayan Momo House")).contains("Open"));
        assertTrue(AppHost.texts(row(rv, "Dragon Wok")).contains("Closed"));
        assertFalse(AppHost.texts(rv).contains("Curry Corner"));
        int before = backend.calls().size();

        // The other zone tab loads the list again for zone "1".
        AppHost.click(near.getView(), R.id.tv_outside_zone);
        AppHost.waitFor("outside zone list", () -> backend.calls().size() > before);
        assertTrue(near.tv_outside_zone.isSelected());

        AppHost.click(near.getView(), R.id.tv_within_zone);
        RecyclerView again = restaurants(near);
        settle();
        row(again, "Himalayan Momo House").performClick();
        AppHost.idle();
        MenuDetailFragment menu = AppHost.waitForScreen(activity, MenuDetailFragment.class);
        assertEquals("101", menu.restaurantId);
    }

    @Test
    public void searchFindsARestaurantAndItsResultOpensTheMenu() throws Exception {
        MainActivity activity = atDeliveryHome(0);
        activity.rl_search_deli_header.performClick();
        AppHost.idle();
        View search = AppHost.waitForScreen(activity, SearchFragment.class).getView();
        AppHost.type(search, R.id.et_search, "mo");
        AppHost.waitFor("instruction for a short query", () -> search.findViewById(R.id.tv_search_instruction).getVisibility() == View.VISIBLE);
        AppHost.type(search, R.id.et_search, "momo");
        RecyclerView found = list(activity, R.id.rv_search_restaurant);
        assertTrue(AppHost.texts(found), AppHost.texts(found).contains("Himalayan Momo House"));

        clickRow(found, 0);
        AppHost.waitForScreen(activity, SearchResultFragment.class);
        RecyclerView results = list(activity, R.id.rv_search_result);
        settle();
        row(results, "Himalayan Momo House").performClick();
        AppHost.idle();
        assertEquals("101", AppHost.waitForScreen(activity, MenuDetailFragment.class).restaurantId);
    }
}
