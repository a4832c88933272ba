/*
 * Turns incoming push messages into system notifications and keeps the device's push token
 * registered. When the token changes, a one-time MyNotificationWorker job is queued to fetch and
 * register it. For each message, the data map's "aps" entry is parsed as JSON into string fields,
 * with an empty string for any missing key. The tag can trigger a local order-status broadcast.
 * The tag and url then decide whether tapping opens a web link or MainActivity. An optional image
 * is downloaded on the calling thread before the notification is posted under a time-derived id.
 */
package com.app.GCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.app.Util.Validation;
import com.app.bhojdeals.MainActivity;
import com.app.common.CommonMethods;
import com.flurry.android.FlurryAgent;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melderel.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * JSON keys read from the "aps" object; the same constants fill the intent extras and the
     * notification text.
     */
    public final String RESTAURANT_NAME = "Restaurant_name";
    public final String RESTAURATN_ID = "Restaurantid";
    public final String MESSAGE = "alert";
    public final String URL = "url";
    public final String IMAGE_URL = "image_url";
    public final String TAG_JSon = "tag";
    public final String ICOUPONID = "iCouponId";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // No token is passed on; the worker requests the current token itself once WorkManager
        // runs it.
        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MyNotificationWorker.class).build();
        WorkManager.getInstance().beginWith(myWorkRequest).enqueue();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        CommonMethods.syso("data==" + message.getData().toString());
        // Only the data map is read, so a message carrying only a notification part produces no
        // notification here.
        extractingAsyncTask(message.getData());
    }

    private void extractingAsyncTask(Map<String, String> retornoAsyncTaskDados) {
        try {
            // The payload must carry an "aps" entry holding a JSON object string; a message
            // without it shows no notification.
            String aps = retornoAsyncTaskDados.get("aps");
            if (aps == null) {
                return;
            }
            JSONObject obj = new JSONObject(aps);


            String restaurantId, restaurantName, message, url, imageUrl, tag, icouponid, jsondata;

            jsondata = obj.toString();
            if (obj.has(RESTAURATN_ID) && obj.get(RESTAURATN_ID) != null) {
                restaurantId = obj.getString(RESTAURATN_ID);
            } else {
                restaurantId = "";
            }
            if (obj.has(RESTAURANT_NAME) && obj.get(RESTAURANT_NAME) != null) {
                restaurantName = obj.getString(RESTAURANT_NAME);
            } else {
                restaurantName = "";
            }
            if (obj.has(MESSAGE) && obj.get(MESSAGE) != null) {
                message = obj.getString(MESSAGE);
            } else {
                message = "";
            }
            if (obj.has(URL) && obj.get(URL) != null) {
                url = obj.getString(URL);
            } else {
                url = "";
            }
            if (obj.has(IMAGE_URL) && obj.get(IMAGE_URL) != null) {
                imageUrl = obj.getString(IMAGE_URL);
            } else {
                imageUrl = "";
            }
            if (obj.has(TAG_JSon) && obj.get(TAG_JSon) != null) {
                tag = obj.getString(TAG_JSon);
            } else {
                tag = "";
            }
            if (obj.has(ICOUPONID) && obj.get(ICOUPONID) != null) {
                icouponid = obj.getString(ICOUPONID);
            } else {
                icouponid = "";
            }


            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The millisecond clock cast to int serves as both the notification id and the
            // PendingIntent request code, so each message gets its own notification and intent
            // extras. Two messages in the same millisecond share an id, and the later one replaces
            // the earlier.
            int pushId = (int) System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) this.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent;

            // Promotional tags that carry a URL open the link; everything else opens the app
            sendOrderStatusBroadcast(tag);
            // Tags are compared case-insensitively: tag "PROMOTION" with a url that passes
            // Validation.isRequiredField opens the link in a viewer, while the same tag with an
            // empty url falls through to MainActivity. The order-status broadcast above is sent
            // whichever branch is taken.
            if ((tag.equalsIgnoreCase("all") || tag.equalsIgnoreCase("Partner") || tag.equalsIgnoreCase("Promotion") || tag.equalsIgnoreCase("Delivery_restaurant_specific") || tag.equalsIgnoreCase("Delivery_promotion") || tag.equalsIgnoreCase("New_special_deals")) && Validation.isRequiredField(url)) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else {
                // MainActivity receives each parsed field plus the whole JSON text. CLEAR_TOP with
                // SINGLE_TOP reuses an existing instance instead of stacking a new one.
                intent = new Intent(getApplicationContext(),
                        MainActivity.class);
                intent.putExtra("id", restaurantId);
                intent.putExtra("name", restaurantName);
                intent.putExtra("tag", tag);
                intent.putExtra("message", message);
                intent.putExtra("icouponid", icouponid);
                intent.putExtra("isnotification", "true");
                intent.putExtra("allJsonData", jsondata);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            PendingIntent contentIntent;
            // Because the request code is unique per message, FLAG_UPDATE_CURRENT only refreshes
            // this message's own intent and never overwrites another notification's extras.
            contentIntent = PendingIntent.getActivity(getApplicationContext(),
                    pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String title = "";
            // A present but unusable title falls back to the app name, as a missing title does.
            if (obj.has("title") && Validation.isRequiredField(obj.getString("title"))) {
                title = obj.getString("title");
            } else {
                title = getApplicationContext().getString(R.string.app_name);
            }


            // The channel id "general" must match the channel created below for Android O and
            // later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "general");
            builder.setContentTitle(title).setSmallIcon(com.app.bhojdeals.R.drawable.notification_new)
                    .setTicker(obj.getString("alert"))
                    .setContentText(obj.getString("alert"))
                    .setSound(sound)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(obj.getString(MESSAGE)))
                    .setAutoCancel(true);

            if (Validation.isRequiredField(imageUrl)) {

                // The download blocks until it finishes. A null bitmap keeps the big-text style.
                Bitmap image = getBitmapFromURL(imageUrl);
                if (image != null) {
                    // The picture style replaces the big-text style, and bigLargeIcon(null) hides
                    // the large icon while the notification is expanded.
                    builder.setLargeIcon(image).setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(image).bigLargeIcon(null));
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(getResources().getColor(com.app.bhojdeals.R.color.app_background));
            }
            builder.setContentIntent(contentIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a second one, so the
                // call can repeat for every message.
                NotificationChannel channel = new NotificationChannel("general", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);

                notificationManager.createNotificationChannel(channel);
            }
            Notification n = builder.build();

            notificationManager.notify(pushId, n);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Broadcasts the tag locally when the notification is an order status update
    private void sendOrderStatusBroadcast(String tag) {
        // Only these five order tags are broadcast. Listeners register for action
        // "br_notification_order_status" and read the tag from the "order_status_broadcast" extra.
        if (Validation.isRequiredField(tag) && (tag.equalsIgnoreCase("Delivery_confirm") || tag.equalsIgnoreCase("Delivery_food_on_the_way") || tag.equalsIgnoreCase("Delivery_wallet") || tag.equalsIgnoreCase("Delivery_accepted") || tag.equalsIgnoreCase("Delivered_order"))) {
            Intent intent = new Intent("br_notification_order_status");
            intent.putExtra("order_status_broadcast", tag);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Reads the whole response into memory and decodes it. decodeByteArray yields null when the
     * bytes are not an image. On an IOException, the URL and error text are logged as an analytics
     * event and null is returned.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            java.net.URL url = new java.net.URL(src);
            URLConnection connection = url
                    .openConnection();
            InputStream input = connection.getInputStream();
            BufferedInputStream buf = new BufferedInputStream(input, 8*1024);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int size = 0;

            // read returns -1 at end of stream; each chunk copies only the bytes actually read, so
            // a short final read adds no stale data.
            while((size = buf.read(buffer)) != -1){
                out.write(buffer, 0, size);
            }


            out.close();
            buf.close();

            byte[] dataImage =  out.toByteArray();

            Bitmap myBitmap = BitmapFactory.decodeByteArray(dataImage, 0, dataImage.length);

            return myBitmap;



        } catch (IOException e) {
            Map<String, String> map = new HashMap<>();
            map.put("image_url", src);
            map.put("image_fail_data", e.getLocalizedMessage());
            FlurryAgent.logEvent("notification_image_fail_live", map);

            e.printStackTrace();
            return null;
        }
    }
}
