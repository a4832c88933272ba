/*
 * Subscribes the app to one MQTT topic through a client object that MainActivity hands out. The
 * constructor fetches that client and subscribes at once. subscribeToTopic first drops any
 * existing subscription, then subscribes at QoS 1. If the client is not connected, it instead asks
 * the activity to connect and returns without subscribing. The IS_TOPIC_SUBSCRIBED preference
 * records the outcome: false after an unsubscribe or a failed subscribe, and true only from the
 * success callback.
 */
package com.app.mqtt;

import android.util.Log;

import com.app.Util.MyPreferences;
import com.app.bhojdeals.MainActivity;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class MQTTHelper {
    public final static String MQTTSERVERURL = "tcp://mqtt.foodapp.example:1883";
    public final static String MQTTSUBSCRIBETOPIC = "bhojdeal/rider/";
    public static final String MQTTCLIENTIDUUID = "mqttClientId";
    public final static String MQTT_USERNAME = "YOUR_MQTT_USERNAME";
    public final static String MQTT_PASSWORD = "YOUR_MQTT_PASSWORD";
    /**
     * QoS 1 is MQTT's at-least-once level, so a message may be delivered more than once.
     */
    public final static int QoS_1 = 1;//Quality Of Service for MQTT


    /**
     * Obtained from MainActivity, never constructed here. It stays null if the activity cannot
     * supply one.
     */
    public MqttAndroidClient mqttAndroidClient;
    String mSubscribeTopic;
    MainActivity mActivity;
    String LOG_TAG = MQTTHelper.class.getSimpleName();
    public static final String IS_TOPIC_SUBSCRIBED = "is_topic_subscribed";


    public MQTTHelper(String subscribeTopic, MainActivity context) {

        mSubscribeTopic = subscribeTopic;
        mActivity = context;
        getMQTTClientInstance();
        subscribeToTopic();
    }

    void getMQTTClientInstance() {
        mqttAndroidClient = mActivity.getMQTTClientInstance();
    }


    public void subscribeToTopic() {
        try {
            if (mqttAndroidClient == null) {
                // Ask the activity to create a client, then read it again from the activity.
                mActivity.createMQTTClientInstance();
                getMQTTClientInstance();
                if (mqttAndroidClient == null) {
                    return;
                }
            }
            // Unsubscribing first sets the preference to false. It stays false until the
            // asynchronous subscribe reports success.
            unSubscribeTopic();
            if (mqttAndroidClient.isConnected()) {
                mqttAndroidClient.subscribe(mSubscribeTopic, QoS_1, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        // Runs later, on the client's callback, after subscribe() has already
                        // returned.
                        MyPreferences.setPref(mActivity, MQTTHelper.IS_TOPIC_SUBSCRIBED, true);
                        Log.d(LOG_TAG, "!@#subscribe::" + mSubscribeTopic);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        MyPreferences.setPref(mActivity, MQTTHelper.IS_TOPIC_SUBSCRIBED, false);
                        Log.d(LOG_TAG, "!@#Failed to subscribe");
                        exception.printStackTrace();

                    }
                });
            } else {
                // No subscription is made on this path.
                mActivity.requestMQTTClientToConnect();
            }
        } catch (MqttException e) {
            Log.d(LOG_TAG, "!@#Exception while subscribing");
            e.printStackTrace();
        }
    }



    public void unSubscribeTopic() {
        if (mqttAndroidClient == null) {
            return;
        }
        try {
            mqttAndroidClient.unsubscribe(mSubscribeTopic);
            // Set as soon as the unsubscribe call returns, not when the broker confirms it.
            MyPreferences.setPref(mActivity, IS_TOPIC_SUBSCRIBED, false);
            System.out.println("!@#unSubscribeTopic");
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
}
