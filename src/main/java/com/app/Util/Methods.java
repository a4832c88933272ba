/*
 * Switches screens inside R.id.container of the host activity's android.app FragmentManager. It
 * also provides the shared toasts, dialogs, keyboard, image, date and number helpers. Each
 * constructor call records its activity in a static field that the static helpers use.
 * clearBackStack and the two push methods work together: a push made right after a clear is posted
 * until the asynchronous pop has run. Most methods catch and print every exception, so a failing
 * call simply has no effect.
 */
package com.app.Util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.GPSTracker;
import com.app.fragment.BaseFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * <h1>Methods</h1>
 * <p>Screen switching in the activity's container (android.app fragments, R.id.container) and the
 * small UI helpers every screen shares: toasts, dialogs, keyboard, image loading.</p>
 * <p>The static helpers work on the activity the last Methods was built with.</p>
 */
public class Methods {

    /** No animation. */
    public static final int ANIM_NONE = 0;
    /** Fade in and out. */
    public static final int ANIM_FADE = 2;
    /** The standard open/close transition. */
    public static final int ANIM_OPEN = 3;

    /** Clicks closer together than this count as one. */
    private static final long DOUBLE_CLICK_INTERVAL = 1000;

    /**
     * The activity of the most recent constructor call. hideKeyboard, convertDpToPixel, getWidth
     * and dialogActivity read it.
     */
    private static Activity activity;
    /**
     * The elapsedRealtime of the last accepted click. 0 means no click has been accepted yet.
     */
    private static long lastClickTime = 0;
    /** Set by clearBackStack until the pushes that follow it in the same callback have run. */
    private static boolean clearPending;

    /**
     * The activity whose fragment manager every push and pop of this instance uses.
     */
    private final Activity mActivity;

    public Methods(Activity context, Activity mActivity) {
        // The second argument wins, and the first is only used when it is null.
        this.mActivity = mActivity != null ? mActivity : context;
        if (Methods.activity != this.mActivity) {
            // A new host activity starts with no click behind it.
            lastClickTime = 0;
            clearPending = false;
        }
        Methods.activity = this.mActivity;
    }

    private FragmentManager getFragmentManager() {
        return mActivity.getFragmentManager();
    }

