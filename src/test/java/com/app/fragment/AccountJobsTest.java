/*
 * Drives the app's sign-up, log-in and forgot-password screens under Robolectric and checks each
 * form's toasts and dialogs, plus what lands in the SQLite signup row and the preferences. Each
 * test resets the shared API client, launches the app through AppHost, and moves through screens
 * by typing into views and tapping them. Accounts a test needs up front are made directly over
 * HTTP with newUser and post, which read activation codes from AppHost.backend().lastCode. The
 * static helpers below are also imported by AccountSessionJobsTest. Every tap goes through tap, so
 * taps are spaced more than a second apart on the main looper.
 */
package com.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.Util.MyPreferences;
import com.app.activities.MIImageChooserActivity;
import com.app.api.WebApiClient;
import com.app.bhojdeals.AppHost;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.phase_two.ChooseRestaurantLocationFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** J2-J4: sign up, log in, forgot password (J5-J7 in AccountSessionJobsTest); the steps both use. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The API client is a process-wide singleton whose header interceptor keeps the first caller's context;
     * each test is a fresh app, so it starts without one (as a new process would).
     */
    @Before
    public void freshApiClient() {
        freshClient();
    }

    /** J2: the register form (with a photo) creates the account; the mailed code activates it. */
    @Test
    public void signUpWithPhotoThenActivateWithMailedCode() throws Exception {
        MainActivity a = start();
        View form = openRegistration(a);
        // System.nanoTime makes the address new on each run, so the server cannot refuse it as
        // already registered.
        String email = "new" + System.nanoTime() + "@mail.example";
        fillRegistration(form, "Sita Sharma", email, "sita12", "9812345670");

        // Tapping the photo must start MIImageChooserActivity for a result; the started intent is
        // kept so that a result can be delivered to it.
        tap(form, R.id.img_photo);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MIImageChooserActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The chooser itself never runs: a small temporary file is written and its path is handed
        // back under KEY_OF_URI as an RESULT_OK result.
        File photo = File.createTempFile("face", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(MIImageChooserActivity.KEY_OF_URI, photo.getPath()));
        // Lets the fragment handle the returned photo before register is tapped.
        AppHost.idle();

        tap(form, R.id.btn_register);
        // Pressing OK on the sent-code dialog moves on, and by then the signup row already holds
        // the new e-mail.
        press(dialogWith("We have sent a verification code to " + email), Dialog.BUTTON_POSITIVE);
        assertEquals(email, signupRow(a, "user_email"));
        // The upload finishes after registration, so the test polls until the vImage preference
        // holds a path under /uploads/users/.
        AppHost.waitFor("the photo upload", () -> MyPreferences.getPref(a, "vImage").contains("/uploads/users/"));

        // The account is not verified yet, so the sign-up verification screen opens: a wrong code, a resent one, the right one.
        View verify = AppHost.waitForScreen(a, VerifyforgotcodeFragment.class).getView();
        String first = AppHost.backend().lastCode(email);
        // Prefixing "x" guarantees a wrong code, whatever the mailed one is.
        AppHost.type(verify, R.id.edit_verify_code, "x" + first);
        assertEquals("The verification code is not correct.", toastAfter(() -> tap(verify, R.id.btn_submit)));
        assertTrue(toastAfter(() -> tap(verify, R.id.txt_resend)).startsWith("A new verification code"));
        // Resend issues a new code, so lastCode is read again rather than reusing first.
        AppHost.type(verify, R.id.edit_verify_code, AppHost.backend().lastCode(email));
        tap(verify, R.id.btn_submit);
        press(dialogWith("You have successfully completed registration process."), Dialog.BUTTON_POSITIVE);
        AppHost.waitForScreen(a, HomeFragment.class);

        // Only a verified account may log in again.
        a.logout();
        logIn(a, email, "sita12");
    }

    /**
     * The register form's checks, in the order the screen makes them, and the server's refusal of a taken e-mail.
     * The form is opened before the first start's country download has ended: it lists the countries once it ends.
     */
    @Test
    public void registrationFormRefusesBadInput() throws Exception {
        // Emptying the country table makes the app fetch countries again at start, and holding
        // country_list keeps that request pending, so the form opens with an empty spinner.
        MIDatabaseHandler.getDB(org.robolectric.RuntimeEnvironment.getApplication()).deleteAll("country");
        AppHost.backend().hold("country_list");
        MainActivity a;
        Spinner countries;
        try {
            a = start();
            tap(openLogin(a), R.id.txt_register);
            countries = AppHost.waitForScreen(a, RegistrationFragment.class).getView().findViewById(R.id.spinner_country);
            assertEquals(0, countries.getCount());
        } finally {
            // Released in finally, so a failed assertion does not leave the backend holding calls
            // for later tests.
            AppHost.backend().release();
        }
        AppHost.waitFor("the countries", () -> countries.getCount() > 0);
        View form = pickNepal(AppHost.top(a).getView());
        // no blank band above Name: the photo is small, beside its word
        assertTrue(AppHost.box(form.findViewById(R.id.edit_name))[1] - AppHost.box(form)[1] < 100);
        assertTrue(AppHost.texts(form).startsWith("Profile photo"));
        // Every field is valid except the blank name; each later step fixes one field, so the
        // toasts show the order of the checks: name, e-mail, password length, password match,
        // leading zero, ten digits, agreement, then the server.
        fillRegistration(form, "", "ram@mail.example", "ram12", "9812345671");
        assertEquals("Please enter a name.", toastAfter(() -> tap(form, R.id.btn_register)));
        AppHost.type(form, R.id.edit_name, "Ram");
        AppHost.type(form, R.id.edit_email, "ram@mail");
        assertEquals("Please enter a valid email address.", toastAfter(() -> tap(form, R.id.btn_register)));
        // This address is already held by the server, so once every local check passes, the
        // refusal at the end comes from the server.
        AppHost.type(form, R.id.edit_email, "demo@foodapp.example");
        // "ram1" has 4 characters, one below the minimum of 5.
        AppHost.type(form, R.id.edit_pass, "ram1");
        AppHost.type(form, R.id.edit_confirm, "ram1");
        assertEquals("Password should contain atleast 5 characters.", toastAfter(() -> tap(form, R.id.btn_register)));
        AppHost.type(form, R.id.edit_pass, "ram12");
        assertEquals("Passwords do not match. Please try again.", toastAfter(() -> tap(form, R.id.btn_register)));
        AppHost.type(form, R.id.edit_confirm, "ram12");
        // The leading-zero toast appears while typing rather than on register, and the field keeps
        // the 9 digits without the zero, which then fails the 10-digit check.
        assertEquals("Mobile number should not start with zero.",
                toastAfter(() -> AppHost.type(form, R.id.edit_phone, "0981234567")));
        assertEquals("981234567", text(form, R.id.edit_phone));
        assertEquals("Mobile number must contain 10 digits.", toastAfter(() -> tap(form, R.id.btn_register)));
        AppHost.type(form, R.id.edit_phone, "9812345671");
        ((CheckBox) form.findViewById(R.id.chk_agreement)).setChecked(false);
        // The expected text ends in a newline because the app's message does.
        assertEquals("Please agree to our terms and conditions.\n", toastAfter(() -> tap(form, R.id.btn_register)));
        ((CheckBox) form.findViewById(R.id.chk_agreement)).setChecked(true);
        assertEquals("This email address is already registered.", toastAfter(() -> tap(form, R.id.btn_register)));
        assertTrue(AppHost.top(a) instanceof RegistrationFragment);
    }

    /** J3: the log-in form's checks and the server's refusals, a good log-in, then Skip as a guest. */
    @Test
    public void logInRefusesBadInputThenSignsInAndSkipIsGuest() throws Exception {
        // The account is created and its e-mail verified before the app starts.
        String[] user = newUser("hari123");
        MainActivity a = start();
        View login = openLogin(a);
        // The refusals come in this order: empty e-mail, malformed e-mail, empty password, then
        // the server's wrong password and unknown address.
        assertEquals("Please enter an email address.", toastAfter(() -> tap(login, R.id.btn_login)));
        AppHost.type(login, R.id.edit_email, "hari@");
        assertEquals("Please enter a valid email address.", toastAfter(() -> tap(login, R.id.btn_login)));
        AppHost.type(login, R.id.edit_email, user[0]);
        assertEquals("Please enter a password.", toastAfter(() -> tap(login, R.id.btn_login)));
        AppHost.type(login, R.id.edit_pass, "hari124");
        assertEquals("The password is not correct.", toastAfter(() -> tap(login, R.id.btn_login)));
        AppHost.type(login, R.id.edit_email, "nobody" + System.nanoTime() + "@mail.example");
        AppHost.type(login, R.id.edit_pass, "hari123");
        assertEquals("This email address is not registered.", toastAfter(() -> tap(login, R.id.btn_login)));
        assertTrue(AppHost.top(a) instanceof LoginFragment);

        logIn(a, user[0], "hari123");
        // A good log-in is seen in three places: CommonMethods' user id, the signup row and the
        // islogin preference.
        assertEquals(user[1], CommonMethods.getuserid(a));
        assertEquals(user[1], signupRow(a, "user_id"));
        assertEquals("true", MyPreferences.getPref(a, "islogin"));

        a.logout();
        View again = AppHost.waitForScreen(a, LoginFragment.class).getView();
        // Skip leaves the user a guest with an empty user id, and the drawer's log-out item is
        // hidden.
        tap(again, R.id.txt_skip);
        AppHost.waitForScreen(a, ChooseRestaurantLocationFragment.class);
        assertTrue(CommonMethods.getIsGuest(a));
        assertEquals("", CommonMethods.getuserid(a));
        assertEquals(View.GONE, a.findViewById(R.id.tv_menu_logout).getVisibility());
    }

    /** J4: forgot password mails a code; the code and a new password (5 characters at least) reset it; the new one logs in. */
    @Test
    public void forgotPasswordResetsWithMailedCode() throws Exception {
        String[] user = newUser("gita123");
        MainActivity a = start();
        tap(openLogin(a), R.id.txt_forgot);
        View forgot = AppHost.waitForScreen(a, ForgotPasswordFragment.class).getView();
        // the way to the code screen reads as text; the country code stands beside the phone
        assertTrue(AppHost.texts(forgot), AppHost.texts(forgot).contains("Already have a code?"));
        // Box values are compared as left, top, right, bottom: the code's right edge is not past
        // the phone's left edge and their vertical ranges overlap, so the two sit in one row.
        int[] code = AppHost.box(forgot.findViewById(R.id.spinner_country_code)), phone = AppHost.box(forgot.findViewById(R.id.edit_phone));
        assertTrue(code[2] <= phone[0] && code[1] < phone[3] && phone[1] < code[3]);
        AppHost.type(forgot, R.id.edit_email, "nobody" + System.nanoTime() + "@mail.example");
        assertEquals("This email address is not registered.", toastAfter(() -> tap(forgot, R.id.btn_submit)));
        AppHost.type(forgot, R.id.edit_email, user[0]);
        tap(forgot, R.id.btn_submit);
        View verify = AppHost.waitForScreen(a, VerifyforgotcodeFragment.class).getView();
        AppHost.type(verify, R.id.edit_verify_code, AppHost.backend().lastCode(user[0]));
        // "gita" is 4 characters, one below the minimum of 5.
        AppHost.type(verify, R.id.edit_new, "gita");
        AppHost.type(verify, R.id.edit_confirm, "gita");
        assertEquals("The password must have at least 5 characters.", toastAfter(() -> tap(verify, R.id.btn_submit)));
        AppHost.type(verify, R.id.edit_new, "gita456");
        AppHost.type(verify, R.id.edit_confirm, "gita457");
        assertEquals("Passwords do not match.", toastAfter(() -> tap(verify, R.id.btn_submit)));
        AppHost.type(verify, R.id.edit_confirm, "gita456");
        assertEquals("Your password has been reset. Please log in.", toastAfter(() -> tap(verify, R.id.btn_submit)));
        View login = AppHost.waitForScreen(a, LoginFragment.class).getView();
        AppHost.type(login, R.id.edit_email, user[0]);
        // After the reset, the old password is refused.
        AppHost.type(login, R.id.edit_pass, "gita123");
        assertEquals("The password is not correct.", toastAfter(() -> tap(login, R.id.btn_login)));
        logIn(a, user[0], "gita456");
    }

    // ---------------------------------------------------------------- helpers

    static void freshClient() {
        // The field is static, so it is shared across tests in this JVM; both test classes clear
        // it in @Before.
        WebApiClient.webApiClient = null;
    }

    /** Launches the app and lets the splash screen hand over. */
    static MainActivity start() throws Exception {
        MainActivity a = AppHost.launch();
        // AppHost.launch returns while the splash is on top; the wait ends once any other fragment
        // has replaced it.
        AppHost.waitFor("the screen after the splash", () -> !(AppHost.top(a) instanceof SplashFragment));
        return a;
    }

    static View openLogin(MainActivity a) {
        // Pushes a fresh LoginFragment on top of the current screen instead of reaching it through
        // the UI.
        a.methods.pushFragmentDontIgnoreCurrent(new LoginFragment(), 0);
        return AppHost.waitForScreen(a, LoginFragment.class).getView();
    }

    static void logIn(MainActivity a, String email, String password) {
        // Reuses the log-in screen when it is already on top (as after logout); otherwise it
        // pushes one. Success is judged by ChooseRestaurantLocationFragment appearing, so a
        // refused log-in fails the wait.
        View login = AppHost.top(a) instanceof LoginFragment ? AppHost.top(a).getView() : openLogin(a);
        AppHost.type(login, R.id.edit_email, email);
        AppHost.type(login, R.id.edit_pass, password);
        tap(login, R.id.btn_login);
        AppHost.waitForScreen(a, ChooseRestaurantLocationFragment.class);
    }

    /** Register from the log-in screen, once the country table (fetched at start) is there. */
    static View openRegistration(MainActivity a) {
        // rowCount with a null selection counts every country row; registration waits for at least
        // one.
        AppHost.waitFor("the country table", () -> MIDatabaseHandler.rowCount(a, "country", null) > 0);
        tap(openLogin(a), R.id.txt_register);
        return pickNepal(AppHost.waitForScreen(a, RegistrationFragment.class).getView());
    }

    static View pickNepal(View form) {
        Spinner country = form.findViewById(R.id.spinner_country);
        // If "Nepal" is not listed, nothing is selected and the wait below never sees +977.
        for (int i = 0; i < country.getCount(); i++) {
            if ("Nepal".equals(country.getItemAtPosition(i))) {
                country.setSelection(i);
                break;
            }
        }
        // The country code field fills after the selection is handled, so the test polls for it.
        AppHost.waitFor("the Nepal country code", () -> "+977".equals(text(form, R.id.txt_country_code)));
        return form;
    }

    static void fillRegistration(View form, String name, String email, String password, String phone) {
        AppHost.type(form, R.id.edit_name, name);
        AppHost.type(form, R.id.edit_email, email);
        AppHost.type(form, R.id.edit_pass, password);
        // The password is typed twice, so a call with valid arguments leaves the form passing
        // every local check.
        AppHost.type(form, R.id.edit_confirm, password);
        AppHost.type(form, R.id.edit_phone, phone);
        ((CheckBox) form.findViewById(R.id.chk_agreement)).setChecked(true);
    }

    static View openChangePassword(MainActivity a) {
        // The drawer item is found from the window's decor view, since it is not inside the
        // current fragment's view.
        tap(a.getWindow().getDecorView(), R.id.tv_menu_change_password);
        return AppHost.waitForScreen(a, ChangePasswordFragment.class).getView();
    }

    static void fill(View form, String old, String fresh, String confirm) {
        AppHost.type(form, R.id.edit_old, old);
        AppHost.type(form, R.id.edit_new, fresh);
        AppHost.type(form, R.id.edit_confirm, confirm);
    }

    /** A click a second after the last one (the screens drop clicks closer than that). */
    static void tap(View root, int id) {
        // idleFor advances the main looper's clock by 1.1 s and runs the tasks due in that time;
        // without it, back-to-back taps fall inside the guard and are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHost.click(root, id);
    }

    static String text(View root, int id) {
        return ((EditText) root.findViewById(id)).getText().toString();
    }

    static String toastAfter(Runnable action) {
        // The count is taken before the action, so an older toast is never mistaken for the
        // answer; if the action shows several toasts, only the last one is returned.
        int before = ShadowToast.shownToastCount();
        action.run();
        AppHost.waitFor("a toast", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialogWith(String text) {
        // The one-element array lets the lambda hand back the dialog it found.
        Dialog[] found = new Dialog[1];
        AppHost.waitFor("a dialog saying " + text, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Dialogs are scanned newest first and only showing ones count, so the most recent
            // open dialog containing the text wins.
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                if (d.isShowing() && AppHost.texts(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void press(Dialog dialog, int which) {
        // The app shows both platform and appcompat AlertDialogs; any other Dialog type fails the
        // cast.
        View button = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        // performClick returns true only when a click listener is attached, so a button with no
        // listener fails the test.
        assertTrue(button.performClick());
        AppHost.idle();
    }

    /** A column of the stored user row ("" when there is none). */
    static String signupRow(Context context, String column) {
        // The column name is concatenated into the SQL. Only the first row is read, and a missing
        // row or a null value gives "".
        try (Cursor c = MIDatabaseHandler.getDB(context).getReadableDatabase()
                .rawQuery("SELECT " + column + " FROM signup", null)) {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }

    /** An account made on the backend stand-in, its e-mail confirmed (its phone not yet): {email, user id}. */
    static String[] newUser(String password) throws Exception {
        String email = "user" + System.nanoTime() + "@mail.example";
        // The phone 9812345678 set here is the number the OTP test later expects to find
        // prefilled; %2B977 is the URL-encoded +977, while the password goes unencoded, so it must
        // not contain form-reserved characters.
        JsonObject made = post("signup", "name=Test+User&email=" + URLEncoder.encode(email, "UTF-8") + "&password="
                + password + "&phone=9812345678&country=Nepal&country_code=%2B977&login_type=regular");
        String id = made.getAsJsonObject("data").get("user_id").getAsString();
        // Only the e-mail is confirmed, with the backend's latest code for this address; status
        // "1" means it was accepted.
        JsonObject verified = post("signup_verification", "user_id=" + id + "&verification_code="
                + AppHost.backend().lastCode(email));
        assertEquals("1", verified.get("status").getAsString());
        return new String[]{email, id};
    }

    /** One form post to the backend stand-in; its "response" object. */
    static JsonObject post(String tag, String form) {
        try {
            // The tag and version go in the query string, and the fields go in the form-encoded
            // body.
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().baseUrl()
                    + "/api/?tag=" + tag + "&version=10").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("response");
            }
        } catch (Exception e) {
            // Any I/O or parse failure, including getInputStream throwing on an HTTP error status,
            // is turned into an AssertionError, so the calling test fails.
            throw new AssertionError(e);
        }
    }
}
