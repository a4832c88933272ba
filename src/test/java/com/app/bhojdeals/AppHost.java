package com.app.bhojdeals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.BackendStub;

/**
 * Plays the host's part for the launcher and the tests: the backend stand-in on a local port, the app
 * pointed at it, MainActivity started as Android starts it, the main looper idled while the app waits
 * for its timers and server answers.
 */
public final class AppHost {
    private static BackendStub backend;
    private static org.robolectric.android.controller.ActivityController<MainActivity> launched;

    private AppHost() {
    }

    /** The backend stand-in, started once for the run; the app's URLs point at it. */
    public static synchronized BackendStub backend() throws Exception {
        if (backend == null) {
            backend = new BackendStub();
            backend.start();
            System.setProperty("bhojdeals.api.url", backend.baseUrl());
            System.setProperty("bhojdeals.geocoder.url", backend.geocoderUrl());
            System.setProperty("bhojdeals.currency.url", backend.currencyConverterUrl());
        }
        return backend;
    }

    /** Starts MainActivity (created, started, resumed, visible) against the backend stand-in. */
    public static MainActivity launch() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static MainActivity launch(Intent intent) throws Exception {
        backend();
        // The screen a login returns to is kept in a static field: a new start has none.
        BhojDealsApp.from_page = "";
        Application app = RuntimeEnvironment.getApplication();
        // Paho's client binds MqttService; Robolectric hands out a real instance of it.
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        // A new start of the app closes the one started before (in this test or an earlier one): its late
        // server answers and timers would open screens there, and each screen made there points the
        // static BaseFragment.mActivity/methods back at the old activity.
        if (launched != null && !launched.get().isDestroyed()) {
            launched.get().finish();
            for (Runnable step : new Runnable[]{launched::pause, launched::stop, launched::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    // a step the old activity is already past
                }
            }
        }
        // Each test has a new application; the API client keeps the context it was first built with (whose
        // preferences give the session token), so it is built here with this one's, before a late answer to
        // the old activity could build it with that one's.
        com.app.api.WebApiClient.webApiClient = null;
        com.app.api.WebApiClient.getInstance().getWebApi(app);
        launched = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = launched.get();
        idle();
        return activity;
    }

    /** Makes the activity again, as the system does on a configuration change: its screens are restored. */
    public static MainActivity recreate() {
        launched.recreate();
        idle();
        return launched.get();
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's clock run on and its server answers arrive until the condition holds (15 s at most).
     * The app's clock runs at most a little ahead of the real one, so its timers (the splash delay, the
     * 10-minute delivery session) fire when they would, however slow the server answers come.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        long end = start + 15000;
        long ran = 0;
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            assertTrue("timed out waiting for " + what, now < end);
            long step = Math.max(20, now - start - ran);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            ran += step;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    /** Waits until the screen on top of R.id.container is of the given class, and returns it. */
    public static <T extends Fragment> T waitForScreen(Activity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(top(activity)));
        return type.cast(top(activity));
    }

    /** The screen shown in R.id.container (the last one added that is not hidden). */
    public static Fragment top(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.container);
        return shown;
    }

    /** Signs the seed user in through the login screen, as a person would; ends on the location choice. */
    public static void signIn(MainActivity activity) {
        signIn(activity, "demo@foodapp.example", "demo1234");
    }

    public static void signIn(MainActivity activity, String email, String password) {
        waitFor("the splash to route on", () -> !(top(activity) instanceof com.app.fragment.SplashFragment));
        activity.methods.pushFragmentDontIgnoreCurrent(new com.app.fragment.LoginFragment(), 0);
        View login = waitForScreen(activity, com.app.fragment.LoginFragment.class).getView();
        type(login, R.id.edit_email, email);
        type(login, R.id.edit_pass, password);
        click(login, R.id.btn_login);
        waitForScreen(activity, com.app.phase_two.ChooseRestaurantLocationFragment.class);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertTrue("not clickable: " + view, view.performClick());
        idle();
    }

    /** Where the view stands in its window: left, top, right, bottom. */
    public static int[] box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }

    /** The texts a person sees in the view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the window into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
