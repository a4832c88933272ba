/*
 * Background job run after a token refresh that obtains the current push token and registers it.
 * doWork starts an asynchronous token request and reports success at once. The result is handled
 * later in the completion listener. A valid token is handed to the chat SDK, the app subscribes to
 * the shared topic, and the token is sent to the backend with the current user id. Finally the
 * token is stored in default preferences under "Token".
 */
package com.app.GCM;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.app.Response.RegisterDeviceInfo;
import com.app.api.WebApiClient;
import com.app.common.CommonMethods;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zopim.android.sdk.api.ZopimChat;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyNotificationWorker extends Worker {
    private static final String TAG = "MyNotificationWorker";
    /**
     * Topic that every device running this code subscribes to for broadcast pushes.
     */
    public static final String TOPIC = "bhoj_prod_push_android";

    public MyNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }



    @NonNull
    @Override
    public Result doWork() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed or empty token request is only logged; nothing is registered
                        // until a later token refresh queues the worker again.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        if (task.getResult() == null) {
                            return;
                        }
                        String token = task.getResult().getToken();

                        Log.i(TAG, "GCM Registration Token: " + token);

                        // The chat SDK needs the same token to deliver its own pushes.
                        ZopimChat.setPushToken(token);

                        sendRegistrationToServer(getApplicationContext(),token);
                    }
                });
        return Result.success();
    }



    /**
     * Subscribes to the push topic, registers the token with the server for the
     * current user and saves it in the default preferences.
     *
     * @param token The new token.
     */
    private static void sendRegistrationToServer(Context context,final String token) {
        try {
            // Subscription happens before the server call on every registration; repeating it for
            // an already-subscribed topic keeps a single subscription.
            subscribeFCMTopic();
            String userid = CommonMethods.getuserid(context);
            // The request pairs the token with the current user id, so a registration made before
            // login carries whatever id CommonMethods.getuserid returns then.
            WebApiClient.getInstance()
                    .getWebApi(context)
                    .registerGCMToken("user_device_info", "10", "Android", token, userid, new WebApiClient.ApiCallBack<RegisterDeviceInfo>() {
                        @Override
                        public void success(RegisterDeviceInfo resultdata, Response response) {
                            super.success(resultdata, response);
                            try {
                                String msg = resultdata.getResponse().getMessage();
                                CommonMethods.syso("Message==" + msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonMethods.syso("4");
                            }
                        }

                        // Failures are only printed; no retry is scheduled.
                        public void failure(RetrofitError error) {
                            String msg = error.getMessage();
                            CommonMethods.syso("Error==" + msg);
                        }
                    });

            //save token into prefernce
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("Token",token).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void subscribeFCMTopic() throws IOException {


        // Subscribe to topic channels
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC);

    }
}
