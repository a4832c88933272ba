/*
 * Drives the wallet, transfer, partner-payment and donation flows end to end in Robolectric
 * against the backend stub. It checks the balance the stub keeps, not just what the screens show.
 * Every test goes through started(), which clears the cached API client and waits past the splash;
 * signedInWallet then signs in if needed and opens the wallet. No payment gateway is reached: the
 * eSewa activity is built on the app's own request and its result handed back with deliver, the
 * card path goes to CheckoutPayJobsTest, and QR codes are fed to the scanner's detector processor
 * by reflection. later() moves the main looper 1.5 s before most taps, and dialogs are read and
 * pressed through ShadowDialog's latest dialog.
 */
package com.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.fragment.scan.PayBhojwalletFragment;
import com.app.fragment.scan.PayUsingRiderQRCodeFragment;
import com.app.fragment.scan.ScanFragment;
import com.app.payment_gateway.stripe_payment.StripePaymentActivity;
import com.app.phase_two.CheckoutPayJobsTest;
import com.app.phase_two.ChooseRestaurantLocationFragment;
import com.app.phase_two.DeliveryCategoryFragment;
import com.app.phase_two.DonationFragment;
import com.app.phase_two.PaymentMethodFragment;
import com.app.phase_two.WalletPartnerFragment;
import com.esewa.android.sdk.payment.ESewaPayment;
import com.esewa.android.sdk.payment.ESewaPaymentActivity;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * J25 donate meals, J26 wallet (balance, load, transfer, statement), J27 pay a partner by QR, and the
 * rules they rest on: a load is credited only once the gateway has been paid, a transfer or payment
 * above the balance is refused, a wrong QR code opens no payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /** J26: wallet totals, a load that stays unpaid until the gateway is paid, and the statement, mailed on ask. */
    @Test
    public void walletLoadIsCreditedOnlyOncePaidAndShowsInStatementWhichIsMailed() throws Exception {
        // Leaves the wallet screen opening; the next line waits for it.
        MainActivity activity = signedInWallet();
        BhojWalletFragment wallet = AppHost.waitForScreen(activity, BhojWalletFragment.class);
        // "1" is the seed user's id, the same user_id that placeOrder sends for the signed-in
        // user.
        double before = backend().walletBalance("1");
        // The totals load from the server, so the label is waited on until it carries the "Rs."
        // prefix.
        AppHost.waitFor("totals", () -> text(wallet.getView(), R.id.tv_available_money).startsWith("Rs."));
        // money formats to two decimals, so a stub balance of 1234.5 must show as "Rs.1234.50".
        assertEquals("Rs." + money(before), text(wallet.getView(), R.id.tv_available_money));

        // The gateway says COMPLETE but the backend has no payment for the transfer: nothing is credited.
        AppHost.click(wallet.getView(), R.id.btnLoad);
        // loadWithESewa marks only "300" as paid at the stub, so this 200 gets a COMPLETE answer
        // from the gateway but no payment behind it.
        ESewaPayment first = loadWithESewa(activity, "200");
        assertTrue(dialogText(), dialogText().contains("not"));
        // Compared within 0.001, since balances are doubles.
        assertEquals(before, backend().walletBalance("1"), 0.001);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHost.top(activity) instanceof LoadMoneyFragment);
        // The request the app handed to eSewa carries the typed 200 with two decimals.
        assertEquals("200.00", esewa(first, "amount"));

        // Paid at the gateway: the wallet grows and the wallet screen shows the new total.
        activity.onBackPressed();
        // Moves the clock past the double-click guard before the next tap on the wallet.
        later();
        AppHost.click(AppHost.waitForScreen(activity, BhojWalletFragment.class).getView(), R.id.btnLoad);
        // This amount is marked paid at the stub before the gateway answers, so the load is
        // credited.
        loadWithESewa(activity, "300");
        assertEquals("Your Demo Wallet has been successfully loaded.", dialogText());
        // Exactly the paid amount is added: for a balance of 500, the stub must now hold 800.
        assertEquals(before + 300, backend().walletBalance("1"), 0.001);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitForScreen(activity, BhojWalletFragment.class);
        // The same fragment instance is shown again, and its label must now show the new total.
        assertEquals("Rs." + money(before + 300), text(wallet.getView(), R.id.tv_available_money));

        later();
        AppHost.click(wallet.getView(), R.id.btnViewStatement);
        TransactionHistoryFragment history = AppHost.waitForScreen(activity, TransactionHistoryFragment.class);
        // The load appears in the statement with a plus sign.
        AppHost.waitFor("statement", () -> AppHost.texts(history.getView()).contains("+ Rs. 300"));
        // Credit and Cash are the two parts of the wallet's balance
        assertEquals("Rs. " + money(backend().walletBalance("1")), text(history.getView(), R.id.tvTotalAmount));
        // The texts start with Total, the amount and Filter; (?s) lets the final .* run over the
        // remaining lines.
        assertTrue(AppHost.texts(history.getView()), AppHost.texts(history.getView()).matches("Total\nRs. [0-9.]+\nFilter\n(?s).*"));
        // dragged up to its end, the statement lists each day once
        RecyclerView days = history.getView().findViewById(R.id.rvHistory);
        int count = days.getAdapter().getItemCount();
        long t = SystemClock.uptimeMillis();
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            days.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 50, move[1], 0));
        }
        // The load-more spinner hides once the next page's answer has been handled.
        AppHost.waitFor("next page", () -> !history.getView().findViewById(R.id.pbLoadMore).isShown());
        // An unchanged row count means the next page added no day that was already listed.
        assertEquals(count, days.getAdapter().getItemCount());
        // the filter: labelled From / To / Type, Clear with its word, Cancel and OK side by side at the bottom
        AppHost.click(history.getView(), R.id.ivFilter);
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // AppHost.box is used as left, top, right, bottom: Cancel and OK share a top, Cancel ends
        // before OK starts, and OK sits no higher than the type spinner's bottom.
        int[] type = AppHost.box(filter.findViewById(R.id.sp_type)), yes = AppHost.box(filter.findViewById(R.id.tv_Dialog_OK)),
                cancel = AppHost.box(filter.findViewById(R.id.tv_Dialog_Cancel));
        // The width check converts 260 dp to pixels, so at density 2 the dialog must be wider than
        // 520 px.
        assertTrue(AppHost.texts(filter), AppHost.texts(filter).startsWith("Filter the history\nFrom\nTo\nType\n")
                && AppHost.texts(filter).endsWith("Clear\nCancel\nOK\n") && filter.getWidth() > 260 * filter.getResources().getDisplayMetrics().density
                && cancel[1] == yes[1] && cancel[2] <= yes[0] && yes[1] >= type[3]);
        AppHost.click(filter, R.id.tv_Dialog_Cancel);
        // the filter by kind, also when picked after Clear: no admin deduction says so; the loads list no payment
        filterHistory(history, true, "Deducted by Bhoj admin");
        AppHost.waitFor("none of that kind", () -> history.getView().findViewById(R.id.tvNoRecordsFound).isShown());
        // Without Clear, the kind alone must list the load and no debit.
        filterHistory(history, false, "Loaded by the user");
        AppHost.waitFor("loads", () -> AppHost.texts(history.getView()).contains("+ Rs. 300")
                && !AppHost.texts(history.getView()).contains("- Rs."));

        // The toolbar's export mails the statement to the address typed in its dialog.
        later();
        AppHost.click(activity.getWindow().getDecorView(), R.id.rl_export_history);
        Dialog export = ShadowDialog.getLatestDialog();
        AppHost.type(export.getWindow().getDecorView(), R.id.etEmail, "books@foodapp.example");
        // a title, a field wide enough for an address (200dp), Cancel and OK side by side under it
        View decor = export.getWindow().getDecorView();
        int[] f = AppHost.box(decor.findViewById(R.id.etEmail)), ok = AppHost.box(decor.findViewById(R.id.tv_Dialog_OK)), no = AppHost.box(decor.findViewById(R.id.tv_Dialog_Cancel));
        assertTrue(AppHost.texts(decor).startsWith("E-mail the statement\n") && f[2] - f[0] > 200 * decor.getResources().getDisplayMetrics().density
                && ok[1] >= f[3] && no[1] == ok[1] && no[2] <= ok[0]);
        // Snapshot, so only calls made by the export are searched.
        int calls = backend().calls().size();
        AppHost.click(export.getWindow().getDecorView(), R.id.tv_Dialog_OK);
        // The dialog closes once OK has been handled.
        AppHost.waitFor("export", () -> !export.isShowing());
        // The export call must reach the stub, and the toast must name the typed address.
        assertTrue(backend().calls().subList(calls, backend().calls().size()).contains("export_user_transaction"));
        assertEquals("The statement has been sent to books@foodapp.example.", ShadowToast.getTextOfLatestToast());
    }

    /** J26: a load by card reaches Stripe's token call, which fails with no Stripe server here; nothing is credited. */
    @Test
    public void loadByCardWithoutStripeServerCreditsNothing() throws Exception {
        MainActivity activity = signedInWallet();
        AppHost.click(AppHost.waitForScreen(activity, BhojWalletFragment.class).getView(), R.id.btnLoad);
        LoadMoneyFragment load = AppHost.waitForScreen(activity, LoadMoneyFragment.class);
        double before = backend().walletBalance("1");
        // The amount is typed before the method is picked, so the card path sees it when Load is
        // pressed.
        AppHost.type(load.getView(), R.id.etAmount, "200");
        later();
        AppHost.click(load.getView(), R.id.radio_stripe);
        later();
        // the card's currency list has its label
        assertTrue(AppHost.texts(load.getView().findViewById(R.id.ll_card_currency)).startsWith("Currency\n"));
        AppHost.click(load.getView(), R.id.btnLoadMoney);
        // The started card activity is handed to the shared card-payment steps, which end in a
        // failed token call here.
        CheckoutPayJobsTest.payByCard(activity, waitForStarted(activity, StripePaymentActivity.class));
        assertEquals(before, backend().walletBalance("1"), 0.001);
        // The failed payment leaves the user on the load screen with no credit.
        assertTrue(AppHost.top(activity) instanceof LoadMoneyFragment);
    }

    /** J26: money moves from one user's wallet to another's; more than the balance is refused. */
    @Test
    public void transferMovesMoneyBetweenTwoUsersAndRefusesMoreThanTheBalance() throws Exception {
        // "97" plus nine digits that vary per run: a nanoTime remainder of 23456789 plus 100000000
        // gives "97123456789", so each run signs up a new receiver.
        String phone = "97" + (System.nanoTime() % 100000000L + 100000000L);
        // The receiver is created straight at the stub; only its id is kept for balance checks.
        String receiver = signUp("receiver" + phone + "@foodapp.example", phone);
        MainActivity activity = signedInWallet();
        BhojWalletFragment wallet = AppHost.waitForScreen(activity, BhojWalletFragment.class);
        double before = backend().walletBalance("1");

        // One rupee over the balance: for 500, "501.00" is sent and must be refused.
        transfer(activity, wallet, phone, money(before + 1));
        // transfer has already confirmed the transfer, so the dialog shown now is the server's
        // refusal.
        assertTrue(dialogText(), dialogText().toLowerCase().contains("low"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHost.top(activity) instanceof MoneyTransferFragment);
        assertEquals(before, backend().walletBalance("1"), 0.001);
        // The receiver is new, so any money here would come from the refused transfer.
        assertEquals(0, backend().walletBalance(receiver), 0.001);

        activity.onBackPressed();
        AppHost.waitForScreen(activity, BhojWalletFragment.class);
        // A transfer within the balance moves the same amount out of one wallet and into the
        // other.
        transfer(activity, wallet, phone, "40");
        assertEquals(before - 40, backend().walletBalance("1"), 0.001);
        assertEquals(40, backend().walletBalance(receiver), 0.001);
        // Dismisses the success dialog, after which the app returns to the wallet.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitForScreen(activity, BhojWalletFragment.class);
        assertEquals("Rs." + money(before - 40), text(wallet.getView(), R.id.tv_available_money));
        // the statement: a kind picked in its filter, then Clear and OK, lists the whole history again
        later();
        AppHost.click(wallet.getView(), R.id.btnViewStatement);
        TransactionHistoryFragment history = AppHost.waitForScreen(activity, TransactionHistoryFragment.class);
        // The transfer shows as a debit of 40 with two decimals.
        AppHost.waitFor("the transfer", () -> AppHost.texts(history.getView()).contains("- Rs. 40.00"));
        filterHistory(history, false, "Loaded by the user");
        AppHost.waitFor("loads only", () -> !AppHost.texts(history.getView()).contains("- Rs."));
        // A null kind matches no item, because equals on a non-null item is false for null; so
        // after Clear nothing is picked and OK lists everything.
        filterHistory(history, true, null);
        AppHost.waitFor("the whole history", () -> AppHost.texts(history.getView()).contains("- Rs. 40.00"));
    }

    /** J27: wallet partners -> scanner fed a partner's code -> pay; a wrong code opens nothing. */
    @Test
    public void scannedPartnerCodeOpensPaymentAndPaysFromTheWallet() throws Exception {
        MainActivity activity = signedInWallet();
        BhojWalletFragment wallet = AppHost.waitForScreen(activity, BhojWalletFragment.class);
        double before = backend().walletBalance("1");
        // Granting the camera lets the scan screen create its detector without asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        AppHost.click(wallet.getView(), R.id.btnPayBhojWallet);
        WalletPartnerFragment partners = AppHost.waitForScreen(activity, WalletPartnerFragment.class);
        RecyclerView list = partners.getView().findViewById(R.id.rv_wallet_partner);
        // Waits for the partner list from the server before touching rows.
        AppHost.waitFor("partners", () -> AppHost.texts(list).contains("City Bookshop"));
        // Row 2 opens the scanner for the partner the later payment dialog names.
        row(list, 2).performClick();
        ScanFragment scan = AppHost.waitForScreen(activity, ScanFragment.class);

        // The scan fills the payment screen from the stub's details for this code.
        scanned(scan, "BHOJDEAL,PARTNER-402");
        PayBhojwalletFragment pay = AppHost.waitForScreen(activity, PayBhojwalletFragment.class);
        // The partner's mobile comes from the scan answer, not from typing.
        assertEquals("5550100402", text(pay.getView(), R.id.et_partner_mobile));
        AppHost.type(pay.getView(), R.id.et_remarks, "Poetry book");
        // each field beside its label
        assertTrue(AppHost.texts(pay.getView()), AppHost.texts(pay.getView()).endsWith("Partner's mobile\n5550100402\nAmount (Rs.)\nRemarks\nPoetry book\nPay\n"));
        // One rupee over the balance, which must be refused with a "low" message and no debit.
        AppHost.type(pay.getView(), R.id.et_amount, money(before + 1));
        later();
        AppHost.click(pay.getView(), R.id.btn_pay);
        AppHost.waitFor("refusal", () -> dialogText().toLowerCase().contains("low"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(before, backend().walletBalance("1"), 0.001);

        // The field is retyped on the same screen, which stays open after the refusal.
        AppHost.type(pay.getView(), R.id.et_amount, "25");
        later();
        AppHost.click(pay.getView(), R.id.btn_pay);
        // The success dialog names the partner, and the stub shows the 25 taken off.
        AppHost.waitFor("payment", () -> dialogText().contains("City Bookshop"));
        assertEquals(before - 25, backend().walletBalance("1"), 0.001);
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // Back on the scanner (rebuilt when shown again), a code of no partner opens nothing.
        AppHost.waitForScreen(activity, ScanFragment.class);
        // Sleeps for over three seconds of real time, on top of later()'s looper time, before
        // scanning again.
        Thread.sleep(3100);
        later();
        // Snapshot, so the wait below sees only the lookup made by this scan.
        int calls = backend().calls().size();
        scanned(scan, "BHOJDEAL,PARTNER-999");
        // The code must be looked up at the stub and refused with a toast.
        AppHost.waitFor("refusal", () -> backend().calls().subList(calls, backend().calls().size()).contains("qr_code_detail")
                && "This QR code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        // No payment screen was pushed, so the scanner stays on top.
        assertTrue(AppHost.top(activity) instanceof ScanFragment);
    }

    /** J27: the first partner row (pay a rider) opens the scanner; a scanned rider's code is paid by the number of a real order only. */
    @Test
    public void riderScannerPaysByOrderNumber() throws Exception {
        MainActivity activity = signedInWallet();
        BhojWalletFragment wallet = AppHost.waitForScreen(activity, BhojWalletFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppHost.click(wallet.getView(), R.id.btnPayBhojWallet);
        WalletPartnerFragment partners = AppHost.waitForScreen(activity, WalletPartnerFragment.class);
        RecyclerView list = partners.getView().findViewById(R.id.rv_wallet_partner);
        AppHost.waitFor("partners", () -> list.getAdapter().getItemCount() > 0);
        // Row 0 is the rider entry, which the next click opens.
        assertTrue(AppHost.texts(row(list, 0)).contains("Pay a rider"));
        row(list, 0).performClick();
        ScanFragment scan = AppHost.waitForScreen(activity, ScanFragment.class);
        scanned(scan, "BHOJDEAL,RIDER-901");
        PayUsingRiderQRCodeFragment rider = AppHost.waitForScreen(activity, PayUsingRiderQRCodeFragment.class);
        // An order number the stub does not know.
        AppHost.type(rider.getView(), R.id.et_order_no, "NO-SUCH-ORDER");
        AppHost.type(rider.getView(), R.id.et_amount, "10");
        later();
        double before = backend().walletBalance("1");
        AppHost.click(rider.getView(), R.id.btn_pay);
        // Waits for any server answer, since the exact refusal text is not checked.
        AppHost.waitFor("answer", () -> dialogText().length() > 0);
        // The refusal must be about the order, not a lost session.
        assertTrue(dialogText(), !dialogText().contains("session"));
        assertEquals(before, backend().walletBalance("1"), 0.001);
        assertTrue(AppHost.top(activity) instanceof PayUsingRiderQRCodeFragment);
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // The seed user's own order, placed by a checkout call: its rider is paid from the wallet.
        String orderNo = "ORD" + placeOrder(activity);
        AppHost.type(rider.getView(), R.id.et_order_no, orderNo);
        // Field labels and values must appear in order, each value after its label.
        assertTrue(AppHost.texts(rider.getView()).endsWith("Order number\n" + orderNo + "\nAmount (Rs.)\n10\nPay\n"));
        later();
        AppHost.click(rider.getView(), R.id.btn_pay);
        // The success dialog names the order, and exactly 10 is taken off the wallet.
        AppHost.waitFor("payment", () -> dialogText().contains(orderNo));
        assertEquals(before - 10, backend().walletBalance("1"), 0.001);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // After the dialog is dismissed, the app leaves the rider screen.
        AppHost.waitFor("back from the rider screen", () -> !(AppHost.top(activity) instanceof PayUsingRiderQRCodeFragment));
    }

    /** Places a cash-on-delivery support-local order for the signed-in seed user; returns its order id. */
    private static String placeOrder(MainActivity activity) throws Exception {
        // Same base URL as the app's client, so the order lands in the stub the app reads.
        HttpURLConnection c = (HttpURLConnection) new URL(backend().baseUrl() + "/api/?tag=support_local_checkout&version=10")
                .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The app's stored session token lets the stub accept the checkout as the signed-in user.
        c.setRequestProperty("sessiontoken", com.app.common.CommonMethods.getuserSessionToken(activity));
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"user_id\":\"1\",\"payment_type\":\"1\",\"support_local\":[{\"item_id\":\"8101\","
                    + "\"item_quantity\":\"1\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an HTTP error status, so a refused checkout
        // fails the test here.
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The order id is read from response.data.order_id.
            return answer.getAsJsonObject("response").getAsJsonObject("data").get("order_id").getAsString();
        }
    }

    /**
     * J25: a guest taps the delivery home's donation ad, is sent to log in, comes back, and the donation is
     * checked out unpaid via eSewa.
     */
    @Test
    public void donationGoesThroughLoginToPaymentAndStaysUnpaidWhenCancelled() throws Exception {
        // Started without signing in, since the test logs out at once to act as a guest.
        MainActivity activity = started();
        activity.logout();
        View guest = AppHost.waitForScreen(activity, LoginFragment.class).getView();
        later();
        // Skipping login lets the guest pick a location and reach the delivery home.
        AppHost.click(guest, R.id.txt_skip);
        RecyclerView locations = AppHost.waitForScreen(activity, ChooseRestaurantLocationFragment.class).getView()
                .findViewById(R.id.rv_location);
        AppHost.waitFor("locations", () -> locations.getAdapter() != null && locations.getAdapter().getItemCount() > 0);
        later();
        row(locations, 0).performClick();
        ViewPager ads = AppHost.waitForScreen(activity, DeliveryCategoryFragment.class).getView().findViewById(R.id.vp_ads);
        // The pager fills from the server's ads, so its children are waited on.
        AppHost.waitFor("donation ad", () -> ads.getChildCount() > 0);
        later();
        // The first ad's image is the donation entry.
        ads.getChildAt(0).findViewById(R.id.sdv_image).performClick();
        DonationFragment donation = AppHost.waitForScreen(activity, DonationFragment.class);
        later();
        // A guest tapping donate is sent to the login screen.
        AppHost.click(donation.getView(), R.id.btn_donate);
        View login = AppHost.waitForScreen(activity, LoginFragment.class).getView();
        AppHost.type(login, R.id.edit_email, "demo@foodapp.example");
        AppHost.type(login, R.id.edit_pass, "demo1234");
        later();
        // The finally resets the app's static from_page even if login or the wait fails, so later
        // tests do not start with this test's value.
        try {
            AppHost.click(login, R.id.btn_login);
            donation = AppHost.waitForScreen(activity, DonationFragment.class);
        } finally {
            com.app.bhojdeals.BhojDealsApp.from_page = "";
        }
        // After login the app returns to the donation screen, where the amount is typed and donate
        // is pressed again.
        AppHost.type(donation.getView(), R.id.et_donation_amount, "150");
        later();
        AppHost.click(donation.getView(), R.id.btn_donate);
        PaymentMethodFragment payment = AppHost.waitForScreen(activity, PaymentMethodFragment.class);
        RecyclerView methods = payment.getView().findViewById(R.id.rvPayment);
        AppHost.waitFor("methods", () -> methods.getAdapter().getItemCount() > 0);
        View esewa = row(methods, 0);
        // Row 0 must be the eSewa method, matched by the app's own string resource.
        assertTrue(AppHost.texts(esewa), AppHost.texts(esewa).contains(activity.getString(R.string.payment_esewa)));
        esewa.performClick();
        // Runs the selection's posted work before the call count is taken.
        AppHost.idle();
        int calls = backend().calls().size();
        later();
        AppHost.click(payment.getView(), R.id.btn_proceed_now);
        // The checkout must reach the stub before the gateway is started.
        AppHost.waitFor("donation_checkout", () -> backend().calls().subList(calls,
                backend().calls().size()).contains("donation_checkout"));
        ShadowActivity.IntentForResult pay = waitForStarted(activity, ESewaPaymentActivity.class);
        ESewaPayment request = pay.intent.getParcelableExtra("com.esewa.android.sdk.payment");
        // The gateway request carries the typed 150.
        assertEquals(150, Double.parseDouble(esewa(request, "amount")), 0.001);
        // No answer is queued with answerNextPaymentForTest here, unlike loadWithESewa, and the
        // app is expected to stay on the payment screen.
        deliver(activity, pay);
        assertTrue(AppHost.top(activity) instanceof PaymentMethodFragment);
        // No success call for an eSewa transaction follows, so the donation stays unpaid.
        assertTrue(!backend().calls().subList(calls, backend().calls().size())
                .contains("success_esewa_transaction"));
    }

    // ------------------------------------------------------------------ helpers

    /** MainActivity started and past its splash screen. */
    private static MainActivity started() throws Exception {
        // The API client keeps the context of its first caller; a new test has a new application.
        com.app.api.WebApiClient.webApiClient = null;
        // Launches with no screen set; the wait below does the rest.
        MainActivity activity = AppHost.launch();
        // Done once some fragment other than the splash is on top.
        AppHost.waitFor("start", () -> AppHost.top(activity) != null
                && !(AppHost.top(activity) instanceof SplashFragment));
        return activity;
    }

    /**
     * Starts the app and opens the wallet tab, signing in first if needed; callers wait for the
     * wallet screen themselves.
     */
    private static MainActivity signedInWallet() throws Exception {
        MainActivity activity = started();
        // Signs in only when the stored islogin preference is not the string "true", so a session
        // kept from before is reused.
        if (!"true".equals(com.app.Util.MyPreferences.getPref(activity, "islogin"))) {
            AppHost.signIn(activity);
        }
        later();
        AppHost.click(activity.getWindow().getDecorView(), R.id.tv_menu_wallet);
        return activity;
    }

    /** Loads money with eSewa (the gateway answering COMPLETE) and delivers its answer; returns the payment asked. */
    private static ESewaPayment loadWithESewa(MainActivity activity, String amount) throws Exception {
        // Returns the request handed to eSewa so callers can read its fields.
        LoadMoneyFragment load = AppHost.waitForScreen(activity, LoadMoneyFragment.class);
        AppHost.type(load.getView(), R.id.etAmount, amount);
        // the amount beside its label, Load under the choices
        assertTrue(AppHost.texts(load.getView()).startsWith("Amount (Rs.)\n" + amount + "\n")
                && load.getView().findViewById(R.id.btnLoadMoney).getTop() > load.getView().findViewById(R.id.radio_melderel).getBottom());
        later();
        AppHost.click(load.getView(), R.id.radio_esewa);
        later();
        AppHost.click(load.getView(), R.id.btnLoadMoney);
        ShadowActivity.IntentForResult pay = waitForStarted(activity, ESewaPaymentActivity.class);
        ESewaPayment payment = pay.intent.getParcelableExtra("com.esewa.android.sdk.payment");
        // Only 300 is marked paid at the stub, by the request's productID; any other amount stays
        // unpaid there whatever the gateway says.
        if (amount.equals("300")) {
            backend().markPaid(esewa(payment, "productID"));
        }
        // Queued before deliver builds the gateway activity, which then answers COMPLETE with a
        // reference made from the product id.
        ESewaPaymentActivity.answerNextPaymentForTest("COMPLETE", "REF-" + esewa(payment, "productID"));
        deliver(activity, pay);
        // The app verifies the load with the server and shows the result in a dialog; its
        // appearance ends the load.
        AppHost.waitFor("wallet_load_transaction answer", () -> dialogText().length() > 0);
        return payment;
    }

    /** The statement's filter: Clear if asked, the kind picked in its list (if any), then OK. */
    private static void filterHistory(TransactionHistoryFragment history, boolean clear, String kind) {
        // Moves the clock past the double-click guard before opening the filter.
        later();
        AppHost.click(history.getView(), R.id.ivFilter);
        Dialog filter = ShadowDialog.getLatestDialog();
        if (clear) {
            AppHost.click(filter.getWindow().getDecorView(), R.id.ivClear);
            later();
        }
        // Selects each item equal to kind, so a null kind, or one not listed, picks nothing.
        android.widget.Spinner kinds = filter.findViewById(R.id.sp_type);
        for (int i = 0; i < kinds.getCount(); i++) {
            if (kinds.getItemAtPosition(i).equals(kind)) {
                kinds.setSelection(i);
            }
        }
        // Lets the selection and the guard settle before OK is pressed.
        later();
        AppHost.click(filter.getWindow().getDecorView(), R.id.tv_Dialog_OK);
    }

    /**
     * Fills and submits a transfer from the wallet, confirms it, and returns once the server's
     * answer is showing.
     */
    private static void transfer(MainActivity activity, BhojWalletFragment wallet, String phone, String amount) {
        later();
        AppHost.click(wallet.getView(), R.id.btnTransfer);
        MoneyTransferFragment screen = AppHost.waitForScreen(activity, MoneyTransferFragment.class);
        AppHost.type(screen.getView(), R.id.et_mobile_number, phone);
        AppHost.type(screen.getView(), R.id.et_amount, amount);
        later();
        AppHost.click(screen.getView(), R.id.btn_transfer);
        // The confirmation must show the amount as typed, so "40" is expected as "Rs.40".
        assertTrue(dialogText(), dialogText().contains("Rs." + amount));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Waits for a non-empty message with no question mark, taken as the server's answer and
        // not the confirmation question.
        AppHost.waitFor("wallet_transfer answer", () -> dialogText().length() > 0 && !dialogText().contains("?"));
    }

    /**
     * Returns the first started-for-result intent aimed at the given activity class, waiting until
     * one appears.
     */
    public static ShadowActivity.IntentForResult waitForStarted(Activity activity, Class<?> type) {
        ShadowActivity shadow = shadowOf(activity);
        AppHost.waitFor(type.getSimpleName(), () -> {
            ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            boolean wanted = next != null && next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(type.getName());
            // Any other intent at the head of the queue is consumed so the next poll sees the one
            // behind it; with none started, the wait times out.
            if (next != null && !wanted) {
                shadow.getNextStartedActivityForResult();
            }
            return wanted;
        });
        // The peeked intent is now taken off the queue and returned.
        return shadow.getNextStartedActivityForResult();
    }

    /** Runs the gateway activity on the request and hands its answer back to the app. */
    private static void deliver(Activity activity, ShadowActivity.IntentForResult request) {
        // create() runs the gateway's onCreate on the request; the code and data it sets as its
        // result are then handed back to the app.
        Activity gateway = Robolectric.buildActivity(ESewaPaymentActivity.class, request.intent).create().get();
        // receiveResult delivers them to the app's activity as an activity result for the original
        // request.
        shadowOf(activity).receiveResult(request.intent, shadowOf(gateway).getResultCode(),
                shadowOf(gateway).getResultIntent());
        // Runs what the app posted while handling the result.
        AppHost.idle();
    }

    /** Hands the scanner a detected QR code, as the camera's barcode detector would. */
    private static void scanned(ScanFragment scan, String payload) throws Exception {
        // The scan screen creates its detector after start, so the private field is polled until
        // it is set.
        Field detectorField = ScanFragment.class.getDeclaredField("barcodeDetector");
        detectorField.setAccessible(true);
        AppHost.waitFor("detector", () -> {
            try {
                return detectorField.get(scan) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Detector<?> detector = (Detector<?>) detectorField.get(scan);
        Detector.Processor<Barcode> processor = null;
        // The processor is found by its type, not by a field name; if several fields match, the
        // last one wins.
        for (Field f : Detector.class.getDeclaredFields()) {
            if (Detector.Processor.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                processor = (Detector.Processor<Barcode>) f.get(detector);
            }
        }
        // Fails here rather than with a null call if the detector has no processor set.
        assertNotNull(processor);
        Barcode code = new Barcode();
        // Both display and raw values carry the payload, so the app finds it whichever one it
        // reads.
        code.displayValue = payload;
        code.rawValue = payload;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, code);
        // Detections with no frame metadata and the detector marked operational, as the camera
        // pipeline delivers them.
        processor.receiveDetections(new Detector.Detections<>(items, null, true));
        // The processor runs on the test thread; idling runs any screen changes it posted.
        AppHost.idle();
    }

    /** Signs a user up at the backend, as another phone would; returns the new user's id. */
    private static String signUp(String email, String phone) throws Exception {
        // A form-encoded signup with a fixed name and password; the email and phone must be new to
        // the stub.
        String body = "name=" + URLEncoder.encode("Second User", "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=pass1234&phone=" + phone;
        HttpURLConnection c = (HttpURLConnection) new URL(backend().baseUrl() + "/api/?tag=signup&version=10")
                .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The new id is read from response.data.user_id; an HTTP error throws before this
            // point.
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return answer.getAsJsonObject("response").getAsJsonObject("data").get("user_id").getAsString();
        }
    }

    /** A field of the payment the app asked eSewa for (the SDK keeps its getters to itself). */
    private static String esewa(ESewaPayment payment, String name) throws Exception {
        // Reads the private field by name, such as "amount" or "productID"; the cast means only
        // String fields work here.
        Field f = ESewaPayment.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(payment);
    }

    /**
     * Wraps AppHost.backend's checked exception in an AssertionError so that lambdas and helpers
     * can call it without a throws clause.
     */
    private static stubs.server.BackendStub backend() {
        try {
            return AppHost.backend();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View row(RecyclerView list, int position) {
        // Measures at 1080 px wide and at most 4000 px tall, then lays out, so rows are bound even
        // when nothing has drawn yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        // A position outside the laid-out 4000 px has no holder, and itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean isProgressShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(android.R.id.message) == null;
    }

    /** The message of the alert dialog on screen, or "" when none is showing. */
    private static String dialogText() {
        // Only the most recent dialog is read, and only while it is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        // A dialog without the standard message view, such as a progress or custom dialog, reads
        // as empty.
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static void clickDialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The app shows both AppCompat and platform alert dialogs, and their button lookups
        // differ.
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        // Runs what the button's handler posted, such as a screen change.
        AppHost.idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String money(double value) {
        // Locale.US keeps the decimal point, so 1234.5 becomes "1234.50" whatever the device
        // locale.
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    /** Lets the app's clock pass its double-click guard and short delays. */
    private static void later() {
        // Advances the main looper's clock by 1500 ms and runs every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }
}
