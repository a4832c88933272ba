/*
 * Covers change password, phone OTP verification before checkout, session expiry and log-out,
 * reusing AccountJobsTest's static helpers for the app's start, log-in, taps, toasts and dialogs.
 * Each test makes its own account with newUser, logs in through the UI, then checks both the
 * screens and the stored state (the signup row, CommonMethods' user id and session token). The OTP
 * test reaches payment through CheckoutJobsTest and CheckoutPayJobsTest, and uses
 * AppHost.backend()'s call log to count orders. The session test uses expireSession to end the
 * server's session out of sight of the app.
 */
package com.app.fragment;

import static com.app.fragment.AccountJobsTest.dialogWith;
import static com.app.fragment.AccountJobsTest.fill;
import static com.app.fragment.AccountJobsTest.logIn;
import static com.app.fragment.AccountJobsTest.newUser;
import static com.app.fragment.AccountJobsTest.openChangePassword;
import static com.app.fragment.AccountJobsTest.post;
import static com.app.fragment.AccountJobsTest.press;
import static com.app.fragment.AccountJobsTest.signupRow;
import static com.app.fragment.AccountJobsTest.start;
import static com.app.fragment.AccountJobsTest.tap;
import static com.app.fragment.AccountJobsTest.text;
import static com.app.fragment.AccountJobsTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.phase_two.CheckoutJobsTest;
import com.app.phase_two.CheckoutPayJobsTest;
import com.app.phase_two.ChooseRestaurantLocationFragment;
import com.app.phase_two.AddGroceryFragment;
import com.app.phase_two.PaymentMethodFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import me.philio.pinentry.PinEntryView;