    private static void setAnimation(FragmentTransaction transaction, int animationType) {
        // ANIM_FADE fades for enter, exit, pop enter and pop exit. ANIM_NONE and any unknown value
        // leave the transaction without animation.
        if (animationType == ANIM_FADE) {
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
                    android.R.animator.fade_in, android.R.animator.fade_out);
        } else if (animationType == ANIM_OPEN) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
    }

    /**
     * Adds the fragment on top of the current one, which stays in the container hidden, so Back
     * shows it again as it was (it gets onHiddenChanged(false), not a new view).
     */
    public void pushFragmentDontIgnoreCurrent(final Fragment fragment, final int animationType) {
        try {
            // pushAfterClear is checked last, so a finishing activity or a null fragment never
            // gets a deferred push. When it returns true, this same call runs again later from the
            // posted runnable.
            if (mActivity.isFinishing() || fragment == null || pushAfterClear(new Runnable() {
                @Override
                public void run() {
                    pushFragmentDontIgnoreCurrent(fragment, animationType);
                }
            })) {
                return;
            }
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            setAnimation(transaction, animationType);
            Fragment current = fm.findFragmentById(R.id.container);
            // The tag and the back stack name are both the fragment's canonical class name.
            transaction.add(R.id.container, fragment, fragment.getClass().getCanonicalName());
            // The very first fragment gets no back stack entry. This makes it the root that Back
            // cannot pop.
            if (current != null) {
                transaction.hide(current);
                transaction.addToBackStack(fragment.getClass().getCanonicalName());
            }
            // commitAllowingStateLoss lets a push made after onSaveInstanceState go through
            // instead of throwing, at the cost of this change maybe not being restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushFragmentDontIgnoreCurrent(Bundle bundle, Fragment fragment, int animationType) {
        // A null bundle leaves any arguments the fragment already has. A null fragment falls
        // through to the no-op check in the main overload.
        if (fragment != null && bundle != null) {
            fragment.setArguments(bundle);
        }
        pushFragmentDontIgnoreCurrent(fragment, animationType);
    }

    /**
     * Replaces the current fragment, whose view is dropped; Back builds it again. Into an empty
     * container the fragment becomes the root, with no back stack entry.
     */
    public void pushFragmentIgnoreCurrent(final Fragment fragment, final int animationType) {
        try {
            if (mActivity.isFinishing() || fragment == null || pushAfterClear(new Runnable() {
                @Override
                public void run() {
                    pushFragmentIgnoreCurrent(fragment, animationType);
                }
            })) {
                return;
            }
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            setAnimation(transaction, animationType);
            Fragment current = fm.findFragmentById(R.id.container);
            // Only the current screen goes: a replace would also drop the hidden screens under it.
            // The root (the splash) is hidden, not removed: built again by a later clearBackStack,
            // it would rerun its start-up routing, which finishes the activity once it is hidden.
            if (current != null && fm.getBackStackEntryCount() == 0) {
                transaction.hide(current);
            } else if (current != null) {
                // Removing the current fragment inside a back-stacked transaction means Back
                // brings it back with a new view.
                transaction.remove(current);
            }
            transaction.add(R.id.container, fragment, fragment.getClass().getCanonicalName());
            if (current != null) {
                // Into an empty container no entry is added, so the new fragment becomes the root.
                transaction.addToBackStack(fragment.getClass().getCanonicalName());
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushFragmentIgnoreCurrent(Bundle bundle, Fragment fragment, int animationType) {
        if (fragment != null && bundle != null) {
            fragment.setArguments(bundle);
        }
        pushFragmentIgnoreCurrent(fragment, animationType);
    }

    /**
     * Pops every back stack entry, leaving the root fragment. The pop runs after the caller's
     * callback, so the calling screen keeps its activity until then; pushes made meanwhile follow it.
     */
    public void clearBackStack() {
        try {
            FragmentManager fm = getFragmentManager();
            // With an empty stack nothing is popped and clearPending stays false, so the next push
            // runs at once.
            if (fm.getBackStackEntryCount() > 0) {
                // An inclusive pop to the first entry's id takes off every entry, leaving only
                // what was committed before any entry was made.
                fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                clearPending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While a clearBackStack is pending, posts the push to run after the pop (and the pushes
     * posted before it), and returns true.
     */
    private boolean pushAfterClear(final Runnable push) {
        // When no clear is waiting, the caller goes on and pushes now.
        if (!clearPending) {
            return false;
        }
        // Posted runnables run in order. Several pushes made in the same callback therefore run in
        // the order they were made, and only the first one clears the flag.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                clearPending = false;
                if (!mActivity.isDestroyed()) {
                    // Forces the queued pop to finish, so the push lands on the root and not on a
                    // screen that is about to be popped.
                    getFragmentManager().executePendingTransactions();
                    push.run();
                }
            }
        });
        return true;
    }

    public void popstack() {
        try {
            FragmentManager fm = getFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                // This pop is asynchronous, and an empty back stack is left alone.
                fm.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toast(CharSequence message, Context context) {
        try {
            // A null context or an empty message shows no toast.
            if (context == null || TextUtils.isEmpty(message)) {
                return;
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard() {
        try {
            if (activity == null) {
                return;
            }
            // When no view has focus, the decor view's window token is used, so the window's
            // keyboard is still hidden.
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = activity.getWindow().getDecorView();
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openKeyboard(View view) {
        try {
            if (view == null) {
                return;
            }
            // The view must have focus for showSoftInput to open the keyboard for it.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when this click came within a second of the last one, so the caller ignores it.
     */
    public static boolean avoidDoubleClicks() {
        long now = SystemClock.elapsedRealtime();
        long sinceLast = now - lastClickTime;
        // An ignored click doesn't move lastClickTime, so the second is counted from the last
        // accepted click. Example: accepted at 5000 ms, a click at 5600 is ignored, and one at
        // 6100 is accepted.
        if (lastClickTime != 0 && sinceLast >= 0 && sinceLast < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    private static Activity dialogActivity() {
        // The running activity from BaseFragment is preferred when it is still alive. The static
        // activity is the fallback.
        if (BaseFragment.mActivity != null && !BaseFragment.mActivity.isFinishing()) {
            return BaseFragment.mActivity;
        }
        return activity;
    }

    /**
     * A plain message with OK, shown when delivery is closed (holiday) or the server has a notice.
     */
    public static void showHolidayMessageDialog(String message) {
        try {
            Activity host = dialogActivity();
            if (host == null || host.isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(host);
            builder.setMessage(message);
            builder.setCancelable(false);
            // The builder is androidx AppCompat's, so the host activity has to use an AppCompat
            // theme.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAddItemAtLeastDialog() {
        showHolidayMessageDialog("Please add at least one item to your cart.");
    }

    /**
     * The server said the session token is no longer valid: the only way on is OK, which logs the
     * user out.
     */
    public static void inValidSessionTokenDialog(String message, final Activity context, String userId) {
        try {
            if (context == null || context.isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(null);
            // An empty message from the server falls back to a fixed text.
            builder.setMessage(TextUtils.isEmpty(message) ? "Your session has expired. Please log in again." : message);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // On the main activity, logout is called directly. Any other activity is
                    // finished first, so the user lands back on the main screen.
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).logout();
                    } else {
                        // Another activity (a payment page) closes and the main screen logs out.
                        context.finish();
                        if (BaseFragment.mActivity != null) {
                            BaseFragment.mActivity.logout();
                        }
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A message whose OK goes back one screen.
     */
    public static void alertWithBackNavigation(String message, final Activity context) {
        try {
            if (context == null || context.isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // OK behaves like the Back key, so the activity's own back handling decides
                    // what closes.
                    context.onBackPressed();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A message whose OK pops the top fragment off the back stack.
     */
    public static void alertWithPopBackStack(String message, final Activity context) {
        try {
            if (context == null || context.isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    FragmentManager fm = context.getFragmentManager();
                    // With an empty back stack, OK only closes the dialog.
                    if (fm.getBackStackEntryCount() > 0) {
                        fm.popBackStack();
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the url into the view, showing the progress bar until it arrives; an empty url or a
     * failed load shows the app logo.
     */
    public static void setImagefromUrlWithProgress(Context context, String url, final ImageView imageView,
                                                   final ProgressBar progressBar) {
        try {
            if (imageView == null) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                setNoImage(context, imageView, progressBar);
                return;
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            final Context ctx = context;
            // Only spaces are encoded. Other characters in the url are passed to Picasso as they
            // are.
            Picasso.get().load(url.replace(" ", "%20")).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    if (progressBar != null) {
                        // On success, only the spinner is hidden and Picasso has already set the
                        // image.
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The application context captured in ctx is not used by setNoImage. The logo
                    // replaces any image that failed to load.
                    setNoImage(ctx, imageView, progressBar);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If the Picasso call itself throws, the logo is shown in the same way as on a load
            // error.
            setNoImage(context, imageView, progressBar);
        }
    }

    public static void setNoImage(Context context, ImageView imageView, ProgressBar progressBar) {
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (imageView != null) {
                // R.drawable.logo is the placeholder used for every missing image.
                imageView.setImageResource(R.drawable.logo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty text instead of the list when it holds nothing.
     */
    public static void checkDataSizeRecycleview(View emptyView, View list, int size) {
        // Either view may be null, and then only the other one is toggled.
        if (size > 0) {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            if (list != null) list.setVisibility(View.VISIBLE);
        } else {
            if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            if (list != null) list.setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites a date from one pattern to another; a date that doesn't parse is returned as given.
     */
    public static String getChangedDateFormat(String date, String fromFormat, String toFormat) {
        try {
            // Locale.ENGLISH makes month and day names parse and format the same way whatever the
            // device language.
            Date parsed = new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(toFormat, Locale.ENGLISH).format(parsed);
        } catch (ParseException | NullPointerException | IllegalArgumentException e) {
            return date;
        }
    }

    public static float convertDpToPixel(float dp) {
        // Before any Methods has been built, the system display metrics are used instead of the
        // activity's.
        DisplayMetrics metrics = activity != null ? activity.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static double getKmToMiles(double km) {
        // Multiplies by the miles in one kilometre. Example: 10 km gives 6.21371.
        return km * 0.621371;
    }

    /**
     * Two decimals, as the deals-near-me filter sends the distance.
     */
    public static String convertDecimal(String value) {
        try {
            // Example: "3.14159" becomes "3.14" and "2.5" becomes "2.50". A value that is not a
            // number is returned as it was given.
            return new DecimalFormat("0.00").format(Double.parseDouble(value));
        } catch (Exception e) {
            return value;
        }
    }

    public static boolean isEmptyString(String value) {
        // The text "null", in any case, also counts as empty, because such values can arrive as
        // that literal string.
        return value == null || value.trim().length() == 0 || value.equalsIgnoreCase("null");
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth() {
        DisplayMetrics metrics = activity != null ? activity.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * The device location as [latitude, longitude] strings, or an empty list when it can't be
     * had (then the settings prompt is shown).
     */
    public static ArrayList<String> getCurrentLocation(Activity context) {
        ArrayList<String> latLong = new ArrayList<>();
        try {
            GPSTracker gps = GPSTracker.getInstance(context);
            // When canGetLocation is false the list stays empty. The caller has to check its size
            // before reading index 0 or 1.
            if (gps.canGetLocation()) {
                latLong.add(String.valueOf(gps.getLatitude()));
                latLong.add(String.valueOf(gps.getLongitude()));
            } else if (BaseFragment.mActivity != null) {
                // The settings prompt needs the running main activity. Without one, the method
                // just returns the empty list.
                BaseFragment.mActivity.showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLong;
    }

    /**
     * Opens directions to the point in a maps app.
     */
    public static void CallGoogleMap(Activity context, String latitude, String longitude) {
        try {
            // The coordinates are put into the maps url as the destination without any checks, so
            // null values appear there as the text "null".
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            toast("No map application found.", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
