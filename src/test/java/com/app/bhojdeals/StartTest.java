/*
 * Each launch is a fresh MainActivity over the same backend, with the previous activity closed by
 * AppHost. The second test chains three launches, so the state one run leaves behind decides where
 * the next start routes. That state is first a signed-in session, then a guest who skipped after
 * logging out.
 */
package com.app.bhojdeals;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.fragment.GettingStartedFragment;
import com.app.fragment.LoginFragment;
import com.app.fragment.SplashFragment;
import com.app.phase_two.ChooseRestaurantLocationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the app starts on the splash screen, then routes a new user, a signed-in user and a guest. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserSeesSplashThenGettingStarted() throws Exception {
        MainActivity activity = AppHost.launch();
        // Checked straight after launch, before any waitFor moves the clock past the splash delay.
        assertTrue(AppHost.top(activity) instanceof SplashFragment);
        // The version text must be among the visible texts of the window.
        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).contains("Version: 272"));
        AppHost.waitForScreen(activity, GettingStartedFragment.class);
    }

    @Test
    public void signedInUserGoesToLocationChoiceAndGuestToLogin() throws Exception {
        MainActivity first = AppHost.launch();
        AppHost.waitForScreen(first, GettingStartedFragment.class);
        AppHost.signIn(first);

        // This start follows the sign-in made in the first activity and must route from the splash
        // to the location choice.
        MainActivity signedIn = AppHost.launch();
        assertTrue(AppHost.top(signedIn) instanceof SplashFragment);
        AppHost.waitForScreen(signedIn, ChooseRestaurantLocationFragment.class);

        signedIn.logout();
        View again = AppHost.waitForScreen(signedIn, LoginFragment.class).getView();
        // Skip on the login screen continues as a guest to the location choice.
        AppHost.click(again, R.id.txt_skip);
        AppHost.waitForScreen(signedIn, ChooseRestaurantLocationFragment.class);

        // A start after continuing as a guest must end on the login screen.
        MainActivity guest = AppHost.launch();
        AppHost.waitForScreen(guest, LoginFragment.class);
    }
}
