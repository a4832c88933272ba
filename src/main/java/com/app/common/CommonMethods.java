/*
 * Static helpers with no instance state except two static ProgressHUD references. User values are
 * read from MyPreferences under fixed keys. Each dialog pair works as show-then-hide: show does
 * nothing while its dialog is already visible, and hide dismisses it and clears the reference, so
 * repeated shows give one dialog and one hide closes it. Number helpers build strings through
 * BigDecimal or DecimalFormat, and the date helpers try the server patterns in order and fall back
 * to the input text.
 */
package com.app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.app.Util.MILocationUtil;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: the signed-in user's stored values, the two app-wide progress dialogs, and
 * number, text and date formatting.
 */
public class CommonMethods {

    /**
     * Log tag for every syso line.
     */
    private static final String TAG = "BhojDeals";
    private static final String PREF_IS_GUEST = "is_guest";

    /**
     * Server dates come as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd".
     */
    private static final String[] SERVER_DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Dialog shown by isProgressShowMessage, kept so a second show is skipped and isProgressHide
     * can dismiss it; being static, it is shared by every screen.
     */
    private static ProgressHUD progressHUD;
    /**
     * Separate reference for isProgressShow1 and isProgressHide1, so hiding one dialog never
     * closes the other.
     */
    private static ProgressHUD progressHUD1;

    // ---- signed-in user (stored by the login, sign-up and session calls) ----

    public static String getuserid(Context context) {
        // Each getter only reads a fixed MyPreferences key; nothing in this class writes USERID,
        // sessiontoken or USER_EMAILID.
        return MyPreferences.getPref(context, "USERID");
    }

    public static String getuserSessionToken(Context context) {
        return MyPreferences.getPref(context, "sessiontoken");
    }

    public static String getuserEmailid(Context context) {
        return MyPreferences.getPref(context, "USER_EMAILID");
    }

    /**
     * Remembers whether the user chose to go on as a guest (skip on the login screen).
     */
    public static void putAsGuest(Context context, boolean isGuest) {
        MyPreferences.setPref(context, PREF_IS_GUEST, isGuest);
    }

    public static boolean getIsGuest(Context context) {
        // Reads the same PREF_IS_GUEST key that putAsGuest writes; the cast needs getPref to
        // return a Boolean for TYPE_BOOLEAN, and a null would throw on unboxing.
        return (boolean) MyPreferences.getPref(context, PREF_IS_GUEST, MyPreferences.TYPE_BOOLEAN);
    }

    // ---- progress dialogs ----

    public static void isProgressShow(Context context) {
        // An empty message shows the dialog without text; otherwise the single-dialog rules of
        // isProgressShowMessage apply.
        isProgressShowMessage(context, "");
    }

    /**
     * Shows the app-wide progress dialog with the message; a dialog already showing is kept.
     */
    public static void isProgressShowMessage(Context context, String message) {
        try {
            // A null context or a finishing Activity gets no dialog, since showing a window there
            // can fail.
            if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;
            // One dialog at a time: a call while one is visible leaves the first dialog, and its
            // message, unchanged.
            if (progressHUD != null && progressHUD.isShowing()) return;
            progressHUD = ProgressHUD.show(context, message, true, false, null);
        } catch (Exception e) {
            // Failures are only printed, so callers never get an exception from showing.
            e.printStackTrace();
        }
    }

