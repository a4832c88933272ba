/*
 * Exercises the deals screens of MainActivity under Robolectric through AppHost and the backend it
 * reaches. Each test signs in or enters as a guest, opens screens from the drawer and waits for
 * their lists to fill. It then lays a list out so its rows get view holders, and reads the rows'
 * texts. Every tap first idles the main looper 1.5 s so the app's double-tap guard lets the click
 * through. The local waitFor wraps AppHost.waitFor: on a timeout it adds the last eight backend
 * calls, the latest toast and the fragment stack of the activity in shown.
 */
package com.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.phase_two.ReferFriendFragment;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J28-J31, J34, J35: the deals half of the app, coupons, refer/secret santa, contact and info pages. */
@RunWith(RobolectricTestRunner.class)
public class DealsJobsTest {

    /** Lets the double-tap guard (Methods.avoidDoubleClicks) pass, then clicks. */
    private static void tap(View root, int id) {
        // idleFor advances the looper's clock, so the 1500 ms pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        AppHost.click(root, id);
    }

    private static <T extends Fragment> T drawer(MainActivity activity, int item, Class<T> screen) {
        // Drawer items sit in the activity's decor view, not in the current screen, so they are
        // clicked from there.
        tap(activity.getWindow().getDecorView(), item);
        return AppHost.waitForScreen(activity, screen);
    }

    private static int rows(View root, int recyclerId) {
        RecyclerView list = root.findViewById(recyclerId);
        // A list whose adapter is not set yet counts as 0 rows, so waits can poll before the
        // screen binds it.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Set only by signedIn and the relaunch in the coupon test; waitFor reads it just to describe
     * the screens when a wait fails.
     */
    private static MainActivity shown;

    private static <T extends Fragment> T screen(MainActivity activity, Class<T> type) {
        // Waits until the top screen is of the type, then casts that same top fragment.
        waitFor(type.getSimpleName(), () -> type.isInstance(AppHost.top(activity)));
        return type.cast(AppHost.top(activity));
    }

    /** AppHost.waitFor, telling the last server calls and toast when it times out. */
    private static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        try {
            AppHost.waitFor(what, condition);
        } catch (AssertionError e) {
            String calls = "";
            try {
                java.util.List<String> all = AppHost.backend().calls();
                // Keeps the last eight calls. With 20 calls this is subList(12, 20); with 3,
                // Math.max makes it subList(0, 3).
                calls = all.subList(Math.max(0, all.size() - 8), all.size()).toString();
            } catch (Exception ignored) {
                // the message below still says what was awaited
            }
            // The original error is kept as the cause, so its stack trace still shows where the
            // wait began.
            throw new AssertionError(e.getMessage() + "; calls " + calls + "; toast "
                    + ShadowToast.getTextOfLatestToast() + "; screens " + (shown == null ? null
                    : shown.getFragmentManager().getFragments() + " back stack "
                    + shown.getFragmentManager().getBackStackEntryCount()), e);
        }
    }

    private static RecyclerView waitForRows(View root, int recyclerId) {
        waitFor("rows in list", () -> rows(root, recyclerId) > 0);
        RecyclerView list = root.findViewById(recyclerId);
        // a reload empties the list before its rows come back from the database: lay out once it is whole
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("rows in list", () -> rows(root, recyclerId) > 0);
        // Tries run for attempt 0 to 20, with 200 ms idled after each failure. A layout still
        // failing on the 21st try is rethrown.
        for (int attempt = 0; ; attempt++) {
            try {
                // (a new height each try: a layout cut short by a swap is done again from its start)
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000 + attempt, View.MeasureSpec.EXACTLY));
                // A 1080 by 4000 px area gives view holders to as many rows as fit in it; rows
                // below it get none.
                list.layout(0, 0, 1080, 4000 + attempt);
                return list;
            } catch (IndexOutOfBoundsException | IllegalStateException changing) {
                // the list's rows were being swapped while it was laid out: let the swap finish
                if (attempt == 20) {
                    throw changing;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
        }
    }

