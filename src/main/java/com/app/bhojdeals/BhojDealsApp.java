/*
 * Starts the process. onCreate brings up Realm, then the two image loaders, WorkManager and
 * Flurry, each in its own try block that catches Throwable, so a failed start is logged and the
 * next one still runs. The static fields are a process-wide board that MainActivity and the
 * screens write and read directly; nothing in this class reads them. Being static, they live only
 * as long as the process and return to their initial values when the system ends it.
 */
package com.app.bhojdeals;

import android.app.Application;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

/**
 * The application. It holds the state that screens hand to each other through static fields
 * (the page a login was opened from, the deal being looked at, the chosen delivery location, the
 * sign-up form while the user is away picking a photo) and starts the libraries the screens use.
 * Every library start is guarded, so a missing network or native part never stops the app.
 */
public class BhojDealsApp extends Application {

    /**
     * Log tag for the warnings the start-up guards write.
     */
    private static final String TAG = "BhojDealsApp";

    // Where a login was opened from, and the deal to return to after it.
    public static String from_page = "";
    public static String Detail_Page_Type = "";
    public static String res_title = "";
    public static String restaurant_id = "";
    public static String restaurant_coupon_id_intent = "";

    // Delivery location chosen on ChooseRestaurantLocationFragment.
    public static String LOCATION_ID = "";
    public static String LOCATION_NAME = "";
    public static String delivery_category = "";
    public static boolean isLocationPopupClosed = false;

    // First-order offer read from the delivery home page.
    public static String first_time_offer_title = "";
    public static String first_time_offer_detail = "";
    public static String first_time_offer_code = "";

    // Session flags.
    public static boolean isguest = false;
    public static boolean isgoogle = false;
    public static boolean islogout = false;
    public static boolean isprevent = false;

    // Deals mode paging and search state.
    public static boolean isHomeBtnReset = false;
    /**
     * The deals paging values are kept as strings. MainActivity.ResetKeyWords sets all three back
     * to "0" and isHomeBtnReset back to false.
     */
    public static String viewpagerStateValue = "0";
    public static String DealsviewpagerStateValue = "0";
    public static String DealsNearpageValue = "0";

    // Sign-up form kept while the image chooser is open.
    public static String RegisterImgPAth = "";
    /**
     * These are held only in memory. If the system ends the process while the chooser is open, the
     * form returns as empty strings and an unticked terms box.
     */
    public static String RegisterName = "";
    public static String RegisterEmail = "";
    public static String RegisterPassword = "";
    public static String RegisterConfirmpassword = "";
    public static String RegisterCountry = "";
    public static String RegisterCountryCode = "";
    public static String RegisterPhone = "";
    public static String RegisterDob = "";
    public static String RegisterGender = "";
    public static boolean RegisterTerms = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init must run before any Realm.getDefaultInstance, such as the one in
        // MainActivity.deliveryChargeApi. It is the only start without a guard, so a failure here
        // stops the app.
        Realm.init(this);
        initPicasso();
        initFresco();
        initWorkManager();
        initFlurry();
    }

    /**
     * Picasso.get() needs a context; without its content provider in the manifest the singleton
     * is set here.
     */
    private void initPicasso() {
        try {
            // setSingletonInstance throws IllegalStateException when a singleton already exists;
            // the catch keeps that from ending onCreate.
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (Throwable e) {
            Log.w(TAG, "Picasso not started: " + e);
        }
    }

    /**
     * SimpleDraweeView refuses to inflate before Fresco is initialised. The pipeline runs on its
     * Java decoders and memory, so it needs none of Fresco's native libraries.
     */
    private void initFresco() {
        try {
            // BUFFER_MEMORY and JAVA_TRANSCODER keep the memory and transcoding on the Java side.
            // The null leaves Drawee on its default configuration.
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .experiment().setNativeCodeDisabled(true)
                    .build(), null, false);
        } catch (Throwable e) {
            Log.w(TAG, "Fresco not started: " + e);
        }
    }

    /**
     * The push token worker goes through WorkManager, whose own start-up provider is not in the
     * manifest.
     */
    private void initWorkManager() {
        try {
            // Starts WorkManager with the default configuration. A second initialize throws
            // IllegalStateException, which is caught here. If no start succeeds,
            // WorkManager.getInstance in MainActivity.registerDeviceToken fails inside that
            // method's own catch.
            WorkManager.initialize(this, new Configuration.Builder().build());
        } catch (Throwable e) {
            Log.w(TAG, "WorkManager not started: " + e);
        }
    }

    /**
     * Analytics; with the placeholder key nothing is sent.
     */
    private void initFlurry() {
        try {
            // Logging and uncaught-exception capture are both off, so crashes still reach the
            // system's default handler and Flurry writes nothing to logcat.
            new FlurryAgent.Builder()
                    .withLogEnabled(false)
                    .withCaptureUncaughtExceptions(false)
                    .build(this, KeyHelper.getFlurryKey());
        } catch (Throwable e) {
            Log.w(TAG, "Flurry not started: " + e);
        }
    }
}
