/*
 * Launches the app through AppHost, records the splash screen, waits until a different screen is
 * on top and records that one too. Each record prints the top fragment's class and the screenshot
 * path, followed by the visible texts of the whole window.
 */
package com.app.bhojdeals;

import android.app.Fragment;

import com.app.fragment.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the backend stand-in and the app as Android would, shows the
 * splash screen and the screen after it, printing what each shows and saving screenshots under
 * target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.launch();
        // The splash is recorded straight after launch, before waitFor lets the looper clock run
        // past its delay.
        show(activity, "1-splash");
        AppHost.waitFor("the screen after the splash", () -> !(AppHost.top(activity) instanceof SplashFragment));
        show(activity, "2-next");
    }

    private static void show(MainActivity activity, String name) throws Exception {
        Fragment screen = AppHost.top(activity);
        // The screenshot is written first, so its path is printed on the same line as the screen's
        // class name.
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + AppHost.screenshot(activity, name) + ")");
        System.out.println(AppHost.texts(activity.getWindow().getDecorView()));
    }
}