    private static String listTexts(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Rows without a holder were not laid out and are skipped, so their texts are missing
            // from the result.
            if (holder != null) {
                out.append(AppHost.texts(holder.itemView));
            }
        }
        return out.toString();
    }

    /** The shown row of the list whose texts contain the name. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The first shown row whose texts contain the name wins.
            if (holder != null && AppHost.texts(holder.itemView).contains(name)) {
                return holder.itemView;
            }
        }
        // The error lists every shown row's texts, so a failure tells what was there instead.
        throw new AssertionError(name + " not in " + listTexts(list));
    }

    /** The stars on the row of the list whose texts contain the name. */
    private static float stars(RecyclerView list, String name) {
        return ((android.widget.RatingBar) row(list, name).findViewById(R.id.rating)).getRating();
    }

    /** Clicks the row of the list whose texts contain the name, on the given view of the row. */
    private static void clickRow(RecyclerView list, String name, int target) {
        View row = row(list, name);
        // The row is found first, then the looper is idled so the double-tap guard lets the click
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        row.findViewById(target).performClick();
        AppHost.idle();
    }

    private static <T extends Fragment> T child(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // The parent fragment is added after its children, so both a nested tab and a
            // top-level screen can match. Only fragments with a view count.
            java.util.List<Fragment> all = new java.util.ArrayList<>(f.getChildFragmentManager().getFragments());
            all.add(f);
            for (Fragment g : all) {
                if (type.isInstance(g) && g.getView() != null) {
                    return type.cast(g);
                }
            }
        }
        // null lets callers poll until a nested screen appears.
        return null;
    }

    /** Swipes the first row open: the list's adapter finds the row's swipe layout and keeps it as the open row. */
    private static void swipeOpensTrackedRow(RecyclerView list) {
        ((SwipeLayout) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe)).open(false);
        // isOpen(0) is asked of the adapter, so the check shows the adapter recorded the open row,
        // not just that the layout moved.
        assertTrue(((RecyclerSwipeAdapter<?>) list.getAdapter()).isOpen(0));
    }

    private static String dialogMessage() {
        android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
        // Gives "" when no dialog is shown, so a contains check fails with a readable message
        // instead of a NullPointerException.
        return d == null ? "" : String.valueOf(shadowOf((AlertDialog) d).getMessage());
    }

    private static void confirmDialog(int button) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        // The app shows both AppCompat and platform alert dialogs, and their getButton methods
        // live on different classes.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((AlertDialog) dialog).getButton(button).performClick();
        }
        AppHost.idle();
    }

    public static void giveLocation(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the fix is simulated, so the app may read the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix is stamped with the current time, so it is fresh when the app reads it.
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    private static MainActivity signedIn() throws Exception {
        // WebApiClient is a process-wide singleton whose interceptor keeps the first context it saw;
        // a new test is a new process for the app, so it starts without one.
        com.app.api.WebApiClient.webApiClient = null;
        // The location is set before launch, so the first screens already have it.
        giveLocation(27.7150, 85.3120);
        MainActivity activity = AppHost.launch();
        shown = activity;
        AppHost.waitFor("first screen", () -> AppHost.top(activity) != null
                && !(AppHost.top(activity) instanceof SplashFragment));
        // An existing session is reused only when the app lands on the location choice with user
        // id "1"; anything else signs in again.
        if (!(AppHost.top(activity) instanceof com.app.phase_two.ChooseRestaurantLocationFragment)
                || !"1".equals(com.app.common.CommonMethods.getuserid(activity))) {
            AppHost.signIn(activity);
        }
        return activity;
    }

    @Test
    public void dealsHomeListsFeaturedLatestNearMeBeveragesPartners() throws Exception {
        MainActivity activity = signedIn();
        HomeFragment home = drawer(activity, R.id.tv_menu_deals, HomeFragment.class);
        RecyclerView list = waitForRows(home.getView(), R.id.list);
        String shown = listTexts(list);
        assertTrue(shown, shown.contains("Himalayan Momo House"));
        // "Cv main" must not appear, so a row with an unbound text label fails the check.
        assertTrue(shown, shown.contains("Curry Corner") && !shown.contains("Cv main"));
        // the rating 4.5 shows as stars, in the home list and near me
        assertEquals(5, stars(list, "Himalayan Momo House"), 0);
        assertTrue(AppHost.texts(row(list, "Himalayan Momo House")).contains("Call\nWebsite\n"));

        tap(home.getView(), R.id.rl_featured);
        FeaturedFragment featured = AppHost.waitForScreen(activity, FeaturedFragment.class);
        RecyclerView featuredList = waitForRows(featured.getView(), R.id.recycle_feature);
        String featuredRows = listTexts(featuredList);
        assertTrue(featuredRows, featuredRows.contains("Himalayan Momo House"));
        assertFalse(featuredRows, featuredRows.contains("Fire Oven Pizza"));
        // each restaurant once, badged featured, with its coupons as a percentage, an amount and a special
        assertTrue(featuredList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_fg).isShown());
        // The first index equal to the last index means the restaurant appears exactly once.
        assertEquals(featuredRows, featuredRows.indexOf("Himalayan"), featuredRows.lastIndexOf("Himalayan"));
        // The amount coupon shows as Rs.160, and Rs.20 must not appear.
        assertTrue(featuredRows, featuredRows.contains("Special") && featuredRows.contains("Rs.160") && !featuredRows.contains("Rs.20"));
        activity.onBackPressed();
        AppHost.waitForScreen(activity, HomeFragment.class);

        tap(home.getView(), R.id.rl_latest);
        LatestFragment latest = AppHost.waitForScreen(activity, LatestFragment.class);
        String latestRows = listTexts(waitForRows(latest.getView(), R.id.recycle_feature));
        assertTrue(latestRows, latestRows.contains("Himalayan Momo House"));
        assertFalse(latestRows, latestRows.contains("Curry Corner"));
        activity.onBackPressed();
        AppHost.waitForScreen(activity, HomeFragment.class);

        tap(home.getView(), R.id.tv_deals_near_me);
        View near = AppHost.waitForScreen(activity, DealsNearMeFragment.class).getView();
        // the selected tab's label stands out from its tab
        Drawable tab = near.findViewById(R.id.rl_left).getBackground();
        // Both tab labels share the same value at index 1 of AppHost.box, so they sit side by
        // side.
        assertEquals(AppHost.box(near.findViewById(R.id.btn_left))[1], AppHost.box(near.findViewById(R.id.btn_right))[1]);
        assertTrue(tab instanceof ColorDrawable && ((ColorDrawable) tab).getColor()
                != ((TextView) near.findViewById(R.id.btn_left)).getCurrentTextColor());
        // The near-me list is a ListFragment nested inside DealsNearMeFragment, so child searches
        // the child managers.
        waitFor("near-me list", () -> child(activity, ListFragment.class) != null
                && rows(child(activity, ListFragment.class).getView(), R.id.list) > 0);
        assertEquals(5, stars(waitForRows(child(activity, ListFragment.class).getView(), R.id.list), "Himalayan Momo House"), 0);

        DealsOnBeveragesFragment bev = drawer(activity, R.id.tv_menu_beverages, DealsOnBeveragesFragment.class);
        String bevRows = listTexts(waitForRows(bev.getView(), R.id.recycle_feature));
        assertTrue(bevRows, bevRows.contains("Fire Oven Pizza"));

        OtherPartnerDealsFragment partner = drawer(activity, R.id.tv_menu_partner_deals, OtherPartnerDealsFragment.class);
        // a partner's row opens the partner's website
        waitForRows(partner.getView(), R.id.list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_main).performClick();
        // The click starts an activity whose data is the partner's website address.
        assertEquals("http://curry.restaurants.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeSearchNeedsLocationOrCuisineAndResetBringsAllBack() throws Exception {
        MainActivity activity = signedIn();
        HomeFragment home = drawer(activity, R.id.tv_menu_deals, HomeFragment.class);
        View root = home.getView();
        waitForRows(root, R.id.list);
        // the laid-out list asks for the next page (a footer row meanwhile); there is none, and the
        // next offset stays past the rows shown instead of going back to the first page
        waitFor("next page answered", () -> !home.isLoadingMore);
        // offset_value must not be "0" once the empty next page has come back.
        assertFalse(home.offset_value, "0".equals(home.offset_value));
        // The full count is the baseline that the search and the reset are measured against.
        int all = rows(root, R.id.list);

        tap(activity.getWindow().getDecorView(), R.id.rl_search_header);
        android.app.Dialog sort = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String labels = AppHost.texts(sort.getWindow().getDecorView());
        assertTrue(labels, labels.contains("Cuisine\nAll\nPrice\nLow to high\nRating\nLow to high\n"));
        sort.dismiss();
        tap(root, R.id.btn_search);
        // With no place or cuisine, search stops at a toast.
        assertEquals("Please select a cuisine or a location.", ShadowToast.getTextOfLatestToast());

        AppHost.type(root, R.id.autocomplete_places, "Lalitpur");
        tap(root, R.id.btn_search);
        // The result must be non-empty and strictly smaller than the full list, so it really was
        // filtered.
        waitFor("search result", () -> rows(root, R.id.list) > 0 && rows(root, R.id.list) < all);
        String found = listTexts(waitForRows(root, R.id.list));
        assertTrue(found, found.contains("Curry Corner"));
        assertFalse(found, found.contains("Himalayan Momo House"));
        // After a search the same button becomes Reset; the next tap clears the search.
        assertEquals("Reset", ((TextView) root.findViewById(R.id.btn_search)).getText().toString());

        tap(root, R.id.btn_search);
        waitFor("all deals again", () -> rows(root, R.id.list) == all);
        // Reset also empties the place field.
        assertEquals("", ((TextView) root.findViewById(R.id.autocomplete_places)).getText().toString());

        // the toolbar's search sorts: price high to low, then rating low to high
        tap(activity.getWindow().getDecorView(), R.id.rl_search_header);
        android.app.Dialog search = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) search.findViewById(R.id.spinner_price)).setSelection(1);
        AppHost.idle();
        tap(search.getWindow().getDecorView(), R.id.btn_Search);
        waitFor("sorted", () -> {
            String sorted = listTexts(waitForRows(root, R.id.list));
            // Each indexOf is compared to the next, and the first must be at least 0, so a missing
            // name cannot pass as "before".
            return sorted.indexOf("Fire Oven Pizza") >= 0 && sorted.indexOf("Fire Oven Pizza") < sorted.indexOf("Curry Corner")
                    && sorted.indexOf("Curry Corner") < sorted.indexOf("Himalayan Momo House");
        });
    }

    @Test
    public void aboutFaqAndTermsShowTheServerPages() throws Exception {
        MainActivity activity = signedIn();
        // Pairs each drawer item id with the screen class it should open.
        for (Object[] page : new Object[][]{{R.id.tv_menu_about, AboutUsFragment.class},
                {R.id.tv_menu_faq, FaqFragment.class}, {R.id.tv_menu_terms, TermsConditionsFragment.class}}) {
            @SuppressWarnings("unchecked")
            Fragment screen = drawer(activity, (Integer) page[0], (Class<Fragment>) page[1]);
            WebView web = screen.getView().findViewById(R.id.web_terms_conditions);
            // Each page counts as shown once loadDataWithBaseURL received non-blank data.
            waitFor("page text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                    && shadowOf(web).getLastLoadDataWithBaseURL().data.trim().length() > 0);
        }
    }

    @Test
    public void grabbedCouponIsSavedOnceAndRedeemingMovesItToRedeemed() throws Exception {
        MainActivity activity = signedIn();
        HomeFragment home = drawer(activity, R.id.tv_menu_deals, HomeFragment.class);
        // a Rs coupon names its minimum purchase
        clickRow(waitForRows(home.getView(), R.id.list), "Curry Corner", R.id.cv_main);
        View curry = AppHost.waitForScreen(activity, DealDetailFragment.class).getView();
        // An amount coupon's detail shows its minimum purchase.
        waitFor("minimum purchase", () -> AppHost.texts(curry).contains("Minimum purchase of Rs.500."));
        activity.onBackPressed();
        AppHost.waitForScreen(activity, HomeFragment.class);
        clickRow(waitForRows(home.getView(), R.id.list), "Fire Oven Pizza", R.id.cv_main);
        DealDetailFragment detail = AppHost.waitForScreen(activity, DealDetailFragment.class);
        View root = detail.getView();
        waitFor("deal shown", () -> AppHost.texts(root).contains("Free garlic bread"));
        // it is in the delivery list here: the toolbar offers ordering it for delivery
        assertEquals(View.VISIBLE, activity.rl_deal_to_delivery_header.getVisibility());
        // labels stand beside their values; Redeem is offered only on a saved coupon
        assertTrue(AppHost.texts(root), AppHost.texts(root).contains("Open\n00:00 to 23:59\nCuisine\nPizza\n"));
        assertTrue(AppHost.texts(root), AppHost.texts(root).contains("Call\n5550100102\nWebsite\npizza.restaurants.example\n"));
        // The gap at index 1 of the title's box minus index 3 of the gallery's box stays under 40
        // px.
        assertTrue(AppHost.box(root.findViewById(R.id.txt_title))[1] - AppHost.box(root.findViewById(R.id.gallery1))[3] < 40);
        // Before the coupon is grabbed, Redeem is hidden.
        assertFalse(root.findViewById(R.id.rl_redeem).isShown());
        tap(root, R.id.btn_get_special);
        // The grabbed coupon's code shows as C503.
        waitFor("coupon code", () -> "C503".equals(((TextView) root.findViewById(
                R.id.txt_bar_code_value_inc_coupon_back)).getText().toString()));
        // the grabbed deal's card turns to its coupon, without the Get button
        assertFalse(root.findViewById(R.id.btn_get_special).isShown());
        // the menu tab's pages are pictures, fetched from the stand-in's port (its 120 px placeholder)
        tap(root, R.id.btn_menu);
        waitFor("menu tab", () -> child(activity, MenuFragment.class) != null);
        RecyclerView pages = waitForRows(child(activity, MenuFragment.class).getView(), R.id.recycle_menu);
        ImageView page = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_gallery);
        // A 120 px wide bitmap shows the picture really came from the backend, not from a
        // placeholder resource.
        waitFor("menu page picture", () -> page.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 120);
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_menu).performClick();
        AppHost.idle();
        // Tapping a menu page opens a dialog that offers Close.
        assertTrue(AppHost.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Close"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // the same coupon can't be grabbed twice, even after a new start of the app
        MainActivity again = AppHost.launch();
        shown = again;
        AppHost.waitForScreen(again, com.app.phase_two.ChooseRestaurantLocationFragment.class);
        HomeFragment home2 = drawer(again, R.id.tv_menu_deals, HomeFragment.class);
        clickRow(waitForRows(home2.getView(), R.id.list), "Fire Oven Pizza", R.id.cv_main);
        View second = AppHost.waitForScreen(again, DealDetailFragment.class).getView();
        waitFor("deal shown again", () -> AppHost.texts(second).contains("Fire Oven Pizza"));
        tap(second, R.id.btn_get_special);
        // The server refuses a second grab, and the dialog says "already grabbed".
        assertTrue(dialogMessage(), dialogMessage().contains("already grabbed"));
        // its OK clears the history and opens My coupons
        confirmDialog(DialogInterface.BUTTON_POSITIVE);
        screen(again, CouponFragment.class);
        // My coupons opens with its saved-deals tab as a nested fragment.
        waitFor("saved list", () -> child(again, SavedDealFragment.class) != null);
    }

    @Test
    public void savedCouponRedeemedByStaffMovesToRedeemedAndCanBeDeleted() throws Exception {
        MainActivity activity = signedIn();
        // the user holds both coupons of the restaurant: 20% off (coupon 1) and a special
        for (int button : new int[]{R.id.btn_get_10, R.id.btn_get_special}) {
            HomeFragment home = drawer(activity, R.id.tv_menu_deals, HomeFragment.class);
            clickRow(waitForRows(home.getView(), R.id.list), "Himalayan Momo House", R.id.cv_main);
            View root = screen(activity, DealDetailFragment.class).getView();
            waitFor("deal shown", () -> AppHost.texts(root).contains("Buy 1 get 1 Momo"));
            tap(root, button);
            // Only the "C50" prefix is checked, because the two coupons' codes differ.
            waitFor("coupon code", () -> ((TextView) root.findViewById(
                    R.id.txt_bar_code_value_inc_coupon_back)).getText().toString().startsWith("C50"));
        }

        // My coupons, opened from the drawer over the deal screen: the special's card shows its offer
        View tabs = drawer(activity, R.id.tv_menu_coupons, CouponFragment.class).getView();
        // the tabs side by side on a bar where both the selected (#FDFDFD) and the other tab read
        int[] left = AppHost.box(tabs.findViewById(R.id.btn_left)), right = AppHost.box(tabs.findViewById(R.id.btn_right));
        // Same value at index 1 and different values at index 0: the two tabs share a row.
        assertTrue(left[1] == right[1] && left[0] != right[0]);
        assertTrue(activity.findViewById(R.id.rl_drawer_button).isShown());
        View bar = tabs.findViewById(R.id.btn_left);
        while (!(bar.getBackground() instanceof ColorDrawable)) bar = (View) bar.getParent();
        // A luminance under 0.1 means a near-black bar.
        assertTrue(android.graphics.Color.luminance(((ColorDrawable) bar.getBackground()).getColor()) < 0.1f);
        waitFor("saved list", () -> child(activity, SavedDealFragment.class) != null);
        RecyclerView saved = waitForRows(child(activity, SavedDealFragment.class).getView(), R.id.recycle_saved);
        // A row is swiped open and tracked before it is clicked.
        swipeOpensTrackedRow(saved);
        clickRow(saved, "Special", R.id.rl_front);
        View savedDetail = screen(activity, DealDetailFragment.class).getView();
        waitFor("redeem button", () -> savedDetail.findViewById(R.id.rl_redeem).isShown());
        assertEquals("Buy 1 get 1 Momo", ((TextView) savedDetail.findViewById(
                R.id.txt_main_deal_discount_inc_coupon_redeemed_back)).getText().toString());
        tap(savedDetail, R.id.rl_redeem);
        // Confirms the redeem dialog; the congratulation screen follows.
        confirmDialog(DialogInterface.BUTTON_POSITIVE);
        String congratulation = AppHost.texts(screen(activity, CongratulationFragment.class).getView());
        assertTrue(congratulation, congratulation.contains("special offer"));

        drawer(activity, R.id.tv_menu_coupons, CouponFragment.class);
        waitFor("coupon lists", () -> child(activity, SavedDealFragment.class) != null
                && child(activity, RedeemedDealFragment.class) != null);
        View redeemedRoot = child(activity, RedeemedDealFragment.class).getView();
        RecyclerView redeemed = waitForRows(redeemedRoot, R.id.recycle_redeem);
        String redeemedRow = listTexts(redeemed);
        assertTrue(redeemedRow, redeemedRow.contains("Himalayan Momo House") && redeemedRow.contains("Special")
                && redeemedRow.matches("(?s).*Redeemed on \\d\\d \\w+ \\d{4}.*"));
        swipeOpensTrackedRow(redeemed);
        View savedRoot = child(activity, SavedDealFragment.class).getView();
        // The saved list drops to the one remaining coupon and no longer shows the special.
        waitFor("saved list without the redeemed coupon", () -> rows(savedRoot, R.id.recycle_saved) == 1
                && !listTexts((RecyclerView) savedRoot.findViewById(R.id.recycle_saved)).contains("Special"));

        // a redeemed coupon can be deleted from the list
        clickRow(redeemed, "Himalayan Momo House", R.id.rl_swipe_delete);
        confirmDialog(DialogInterface.BUTTON_POSITIVE);
        // Passes once the list is empty or no longer lists the restaurant.
        waitFor("coupon deleted", () -> rows(redeemedRoot, R.id.recycle_redeem) == 0
                || !listTexts((RecyclerView) redeemedRoot.findViewById(R.id.recycle_redeem)).contains("Himalayan"));
    }

    @Test
    public void referAndSecretSantaShowTheUsersCodes() throws Exception {
        MainActivity activity = signedIn();
        ReferFriendFragment refer = drawer(activity, R.id.tv_menu_refer, ReferFriendFragment.class);
        TextView code = refer.getView().findViewById(R.id.et_share);
        waitFor("referral code", () -> code.getText().length() > 0);
        SecretSantaFragment santa = drawer(activity, R.id.tv_menu_secret_santa, SecretSantaFragment.class);
        TextView secret = santa.getView().findViewById(R.id.tv_share);
        waitFor("secret code", () -> secret.getText().length() > 0);
        assertEquals(View.VISIBLE, santa.getView().findViewById(R.id.ll_secret_santa).getVisibility());
        // The secret code equals its upper-case form.
        assertEquals(secret.getText().toString(), secret.getText().toString().toUpperCase());
    }

    @Test
    public void contactUsNeedsAMessageThenSendsItAndCallsTheHelpLine() throws Exception {
        MainActivity activity = signedIn();
        ContactUsFragment contact = drawer(activity, R.id.tv_menu_contact, ContactUsFragment.class);
        View root = contact.getView();
        stubs.server.BackendStub backend = AppHost.backend();
        // Only calls made after this count, so earlier screens' calls don't match.
        int before = backend.calls().size();
        assertTrue(AppHost.texts(root), AppHost.texts(root).contains("Reason\nReason 1\nMessage\n"));
        assertTrue(AppHost.box(root.findViewById(R.id.spinner_reason))[1] < AppHost.box(root.findViewById(R.id.btn_submit))[1]);
        assertEquals("Help line " + MainActivity.PHONE_NUMBER, ((TextView) root.findViewById(R.id.btn_contact1)).getText().toString());
        tap(root, R.id.btn_submit);
        assertEquals("Please enter a message.", ShadowToast.getTextOfLatestToast());
        // An empty message stops at a toast and never sends contact_us.
        assertFalse(backend.calls().subList(before, backend.calls().size()).contains("contact_us"));

        AppHost.type(root, R.id.edit_description, "Where is my coupon?");
        tap(root, R.id.btn_submit);
        // Sent means contact_us was called and the message field was emptied.
        waitFor("message sent", () -> backend.calls().subList(before, backend.calls().size()).contains("contact_us")
                && ((TextView) root.findViewById(R.id.edit_description)).getText().length() == 0);
        // sent with the signed-in user's stored details, which the server accepts
        assertEquals("Thank you, we will get back to you soon.", ShadowToast.getTextOfLatestToast());

        tap(root, R.id.btn_contact1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The help line opens the dialler with the app's phone number.
        assertEquals("tel:" + MainActivity.PHONE_NUMBER, dial.getData().toString());
        tap(root, R.id.ll_chat_with_us);
        // Chat starts some activity; only that it started is checked.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A new start, then Skip on the log-in screen: a guest on the location choice. */
    private static MainActivity guest() throws Exception {
        com.app.api.WebApiClient.webApiClient = null;
        MainActivity activity = AppHost.launch();
        AppHost.waitFor("first screen", () -> AppHost.top(activity) instanceof GettingStartedFragment
                || AppHost.top(activity) instanceof LoginFragment);
        // Pushes the log-in screen whether Getting started or Log-in came first, so Skip is always
        // reachable.
        activity.methods.pushFragmentDontIgnoreCurrent(new LoginFragment(), 0);
        tap(AppHost.waitForScreen(activity, LoginFragment.class).getView(), R.id.txt_skip);
        AppHost.waitForScreen(activity, com.app.phase_two.ChooseRestaurantLocationFragment.class);
        return activity;
    }

    @Test
    public void guestContactFormChecksEmailAndMobileLength() throws Exception {
        MainActivity activity = guest();
        activity.methods.pushFragmentDontIgnoreCurrent(new ContactUsFragment(), 0);
        View root = AppHost.waitForScreen(activity, ContactUsFragment.class).getView();
        AppHost.type(root, R.id.edit_name, "Guest");
        AppHost.type(root, R.id.edit_email, "guest-at-example");
        AppHost.type(root, R.id.edit_description, "Hello");
        tap(root, R.id.btn_submit);
        // The email check comes before the phone check.
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        AppHost.type(root, R.id.edit_email, "guest@foodapp.example");
        AppHost.type(root, R.id.edit_phone, "98");
        tap(root, R.id.btn_submit);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Mobile number must contain"));
        AppHost.type(root, R.id.edit_phone, "0981");
        // A leading zero is dropped from the mobile field as it is typed.
        assertEquals("981", ((TextView) root.findViewById(R.id.edit_phone)).getText().toString());
    }

    /** J29 + J3: a guest's Get coupon asks to log in; after logging in the deal shows again and the coupon is grabbed. */
    @Test
    public void loggingInFromADealReturnsToItAndGrabsTheCoupon() throws Exception {
        // The user is made before the guest start, so the log-in later in the test can use it.
        String[] user = AccountJobsTest.newUser("deal1234");
        MainActivity activity = guest();
        HomeFragment home = drawer(activity, R.id.tv_menu_deals, HomeFragment.class);
        clickRow(waitForRows(home.getView(), R.id.list), "Fire Oven Pizza", R.id.cv_main);
        View root = screen(activity, DealDetailFragment.class).getView();
        waitFor("deal shown", () -> AppHost.texts(root).contains("Free garlic bread"));
        tap(root, R.id.btn_get_special);
        // A guest's Get opens a dialog that asks to log in; OK leads to the log-in screen.
        AccountJobsTest.press(AccountJobsTest.dialogWith("Please log in"), DialogInterface.BUTTON_POSITIVE);
        View login = AppHost.waitForScreen(activity, LoginFragment.class).getView();
        AppHost.type(login, R.id.edit_email, user[0]);
        AppHost.type(login, R.id.edit_pass, "deal1234");
        tap(login, R.id.btn_login);
        // After log-in the deal screen returns on top instead of the location choice.
        View again = screen(activity, DealDetailFragment.class).getView();
        // The stored id is the new user's own id.
        assertEquals(user[1], com.app.common.CommonMethods.getuserid(activity));
        waitFor("deal shown again", () -> AppHost.texts(again).contains("Free garlic bread"));
        tap(again, R.id.btn_get_special);
        // The second Get now grabs the coupon and shows code C503.
        waitFor("coupon code", () -> "C503".equals(((TextView) again.findViewById(
                R.id.txt_bar_code_value_inc_coupon_back)).getText().toString()));
    }
}