    public static void isProgressHide() {
        try {
            if (progressHUD != null && progressHUD.isShowing()) {
                progressHUD.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even if dismiss threw, so the next show creates a new dialog instead of being
        // blocked by a stale reference.
        progressHUD = null;
    }

    /**
     * A second progress dialog, independent of the first (used by the delivery home page load).
     */
    public static void isProgressShow1(Context context) {
        try {
            if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;
            if (progressHUD1 != null && progressHUD1.isShowing()) return;
            // Same guards as the first dialog, but always without a message.
            progressHUD1 = ProgressHUD.show(context, "", true, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void isProgressHide1() {
        try {
            if (progressHUD1 != null && progressHUD1.isShowing()) {
                progressHUD1.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressHUD1 = null;
    }

    // ---- numbers ----

    /**
     * The amount rounded half-up to two decimals, e.g. 12.345 -> "12.35", 5 -> "5.00".
     */
    public static String roundTwoDecimals(double value) {
        // NaN and infinity become zero because BigDecimal.valueOf throws NumberFormatException for
        // them.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0.00";
        }
        // valueOf goes through Double.toString, so 12.345 stays 12.345 and rounds to 12.35 without
        // binary error; toPlainString avoids exponent notation for large values.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The amount rounded half-up to a whole number, e.g. 49.6 -> "50".
     */
    public static String removeDecimal(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        // Half-up at scale 0 rounds away from zero on ties, e.g. 49.5 -> "50" and -2.5 -> "-3".
        return BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A price without needless decimals, e.g. 150.0 -> "150", 150.5 -> "150.5", 99.999 -> "100".
     */
    public static String format(double value) {
        // Locale.US symbols keep a dot as decimal separator whatever the device locale; the
        // pattern allows at most two fraction digits and drops trailing zeros.
        DecimalFormat decimalFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat defaults to HALF_EVEN; with HALF_UP, 0.125 formats as "0.13" instead of
        // "0.12".
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(value);
    }

    /**
     * A distance in kilometres as shown on the deal rows, e.g. "2.456" -> "2.46 km".
     */
    public static String getKilometer(String distance) {
        // The text is turned into a number by Validation.getDouble before rounding, so the result
        // always has two decimals, e.g. "3" -> "3.00 km".
        return roundTwoDecimals(Validation.getDouble(distance)) + " km";
    }

    // ---- text ----

    /**
     * The text with its first letter in upper case; null and "" are given back as "".
     */
    public static String getfirstlettercapital(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        // Only the first char changes (in the default locale), and the rest keeps its case, e.g.
        // "abc DEF" -> "Abc DEF".
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * The text with the first case-insensitive match of searchText in bold and colour, or null
     * when searchText is empty or not found.
     */
    public static Spannable getSpannableString(String searchText, String text) {
        // An empty searchText (as isRequiredField judges it) or a null text gives null, so callers
        // must handle null.
        if (!Validation.isRequiredField(searchText) || text == null) {
            return null;
        }
        // The search text is trimmed and both sides are lowercased, so " Piz" finds "pizza" at 0;
        // only the first match is marked.
        int start = text.toLowerCase(Locale.getDefault()).indexOf(searchText.trim().toLowerCase(Locale.getDefault()));
        if (start < 0) {
            return null;
        }
        // Uses the trimmed length, matching what was searched, e.g. start 0 with "piz" gives end
        // 3, covering the first three chars.
        int end = start + searchText.trim().length();
        SpannableString spannableString = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE spans do not grow when text is inserted at their edges.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void syso(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    // ---- dates ----

    /**
     * A server date as "05 Mar 2024"; text that is no date is given back unchanged.
     */
    public static String getDateOfdetail(String date) {
        return formatServerDate(date, "dd MMM yyyy");
    }

    /**
     * A server date as "05 March 2024"; text that is no date is given back unchanged.
     */
    public static String gendatemonth(String date) {
        return formatServerDate(date, "dd MMMM yyyy");
    }

    private static String formatServerDate(String date, String outputPattern) {
        // Null or empty input, as isRequiredField judges it, gives "" rather than the input.
        if (!Validation.isRequiredField(date)) {
            return "";
        }
        // The first pattern that parses wins, and a ParseException just moves on to the next
        // pattern.
        for (String pattern : SERVER_DATE_FORMATS) {
            try {
                SimpleDateFormat input = new SimpleDateFormat(pattern, Locale.US);
                // Strict parsing rejects impossible values such as month 13 or day 32 instead of
                // rolling them over.
                input.setLenient(false);
                // Trimmed so leading spaces from the server do not cause a parse error.
                Date parsed = input.parse(date.trim());
                // Locale.US gives English month names regardless of the device language.
                return new SimpleDateFormat(outputPattern, Locale.US).format(parsed);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // No pattern matched, so the raw text is shown as it came.
        return date;
    }

    // ---- screen and location ----

    public static int getWidth(Activity activity) {
        // Width in pixels from the Activity's resource display metrics.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getHeight(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static void navigationBarColor(Activity activity) {
        // setNavigationBarColor exists only from Lollipop, so older versions are skipped, and so
        // is an Activity without a window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity.getWindow() != null) {
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    public static boolean isLocationEnabled(Context context) {
        return MILocationUtil.isLocationEnabled(context);
    }

    /**
     * True when the location permission is granted; otherwise asks for it and gives false.
     */
    public static boolean handleLocationRuntimePermission(Activity activity) {
        if (MILocationUtil.isRuntimePermissionGiven(activity)) {
            return true;
        }
        // Asks for fine and coarse location together. The answer arrives later in the Activity's
        // onRequestPermissionsResult under LOCATION_PERMISSION_REQUEST_CODE, so false here means
        // pending, not denied.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, MILocationUtil.LOCATION_PERMISSION_REQUEST_CODE);
        return false;
    }
}