/** J5-J7: change password, phone OTP, session expiry and log out (steps in AccountJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionJobsTest {

    /** A fresh API client, as in AccountJobsTest. */
    @Before
    public void freshApiClient() {
        // Runs the same reset as AccountJobsTest, since both classes share the static client.
        AccountJobsTest.freshClient();
    }

    /** J5: change password from the drawer: the form's checks, a wrong old password, then the change (5 characters do). */
    @Test
    public void changePasswordFromDrawer() throws Exception {
        String[] user = newUser("mohan123");
        MainActivity a = start();
        logIn(a, user[0], "mohan123");
        View form = openChangePassword(a);
        // The refusals come in this order: "new1" is too short, the confirmation differs, then the
        // server rejects the old password; "mohan" has exactly 5 characters and is accepted.
        fill(form, "mohan123", "new1", "new1");
        assertEquals("Password should contain atleast 5 characters.", toastAfter(() -> tap(form, R.id.btn_submit)));
        fill(form, "mohan123", "mohan456", "mohan457");
        assertEquals("Passwords do not match. Please try again.", toastAfter(() -> tap(form, R.id.btn_submit)));
        fill(form, "mohan124", "mohan456", "mohan456");
        assertEquals("Your old password is not correct.", toastAfter(() -> tap(form, R.id.btn_submit)));
        fill(form, "mohan123", "mohan", "mohan");
        assertEquals("Your password has been changed.", toastAfter(() -> tap(form, R.id.btn_submit)));
        // A successful change returns to the location choice.
        AppHost.waitForScreen(a, ChooseRestaurantLocationFragment.class);

        a.logout();
        // Logging out and back in proves the server stored the new password.
        logIn(a, user[0], "mohan");
    }

    /**
     * J6: a new sign-up's checkout (left for the payment and back once) gets status 6, which opens the number
     * screen; it sends an OTP, a wrong code is refused, the right one marks the user verified and the checkout
     * places the order, once.
     */
    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    public void phoneVerifiedByOtpBeforeCheckout() throws Exception {
        String[] user = newUser("laxmi123");
        MainActivity a = start();
        logIn(a, user[0], "laxmi123");
        // newUser confirms only the e-mail, so the phone is still unverified ("0").
        assertEquals("0", signupRow(a, "verified"));
        CheckoutPayJobsTest.toPayment(CheckoutJobsTest.cartWith101Items(a));
        // back to the checkout, whose view is made again, and on to the payment once more
        a.onBackPressed();
        AppHost.idle();
        a.onBackPressed();
        AppHost.idle();
        View checkout = AppHost.waitForScreen(a, CheckoutFragment.class).getView();
        // AppHost.click is used directly rather than tap, so the 1.5 s idle clears the double-tap
        // guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        AppHost.click(checkout, R.id.btn_conform_payment);
        View grocery = AppHost.waitForScreen(a, AddGroceryFragment.class).getView();
        AppHost.waitFor("pay now", () -> grocery.findViewById(R.id.tv_pay_now).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        AppHost.click(grocery, R.id.tv_pay_now);
        PaymentMethodFragment pay = AppHost.waitForScreen(a, PaymentMethodFragment.class);
        CheckoutPayJobsTest.pickPayment(pay, 0);
        AppHost.click(pay.getView(), R.id.btn_proceed_now);
        View number = AppHost.waitForScreen(a, NumberVarificationFragment.class).getView();
        // The field is prefilled with the phone given at sign-up in newUser.
        assertEquals("9812345678", text(number, R.id.et_mobile_number));
        AppHost.type(number, R.id.et_mobile_number, "98-x");
        assertEquals("Please enter a valid mobile number.", toastAfter(() -> tap(number, R.id.btn_send_code)));
        AppHost.type(number, R.id.et_mobile_number, "9812345679");
        tap(number, R.id.btn_send_code);
        View code = AppHost.waitForScreen(a, VerificationCodeFragment.class).getView();
        assertTrue(AppHost.texts(code).contains("Enter the verification code sent to 9812345679"));

        String otp = AppHost.backend().lastCode("9812345679");
        PinEntryView pin = code.findViewById(R.id.pin_entry_view);
        // Whichever of 0000 and 1111 differs from the real OTP is typed, so the code is wrong
        // whatever the OTP is.
        pin.setText(otp.equals("0000") ? "1111" : "0000");
        assertEquals("The code is not correct.", toastAfter(() -> tap(code, R.id.btn_verify)));
        // A refused code clears the pin and leaves the user unverified.
        assertEquals("", pin.getText().toString());
        assertEquals("0", signupRow(a, "verified"));
        pin.setText(otp);
        // Checkout calls are counted before verifying, so the final check can show that exactly
        // one more order was placed.
        int orders = Collections.frequency(AppHost.backend().calls(), "checkout");
        tap(code, R.id.btn_verify);
        AppHost.waitFor("the order placed", () -> CheckoutJobsTest.latestAlert() != null
                && "Your order has been placed.".equals(CheckoutJobsTest.message(CheckoutJobsTest.latestAlert())));
        assertEquals("1", signupRow(a, "verified"));
        // one order, though the checkout's view was made twice
        Thread.sleep(1000);
        AppHost.idle();
        assertEquals(orders + 1, Collections.frequency(AppHost.backend().calls(), "checkout"));
    }

    /** J7: status 15 on a call and check_session_token "0" at start both end in the log-in screen; log out ends the server session. */
    @Test
    public void expiredSessionAndLogOutReturnToLogin() throws Exception {
        String[] user = newUser("ram12345");
        MainActivity a = start();
        logIn(a, user[0], "ram12345");
        View form = openChangePassword(a);
        fill(form, "ram12345", "ram67890", "ram67890");
        // With the session ended on the server, the change-password call gets status 15 and the
        // app shows the expiry dialog.
        AppHost.backend().expireSession(user[1]);
        tap(form, R.id.btn_submit);
        press(dialogWith("Your session has expired. Please log in again."), Dialog.BUTTON_POSITIVE);
        AppHost.waitForScreen(a, LoginFragment.class);
        // Expiry also clears the local user id and the signup row.
        assertEquals("", CommonMethods.getuserid(a));
        assertEquals("", signupRow(a, "user_id"));

        logIn(a, user[0], "ram12345");
        AppHost.backend().expireSession(user[1]);
        // A new launch runs check_session_token at start, which now answers "0" and shows the
        // shorter expiry dialog.
        MainActivity b = AppHost.launch();
        press(dialogWith("Your session has expired."), Dialog.BUTTON_POSITIVE);
        AppHost.waitForScreen(b, LoginFragment.class);
        assertEquals("", CommonMethods.getuserid(b));
        // OK was pressed before the splash routed on: the log-in screen stays after that routing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppHost.top(b) instanceof LoginFragment);
        assertFalse(b.isFinishing());

        logIn(b, user[0], "ram12345");
        String token = CommonMethods.getuserSessionToken(b);
        // Before log-out, the server confirms that the token is live.
        assertEquals("1", post("check_session_token", "user_id=" + user[1] + "&session_token=" + token).get("status").getAsString());
        tap(b.getWindow().getDecorView(), R.id.tv_menu_logout);
        press(dialogWith("Are you sure you want to log out?"), Dialog.BUTTON_POSITIVE);
        AppHost.waitForScreen(b, LoginFragment.class);
        // The server-side log-out happens after the screen changes, so the test polls until
        // check_session_token answers "0".
        AppHost.waitFor("the server log-out", () -> "0".equals(
                post("check_session_token", "user_id=" + user[1] + "&session_token=" + token).get("status").getAsString()));
    }
}
