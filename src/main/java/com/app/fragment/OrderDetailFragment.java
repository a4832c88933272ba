/*
 * Order status screen driven by three inputs: the order_detail request, a local broadcast and MQTT
 * messages. onViewCreated registers the status receiver and loads the order. Every successful load
 * goes through showOrder, which fills the texts, shows the cancel button only for a placed order
 * and the delivered button only for an order on its way, and starts or stops rider tracking. The
 * cancel and delivered actions ask for confirmation, post to the server and reload on success
 * through onActionAnswer. Rider tracking sets a callback on MainActivity's shared MQTT client and
 * subscribes through an MQTTHelper after a delay. Destroying the view unregisters the receiver and
 * stops tracking.
 */
package com.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.Response.BaseResponse;
import com.app.Response.OrderDetailsResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.mqtt.MQTTHelper;
import com.app.phase_two.ReferFriendFragment;
import com.app.phase_two.ViewOrderDetailFragment;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Details of one order (order_detail): number, restaurant, delivery address, total, status and
 * times. A new order can be cancelled (cancel_order_new); an order on its way can be marked as
 * received (user_parcel_delivered) and its rider is tracked live: the rider's position arrives
 * over MQTT on MQTTHelper.MQTTSUBSCRIBETOPIC + rider id, through MainActivity's client. A status
 * push (br_notification_order_status) reloads the order; its items open in ViewOrderDetailFragment.
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * True while the screen was opened right after placing an order; MyOrderFragment clears it.
     */
    public static boolean isCheckout = false;

    /**
     * Delivery status code of a new order; only then is the cancel button shown.
     */
    private static final String STATUS_PLACED = "0";
    /**
     * Delivery status code of an order on its way; it shows the delivered button and enables rider
     * tracking when a rider id is set.
     */
    private static final String STATUS_ON_THE_WAY = "2";

    /**
     * Both come from the arguments; orderNo may be empty until the first load fills it in.
     */
    String orderId = "";
    String orderNo = "";
    String userId = "";
    /**
     * Last loaded order, null until the first successful load; the call button and the rider
     * distance read it.
     */
    OrderDetailsResponse.Data orderData;
    /**
     * Non-null only while rider tracking is on; onRiderMessage also uses it to drop late messages.
     */
    MQTTHelper mqttHelper;
    /**
     * Holds only the delayed subscribe task, so stopRiderTracking can remove every pending one.
     */
    Handler subscribeHandler = new Handler();

    TextView tv_order_no, tv_restaurant_name, tv_order_date, tv_delivery_address, tv_total_amount,
            tv_order_status, tv_estimate_time, tv_rider_location, tv_rider_mobile;
    Button btn_cancel_order, btn_parcel_delivered, btn_call_rider, btn_refer_friend, btn_view_order_detail;

    public OrderDetailFragment() {
    }

    public static OrderDetailFragment getInstance(String orderId, String orderNo) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderNo", orderNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opened after checkout: isCheckout "1" marks it, and the back stack was cleared before.
     */
    public static OrderDetailFragment getInstanceNew(String orderId, String isCheckout) {
        // No order number is given here; Bundle.getString with a default turns the stored null
        // into an empty string in onCreate.
        OrderDetailFragment fragment = getInstance(orderId, null);
        fragment.getArguments().putString("isCheckout", isCheckout);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("orderId", "");
            orderNo = bundle.getString("orderNo", "");
            // The static flag changes only when the arguments carry isCheckout; any value but "1"
            // clears it, and instances from getInstance leave it as it was.
            if (bundle.containsKey("isCheckout")) {
                isCheckout = "1".equals(bundle.getString("isCheckout"));
            }
        }
        if (orderId == null) {
            orderId = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_order_no = (TextView) view.findViewById(R.id.tv_order_no);
        tv_restaurant_name = (TextView) view.findViewById(R.id.tv_restaurant_name);
        tv_order_date = (TextView) view.findViewById(R.id.tv_order_date);
        tv_delivery_address = (TextView) view.findViewById(R.id.tv_delivery_address);
        tv_total_amount = (TextView) view.findViewById(R.id.tv_total_amount);
        tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        tv_estimate_time = (TextView) view.findViewById(R.id.tv_estimate_time);
        tv_rider_location = (TextView) view.findViewById(R.id.tv_rider_location);
        tv_rider_mobile = (TextView) view.findViewById(R.id.tv_rider_mobile);
        btn_cancel_order = (Button) view.findViewById(R.id.btn_cancel_order);
        btn_parcel_delivered = (Button) view.findViewById(R.id.btn_parcel_delivered);
        btn_call_rider = (Button) view.findViewById(R.id.btn_call_rider);
        btn_refer_friend = (Button) view.findViewById(R.id.btn_refer_friend);
        btn_view_order_detail = (Button) view.findViewById(R.id.btn_view_order_detail);
        btn_cancel_order.setOnClickListener(this);
        btn_parcel_delivered.setOnClickListener(this);
        btn_call_rider.setOnClickListener(this);
        btn_refer_friend.setOnClickListener(this);
        btn_view_order_detail.setOnClickListener(this);

        // A known order number is shown at once, before the request returns.
        if (Validation.isRequiredField(orderNo)) {
            tv_order_no.setText("Order No: " + orderNo);
        }
        userId = CommonMethods.getuserid(mActivity);
        setHeader();
        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // the view.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mOrderStatusReceiver,
                new IntentFilter("br_notification_order_status"));
        orderDetailApi();
    }

    BroadcastReceiver mOrderStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A status push simply reloads the whole order, which also refreshes the buttons and
            // tracking.
            orderDetailApi();
        }
    };

    private void setHeader() {
        // After checkout the back stack is empty, so the drawer is offered instead of back.
        if (isCheckout) {
            mActivity.setDeliveryToolBar(true, "Order Detail", true, false, false, false, false, false, false);
            mActivity.drawerdisable(false);
        } else {
            mActivity.setDeliveryToolBar(true, "Order Detail", false, false, false, true, false, false, false);
            mActivity.drawerdisable(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            setHeader();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tracking stops with the view, so no subscription or delayed subscribe outlives it.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mOrderStatusReceiver);
        stopRiderTracking();
    }

    private void orderDetailApi() {
        if (!ConnectionDetector.isConnectingToInternet()) {
            // Offline, the retry screen is shown on the next pass of this thread's message loop;
            // its button hides the screen and tries the load again.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideRetryScreen();
                            orderDetailApi();
                        }
                    });
                }
            });
            return;
        }
        CommonMethods.isProgressShowMessage(mActivity, "");
        WebApiClient.getInstance().orderDetails(mActivity, userId, orderId, new WebApiClient.ApiCallBack<OrderDetailsResponse>() {
            @Override
            public void success(OrderDetailsResponse orderDetailsResponse, Response response) {
                super.success(orderDetailsResponse, response);
                CommonMethods.isProgressHide();
                // The answer can arrive after the view is gone; the spinner is hidden first so it
                // never stays up.
                if (!isAdded()) {
                    return;
                }
                OrderDetailsResponse.Response res = orderDetailsResponse.getResponse();
                if (res == null) {
                    Methods.toast("Something went wrong. Please try again later.", mActivity);
                    return;
                }
                // Status is an int here: 1 with data shows the order, 15 means an invalid session,
                // and anything else shows the server message.
                if (res.getStatus() == 1 && res.getData() != null) {
                    orderData = res.getData();
                    showOrder(orderData);
                } else if (res.getStatus() == 15) {
                    Methods.inValidSessionTokenDialog(res.getMessage(), mActivity, userId);
                } else {
                    Methods.toast(res.getMessage(), mActivity);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                CommonMethods.isProgressHide();
                handleError(error);
            }
        });
    }

    private void showOrder(OrderDetailsResponse.Data data) {
        // A blank order number in the answer keeps the one from the arguments.
        orderNo = Validation.isRequiredField(data.getOrder_no()) ? data.getOrder_no() : orderNo;
        tv_order_no.setText("Order No: " + orderNo);
        tv_restaurant_name.setText(data.getRes_name());
        tv_order_date.setText(data.getDt_added());
        StringBuilder address = new StringBuilder();
        // Building name, delivery address and additional address are joined with ", ", skipping
        // the parts Validation.isRequiredField rejects; e.g. "Tower A", "MG Road" and "Near park"
        // give "Tower A, MG Road, Near park".
        for (String part : new String[]{data.getBuilding_name(), data.getDelivery_address(), data.getAdditional_address()}) {
            if (Validation.isRequiredField(part)) {
                if (address.length() > 0) {
                    address.append(", ");
                }
                address.append(part);
            }
        }
        tv_delivery_address.setText(address.toString());
        tv_total_amount.setText("Rs." + data.getTotal_order_amount());
        // The server's own status text wins; without it, the code is turned into a label by
        // statusText.
        tv_order_status.setText(Validation.isRequiredField(data.getOrder_delivery_status())
                ? data.getOrder_delivery_status() : statusText(data.getDelivery_status()));
        if (Validation.isRequiredField(data.getEstimate_time())) {
            tv_estimate_time.setVisibility(View.VISIBLE);
            tv_estimate_time.setText("Estimated time: " + data.getEstimate_time() + " min");
        } else {
            tv_estimate_time.setVisibility(View.GONE);
        }

        // A null status becomes empty, which hides both the cancel and the delivered button.
        String status = data.getDelivery_status() == null ? "" : data.getDelivery_status();
        btn_cancel_order.setVisibility(status.equals(STATUS_PLACED) ? View.VISIBLE : View.GONE);
        btn_parcel_delivered.setVisibility(status.equals(STATUS_ON_THE_WAY) ? View.VISIBLE : View.GONE);
        // The call button and the rider number line appear together, and only when a rider number
        // is present.
        boolean hasRiderPhone = Validation.isRequiredField(data.getRider_mobile_no());
        btn_call_rider.setVisibility(hasRiderPhone ? View.VISIBLE : View.GONE);
        tv_rider_mobile.setVisibility(hasRiderPhone ? View.VISIBLE : View.GONE);
        tv_rider_mobile.setText(hasRiderPhone ? "Rider: " + data.getRider_mobile_no() : "");

        // Every load either starts tracking or stops it, so tracking follows the latest status;
        // e.g. once a reload returns "3", tracking stops and the rider line hides.
        if (status.equals(STATUS_ON_THE_WAY) && Validation.isRequiredField(data.getRider_id())) {
            // The position carried in the order is shown first, before any MQTT message arrives.
            showRiderPosition(data.getDriver_lat(), data.getDriver_lng());
            startRiderTracking(data.getRider_id());
        } else {
            tv_rider_location.setVisibility(View.GONE);
            stopRiderTracking();
        }
    }

    /**
     * Maps delivery status codes 0 to 5 to labels; any other code is shown as it is, e.g. "7"
     * stays "7".
     */
    private String statusText(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "0":
                return "Order placed";
            case "1":
                return "Order accepted";
            case "2":
                return "Food is on the way";
            case "3":
                return "Delivered";
            case "4":
                return "Completed";
            case "5":
                return "Cancelled";
            default:
                return status;
        }
    }

    // ------------------------------------------------------------ rider tracking over MQTT

    private void startRiderTracking(String riderId) {
        try {
            // The client belongs to MainActivity and holds one callback, so this screen now
            // receives its incoming messages.
            final MqttAndroidClient client = mActivity.getMQTTClientInstance();
            if (client != null) {
                client.setCallback(new MqttCallback() {
                    @Override
                    public void connectionLost(Throwable cause) {
                    }

                    @Override
                    public void messageArrived(String topic, final MqttMessage message) {
                        // The payload is handled on the UI thread because onRiderMessage updates
                        // views.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onRiderMessage(new String(message.getPayload()));
                            }
                        });
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                    }
                });
            }
            // The helper is created once per tracking run; a reload while tracking keeps it and
            // its topic until stopRiderTracking clears it.
            if (mqttHelper == null) {
                mqttHelper = new MQTTHelper(MQTTHelper.MQTTSUBSCRIBETOPIC + riderId, mActivity);
            }
            // When the client was not connected yet, the helper only asked for a connection;
            // subscribing is tried again once it has had time to connect.
            subscribeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be gone when the 3000 ms delay ends, so the subscribe runs
                    // only while it is still added and tracking is on.
                    if (isAdded() && mqttHelper != null) {
                        mqttHelper.subscribeToTopic();
                    }
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRiderTracking() {
        // A null token removes every pending task on this handler, so a queued subscribe cannot
        // run after tracking stops.
        subscribeHandler.removeCallbacksAndMessages(null);
        if (mqttHelper != null) {
            mqttHelper.unSubscribeTopic();
            // Clearing the helper also tells onRiderMessage to ignore messages still in flight.
            mqttHelper = null;
        }
    }

    /**
     * A rider message is JSON with the rider's position ("latitude"/"longitude" or "lat"/"lng").
     */
    private void onRiderMessage(String payload) {
        // A message already on its way when tracking stopped is dropped.
        if (!isAdded() || mqttHelper == null) {
            return;
        }
        try {
            // A payload that is not JSON makes this constructor throw; the catch below prints it,
            // and the rider line keeps its last text.
            JSONObject json = new JSONObject(payload);
            // The long keys are preferred; when neither form is present, optString yields an empty
            // string.
            String lat = json.has("latitude") ? json.getString("latitude") : json.optString("lat");
            String lng = json.has("longitude") ? json.getString("longitude") : json.optString("lng");
            showRiderPosition(lat, lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRiderPosition(String lat, String lng) {
        double riderLat = Validation.getDouble(lat);
        double riderLng = Validation.getDouble(lng);
        // 0,0 counts as no position, and the rider line is hidden.
        if (riderLat == 0 && riderLng == 0) {
            tv_rider_location.setVisibility(View.GONE);
            return;
        }
        tv_rider_location.setVisibility(View.VISIBLE);
        // A distance is shown only when the order carries a non-zero user latitude; e.g. a
        // distance of 2.345 reads "Rider is 2.3 km away". Locale.US keeps a dot as the decimal
        // mark on every device.
        if (orderData != null && Validation.getDouble(orderData.getUser_lat()) != 0) {
            double km = MainActivity.getDistance(riderLat, riderLng,
                    Validation.getDouble(orderData.getUser_lat()), Validation.getDouble(orderData.getUser_lng()));
            tv_rider_location.setText(String.format(Locale.US, "Rider is %.1f km away", km));
        } else {
            // Without a user position, the raw coordinates are shown; e.g. 12.9715987 prints as
            // 12.97160.
            tv_rider_location.setText(String.format(Locale.US, "Rider at %.5f, %.5f", riderLat, riderLng));
        }
    }

    // ------------------------------------------------------------ actions

    @Override
    public void onClick(View v) {
        // The repeated-tap guard covers every button on this screen.
        if (Methods.avoidDoubleClicks()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancel_order:
                // Cancelling and marking as received both run only after the user answers Yes.
                confirm("Do you want to cancel this order?", new Runnable() {
                    @Override
                    public void run() {
                        cancelOrderApi();
                    }
                });
                break;
            case R.id.btn_parcel_delivered:
                confirm("Have you received your order?", new Runnable() {
                    @Override
                    public void run() {
                        parcelDeliveredApi();
                    }
                });
                break;
            case R.id.btn_call_rider:
                // Checks orderData again, since the button reflects the last load and a number is
                // needed for the dial URI.
                if (orderData != null && Validation.isRequiredField(orderData.getRider_mobile_no())) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed; a missing dialer app throws
                        // ActivityNotFoundException, which is caught here.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderData.getRider_mobile_no())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_refer_friend:
                // Passes this class's canonical name to ReferFriendFragment.
                methods.pushFragmentDontIgnoreCurrent(ReferFriendFragment.getInstance(OrderDetailFragment.class.getCanonicalName()), 3);
                break;
            case R.id.btn_view_order_detail:
                // The item list opens with the same id and number shown here.
                methods.pushFragmentDontIgnoreCurrent(ViewOrderDetailFragment.getInstance(orderId, orderNo), 3);
                break;
        }
    }

    /**
     * onYes runs only from the Yes button, after the dialog is dismissed.
     */
    private void confirm(String message, final Runnable onYes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onYes.run();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void cancelOrderApi() {
        if (!ConnectionDetector.isConnectingToInternet()) {
            // Offline, the action is not sent and only a toast is shown; there is no retry screen
            // here.
            Methods.toast("Please turn on Internet Connection.", mActivity);
            return;
        }
        CommonMethods.isProgressShowMessage(mActivity, "");
        WebApiClient.getInstance().setcancelOrder(mActivity, userId, orderId, new WebApiClient.ApiCallBack<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                super.success(baseResponse, response);
                // Success answers go through onActionAnswer, which hides the spinner itself.
                onActionAnswer(baseResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                CommonMethods.isProgressHide();
                handleError(error);
            }
        });
    }

    private void parcelDeliveredApi() {
        if (!ConnectionDetector.isConnectingToInternet()) {
            Methods.toast("Please turn on Internet Connection.", mActivity);
            return;
        }
        CommonMethods.isProgressShowMessage(mActivity, "");
        WebApiClient.getInstance().userParcelDelivered(mActivity, userId, orderId, new WebApiClient.ApiCallBack<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                super.success(baseResponse, response);
                onActionAnswer(baseResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                CommonMethods.isProgressHide();
                handleError(error);
            }
        });
    }

    /**
     * Shows the server's message and, when the action was accepted, reloads the order.
     */
    private void onActionAnswer(BaseResponse baseResponse) {
        // Hidden before the isAdded check, so the spinner does not stay up when the view is gone.
        CommonMethods.isProgressHide();
        if (!isAdded()) {
            return;
        }
        BaseResponse.Response res = baseResponse.getResponse();
        if (res == null) {
            Methods.toast("Something went wrong. Please try again later.", mActivity);
            return;
        }
        if (res.getStatus() == 1) {
            Methods.toast(res.getMessage(), mActivity);
            // Reloading makes the buttons follow the new status; e.g. once a cancel is accepted
            // and the status is no longer "0", the cancel button hides.
            orderDetailApi();
        } else if (res.getStatus() == 15) {
            Methods.inValidSessionTokenDialog(res.getMessage(), mActivity, userId);
        } else {
            Methods.toast(res.getMessage(), mActivity);
        }
    }
}
