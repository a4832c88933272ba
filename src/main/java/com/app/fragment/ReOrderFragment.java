/*
 * Rebuilds a past order as an editable cart so it can be placed again. The fragment gets an order
 * as a parcel, or as id, number and name, and calls the reorder API. It clears earlier reorder
 * rows from the ReOrder, Grocery and SupportLocal tables and saves the returned items into the
 * table that matches the order. One of three swipe adapters reads that table back on every bind,
 * edits quantities, notes and removals, and shows a summary row whose amounts come from fields
 * shared with the fragment. Checkout runs a holiday check and a minimum-order check before pushing
 * CheckoutFragment.
 */
package com.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.BaseResponse;
import com.app.Response.DeliverChargeList;
import com.app.Response.DeliveryPopupResponse;
import com.app.Response.GlobalSetting;
import com.app.Response.MyOrderResponse;
import com.app.Response.ReorderResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.OnHolidayCallback;
import com.app.common.CommonMethods;
import com.app.common.DelivaryCargeCallback;
import com.app.common.ProgressHUD;
import com.app.db.MIDatabaseHandler;
import com.app.model.CartItemCountEvent;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import static com.app.Util.EventBusHelper.getBus;
import static com.app.Util.Validation.getDouble;
import static com.app.Util.Validation.getFloat;
import static com.app.Util.Validation.getInt;
import static com.app.Util.Validation.isRequiredField;
import static com.app.common.CommonMethods.removeDecimal;
import static com.app.common.CommonMethods.roundTwoDecimals;

/**
 * The fragment only listens for clicks on btn_checkout. The lifecycle runs onViewCreated before
 * onActivityCreated, so the views found there already exist when onActivityCreated fills the
 * header and starts the API call. The API callbacks later attach adapters to the recycler views
 * that onActivityCreated gave layout managers.
 */
public class ReOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * rv_reorder holds restaurant cart rows through ReOrderAdapter. rv_grocery holds grocery or
     * support-local rows and is made visible only by manageGroceryAndSupportLocalData.
     */
    public RecyclerView rv_reorder, rv_grocery;
    public TextView tv_rupee, tv_total_rs;
    /**
     * Static, so one progress HUD is shared by every instance of this fragment. apiReorder
     * dismisses and clears any HUD still showing before it creates a new one, and the failure
     * callback clears the field again.
     */
    public static ProgressHUD progressDialog;
    /**
     * Delivery-side coordinates used for distance and passed to checkout. They keep the double
     * default 0 until a reorder response sets them, so the first apiReorder call sends 0, 0.
     */
    double latitude, longitude;
    String restaurantId;
    /**
     * subTotal is normally the ReOrder table sum. For item types "6" and "7" it is first taken
     * from the response's total price, and payableAmount is read from the response for those
     * types.
     */
    float payableAmount, subTotal;
    ReOrderAdapter reOrderAdapter;
    GroceryAdapter groceryAdapter;
    SupportLocalAdapter supportLocalAdapter;
    String last_delivery_address = "";
    /**
     * Distance between the resLatitude/resLongitude pair and the latitude/longitude pair.
     * getDeliveryChargeAsPerDistance recomputes it on each call, and
     * calculateDeliveryChargeAsPerSlab reads it for distance slabs.
     */
    double distance;
    /**
     * Compared with the active adapter's subTotal at checkout. Because it is an int, a subtotal of
     * 149.5 against a minimum of 150 is still rejected.
     */
    private int minOrderAmount;
    MyOrderResponse.Data orderDetails;
    double resLatitude, resLongitude;
    /**
     * Chooses which charge list DeliverChargeList.getValueFromDeliveryCharge returns. In
     * calculateDeliveryChargeAsPerSlab, "1" matches rows by distance and "0" matches them by
     * subtotal.
     */
    String shipping_type_from_menuD;
    ConstraintLayout cl_order_detail;
    /**
     * Items from the response's grocery list. They are appended to and not cleared here. The list
     * is used for the empty check at checkout, for the logged item count and, in
     * SupportLocalAdapter, to decide whether the subtotal block is shown.
     */
    ArrayList<ReorderResponse.Grocery> groceryList = new ArrayList<>();
    Button btn_checkout;
    /**
     * Set by each successful response that carries data. Take-away handling, vendor details and
     * checkout arguments read it later, so those paths assume a response has already arrived.
     */
    ReorderResponse.Data reorderData;
    RelativeLayout rl_grand_total;
    /**
     * total is the grand total last written by an adapter summary row or by setCartRupeesTop, and
     * it is the value checkout receives. deliveryCharges is overwritten by every estimate and by
     * take-away handling. cartRupees holds the parcel's order amount, shown before the API
     * answers.
     */
    float total, deliveryCharges, cartRupees;
    /**
     * When the arguments carry both a parcel and an order_id key, the order_id value wins, because
     * getBundleData reads the parcel first.
     */
    String orderId = "", orderNo = "";
    TextView tv_restaurant_name, tv_order_num, tv_address;
    String restaurant_name = "";
    /**
     * serviceCharge is a percentage of the subtotal. otherCharges is a percentage when
     * otherChargeType is 1 and an amount when it is 2. Both stay 0 unless a response branch reads
     * them.
     */
    float serviceCharge = 0, otherCharges = 0;
    /**
     * The value may carry a trailing "%", which is stripped before parsing. "" and "0" both mean
     * no VAT line.
     */
    String vatValue = "0";
    /**
     * One table is reused for every row the save methods write, and each loop iteration overwrites
     * the keys it sets before the insert or edit. Hashtable throws NullPointerException on a null
     * value, so every getter written into it must return non-null.
     */
    Hashtable<String, String> hashtable = new Hashtable<>();

    /**
     * 1 means otherCharges is a percent of the subtotal and 2 means a flat amount. It stays 0 when
     * the response has no type.
     */
    int otherChargeType = 0;
    /**
     * A fixed restaurant charge taken from the response. When it is set,
     * calculateDeliveryChargeAsPerSlab returns it at once and never consults the slab list.
     */
    String restaurantDeliveryCharge = "";
    /**
     * Shipping charge from a grocery response. estimateGroceryDeliveryCharge applies it in place
     * of slabs, but only while isOnlyGrocery is true.
     */
    String groceryVendorSpecificDeliveryCharge = "";
    /**
     * Holds the last charge list fetched. A null lookup is replaced with an empty list, so the
     * loops that read it match nothing and leave deliveryCharges alone.
     */
    List<DeliverChargeList> typeList;
    /**
     * Set only when isOnlySupportLocal is false, so the two flags never hold together. They choose
     * the cart event code, the holiday flag and the checkout route.
     */
    boolean isOnlyGrocery;
    String lastBuildingNo = "";
    String lastAdditionalAddress = "";
    String userId = "";

    /**
     * isFromNotification makes onActivityCreated show the cancel popup with the passed reason,
     * without checking a cancel status.
     */
    boolean isFromNotification = false;
    boolean isOnlySupportLocal = false;
    /**
     * Set when the response has a non-empty restaurant cart. checkHolidayPopup then sends holiday
     * flag "5".
     */
    boolean isRestaurantFood = false;
    String cancel_reason = "";
    /**
     * Both start as the first cart item's types. Every ReOrderAdapter data bind overwrites them,
     * so the summary row works with the types of the most recently bound item row.
     */
    String zone_type = "";
    String item_type = "";
    /**
     * Replaced by the response's extra cart list in manageRestaurantCartData. For item type "7",
     * any entry in it hides the checkout button.
     */
    ArrayList<ReorderResponse.ExtraCart> extraCartList = new ArrayList<>();

    /**
     * Passes the whole order as a parcel. getBundleData takes the order id from it, and
     * onActivityCreated fills the name, number and amount from it.
     */
    public static ReOrderFragment getInstance(MyOrderResponse.Data myOrderResponse) {
        ReOrderFragment reOrderFragment = new ReOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_details", myOrderResponse);
        reOrderFragment.setArguments(bundle);
        return reOrderFragment;
    }

    /**
     * Builds the fragment without an order object: only id, number, restaurant name, cancel reason
     * and the notification flag travel in the bundle. With the flag true, the cancel popup opens
     * when the fragment starts.
     */
    public static ReOrderFragment getInstance(boolean isFromNotification, String orderId, String orderNo,
                                              String restaurantName, String cancel_reason) {
        ReOrderFragment reOrderFragment = new ReOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromNotification", isFromNotification);
        bundle.putString("cancel_reason", cancel_reason);
        bundle.putString("order_id", orderId);
        bundle.putString("order_no", orderNo);
        bundle.putString("restaurantName", restaurantName);
        reOrderFragment.setArguments(bundle);
        return reOrderFragment;
    }

    public ReOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_reorder, container, false);
    }

    /**
     * The arguments are read first so that orderId and the header values exist by the time
     * onActivityCreated starts the API call.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundleData();

        // userId goes both to reOrderApi and to the invalid-session dialog.
        userId = CommonMethods.getuserid(mActivity);
        rv_reorder = view.findViewById(R.id.rv_reorder);
        rv_grocery = view.findViewById(R.id.rv_grocery);
        cl_order_detail = view.findViewById(R.id.cl_order_detail);
        btn_checkout = view.findViewById(R.id.btn_checkout);
        tv_restaurant_name = view.findViewById(R.id.tv_restaurant_name);
        tv_order_num = view.findViewById(R.id.tv_order_num);
        tv_address = view.findViewById(R.id.tv_address);
        tv_rupee = view.findViewById(R.id.tv_rupee);
        rl_grand_total = view.findViewById(R.id.rl_grand_total);
        tv_total_rs = view.findViewById(R.id.tv_total_rs);
        btn_checkout.setOnClickListener(this);
    }

    /**
     * Each key is read only when present, so missing keys leave the field defaults: "" for the
     * strings and false for the flag. A key that is present with a null value stores null.
     */
    void getBundleData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("order_details")) {
                orderDetails = bundle.getParcelable("order_details");
                orderId = orderDetails.getOrderId();
            }
            if (bundle.containsKey("order_id")) {
                orderId = bundle.getString("order_id");
            }
            if (bundle.containsKey("order_no")) {
                orderNo = bundle.getString("order_no");
            }
            if (bundle.containsKey("restaurantName")) {
                restaurant_name = bundle.getString("restaurantName");
            }
            if (bundle.containsKey("isFromNotification")) {
                isFromNotification = bundle.getBoolean("isFromNotification");
            }

            if (bundle.containsKey("cancel_reason")) {
                cancel_reason = bundle.getString("cancel_reason");
            }
        }
    }

    /**
     * Sets the header and the layout managers, fills the header text from the parcel when there is
     * one, may show the cancel popup, and then always calls apiReorder.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHeader();
        // Only layout managers are attached here. Adapters are attached later by the API
        // callbacks, so the lists stay empty until a response arrives.
        setUpRestaurantItemRecyclerView();
        setUpGroceryItemRecyclerView();
        if (orderDetails != null) {
            tv_restaurant_name.setText(orderDetails.getResName());
            tv_order_num.setText("Order #" + orderDetails.getOrderNo());
            tv_address.setText("");
            // Shows the parcel's stored order amount straight away. It is replaced once a summary
            // row binds or setCartRupeesTop runs.
            cartRupees = getFloat(orderDetails.getTotalOrderAmount());
            setCartRupees(cartRupees);
        } else {
            tv_restaurant_name.setText(restaurant_name);
            tv_order_num.setText("Order #" + orderNo);
        }

        // A notification-launched screen always shows the passed reason. Otherwise the popup
        // appears only when the parcel has a cancel reason and its user cancel status is 0. The OK
        // button then calls manageCancelStatusAPI.
        if (isFromNotification) {
            showCancelOrderPopUp(cancel_reason);
        } else {
            if (orderDetails != null && Validation.isRequiredField(orderDetails.getCancel_reason())) {
                if (orderDetails.getUser_cancel_status() == 0) {
                    showCancelOrderPopUp(orderDetails.getCancel_reason());
                }
            }
        }

        // Called even when orderId is still "" because neither argument form supplied one.
        apiReorder(orderId);
    }

    /**
     * Not cancelable, so OK is the only way out. OK dismisses the dialog and then calls
     * manageCancelStatusAPI.
     */
    private void showCancelOrderPopUp(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Order cancelled reason");
        builder.setCancelable(false);
        builder.setMessage(
                msg + "\n\nIf you paid online for this order, the amount has been refunded in your PlatePurse. Please call or email us if you need more information. Thanks!");
        builder.setPositiveButton(mActivity.getResources().getString(R.string.ok),
                (dialog, id) -> {
                    dialog.dismiss();
                    manageCancelStatusAPI();
                });
        builder.create();
        builder.show();
    }

    /**
     * Sends user_id and order_id to manageCancelStatus. Without a connection it does nothing and
     * shows nothing. On success, only a null response body produces a toast, and failures go to
     * handleError.
     */
    private void manageCancelStatusAPI() {
        if (ConnectionDetector.isConnectingToInternet()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("user_id", CommonMethods.getuserid(getActivity()));
            hashMap.put("order_id", orderId);
            WebApiClient.getInstance().manageCancelStatus(mActivity, hashMap, new WebApiClient.ApiCallBack<BaseResponse>() {
                @Override
                public void success(BaseResponse baseResponse, Response response) {
                    BaseResponse.Response res = baseResponse.getResponse();
                    if (res == null) {
                        Methods.toast("Something went wrong. Please try again later.", mActivity);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    handleError(error);
                }
            });
        }
    }

    /*
    Reorder of Restaurant Food Data
    * */
    private void setUpRestaurantItemRecyclerView() {
        // Vertical list. setHasFixedSize tells RecyclerView that adapter content changes do not
        // change the view's own size.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_reorder.setLayoutManager(mLinearLayoutManager);
        rv_reorder.setHasFixedSize(true);

    }

    /*
    For showing Grocery data
     * */
    private void setUpGroceryItemRecyclerView() {
        // Same setup for the list that shows grocery or support-local rows.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_grocery.setLayoutManager(mLinearLayoutManager);
        rv_grocery.setHasFixedSize(true);

    }

    /**
     * Recomputes the grand total from the ReOrder table and does nothing when that table is empty,
     * so grocery and support-local deletions that call it change nothing unless ReOrder rows
     * exist. Example: subtotal 400, delivery 30, service 10 percent is 40, other charge 5 with
     * type 1 is 20, VAT "5%" is (400+40)*5/100 = 22, so total = 512.
     */
    public void setCartRupeesTop(float serviceCharge, String VatValue, float otherCharge) {
        if (MIDatabaseHandler.getReorderData(mActivity).size() != 0) {
            // The other charge comes from the fragment field. Type 1 turns it into a percentage
            // amount, and any other type adds the value as it is.
            float carnivalOtherCharges = this.otherCharges;
            float subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");

            //Get carnival other charges, a percentage of the subtotal when the type is 1
            if (carnivalOtherCharges != 0) {
                if (otherChargeType == 1) {
                    carnivalOtherCharges = subTotal * carnivalOtherCharges / 100;
                }
            }

            //Get service charges
            float serviceChargeValue = 0;
            // The service charge is a percentage of the subtotal: 10 on a subtotal of 250 gives
            // 25.
            if (serviceCharge != 0) {
                serviceChargeValue = serviceCharge * subTotal / 100;
            }

            //Get Vat charges
            float vatChargesValue = 0;
            // "" and "0" mean no VAT. A value such as "5%" has its "%" removed before parsing.
            if (!VatValue.equals("") && !VatValue.equals("0")) {

                if (isRequiredField(String.valueOf(VatValue))) {
                    vatChargesValue = calculateVat(subTotal, serviceChargeValue, getFloat(VatValue.replace("%", "")));
                }
            }

            // With an empty cart the top amount reads 0 rather than showing delivery or other
            // charges on nothing.
            if (subTotal == 0) {
                setCartRupees(0);
            } else {
                // Stored in the field total as well as displayed, because checkout later reads
                // total. deliveryCharges is whatever the latest estimate or summary bind left in
                // the field.
                this.total = subTotal + getFloat(String.valueOf(deliveryCharges)) + serviceChargeValue + carnivalOtherCharges + vatChargesValue;
                setCartRupees(total);
            }
        }

    }

    /**
     * VAT applies to the subtotal plus the service charge. Subtotal 200, service 20 and 5 percent
     * give (200+20)*5/100 = 11.
     */
    private float calculateVat(float subTotal, float serviceChargeValue, float percentageValue) {
        return (subTotal + serviceChargeValue) * percentageValue / 100;
    }

    /**
     * Writes "Rs." plus the two-decimal value to the top amount. It then posts a
     * CartItemCountEvent on the event bus whose second value is "1" for grocery-only, "2" for
     * support-local-only and "0" otherwise.
     */
    public void setCartRupees(float cartRupees) {
        tv_rupee.setText("Rs." + roundTwoDecimals(cartRupees));
        if (isOnlyGrocery) {
            getBus().post(new CartItemCountEvent("1", "1"));
        } else if (isOnlySupportLocal) {
            getBus().post(new CartItemCountEvent("1", "2"));
        } else {
            getBus().post(new CartItemCountEvent("1", "0"));
        }
    }

    /**
     * Joins the three parts with ", " only after the parts that isRequiredField accepts. The
     * caller passes the additional address as the third part. Example: "12B", "Main Road", "Near
     * Park" give "12B, Main Road, Near Park".
     */
    private void updateAddress(String buildingNameNo, String address, String addressType) {
        buildingNameNo = Validation.getString(buildingNameNo);
        if (isRequiredField(buildingNameNo)) {
            buildingNameNo = buildingNameNo + ", ";
        }
        String addressWithBuildingName = buildingNameNo + Validation.getString(address);
        if (isRequiredField(addressWithBuildingName)) {
            addressWithBuildingName = addressWithBuildingName + ", ";
        }
        String addressWithType = addressWithBuildingName + Validation.getString(addressType);
        tv_address.setText(addressWithType);
    }

    /*
    Reorder API for Restaurant food and Gorcery Data
     * */
    private void apiReorder(String orderId) {
        // Any exception thrown while starting the request is caught here and only printed.
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                try {
                    // Closes a HUD left by an earlier call or by another instance before the
                    // static field is replaced, so two HUDs are not stacked.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                progressDialog = ProgressHUD.show(getActivity(), "", false, false,
                        null);
                // Sends the current latitude and longitude fields, which hold 0 until a response
                // has set them.
                WebApiClient.getInstance().reOrderApi(mActivity, userId, orderId, latitude, longitude,
                        new WebApiClient.ApiCallBack<ReorderResponse>() {
                            @Override
                            public void success(ReorderResponse reorderResponse, Response response) {
                                super.success(reorderResponse, response);
                                // Dismissed before the status is checked, so every success path,
                                // including error statuses and status 15, removes the HUD.
                                progressDialog.dismiss();
                                cl_order_detail.setVisibility(View.VISIBLE);
                                ReorderResponse.Response res = reorderResponse.getResponse();
                                if (res != null) {
                                    // Status 1 with data rebuilds the cart. Status 15 opens the
                                    // invalid-session dialog. Any other status, or a null
                                    // response, only shows a toast.
                                    if (res.getStatus() == 1) {
                                        if (res.getData() == null) {
                                            Methods.toast(res.getMessage(), getActivity());
                                            progressDialog.dismiss();
                                            return;
                                        }

                                        reorderData = res.getData();
                                        // Both values are read before anything is saved, because
                                        // isOnlySupportLocal decides which table the grocery items
                                        // go to, and minOrderAmount is what checkout compares
                                        // against.
                                        minOrderAmount = reorderData.getMinOrderAmount();
                                        isOnlySupportLocal = reorderData.getIs_only_support_local() == 1;

                                        // Clears earlier rows first so leftovers from another
                                        // reorder do not join this one. ReOrder is wiped
                                        // completely, while Grocery and SupportLocal are cleared
                                        // by item_type "1", the value the reorder save methods
                                        // write.
                                        MIDatabaseHandler.getDB(mActivity).deleteAll("ReOrder");
                                        deleteReorderGrocery();
                                        deleteReorderSupportLocal();

                                        restaurantId = res.getData().getResId();
                                        shipping_type_from_menuD = res.getData().getShippingType();
                                        last_delivery_address = Validation.getString(res.getData().getLast_delivery_address());
                                        lastAdditionalAddress = Validation.getString(res.getData().getAdditional_address());
                                        lastBuildingNo = Validation.getString(res.getData().getBuilding_name());
                                        // getLat and getLongi fill latitude and longitude, and
                                        // getLatitude and getLongitude fill resLatitude and
                                        // resLongitude. getDistance receives the res pair first.
                                        latitude = getDouble(res.getData().getLat());
                                        longitude = getDouble(res.getData().getLongi());
                                        resLatitude = getDouble(res.getData().getLatitude());
                                        resLongitude = getDouble(res.getData().getLongitude());

                                        distance = MainActivity.getDistance(resLatitude, resLongitude, latitude,
                                                longitude);
                                        // Take-away orders show the text "Take Away" in place of
                                        // an address. Otherwise building, address and additional
                                        // address are joined by updateAddress.
                                        if (reorderData.getIs_take_away() == 0) {
                                            updateAddress(lastBuildingNo, last_delivery_address, lastAdditionalAddress);
                                        } else {
                                            tv_address.setText("Take Away");
                                        }

                                        //For Restaurant Food
                                        if (res.getData().getCart() != null && !res.getData().getCart().isEmpty()) {
                                            isRestaurantFood = true;
                                            manageRestaurantCartData(res);
                                        }

                                        //For Grocery
                                        else if (res.getData().getGrocery() != null) {
                                            manageGroceryAndSupportLocalData(res);
                                        }

                                    } else if (res.getStatus() == 15) {
                                        methods.inValidSessionTokenDialog(res.getMessage(), mActivity, userId);
                                    } else {
                                        Methods.toast(res.getMessage(), getActivity());
                                        progressDialog.dismiss();
                                    }
                                } else {
                                    Methods.toast("Something went wrong. Please try again later.", getActivity());
                                    progressDialog.dismiss();
                                }
                            }

                            // On failure the static HUD field is cleared as well as dismissed, and
                            // then handleError deals with the error.
                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                                try {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                handleError(error);
                            }
                        });
            } else {
                Methods.toast("Please turn on Internet Connection.", mActivity);
                // Posts to the current thread's looper, so hiding the progress and showing the
                // retry screen run after this call returns. The retry button hides the screen and
                // calls apiReorder again with the same id.
                new Handler().post(() -> {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(v -> {
                        mActivity.hideRetryScreen();
                        apiReorder(orderId);
                    });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grocery and support-local path. It loads the VAT, service and other charge settings and
     * marks the order grocery-only unless it is support-local. It saves the items to the matching
     * table, then builds the adapter either at once with the response's shipping charge or after
     * the activity's deliveryChargeApi completes.
     */
    private void manageGroceryAndSupportLocalData(ReorderResponse.Response res) {
        vatValue = res.getData().getVat();
        if (isRequiredField(res.getData().getServiceChargeValue())) {
            serviceCharge = getFloat(res.getData().getServiceChargeValue().replace("%", ""));
        }
        if (isRequiredField(res.getData().getOtherChargeType())) {
            otherChargeType = getInt(res.getData().getOtherChargeType());
            if (otherChargeType == 1) {
                // Type 1 values may carry "%", which is removed before parsing. Type 2 values are
                // parsed as they are. Any other type leaves otherCharges unchanged.
                otherCharges = getFloat(res.getData().getOtherChargeValue().replace("%", ""));
            } else if (otherChargeType == 2) {
                otherCharges = getFloat(res.getData().getOtherChargeValue());
            }
        }

        rv_grocery.setVisibility(View.VISIBLE);

        // The items are appended to groceryList rather than replacing its contents.
        if (res.getData().getGrocery() != null) {
            if (!isOnlySupportLocal) {
                isOnlyGrocery = true;
            }
            groceryList.addAll(res.getData().getGrocery());
        }
        /*
         * Store items in the Support Local or Grocery table
         * */
        if (isOnlySupportLocal) {
            saveSupportLocalReorderData(groceryList);
        } else {
            saveGroceryReorderData(groceryList);
        }

        //Get Grocery Delivery Charge
        if (isRequiredField(res.getData().getShipping_charges())) {
            deliveryCharges = getFloat(res.getData().getShipping_charges());
            groceryVendorSpecificDeliveryCharge = res.getData().getShipping_charges();
            if (isOnlySupportLocal) {
                float subTotalValue = MIDatabaseHandler.getTotalOfReorderSupportLocalAmount(mActivity);
                supportLocalAdapter = new SupportLocalAdapter(subTotalValue);
                rv_grocery.setAdapter(supportLocalAdapter);
            } else {
                float subTotalValue = MIDatabaseHandler.getTotalOfReorderGroceryAmount(mActivity, "1");
                groceryAdapter = new GroceryAdapter(subTotalValue);
                rv_grocery.setAdapter(groceryAdapter);
            }
        } else {
            // Without a shipping charge, the shipping type stored here picks the slab list. A
            // first estimate runs now, then deliveryChargeApi is called, and its callback
            // estimates again and creates the adapter.
            shipping_type_from_menuD = res.getData().getShippingType();

            if (isOnlySupportLocal) {
                float subTotalValue = MIDatabaseHandler.getTotalOfReorderSupportLocalAmount(mActivity);
                estimateGroceryDeliveryCharge(subTotalValue);
            } else {
                float subTotalValue = MIDatabaseHandler.getTotalOfReorderGroceryAmount(mActivity, "1");
                estimateGroceryDeliveryCharge(subTotalValue);
            }

            // Fetch delivery charges, then rebuild the list
            mActivity.deliveryChargeApi(mActivity, new DelivaryCargeCallback() {
                // Runs the same way whatever isSuccess is. isAdded stops it from touching views
                // after the fragment has left its activity. setCartRupeesTop runs last and changes
                // nothing here unless ReOrder rows exist.
                @Override
                public void onCompleted(boolean isSuccess) {
                    if (isAdded()) {
                        if (isOnlySupportLocal) {
                            float subTotalValue = MIDatabaseHandler.getTotalOfReorderSupportLocalAmount(mActivity);
                            estimateGroceryDeliveryCharge(subTotalValue);
                            supportLocalAdapter = new SupportLocalAdapter(subTotalValue);
                            rv_grocery.setAdapter(supportLocalAdapter);
                        } else {
                            float subTotalValue = MIDatabaseHandler.getTotalOfReorderGroceryAmount(mActivity, "1");
                            estimateGroceryDeliveryCharge(subTotalValue);
                            groceryAdapter = new GroceryAdapter(subTotalValue);
                            rv_grocery.setAdapter(groceryAdapter);
                        }
                        setCartRupeesTop(serviceCharge, vatValue, otherCharges);
                    }
                }
            });
        }
    }

    /**
     * Writes each grocery item that has both price and quantity into Grocery, with item_type and
     * item_category "1". item_original_price holds the unit price and item_price holds price ×
     * quantity, so 45.5 × 2 is stored as "91.0". Items missing either field are skipped.
     */
    private void saveGroceryReorderData(ArrayList<ReorderResponse.Grocery> groceryList) {
        for (int i = 0; i < groceryList.size(); i++) {
            ReorderResponse.Grocery grocery = groceryList.get(i);
            if (isRequiredField(grocery.getItemPrice()) && isRequiredField(grocery.getItemQuantity())) {
                float subamt = getFloat(grocery.getItemPrice()) * getFloat(grocery.getItemQuantity());
                hashtable.put("item_id", grocery.getItemId());
                hashtable.put("item_quantity", grocery.getItemQuantity());
                hashtable.put("item_price", String.valueOf(subamt));
                hashtable.put("item_original_price", grocery.getItemPrice());
                hashtable.put("item_name", grocery.getItemName());
                hashtable.put("item_status", grocery.getStatus());
                hashtable.put("item_type", "1");
                hashtable.put("item_category", "1");
                hashtable.put("item_size", grocery.getItemSize());
                hashtable.put("category_id", grocery.getCategoryId());
                hashtable.put("parent_id", grocery.getParentId());
                hashtable.put("vendor_id", grocery.getVendorId());
                hashtable.put("vendor_name", reorderData.getVendorName());
                hashtable.put("grocery_vendor_id", reorderData.getGroceryVendorId());
                HashMap<String, String> wheregrocery = new HashMap<>();
                wheregrocery.put("item_id", String.valueOf(grocery.getItemId()));
                wheregrocery.put("item_type", "1");
                wheregrocery.put("item_category", "1");
                // Insert-or-update keyed on item id, type and category, with the whereArgs
                // carrying the same three values. The first occurrence of an id inserts, and a
                // repeated id in the list edits that row, so the last occurrence wins.
                int rowcount = MIDatabaseHandler.rowCount(mActivity, "Grocery", wheregrocery);

                if (rowcount == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(hashtable, "Grocery");
                } else {
                    String whereArgs[] = {String.valueOf(grocery.getItemId()), "1", "1"};
                    MIDatabaseHandler.getDB(mActivity).editGroceryData(hashtable, whereArgs, "Grocery");
                }
            }
        }
    }

    /**
     * Same pattern as saveGroceryReorderData but for the SupportLocal table. Rows are matched on
     * item id and item_type "1" only, and no vendor, size, parent or category fields are written.
     */
    private void saveSupportLocalReorderData(ArrayList<ReorderResponse.Grocery> groceryList) {
        for (int i = 0; i < groceryList.size(); i++) {
            ReorderResponse.Grocery grocery = groceryList.get(i);
            if (isRequiredField(grocery.getItemPrice()) && isRequiredField(grocery.getItemQuantity())) {
                float subamt = getFloat(grocery.getItemPrice()) * getFloat(grocery.getItemQuantity());
                hashtable.put("category_id", grocery.getCategoryId());
                hashtable.put("item_id", grocery.getItemId());
                hashtable.put("item_quantity", grocery.getItemQuantity());
                hashtable.put("item_price", String.valueOf(subamt));
                hashtable.put("item_original_price", grocery.getItemPrice());
                hashtable.put("item_name", grocery.getItemName());
                hashtable.put("item_status", grocery.getStatus());
                hashtable.put("item_type", "1");
                HashMap<String, String> wheregrocery = new HashMap<>();
                wheregrocery.put("item_id", String.valueOf(grocery.getItemId()));
                wheregrocery.put("item_type", "1");
                int rowcount = MIDatabaseHandler.rowCount(mActivity, "SupportLocal", wheregrocery);
                if (rowcount == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(hashtable, "SupportLocal");
                } else {
                    String whereArgs[] = {String.valueOf(grocery.getItemId()), "1"};
                    MIDatabaseHandler.getDB(mActivity).editGroceryData(hashtable, whereArgs, "SupportLocal");
                }
            }
        }
    }

    /**
     * Restaurant path. item_type and zone_type come from the first cart item and decide how the
     * delivery charge is found. Only the final else branch loads the VAT, service and other charge
     * settings from the response; the other branches keep whatever those fields already hold.
     */
    private void manageRestaurantCartData(ReorderResponse.Response res) {
        ArrayList<ReorderResponse.Cart> cartList = res.getData().getCart();
        extraCartList = res.getData().getExtraCart();

        if (cartList != null && !cartList.isEmpty()) {
            zone_type = cartList.get(0).getZone_type();
            item_type = cartList.get(0).getItem_type();
        }

        // Store restaurant items
        saveRestaurantReorderData(cartList, res);

        // Branches "1"/"1", "2", "6"/"7" and the final else share one pattern. A response shipping
        // charge is used directly and the adapter is built at once. Otherwise an estimate runs,
        // and deliveryChargeApi's callback re-estimates from the table subtotal and builds the
        // adapter.
        if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("1")) {
            subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
            if (isRequiredField(res.getData().getShipping_charges())) {
                deliveryCharges = getFloat(res.getData().getShipping_charges());
                restaurantDeliveryCharge = res.getData().getShipping_charges();
                reOrderAdapter = new ReOrderAdapter(subTotal, serviceCharge, vatValue, otherCharges);
                rv_reorder.setAdapter(reOrderAdapter);
            } else {
                estimateDeliveryCharge(MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder")
                        , item_type, zone_type);
                mActivity.deliveryChargeApi(mActivity, new DelivaryCargeCallback() {
                    @Override
                    public void onCompleted(boolean isSuccess) {
                        if (isAdded()) {
                            float subTotalValue = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
                            estimateDeliveryCharge(subTotalValue, item_type, zone_type);
                            reOrderAdapter = new ReOrderAdapter(subTotalValue, serviceCharge, vatValue, otherCharges);
                            rv_reorder.setAdapter(reOrderAdapter);
                            setCartRupeesTop(serviceCharge, vatValue, otherCharges);
                        }
                    }
                });
            }
        }

        else if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("0")) {
            // Item type "1" with zone "0" neither reads the response shipping charge nor calls
            // deliveryChargeApi. It estimates once, using distance bands only, and builds the
            // adapter immediately.
            float subTotalValue = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
            estimateDeliveryCharge(subTotalValue, item_type, zone_type);
            reOrderAdapter = new ReOrderAdapter(subTotalValue, serviceCharge, vatValue, otherCharges);
            rv_reorder.setAdapter(reOrderAdapter);
            setCartRupeesTop(serviceCharge, vatValue, otherCharges);
        }

        else if (item_type.equalsIgnoreCase("2")) {
            subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
            if (isRequiredField(res.getData().getShipping_charges())) {
                deliveryCharges = getFloat(res.getData().getShipping_charges());
                restaurantDeliveryCharge = res.getData().getShipping_charges();
                reOrderAdapter = new ReOrderAdapter(subTotal, serviceCharge, vatValue, otherCharges);
                rv_reorder.setAdapter(reOrderAdapter);
            } else {
                estimateDeliveryCharge(MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder"),
                        item_type, zone_type);
                mActivity.deliveryChargeApi(mActivity, new DelivaryCargeCallback() {
                    @Override
                    public void onCompleted(boolean isSuccess) {
                        if (isAdded()) {
                            float subTotalValue = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
                            estimateDeliveryCharge(subTotalValue, item_type, zone_type);
                            reOrderAdapter = new ReOrderAdapter(subTotalValue, serviceCharge, vatValue, otherCharges);
                            rv_reorder.setAdapter(reOrderAdapter);
                            setCartRupeesTop(serviceCharge, vatValue, otherCharges);
                        }
                    }
                });
            }
        }

        else if (item_type.equalsIgnoreCase("6") || item_type.equalsIgnoreCase("7")) {
            // The first subtotal here is the response's total price, not the table sum. The
            // adapter built inside the callback uses the table sum instead.
            payableAmount = getFloat(res.getData().getPayableAmount());
            subTotal = getFloat(res.getData().getTotalPrice());
            if (isRequiredField(res.getData().getShipping_charges())) {
                deliveryCharges = getFloat(res.getData().getShipping_charges());
                restaurantDeliveryCharge = res.getData().getShipping_charges();
                reOrderAdapter = new ReOrderAdapter(subTotal, serviceCharge, vatValue, otherCharges);
                rv_reorder.setAdapter(reOrderAdapter);
            } else {
                estimateDeliveryCharge(subTotal, item_type, zone_type);
                mActivity.deliveryChargeApi(mActivity, new DelivaryCargeCallback() {
                    @Override
                    public void onCompleted(boolean isSuccess) {
                        if (isAdded()) {
                            float subTotalValue = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
                            estimateDeliveryCharge(subTotalValue, item_type, zone_type);
                            reOrderAdapter = new ReOrderAdapter(subTotalValue, serviceCharge, vatValue, otherCharges);
                            rv_reorder.setAdapter(reOrderAdapter);
                            setCartRupeesTop(serviceCharge, vatValue, otherCharges);
                        }
                    }
                });
            }
        }

        else {
            // Any other item type. This is the only branch that reads the service, VAT and other
            // charge settings from the response.
            subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");

            vatValue = res.getData().getVat();
            if (isRequiredField(res.getData().getServiceChargeValue())) {
                serviceCharge = getFloat(res.getData().getServiceChargeValue().replace("%", ""));
            }

            if (isRequiredField(res.getData().getOtherChargeType())) {
                otherChargeType = getInt(res.getData().getOtherChargeType());
                if (otherChargeType == 1) {
                    otherCharges = getFloat(res.getData().getOtherChargeValue().replace("%", ""));
                } else if (otherChargeType == 2) {
                    otherCharges = getFloat(res.getData().getOtherChargeValue());
                }
            }

            if (isRequiredField(res.getData().getShipping_charges())) {
                deliveryCharges = getFloat(res.getData().getShipping_charges());
                restaurantDeliveryCharge = res.getData().getShipping_charges();
                reOrderAdapter = new ReOrderAdapter(subTotal, serviceCharge, vatValue, otherCharges);
                rv_reorder.setAdapter(reOrderAdapter);
            } else {
                shipping_type_from_menuD = res.getData().getShippingType();
                estimateDeliveryCharge(MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder"),
                        item_type, zone_type);
                mActivity.deliveryChargeApi(mActivity, new DelivaryCargeCallback() {
                    @Override
                    public void onCompleted(boolean isSuccess) {
                        if (isAdded()) {
                            float subTotalValue = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
                            estimateDeliveryCharge(subTotalValue, item_type, zone_type);
                            reOrderAdapter = new ReOrderAdapter(subTotalValue, serviceCharge, vatValue, otherCharges);
                            rv_reorder.setAdapter(reOrderAdapter);
                            setCartRupeesTop(serviceCharge, vatValue, otherCharges);
                        }
                    }
                });
            }

        }

    }

    /**
     * Writes each cart item that has both price and quantity into ReOrder. Each row gets
     * item_price = unit price × quantity, plus the restaurant id, shipping type, note, item type
     * and zone type that the adapter and the estimates read back later. Rows are matched on
     * item_id alone, so a repeated id edits the existing row.
     */
    private void saveRestaurantReorderData(ArrayList<ReorderResponse.Cart> cartList, ReorderResponse.Response res) {
        for (int i = 0; i < cartList.size(); i++) {
            if (isRequiredField(cartList.get(i).getItemPrice()) && isRequiredField(cartList.get(i).getItemQuantity())) {
                float subamt = getFloat(cartList.get(i).getItemPrice()) * getFloat(cartList.get(i).getItemQuantity());
                hashtable.put("item_id", cartList.get(i).getItemId());
                hashtable.put("item_quantity", cartList.get(i).getItemQuantity());
                hashtable.put("item_price", String.valueOf(subamt));
                hashtable.put("item_note", cartList.get(i).getItemNote());
                hashtable.put("item_original_price", cartList.get(i).getItemPrice());
                hashtable.put("item_name", cartList.get(i).getItemName());
                hashtable.put("restaurant_id", res.getData().getResId());
                hashtable.put("shipping_type", shipping_type_from_menuD);
                hashtable.put("item_status", cartList.get(i).getStatus());
                hashtable.put("item_type", cartList.get(i).getItem_type());
                hashtable.put("zone_item_type", cartList.get(i).getZone_type());
                HashMap<String, String> where = new HashMap<>();
                where.put("item_id", cartList.get(i).getItemId());
                int rowcount = MIDatabaseHandler.rowCount(mActivity, "ReOrder", where);
                if (rowcount == 0) {
                    MIDatabaseHandler.getDB(mActivity).insertData(hashtable, "ReOrder");
                } else {
                    MIDatabaseHandler.getDB(mActivity).editData(hashtable, "item_id", cartList.get(i).getItemId(), "ReOrder");
                }
            }
        }
    }

    /**
     * Asks delete_condiction_wise1 to remove Grocery rows with item_type "1", the value the
     * reorder save writes, before new rows are stored.
     */
    private void deleteReorderGrocery() {
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("item_type", "1");
        MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("Grocery", hashtable);
    }

    /**
     * Same clearing for the SupportLocal table, with item_type "1" as the condition.
     */
    private void deleteReorderSupportLocal() {
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("item_type", "1");
        MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("SupportLocal", hashtable);
    }

    /**
     * First sets checkout visibility, then the delivery charge. Take-away or missing response data
     * gives 0. Otherwise the distance band charge is tried first, and when it yields nothing the
     * slab calculation runs, except for item "1" with zone "0", where deliveryCharges is left
     * unchanged. Each branch calls getDeliveryChargeAsPerDistance twice, recomputing distance each
     * time.
     */
    private void estimateDeliveryCharge(float subTotal, String item_type, String zoneType) {
        // Checkout is hidden for item type "7" when the response had extra cart entries, and
        // whenever the subtotal is 0.
        if (item_type.equalsIgnoreCase("7") && !extraCartList.isEmpty()) {
            btn_checkout.setVisibility(View.GONE);
        } else if (subTotal == 0) {
            btn_checkout.setVisibility(View.GONE);
        } else {
            btn_checkout.setVisibility(View.VISIBLE);
        }

        if (reorderData != null && reorderData.getIs_take_away() == 0) {
            if (item_type.equalsIgnoreCase("1") && zoneType.equalsIgnoreCase("1")) {
                if (isRequiredField(getDeliveryChargeAsPerDistance())) {
                    deliveryCharges = getFloat(getDeliveryChargeAsPerDistance());
                } else {
                    calculateDeliveryChargeAsPerSlab(subTotal);
                }
            } else if (item_type.equalsIgnoreCase("1") && zoneType.equalsIgnoreCase("0")) {
                if (isRequiredField(getDeliveryChargeAsPerDistance())) {
                    deliveryCharges = getFloat(getDeliveryChargeAsPerDistance());
                }

            } else if (item_type.equalsIgnoreCase("2")) {
                if (isRequiredField(getDeliveryChargeAsPerDistance())) {
                    deliveryCharges = getFloat(getDeliveryChargeAsPerDistance());
                } else {
                    calculateDeliveryChargeAsPerSlab(subTotal);
                }
            } else if (item_type.equalsIgnoreCase("6") || item_type.equalsIgnoreCase("7")) {
                if (isRequiredField(getDeliveryChargeAsPerDistance())) {
                    deliveryCharges = getFloat(getDeliveryChargeAsPerDistance());
                } else {
                    calculateDeliveryChargeAsPerSlab(subTotal);
                }
            } else {
                if (isRequiredField(getDeliveryChargeAsPerDistance())) {
                    deliveryCharges = getFloat(getDeliveryChargeAsPerDistance());
                } else {
                    calculateDeliveryChargeAsPerSlab(subTotal);
                }
            }
        } else {
            // No delivery charge for take away or without reorder data
            deliveryCharges = 0;
        }

    }

    /**
     * Returns the charge of the first band whose limits strictly enclose the distance. It returns
     * "" when the global charge type is not "1" or no band matches. Example: bands 0–3 → "20" and
     * 3–6 → "35"; a distance of 4.2 gives "35", while exactly 3 matches neither and returns "".
     */
    private String getDeliveryChargeAsPerDistance() {
        distance = MainActivity.getDistance(resLatitude, resLongitude, latitude,
                longitude);
        /*
         *   Delivery charge type 1 means distance based charges
         * */
        if (isRequiredField(GlobalSetting.getDeliveryChargeType()) &&
                GlobalSetting.getDeliveryChargeType().equalsIgnoreCase("1")) {
            // The band list is requested with "2" here, whatever shipping_type_from_menuD holds.
            typeList = DeliverChargeList.getValueFromDeliveryCharge("2");
            if (typeList == null) {
                typeList = new ArrayList<>();
            }
            for (int i = 0; i < typeList.size(); i++) {
                double fromDistance = getDouble(typeList.get(i).getFrom());
                double toDistance = getDouble(typeList.get(i).getTo());
                if (distance > fromDistance && distance < toDistance) {
                    String deliveryCharges = typeList.get(i).getChargeValue();
                    return deliveryCharges;
                }
            }
        }

        return "";
    }

    /**
     * A response-supplied restaurant charge wins outright. Otherwise the rows for
     * shipping_type_from_menuD are checked in order with inclusive limits: type "1" against
     * distance, "0" against subtotal. The first match sets deliveryCharges, and with no match the
     * previous value stays. Example: slabs 0–199 → 40 and 200–499 → 20; 250 gives 20 and 199 gives
     * 40.
     */
    private void calculateDeliveryChargeAsPerSlab(float subTotal) {
        if (isRequiredField(restaurantDeliveryCharge)) {
            deliveryCharges = getFloat(restaurantDeliveryCharge);
            return;
        }
        typeList = DeliverChargeList.getValueFromDeliveryCharge(shipping_type_from_menuD);
        if (typeList == null) {
            typeList = new ArrayList<>();

        }
        for (int i = 0; i < typeList.size(); i++) {
            double fromDistance = getDouble(typeList.get(i).getFrom());
            double toDistance = getDouble(typeList.get(i).getTo());
            String deliveryCharges = typeList.get(i).getChargeValue();
            /*
             *  For Distance
             * */

            if (shipping_type_from_menuD.equalsIgnoreCase("1")) {
                if (fromDistance <= distance && toDistance >= distance) {
                    this.deliveryCharges = getFloat(deliveryCharges);
                    break;
                }
            }/*
             *   For Slabs of amount
             * */
            else if (shipping_type_from_menuD.equalsIgnoreCase("0")) {
                if (fromDistance <= subTotal && toDistance >= subTotal) {
                    this.deliveryCharges = getFloat(deliveryCharges);
                    break;
                }

            }
        }
    }

    /**
     * Grocery and support-local estimate. It sets checkout visibility, applies the vendor-specific
     * charge for grocery-only orders, and otherwise picks the first slab whose inclusive limits
     * hold the subtotal, whatever type selected the list. Take-away or missing data leaves
     * deliveryCharges unchanged here; the summary rows zero it for take-away.
     */
    private void estimateGroceryDeliveryCharge(float subTotal) {
        if (subTotal == 0) {
            btn_checkout.setVisibility(View.GONE);
        } else {
            btn_checkout.setVisibility(View.VISIBLE);
        }

        //for vendor Specfic charges
        if (isOnlyGrocery && isRequiredField(groceryVendorSpecificDeliveryCharge)) {
            deliveryCharges = getFloat(groceryVendorSpecificDeliveryCharge);
            return;
        }

        if (reorderData != null) {
            if (reorderData.getIs_take_away() == 0) {
                typeList = DeliverChargeList.getValueFromDeliveryCharge(shipping_type_from_menuD);
                if (typeList == null) {
                    typeList = new ArrayList<>();

                }
                for (int i = 0; i < typeList.size(); i++) {
                    double fromDistance = getDouble(typeList.get(i).getFrom());
                    double toDistance = getDouble(typeList.get(i).getTo());
                    String deliveryCharges = typeList.get(i).getChargeValue();
                    if (fromDistance <= subTotal && toDistance >= subTotal) {
                        this.deliveryCharges = getFloat(deliveryCharges);
                        break;
                    }
                }
            }
        }


    }

    /**
     * Also called from onHiddenChanged each time the fragment is shown again.
     */
    private void setHeader() {
        mActivity.setDeliveryToolBar(true, getString(R.string.header_reorder), false, false, false, true, false, false, false);
    }

    /**
     * When the fragment becomes visible, restores the header and closes every open swipe row in
     * whichever adapters exist.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!mActivity.isDestroyed()) {
                if (getActivity() != null) {
                    setHeader();
                    if (reOrderAdapter != null) {
                        reOrderAdapter.mItemManger.closeAllItems();
                    }
                    if (groceryAdapter != null) {
                        groceryAdapter.mItemManger.closeAllItems();
                    }
                    if (supportLocalAdapter != null) {
                        supportLocalAdapter.mItemManger.closeAllItems();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the checkout button is handled. Checkout always goes through the holiday check
        // first.
        switch (v.getId()) {
            case R.id.btn_checkout:
                checkHolidayPopup();
                break;
        }
    }

    /**
     * Picks the holiday flag ("1" grocery-only, "5" restaurant food, "" otherwise) and calls
     * deliveryPopUpApi. A response with flag 1 only shows its message. Otherwise the active kind
     * of cart must be non-empty and reach minOrderAmount before checkout opens.
     */
    private void checkHolidayPopup() {
        String flag = "";
        if (isOnlyGrocery) {
            flag = "1";
        } else if (isRestaurantFood) {
            flag = "5";
        }
        CommonApi.deliveryPopUpApi(mActivity, flag, new OnHolidayCallback() {
            @Override
            public void holidayCheck(DeliveryPopupResponse.Response res) {
                if (res != null && res.getData().getFlag() == 1) {
                    Methods.showHolidayMessageDialog(res.getData().getPopupMessage());
                } else if (isOnlyGrocery) {
                    if (isGroceryListNotEmpty()) {
                        manageGroceryCheckoutRedirection();
                    } else {
                        Methods.showAddItemAtLeastDialog();
                    }
                } else if (isOnlySupportLocal) {
                    if (isGroceryListNotEmpty()) {
                        manageSupportLocalCheckoutRedirection();
                    } else {
                        Methods.showAddItemAtLeastDialog();
                    }
                } else {
                    // Restaurant carts are checked against the ReOrder table rather than
                    // groceryList. If no adapter exists yet, for example while deliveryChargeApi
                    // is still pending, the tap does nothing.
                    ArrayList<HashMap<String, String>> mylist = MIDatabaseHandler.getReorderData(mActivity);
                    if (mylist == null || mylist.isEmpty()) {
                        Methods.showAddItemAtLeastDialog();
                        return;
                    }
                    if (reOrderAdapter == null) {
                        return;
                    }
                    // Uses the subtotal the adapter last stored after a quantity change or a
                    // summary bind. Example: 149.5 against a minimum of 150 shows the
                    // minimum-order toast.
                    if (reOrderAdapter.subTotal < minOrderAmount) {
                        Methods.toast(String.format(mResources.getString(R.string.minimum_order_amount),
                                String.valueOf(minOrderAmount)), mActivity);
                        return;
                    }
                    manageRestaurantCheckoutRedirection();
                }
            }

            @Override
            public void holidayNoInternet() {
                Methods.showHolidayMessageDialog(mActivity.getResources().getString(R.string.internet_connection));
            }

            @Override
            public void holidayFailer() {

            }
        });

    }

    /**
     * Returns silently when the grocery adapter has not been built. It passes the adapter
     * subtotal, the fragment total and delivery charge, the vendor charge, the last address and
     * coordinates, and the take-away flag. The boolean pair is true, false here and false, true
     * for the support-local route.
     */
    private void manageGroceryCheckoutRedirection() {
        if (groceryAdapter == null) {
            return;
        }
        if (groceryAdapter.subTotal < minOrderAmount) {
            Methods.toast(String.format(mResources.getString(R.string.minimum_order_amount),
                    String.valueOf(minOrderAmount)), mActivity);
        } else {
            CheckoutFragment fragment = CheckoutFragment.getInstance(groceryAdapter.subTotal, total,
                    deliveryCharges, groceryVendorSpecificDeliveryCharge, last_delivery_address,
                    lastBuildingNo, lastAdditionalAddress, latitude, longitude, true, false, "ReOrder", reorderData.getIs_take_away());
            // The logged item count is the size of groceryList, meaning items in the response, not
            // the rows left after edits.
            mActivity.faceBookEvent.logAddToCartEvent("add_to_cart", String.valueOf(groceryList.size()), "", total);
            methods.pushFragmentDontIgnoreCurrent(fragment, 3);
        }
    }

    /**
     * Same as the grocery route, but with the support-local adapter's subtotal and "" in place of
     * the vendor charge.
     */
    private void manageSupportLocalCheckoutRedirection() {
        if (supportLocalAdapter == null) {
            return;
        }
        if (supportLocalAdapter.subTotal < minOrderAmount) {
            Methods.toast(String.format(mResources.getString(R.string.minimum_order_amount),
                    String.valueOf(minOrderAmount)), mActivity);
        } else {
            CheckoutFragment fragment = CheckoutFragment.getInstance(supportLocalAdapter.subTotal, total,
                    deliveryCharges, "", last_delivery_address,
                    lastBuildingNo, lastAdditionalAddress, latitude, longitude, false, true, "ReOrder", reorderData.getIs_take_away());
            mActivity.faceBookEvent.logAddToCartEvent("add_to_cart", String.valueOf(groceryList.size()), "", total);
            methods.pushFragmentDontIgnoreCurrent(fragment, 3);
        }
    }

    /**
     * Takes the subtotal, service charge amount, other charge and VAT from the adapter, which are
     * the values its summary row computed last. The caller has already checked that the adapter
     * exists and that the minimum is met.
     */
    private void manageRestaurantCheckoutRedirection() {
        CheckoutFragment fragment = CheckoutFragment.getInstance(getInt(restaurantId), "ReOrder", null,
                reOrderAdapter.subTotal, reOrderAdapter.serviceChargeAmount, reOrderAdapter.otherCharge,
                reOrderAdapter.totalVat, deliveryCharges, shipping_type_from_menuD,
                restaurantDeliveryCharge, last_delivery_address, lastBuildingNo, lastAdditionalAddress,
                latitude, longitude, resLatitude, resLongitude, otherChargeType, reorderData.getLocationId(),
                reorderData.getDelivery_option_type());

        ArrayList<HashMap<String, String>> mylist = MIDatabaseHandler.getReorderData(mActivity);
        // Logs the number of rows now in ReOrder, together with the restaurant id and the total.
        mActivity.faceBookEvent.logAddToCartEvent("add_to_cart", String.valueOf(mylist.size()), restaurantId, total);
        methods.pushFragmentDontIgnoreCurrent(fragment, 3);
    }

    /**
     * Looks at the response items, not at table rows.
     */
    private boolean isGroceryListNotEmpty() {
        return groceryList != null && !groceryList.isEmpty();
    }

    /**
     * Lists SupportLocal reorder rows followed by one summary row. The row list is re-read from
     * the database on every bind and click, so the table is the source of truth. subTotal is
     * refreshed after each change and read at checkout.
     */
    public class SupportLocalAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
        public static final int DATA = 0;
        public static final int RESULT = 1;
        float price = 0;
        float subTotal;
        /**
         * Loaded when the adapter is created, so getItemCount is already right before the first
         * bind.
         */
        ArrayList<HashMap<String, String>> supportLocalItemList = MIDatabaseHandler.
                getReorderSupportLocalData(mActivity);

        /**
         * Receives the table sum. The summary row rounds it and adds deliveryCharges.
         */
        public SupportLocalAdapter(float subTotal) {
            this.subTotal = subTotal;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == DATA) {
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_reorder, parent, false);
                return new SupportLocalViewHolder(v1);
            } else if (viewType == RESULT) {
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_grocery_result, parent, false);
                return new ResultViewHolder(v1);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     final int position) {
            // Reloaded for each row so that positions follow the latest table contents after
            // edits.
            supportLocalItemList = MIDatabaseHandler.getReorderSupportLocalData(mActivity);
            if (holder.getItemViewType() == DATA) {
                final SupportLocalViewHolder supportLocalViewHolder = (SupportLocalViewHolder) holder;
                mItemManger.bindView(supportLocalViewHolder.itemView, position);
                final HashMap<String, String> details = supportLocalItemList.get(position);

                int quntity = getInt(details.get("item_quantity"));
                if (quntity > 0) {
                    supportLocalViewHolder.iv_add.setImageResource(R.drawable.add_selecte);
                } else {
                    supportLocalViewHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                }

                // The last item row hides its divider because the summary row follows it.
                if (position == supportLocalItemList.size() - 1) {
                    supportLocalViewHolder.divider_view.setVisibility(View.GONE);
                } else {
                    supportLocalViewHolder.divider_view.setVisibility(View.VISIBLE);
                }

                supportLocalViewHolder.tv_rupees.setText("Rs." + roundTwoDecimals(
                        getDouble(details.get("item_price"))));
                supportLocalViewHolder.tv_order_item.setText(details.get("item_name"));
                supportLocalViewHolder.tv_number.setText(details.get("item_quantity"));
                supportLocalViewHolder.tv_item_count.setText(details.get("item_quantity") + "x");

                supportLocalViewHolder.iv_edit.setVisibility(View.GONE);

                // Status "1" shows the item normally. Any other status strikes through the name,
                // count and price, hides the quantity controls and shows the removed label. All
                // three views take their flags from the name view's current flags.
                if (details.get("item_status").equalsIgnoreCase("1")) {
                    supportLocalViewHolder.tv_order_item.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags() &
                            (~Paint.STRIKE_THRU_TEXT_FLAG));
                    supportLocalViewHolder.tv_item_count.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags()
                            & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    supportLocalViewHolder.tv_rupees.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags()
                            & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    supportLocalViewHolder.view_quantity.setVisibility(View.VISIBLE);
                    supportLocalViewHolder.tv_item_removed.setVisibility(View.GONE);

                } else {
                    supportLocalViewHolder.tv_order_item.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    supportLocalViewHolder.tv_item_count.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    supportLocalViewHolder.tv_rupees.setPaintFlags(supportLocalViewHolder.tv_order_item.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    supportLocalViewHolder.view_quantity.setVisibility(View.GONE);
                    supportLocalViewHolder.tv_item_removed.setVisibility(View.VISIBLE);
                }

                // The new quantity is the displayed number plus one, and the price is the unit
                // price times the new quantity. Example: unit 40 shown as 2 becomes 3 at 120.
                supportLocalViewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        supportLocalItemList = MIDatabaseHandler.getReorderSupportLocalData(mActivity);
                        supportLocalViewHolder.iv_add.setImageResource(R.drawable.add_selecte);
                        int quntity =
                                getInt(supportLocalViewHolder.tv_number.getText().toString()) + 1;
                        supportLocalViewHolder.tv_number.setText(String.valueOf(quntity));
                        supportLocalViewHolder.tv_item_count.setText(supportLocalViewHolder.tv_number.
                                getText().toString() + "x");
                        price = getFloat(details.get("item_original_price")) * quntity;
                        supportLocalViewHolder.tv_rupees.setText("Rs." + roundTwoDecimals(price));
                        Hashtable<String, String> hashtable = new Hashtable<>();
                        hashtable.put("item_quantity", String.valueOf(quntity));
                        hashtable.put("item_price", String.valueOf(price));

                        // Updates the row matching item id and item_type "1". The insert branch
                        // would write only quantity and price.
                        HashMap<String, String> checkgrocery = new HashMap<>();
                        checkgrocery.put("item_id", supportLocalItemList.get(position).get("item_id"));
                        checkgrocery.put("item_type", "1");
                        int rowCount = MIDatabaseHandler.rowCount(mActivity, "SupportLocal",
                                checkgrocery);
                        if (rowCount == 0) {
                            MIDatabaseHandler.getDB(mActivity).insertData(hashtable,
                                    "SupportLocal");
                        } else {
                            String whereArgs[] = {supportLocalItemList.get(position).get("item_id"), "1"};
                            MIDatabaseHandler.getDB(mActivity).editSupportLocalData(hashtable, whereArgs,
                                    "SupportLocal");

                        }
                        // Recomputes the subtotal and delivery charge, then rebinds only position
                        // size(), which is the summary row.
                        subTotal = MIDatabaseHandler.getTotalOfReorderSupportLocalAmount(mActivity);
                        estimateGroceryDeliveryCharge(subTotal);

                        notifyItemChanged(supportLocalItemList.size());

                    }
                });
                // At quantity 1, a minus tap opens the remove confirmation instead of going to 0.
                // Above 1, the stored line price is scaled down: 120 for 3 becomes 120 / 3 × 2 =
                // 80 at quantity 2.
                supportLocalViewHolder.iv_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        supportLocalItemList = MIDatabaseHandler.getReorderSupportLocalData(mActivity);

                        int count = getInt(supportLocalViewHolder.tv_number.getText().toString());
                        if (count > 0) {
                            if (count == 1) {
                                supportLocalViewHolder.ll_view_delete.performClick();
                            } else {
                                price = getFloat(supportLocalItemList.get(position).get("item_price"));
                                if (count > 1) {
                                    price = price / count * (count - 1);
                                }
                                supportLocalViewHolder.tv_rupees.setText("Rs." + roundTwoDecimals(price));
                                int quntity = count - 1;
                                Hashtable<String, String> hashtable = new Hashtable<>();
                                hashtable.put("item_quantity", String.valueOf(quntity));
                                hashtable.put("item_price", String.valueOf(price));

                                supportLocalViewHolder.tv_number.setText(String.valueOf(quntity));
                                supportLocalViewHolder.tv_item_count.setText(supportLocalViewHolder.tv_number.
                                        getText().toString() + "x");
                                if (quntity == 0) {
                                    supportLocalViewHolder.iv_add.setImageResource(R.drawable.add_unselecte);

                                }

                                HashMap<String, String> checkgrocery = new HashMap<>();
                                checkgrocery.put("item_id", supportLocalItemList.get(position).get("item_id"));
                                checkgrocery.put("item_type", "1");
                                int rowCount = MIDatabaseHandler.rowCount(mActivity, "SupportLocal",
                                        checkgrocery);
                                if (rowCount == 0) {
                                    MIDatabaseHandler.getDB(mActivity).insertData(hashtable,
                                            "SupportLocal");
                                } else {
                                    String whereArgs[] = {supportLocalItemList.get(position).get("item_id"), "1"};
                                    MIDatabaseHandler.getDB(mActivity).editSupportLocalData(hashtable, whereArgs,
                                            "SupportLocal");
                                }
                                subTotal = MIDatabaseHandler.getTotalOfReorderSupportLocalAmount(mActivity);
                                estimateGroceryDeliveryCharge(subTotal);
                                notifyItemChanged(supportLocalItemList.size());
                            }
                        } else if (count == 0) {
                            supportLocalViewHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                        }
                    }
                });
                // Does nothing when the table is already empty. On confirm, the row is removed by
                // item id and item_type "1", the totals are reset and refreshed, and the screen
                // closes once no rows remain. Cancel only closes open swipes.
                supportLocalViewHolder.ll_view_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        supportLocalItemList = MIDatabaseHandler.getReorderSupportLocalData(mActivity);
                        if (supportLocalItemList == null || supportLocalItemList.isEmpty()) {
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage("Are you sure you want to remove item?");
                        builder.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                mItemManger.closeItem(position);
                                Hashtable<String, String> hashtable = new Hashtable<>();
                                hashtable.put("item_id", supportLocalItemList.get(position).get("item_id"));
                                hashtable.put("item_type", "1");
                                MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("SupportLocal", hashtable);

                                // total is zeroed first so the top amount drops to 0 before the
                                // summary row rebinds with the new total.
                                total = 0;
                                setCartRupees(total);
                                setCartRupeesTop(serviceCharge, String.valueOf(vatValue), otherCharges);
                                supportLocalItemList = MIDatabaseHandler.getReorderSupportLocalData(mActivity);
                                if (supportLocalItemList.isEmpty()) {
                                    mActivity.onBackPressed();
                                }
                                subTotal = MIDatabaseHandler.getTotalOfReorderSupportLocalAmount(mActivity);
                                estimateGroceryDeliveryCharge(subTotal);
                                mItemManger.closeAllItems();
                                notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton(mActivity.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                mItemManger.closeAllItems();
                            }
                        });
                        builder.show();

                    }
                });
            } else if (holder.getItemViewType() == RESULT) {
                // The summary row hides the wallet, online, promo, free and referral lines. It
                // shows the subtotal, the delivery charge and their sum as the grand total.
                final ResultViewHolder viewHolder = (ResultViewHolder) holder;
                viewHolder.tv_wallet_amount_rs.setVisibility(View.GONE);
                viewHolder.tv_wallet_amount.setVisibility(View.GONE);
                viewHolder.tv_online_amount.setVisibility(View.GONE);
                viewHolder.tv_online_amount_rs.setVisibility(View.GONE);
                viewHolder.tv_delivery_charge.setVisibility(View.VISIBLE);
                viewHolder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                viewHolder.tv_free.setVisibility(View.GONE);
                viewHolder.tv_promo_period.setVisibility(View.GONE);
                viewHolder.tv_referral_discount.setVisibility(View.GONE);
                viewHolder.tv_referral_discount_rs.setVisibility(View.GONE);
                // The subtotal is rounded to two decimals before delivery is added. Example: 180.5
                // with delivery 20 gives 200.5.
                subTotal = getFloat(roundTwoDecimals(subTotal));
                total = subTotal + getFloat(String.valueOf(deliveryCharges));
                rl_grand_total.setVisibility(View.VISIBLE);

                // An empty cart shows Rs.0 and hides the delivery line.
                if (subTotal == 0) {
                    viewHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                    viewHolder.tv_delivery_charge.setVisibility(View.GONE);
                    tv_total_rs.setText("Rs.0");
                    setCartRupees(0);
                } else {
                    // No delivery charge for take away
                    if (reorderData.getIs_take_away() == 1) {
                        deliveryCharges = 0;
                        viewHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                        viewHolder.tv_delivery_charge.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                        viewHolder.tv_delivery_charge.setVisibility(View.VISIBLE);
                        viewHolder.tv_delivery_charge_rs.setText("Rs." + roundTwoDecimals(deliveryCharges));
                    }
                    tv_total_rs.setText("Rs." + roundTwoDecimals(total));
                    setCartRupees(total);
                }

                // groceryList here is the fragment's response list, so this block hides only when
                // the response had no items.
                if (!groceryList.isEmpty()) {
                    viewHolder.rl_result.setVisibility(View.VISIBLE);
                    viewHolder.tv_other_total_rs.setText("Rs." + roundTwoDecimals(subTotal));
                } else {
                    viewHolder.rl_result.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last item is the summary row.
            return position == supportLocalItemList.size() ? RESULT : DATA;
        }

        @Override
        public int getItemCount() {
            // One extra slot for the summary row, so an empty table still yields one row.
            return supportLocalItemList.size() + 1;
        }

        /**
         * The swipe library locates each row's SwipeLayout through this id.
         */
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe_layout;
        }

        /**
         * Views of row_reorder. iv_minus is bound to the id iv_minues and iv_edit to iv_edit_note.
         */
        class SupportLocalViewHolder extends RecyclerView.ViewHolder {
            private SwipeLayout swipeLayout;
            RelativeLayout rl_view;
            TextView tv_order_item, tv_item_count;
            TextView tv_rupees, tv_number;
            ImageView iv_add, iv_edit, iv_minus;
            LinearLayout ll_view_delete;
            View view_quantity, divider_view;
            TextView tv_item_removed;

            SupportLocalViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
                rl_view = itemView.findViewById(R.id.rl_view);
                tv_order_item = itemView.findViewById(R.id.tv_order_item);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_rupees = itemView.findViewById(R.id.tv_rupees);
                tv_number = itemView.findViewById(R.id.tv_number);
                iv_add = itemView.findViewById(R.id.iv_add);
                iv_edit = itemView.findViewById(R.id.iv_edit_note);
                iv_minus = itemView.findViewById(R.id.iv_minues);
                ll_view_delete = itemView.findViewById(R.id.ll_view_delete);
                view_quantity = itemView.findViewById(R.id.view_quantity);
                divider_view = itemView.findViewById(R.id.divider_view);
                tv_item_removed = itemView.findViewById(R.id.tv_item_removed);
            }

        }


        /**
         * Views of row_grocery_result, which is used as the summary row.
         */
        class ResultViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_result;
            TextView tv_other_total_rs;
            TextView tv_wallet_amount, tv_wallet_amount_rs, tv_online_amount, tv_online_amount_rs,
                    tv_delivery_charge, tv_delivery_charge_rs, tv_promo_period, tv_free, tv_referral_discount,
                    tv_referral_discount_rs;

            ResultViewHolder(@NonNull View itemView) {
                super(itemView);
                rl_result = itemView.findViewById(R.id.rl_result);
                tv_other_total_rs = itemView.findViewById(R.id.tv_other_total_rs);
                tv_wallet_amount = itemView.findViewById(R.id.tv_wallet_amount);
                tv_wallet_amount_rs = itemView.findViewById(R.id.tv_wallet_amount_rs);
                tv_online_amount = itemView.findViewById(R.id.tv_online_amount);
                tv_online_amount_rs = itemView.findViewById(R.id.tv_online_amount_rs);
                tv_delivery_charge = itemView.findViewById(R.id.tv_delivery_charge);
                tv_delivery_charge_rs = itemView.findViewById(R.id.tv_delivery_charge_rs);
                tv_promo_period = itemView.findViewById(R.id.tv_promo_period);
                tv_free = itemView.findViewById(R.id.tv_free);
                tv_referral_discount = itemView.findViewById(R.id.tv_referral_discount);
                tv_referral_discount_rs = itemView.findViewById(R.id.tv_referral_discount_rs);
            }

        }
    }

    /**
     * Same structure as SupportLocalAdapter, over Grocery rows with item_type "1", matching rows
     * on item id, type and category "1". Its own groceryList field holds table rows and hides the
     * fragment field of the same name inside this class.
     */
    public class GroceryAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
        public static final int DATA = 0;
        public static final int RESULT = 1;
        float price = 0;
        float subTotal;
        /**
         * Table rows, not the response list. Inside this class the name refers to this field
         * rather than the fragment's.
         */
        ArrayList<HashMap<String, String>> groceryList = MIDatabaseHandler.getReorderGroceryData(mActivity, "1");

        public GroceryAdapter(float subTotal) {
            this.subTotal = subTotal;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == DATA) {
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_reorder, parent, false);
                return new ReOrderFragment.GroceryAdapter.GroceryViewHolder(v1);
            } else if (viewType == RESULT) {
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_grocery_result, parent, false);
                return new ReOrderFragment.GroceryAdapter.ResultViewHolder(v1);
            }
            return null;

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     final int position) {
            // Re-read for each bind so that positions follow the table.
            groceryList = MIDatabaseHandler.getReorderGroceryData(mActivity, "1");
            if (holder.getItemViewType() == DATA) {
                final ReOrderFragment.GroceryAdapter.GroceryViewHolder groceryViewHolder = (ReOrderFragment.GroceryAdapter.GroceryViewHolder) holder;
                mItemManger.bindView(groceryViewHolder.itemView, position);
                final HashMap<String, String> details = groceryList.get(position);


                int quntity = getInt(details.get("item_quantity"));
                if (quntity > 0) {
                    groceryViewHolder.iv_add.setImageResource(R.drawable.add_selecte);
                } else {
                    groceryViewHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                }
                // The last item row hides its divider; the summary row comes next.
                if (position == groceryList.size() - 1) {
                    groceryViewHolder.divider_view.setVisibility(View.GONE);
                } else {
                    groceryViewHolder.divider_view.setVisibility(View.VISIBLE);
                }
                groceryViewHolder.tv_rupees.setText("Rs." + roundTwoDecimals(
                        getDouble(details.get("item_price"))));
                groceryViewHolder.tv_order_item.setText(details.get("item_name"));
                groceryViewHolder.tv_number.setText(details.get("item_quantity"));
                groceryViewHolder.tv_item_count.setText(details.get("item_quantity") + "x");

                groceryViewHolder.iv_edit.setVisibility(View.GONE);

                // Status "1" shows the item normally. Other statuses strike through all three
                // texts using the name view's flags and show the removed label instead of quantity
                // controls.
                if (details.get("item_status").equalsIgnoreCase("1")) {
                    groceryViewHolder.tv_order_item.setPaintFlags(
                            groceryViewHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    groceryViewHolder.tv_item_count.setPaintFlags(
                            groceryViewHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    groceryViewHolder.tv_rupees.setPaintFlags(
                            groceryViewHolder.tv_order_item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    groceryViewHolder.view_quantity.setVisibility(View.VISIBLE);
                    groceryViewHolder.tv_item_removed.setVisibility(View.GONE);

                } else {
                    groceryViewHolder.tv_order_item.setPaintFlags(
                            groceryViewHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    groceryViewHolder.tv_item_count.setPaintFlags(
                            groceryViewHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    groceryViewHolder.tv_rupees.setPaintFlags(
                            groceryViewHolder.tv_order_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    groceryViewHolder.view_quantity.setVisibility(View.GONE);
                    groceryViewHolder.tv_item_removed.setVisibility(View.VISIBLE);
                }


                // The same increment rule as the support-local list: unit 25 shown as 4 becomes 5
                // at 125.
                groceryViewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groceryList = MIDatabaseHandler.getReorderGroceryData(mActivity, "1");
                        groceryViewHolder.iv_add.setImageResource(R.drawable.add_selecte);
                        int quntity =
                                getInt(groceryViewHolder.tv_number.getText().toString()) + 1;
                        groceryViewHolder.tv_number.setText(String.valueOf(quntity));
                        groceryViewHolder.tv_item_count.setText(groceryViewHolder.tv_number.getText().toString() + "x");
                        price = getFloat(details.get("item_original_price")) * quntity;
                        groceryViewHolder.tv_rupees.setText("Rs." + roundTwoDecimals(price));
                        Hashtable<String, String> hashtable = new Hashtable<>();
                        hashtable.put("item_quantity", String.valueOf(quntity));
                        hashtable.put("item_price", String.valueOf(price));

                        HashMap<String, String> checkgrocery = new HashMap<>();
                        checkgrocery.put("item_id", groceryList.get(position).get("item_id"));
                        checkgrocery.put("item_type", "1");
                        // Category "1" must match what saveGroceryReorderData wrote; otherwise the
                        // count finds no row and the insert branch adds a row holding only
                        // quantity and price.
                        checkgrocery.put("item_category", "1");
                        int rowCount = MIDatabaseHandler.rowCount(mActivity, "Grocery",
                                checkgrocery);
                        if (rowCount == 0) {
                            MIDatabaseHandler.getDB(mActivity).insertData(hashtable,
                                    "Grocery");
                        } else {
                            String whereArgs[] = {groceryList.get(position).get("item_id"), "1", "1"};
                            MIDatabaseHandler.getDB(mActivity).editGroceryData(hashtable, whereArgs,
                                    "Grocery");
                        }
                        // The subtotal and delivery are recomputed before rebinding the summary
                        // row at position size().
                        subTotal = MIDatabaseHandler.getTotalOfReorderGroceryAmount(mActivity, "1");
                        estimateGroceryDeliveryCharge(subTotal);
                        notifyItemChanged(groceryList.size());
                    }
                });
                // At quantity 1 this opens the delete confirmation. Above 1 the stored price is
                // scaled: 90 for 3 becomes 60 at 2.
                groceryViewHolder.iv_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groceryList = MIDatabaseHandler.getReorderGroceryData(mActivity, "1");
                        int count = getInt(groceryViewHolder.tv_number.getText().toString());
                        if (count > 0) {
                            if (count == 1) {
                                groceryViewHolder.ll_view_delete.performClick();
                            } else {
                                price = getFloat(groceryList.get(position).get("item_price"));
                                if (count > 1) {
                                    price = price / count * (count - 1);
                                }
                                groceryViewHolder.tv_rupees.setText("Rs." + roundTwoDecimals(price));
                                int quntity = count - 1;
                                Hashtable<String, String> hashtable = new Hashtable<>();
                                hashtable.put("item_quantity", String.valueOf(quntity));
                                hashtable.put("item_price", String.valueOf(price));

                                groceryViewHolder.tv_number.setText(String.valueOf(quntity));
                                groceryViewHolder.tv_item_count.setText(groceryViewHolder.tv_number.getText().toString() + "x");
                                if (quntity == 0) {
                                    groceryViewHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                                }
                                HashMap<String, String> checkgrocery = new HashMap<>();
                                checkgrocery.put("item_id", groceryList.get(position).get("item_id"));
                                checkgrocery.put("item_type", "1");
                                checkgrocery.put("item_category", "1");
                                int rowCount = MIDatabaseHandler.rowCount(mActivity, "Grocery",
                                        checkgrocery);

                                if (rowCount == 0) {
                                    MIDatabaseHandler.getDB(mActivity).insertData(hashtable,
                                            "Grocery");
                                } else {
                                    String whereArgs[] = {groceryList.get(position).get("item_id"), "1", "1"};
                                    MIDatabaseHandler.getDB(mActivity).editGroceryData(hashtable, whereArgs,
                                            "Grocery");
                                }

                                subTotal = MIDatabaseHandler.getTotalOfReorderGroceryAmount(mActivity, "1");
                                estimateGroceryDeliveryCharge(subTotal);
                                notifyItemChanged(groceryList.size());
                            }
                        } else if (count == 0) {
                            groceryViewHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                        }
                    }
                });
                // Delete works as in the support-local list but against the Grocery table,
                // matching on item id and item_type "1".
                groceryViewHolder.ll_view_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groceryList = MIDatabaseHandler.getReorderGroceryData(mActivity, "1");
                        if (groceryList == null || groceryList.isEmpty()) {
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage("Are you sure you want to remove item?");
                        builder.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                mItemManger.closeItem(position);
                                Hashtable<String, String> hashtable = new Hashtable<>();
                                hashtable.put("item_id", groceryList.get(position).get("item_id"));
                                hashtable.put("item_type", "1");
                                MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("Grocery", hashtable);
                                total = 0;
                                setCartRupees(total);
                                setCartRupeesTop(serviceCharge, String.valueOf(vatValue), otherCharges);
                                groceryList = MIDatabaseHandler.getReorderGroceryData(mActivity, "1");
                                // An empty table ends the screen through onBackPressed, and the
                                // remaining steps in this handler still run afterwards.
                                if (groceryList.isEmpty()) {
                                    mActivity.onBackPressed();
                                }
                                subTotal = MIDatabaseHandler.getTotalOfReorderGroceryAmount(mActivity, "1");
                                estimateGroceryDeliveryCharge(subTotal);
                                mItemManger.closeAllItems();
                                notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton(mActivity.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                mItemManger.closeAllItems();
                            }
                        });
                        builder.show();
                    }
                });
            } else if (holder.getItemViewType() == RESULT) {
                final ReOrderFragment.GroceryAdapter.ResultViewHolder viewHolder = (ReOrderFragment.GroceryAdapter.ResultViewHolder) holder;
                viewHolder.tv_wallet_amount_rs.setVisibility(View.GONE);
                viewHolder.tv_wallet_amount.setVisibility(View.GONE);
                viewHolder.tv_online_amount.setVisibility(View.GONE);
                viewHolder.tv_online_amount_rs.setVisibility(View.GONE);
                viewHolder.tv_delivery_charge.setVisibility(View.VISIBLE);
                viewHolder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                viewHolder.tv_free.setVisibility(View.GONE);
                viewHolder.tv_promo_period.setVisibility(View.GONE);
                viewHolder.tv_referral_discount.setVisibility(View.GONE);
                viewHolder.tv_referral_discount_rs.setVisibility(View.GONE);
                // Rounded before delivery is added, as in the support-local summary.
                subTotal = getFloat(roundTwoDecimals(subTotal));
                total = subTotal + getFloat(String.valueOf(deliveryCharges));
                rl_grand_total.setVisibility(View.VISIBLE);

                if (subTotal == 0) {
                    viewHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                    viewHolder.tv_delivery_charge.setVisibility(View.GONE);
                    tv_total_rs.setText("Rs.0");
                    setCartRupees(0);
                } else {
                    // No delivery charge for take away
                    if (reorderData.getIs_take_away() == 1) {
                        deliveryCharges = 0;
                        viewHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                        viewHolder.tv_delivery_charge.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                        viewHolder.tv_delivery_charge.setVisibility(View.VISIBLE);
                        viewHolder.tv_delivery_charge_rs.setText("Rs." + roundTwoDecimals(deliveryCharges));
                    }
                    tv_total_rs.setText("Rs." + roundTwoDecimals(total));
                    setCartRupees(total);
                }

                // Here groceryList is this adapter's table rows, so the subtotal block hides once
                // every row is removed.
                if (!groceryList.isEmpty()) {
                    viewHolder.rl_result.setVisibility(View.VISIBLE);
                    viewHolder.tv_other_total_rs.setText("Rs." + roundTwoDecimals(subTotal));
                } else {
                    viewHolder.rl_result.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The summary row sits at the position equal to the row count.
            return position == groceryList.size() ? RESULT : DATA;
        }

        @Override
        public int getItemCount() {
            // One extra slot for the summary row.
            return groceryList.size() + 1;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe_layout;
        }

        class GroceryViewHolder extends RecyclerView.ViewHolder {
            private SwipeLayout swipeLayout;
            RelativeLayout rl_view;
            TextView tv_order_item, tv_item_count;
            TextView tv_rupees, tv_number;
            ImageView iv_add, iv_edit, iv_minus;
            LinearLayout ll_view_delete;
            View view_quantity, divider_view;
            android.widget.TextView tv_item_removed;

            GroceryViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
                rl_view = itemView.findViewById(R.id.rl_view);
                tv_order_item = itemView.findViewById(R.id.tv_order_item);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_rupees = itemView.findViewById(R.id.tv_rupees);
                tv_number = itemView.findViewById(R.id.tv_number);
                iv_add = itemView.findViewById(R.id.iv_add);
                iv_edit = itemView.findViewById(R.id.iv_edit_note);
                iv_minus = itemView.findViewById(R.id.iv_minues);
                ll_view_delete = itemView.findViewById(R.id.ll_view_delete);
                view_quantity = itemView.findViewById(R.id.view_quantity);
                divider_view = itemView.findViewById(R.id.divider_view);
                tv_item_removed = itemView.findViewById(R.id.tv_item_removed);
            }

        }


        class ResultViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_result;
            TextView tv_other_total_rs;
            TextView tv_wallet_amount, tv_wallet_amount_rs, tv_online_amount, tv_online_amount_rs,
                    tv_delivery_charge, tv_delivery_charge_rs, tv_promo_period, tv_free, tv_referral_discount,
                    tv_referral_discount_rs;

            ResultViewHolder(@NonNull View itemView) {
                super(itemView);
                rl_result = itemView.findViewById(R.id.rl_result);
                tv_other_total_rs = itemView.findViewById(R.id.tv_other_total_rs);
                tv_wallet_amount = itemView.findViewById(R.id.tv_wallet_amount);
                tv_wallet_amount_rs = itemView.findViewById(R.id.tv_wallet_amount_rs);
                tv_online_amount = itemView.findViewById(R.id.tv_online_amount);
                tv_online_amount_rs = itemView.findViewById(R.id.tv_online_amount_rs);
                tv_delivery_charge = itemView.findViewById(R.id.tv_delivery_charge);
                tv_delivery_charge_rs = itemView.findViewById(R.id.tv_delivery_charge_rs);
                tv_promo_period = itemView.findViewById(R.id.tv_promo_period);
                tv_free = itemView.findViewById(R.id.tv_free);
                tv_referral_discount = itemView.findViewById(R.id.tv_referral_discount);
                tv_referral_discount_rs = itemView.findViewById(R.id.tv_referral_discount_rs);
            }

        }
    }

    /**
     * Lists ReOrder rows followed by a summary row built from row_payment_result. Each data bind
     * reloads the rows and records that row's item and zone type in the fragment fields, and the
     * summary branch chooses its charge lines from them. Its subTotal, serviceChargeAmount,
     * otherCharge and totalVat are the values restaurant checkout reads.
     */
    public class ReOrderAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
        public static final int DATA = 0;
        public static final int RESULT = 1;
        /**
         * Copies of the charges given at construction. otherCharge is reset from the fragment's
         * otherCharges on every summary bind and, for type 1, turned into an amount there.
         */
        float price = 0, payableAmount = 0, subTotal, otherCharge = 0,
                serviceCharge = 0;
        /**
         * Raw VAT setting such as "5%". vatValue holds its parsed percentage and totalVat the
         * computed amount.
         */
        String vat = "0";
        float vatValue = 0;
        float totalVat = 0;
        float serviceChargeAmount = 0;
        ArrayList<HashMap<String, String>> list = MIDatabaseHandler.getReorderData(mActivity);

        /**
         * Also stores payableAmount; the four-argument constructor leaves it at 0.
         */
        public ReOrderAdapter(float payableAmount, float subTotal, float serviceCharge,
                              String serviceChargeVat, float otherCharge) {
            this.payableAmount = payableAmount;
            this.subTotal = subTotal;
            this.serviceCharge = serviceCharge;
            this.vat = serviceChargeVat;
            this.otherCharge = otherCharge;
        }

        /**
         * This is the constructor every branch of manageRestaurantCartData uses.
         */
        public ReOrderAdapter(float subTotal, float serviceCharge,
                              String serviceChargeVat, float otherCharge) {
            this.subTotal = subTotal;
            this.serviceCharge = serviceCharge;
            this.vat = serviceChargeVat;
            this.otherCharge = otherCharge;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == DATA) {
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_reorder, parent, false);
                return new ReOrderHolder(v1);
            } else if (viewType == RESULT) {
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_payment_result, parent, false);
                return new ResultViewHolder(v1);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     final int position) {
            // Reloaded per bind so positions match the ReOrder table.
            list = MIDatabaseHandler.getReorderData(mActivity);
            if (holder.getItemViewType() == DATA) {
                final ReOrderFragment.ReOrderAdapter.ReOrderHolder reOrderHolder = (ReOrderFragment.ReOrderAdapter.ReOrderHolder) holder;
                mItemManger.bindView(reOrderHolder.itemView, position);
                final HashMap<String, String> details = list.get(position);
                int quntity = getInt(details.get("item_quantity"));
                if (quntity > 0) {
                    reOrderHolder.iv_add.setImageResource(R.drawable.add_selecte);
                } else {
                    reOrderHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                }
                // Overwrites the fragment's zone_type and item_type, so the summary row uses the
                // types of the most recently bound item row.
                zone_type = details.get("zone_item_type");
                item_type = details.get("item_type");
                reOrderHolder.tv_rupees.setText("Rs." + roundTwoDecimals(
                        getDouble(details.get("item_price"))));
                reOrderHolder.tv_order_item.setText(details.get("item_name"));
                reOrderHolder.tv_number.setText(details.get("item_quantity"));
                reOrderHolder.tv_item_count.setText(details.get("item_quantity") + "x");
                // The edit icon appears only for items that already carry a note.
                if (isRequiredField(details.get("item_note"))) {
                    reOrderHolder.iv_edit.setVisibility(View.VISIBLE);
                } else {
                    reOrderHolder.iv_edit.setVisibility(View.GONE);
                }

                // Status "1" keeps the quantity controls and swipe-to-delete active, with swipe
                // enabled explicitly. Any other status strikes the text through from the name
                // view's flags and shows the removed label.
                if (details.get("item_status").equalsIgnoreCase("1")) {
                    reOrderHolder.view_quantity.setVisibility(View.VISIBLE);
                    reOrderHolder.ll_view_delete.setVisibility(View.VISIBLE);
                    reOrderHolder.swipeLayout.setSwipeEnabled(true);
                    reOrderHolder.tv_order_item.setPaintFlags(reOrderHolder.tv_order_item.getPaintFlags()
                            & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    reOrderHolder.tv_item_count.setPaintFlags(reOrderHolder.tv_order_item.getPaintFlags()
                            & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    reOrderHolder.tv_rupees.setPaintFlags(reOrderHolder.tv_order_item.getPaintFlags()
                            & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    reOrderHolder.tv_item_removed.setVisibility(View.GONE);

                } else {
                    reOrderHolder.tv_order_item.setPaintFlags(reOrderHolder.tv_order_item.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    reOrderHolder.tv_item_count.setPaintFlags(reOrderHolder.tv_order_item.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    reOrderHolder.tv_rupees.setPaintFlags(reOrderHolder.tv_order_item.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    reOrderHolder.view_quantity.setVisibility(View.GONE);
                    reOrderHolder.tv_item_removed.setVisibility(View.VISIBLE);
                }

                // Add increments the displayed quantity and sets price to unit price × quantity.
                // It then updates the ReOrder row by item_id, recomputes the subtotal,
                // re-estimates delivery and rebinds the summary row.
                reOrderHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list = MIDatabaseHandler.getReorderData(mActivity);
                        reOrderHolder.iv_add.setImageResource(R.drawable.add_selecte);
                        int quntity =
                                getInt(reOrderHolder.tv_number.getText().toString()) + 1;
                        reOrderHolder.tv_number.setText(String.valueOf(quntity));
                        reOrderHolder.tv_item_count.setText(reOrderHolder.tv_number.getText().toString() + "x");
                        price = getFloat(details.get("item_original_price")) * quntity;
                        reOrderHolder.tv_rupees.setText("Rs." + roundTwoDecimals(price));
                        Hashtable<String, String> hashtable = new Hashtable<>();
                        hashtable.put("item_quantity", String.valueOf(quntity));
                        hashtable.put("item_price", String.valueOf(price));

                        HashMap<String, String> checkgrocery = new HashMap<>();
                        checkgrocery.put("item_id", list.get(position).get("item_id"));
                        int rowCount = MIDatabaseHandler.rowCount(mActivity, "ReOrder",
                                checkgrocery);
                        if (rowCount == 0) {
                            MIDatabaseHandler.getDB(mActivity).insertData(hashtable,
                                    "ReOrder");
                        } else {
                            MIDatabaseHandler.getDB(mActivity).editData(hashtable, "item_id",
                                    list.get(position).get("item_id"),
                                    "ReOrder");
                        }
                        subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
                        // Passing this row's own types keeps the estimate on the branch that
                        // matches the tapped item.
                        estimateDeliveryCharge(subTotal, list.get(position).get("item_type"),
                                list.get(position).get("zone_item_type"));
                        notifyItemChanged(list.size());
                    }
                });
                // At quantity 1 this opens the delete confirmation. Above 1 the stored price is
                // scaled: 300 for 3 becomes 200 at 2.
                reOrderHolder.iv_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list = MIDatabaseHandler.getReorderData(mActivity);
                        int count = getInt(reOrderHolder.tv_number.getText().toString());
                        if (count > 0) {
                            if (count == 1) {
                                reOrderHolder.ll_view_delete.performClick();
                            } else {
                                price = getFloat(list.get(position).get("item_price"));
                                if (count > 1) {
                                    price = price / count * (count - 1);
                                }
                                reOrderHolder.tv_rupees.setText("Rs." + roundTwoDecimals(price));
                                int quntity = count - 1;
                                Hashtable<String, String> hashtable = new Hashtable<>();
                                hashtable.put("item_quantity", String.valueOf(quntity));
                                hashtable.put("item_price", String.valueOf(price));

                                reOrderHolder.tv_number.setText(String.valueOf(quntity));
                                reOrderHolder.tv_item_count.setText(reOrderHolder.tv_number.getText().toString() + "x");
                                if (quntity == 0) {
                                    reOrderHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                                }

                                HashMap<String, String> checkgrocery = new HashMap<>();
                                checkgrocery.put("item_id", list.get(position).get("item_id"));
                                int rowCount = MIDatabaseHandler.rowCount(mActivity, "ReOrder",
                                        checkgrocery);
                                if (rowCount == 0) {
                                    MIDatabaseHandler.getDB(mActivity).insertData(hashtable,
                                            "ReOrder");
                                } else {
                                    MIDatabaseHandler.getDB(mActivity).editData(hashtable, "item_id",
                                            list.get(position).get("item_id"),
                                            "ReOrder");
                                }

                                subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
                                estimateDeliveryCharge(subTotal, list.get(position).get("item_type"),
                                        list.get(position).get("zone_item_type"));
                                notifyItemChanged(list.size());
                            }
                        } else if (count == 0) {
                            reOrderHolder.iv_add.setImageResource(R.drawable.add_unselecte);
                        }
                    }
                });
                // Opens a dialog without a title, prefilled with the stored note. Done writes the
                // text back to the row by item_id and closes; Cancel closes without saving. The
                // list is not rebound afterwards.
                reOrderHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(mActivity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_edit_note);
                        EditText et_edit_note = (EditText) dialog.findViewById(R.id.et_edit_note);
                        et_edit_note.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_ok_edit);
                        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_ok_cancel);

                        list = MIDatabaseHandler.getReorderData(mActivity);
                        // A null note shows an empty field.
                        String Note = list.get(position).get("item_note");
                        if (Note != null) {
                            et_edit_note.setText(Note);
                        } else {
                            et_edit_note.setText("");
                        }

                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        tv_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Hashtable<String, String> hashtable = new Hashtable<>();
                                hashtable.put("item_note", et_edit_note.getText().toString());
                                MIDatabaseHandler.getDB(mActivity).editData(hashtable,
                                        "item_id", list.get(position).get("item_id"),
                                        "ReOrder");
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }

                });
                // On confirm, the item and zone types are read before the row is deleted by
                // item_id, so the estimate after removal can still use them. total is reset and
                // the top amount refreshed. An empty table leaves the screen and returns early.
                reOrderHolder.ll_view_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage("Are you sure you want to remove item?");
                        builder.setPositiveButton(mActivity.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String type = list.get(position).get("item_type");
                                String zone_type = list.get(position).get("zone_item_type");
                                mItemManger.closeItem(position);
                                Hashtable<String, String> hashtable = new Hashtable<>();
                                hashtable.put("item_id", list.get(position).get("item_id"));
                                MIDatabaseHandler.getDB(mActivity).delete_condiction_wise1("ReOrder", hashtable);
                                total = 0;
                                setCartRupees(total);
                                setCartRupeesTop(serviceCharge, String.valueOf(vatValue), otherCharges);
                                list = MIDatabaseHandler.getReorderData(mActivity);
                                if (list.isEmpty()) {
                                    mActivity.onBackPressed();
                                    return;
                                }
                                subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
                                estimateDeliveryCharge(subTotal, type, zone_type);
                                mItemManger.closeAllItems();
                                notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton(mActivity.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                mItemManger.closeAllItems();
                            }
                        });
                        builder.show();
                    }
                });
            } else if (holder.getItemViewType() == RESULT) {
                final ReOrderFragment.ReOrderAdapter.ResultViewHolder viewHolder = (ReOrderFragment.ReOrderAdapter.ResultViewHolder) holder;
                // With rows present, the breakdown is built. With an empty table the summary block
                // is hidden.
                if (list.size() != 0) {
                    // Starts from the fragment's otherCharges on each bind, so the percentage
                    // conversion below is never applied to an amount that was already converted.
                    otherCharge = otherCharges;
                    subTotal = MIDatabaseHandler.getTotalOfAmount(mActivity, "ReOrder");
                    // Checkout visibility follows the same rules as estimateDeliveryCharge.
                    if (item_type.equalsIgnoreCase("7") && !extraCartList.isEmpty()) {
                        btn_checkout.setVisibility(View.GONE);
                    } else if (subTotal == 0) {
                        viewHolder.view_charges.setVisibility(View.GONE);
                        btn_checkout.setVisibility(View.GONE);
                    } else {
                        btn_checkout.setVisibility(View.VISIBLE);
                        viewHolder.view_charges.setVisibility(View.VISIBLE);
                    }

                    viewHolder.tv_sutotal_rs.setText("Rs." + roundTwoDecimals(subTotal));

                    // For item "1" with zone "1", this block hides the other, service and VAT
                    // lines and totals subtotal plus delivery. Delivery is zeroed and hidden for
                    // take-away.
                    if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("1")) {
                        viewHolder.otherChargeTitle.setVisibility(View.GONE);
                        viewHolder.otherCharges.setVisibility(View.GONE);
                        viewHolder.serviceChargeTitle.setVisibility(View.GONE);
                        viewHolder.serviceCharges.setVisibility(View.GONE);
                        viewHolder.vatValue.setVisibility(View.GONE);
                        viewHolder.vatTitle.setVisibility(View.GONE);

                        if (reorderData.getIs_take_away() == 1) {
                            deliveryCharges = 0;
                            viewHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                            viewHolder.tv_delivery_charge.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                            viewHolder.tv_delivery_charge.setVisibility(View.VISIBLE);
                            if (deliveryCharges != 0) {
                                viewHolder.tv_delivery_charge_rs.setText("Rs." + roundTwoDecimals(deliveryCharges));
                            } else {
                                viewHolder.tv_delivery_charge_rs.setText("Rs." + roundTwoDecimals(deliveryCharges));
                                if (!isRequiredField(String.valueOf(deliveryCharges))) {
                                    viewHolder.tv_delivery_charge_rs.setText("Rs.0.00");

                                }
                            }
                        }

                        if (subTotal == 0) {
                            viewHolder.tv_total_rs.setText("Rs.0");
                            setCartRupees(0);
                        } else {
                            // Subtotal and delivery are rounded to two decimals before summing, so
                            // the total is built from the rounded parts that are displayed.
                            subTotal = getFloat(roundTwoDecimals(subTotal));
                            deliveryCharges = getFloat(roundTwoDecimals(deliveryCharges));
                            total = subTotal + deliveryCharges;
                            viewHolder.tv_total_rs.setText("Rs." + roundTwoDecimals(total));
                            setCartRupees(total);
                        }

                    }

                    // Unlike the other branches, item "1" with zone "0" hides the delivery line
                    // altogether when the charge is 0.
                    if (item_type.equalsIgnoreCase("1") && zone_type.equalsIgnoreCase("0")) {
                        viewHolder.otherChargeTitle.setVisibility(View.GONE);
                        viewHolder.otherCharges.setVisibility(View.GONE);
                        viewHolder.serviceChargeTitle.setVisibility(View.GONE);
                        viewHolder.serviceCharges.setVisibility(View.GONE);
                        viewHolder.vatValue.setVisibility(View.GONE);
                        viewHolder.vatTitle.setVisibility(View.GONE);

                        if (reorderData.getIs_take_away() == 1) {
                            deliveryCharges = 0;
                            viewHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                            viewHolder.tv_delivery_charge.setVisibility(View.GONE);
                        } else if (deliveryCharges != 0) {
                            viewHolder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                            viewHolder.tv_delivery_charge.setVisibility(View.VISIBLE);
                            viewHolder.tv_delivery_charge_rs.setText("Rs." + roundTwoDecimals(deliveryCharges));
                        } else {
                            viewHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                            viewHolder.tv_delivery_charge.setVisibility(View.GONE);
                        }

                        if (subTotal == 0) {
                            viewHolder.tv_total_rs.setText("Rs.0");
                            setCartRupees(0);
                        } else {
                            subTotal = getFloat(roundTwoDecimals(subTotal));
                            deliveryCharges = getFloat(roundTwoDecimals(deliveryCharges));
                            total = subTotal + deliveryCharges;
                            viewHolder.tv_total_rs.setText("Rs." + roundTwoDecimals(total));
                            setCartRupees(total);
                        }
                    }

                    else if (item_type.equalsIgnoreCase("6") || item_type.equalsIgnoreCase("7")) {
                        // Types "6" and "7" show only the subtotal, delivery and total. The
                        // subtotal text is rewritten with the rounded value.
                        viewHolder.otherChargeTitle.setVisibility(View.GONE);
                        viewHolder.otherCharges.setVisibility(View.GONE);
                        viewHolder.serviceChargeTitle.setVisibility(View.GONE);
                        viewHolder.serviceCharges.setVisibility(View.GONE);
                        viewHolder.vatValue.setVisibility(View.GONE);
                        viewHolder.vatTitle.setVisibility(View.GONE);

                        // No delivery charge for take away
                        if (reorderData.getIs_take_away() == 1) {
                            deliveryCharges = 0;
                            viewHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                            viewHolder.tv_delivery_charge.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                            viewHolder.tv_delivery_charge.setVisibility(View.VISIBLE);
                            viewHolder.tv_delivery_charge_rs.setText("Rs." + roundTwoDecimals(deliveryCharges));
                        }

                        if (subTotal == 0) {
                            viewHolder.tv_total_rs.setText("Rs.0");
                            setCartRupees(0);
                        } else {
                            subTotal = getFloat(roundTwoDecimals(subTotal));
                            deliveryCharges = getFloat(roundTwoDecimals(deliveryCharges));
                            total = subTotal + deliveryCharges;
                            viewHolder.tv_total_rs.setText("Rs." + roundTwoDecimals(total));
                            viewHolder.tv_sutotal_rs.setText("Rs." + roundTwoDecimals(subTotal));
                            setCartRupees(total);
                        }

                    }
                        /*
                         *    For Management of Carnival discount
                         *    charges vat and other chages*/
                    else {

                        // Remaining types show the full breakdown. A zero other charge hides its
                        // line. With type 1 the value becomes a percentage of the subtotal under
                        // the carnival discount title; otherwise the amount is shown without
                        // changing the title.
                        if (otherCharge == 0) {
                            viewHolder.otherChargeTitle.setVisibility(View.GONE);
                            viewHolder.otherCharges.setVisibility(View.GONE);
                        } else {

                            if (otherChargeType == 1) {
                                if (otherChargeType == 1) {
                                    otherCharge = subTotal * otherCharge / 100;
                                    viewHolder.otherChargeTitle.setText(mResources.getString(R.string.carnival_discount));
                                    viewHolder.otherCharges.setText("Rs." + roundTwoDecimals(otherCharge));
                                } else {
                                    viewHolder.otherChargeTitle.setText(mResources.getString(R.string.carnival_discount));
                                    viewHolder.otherCharges.setText("Rs." + roundTwoDecimals(otherCharge));
                                }
                            } else {
                                viewHolder.otherCharges.setText("Rs." + roundTwoDecimals(otherCharge));
                            }

                        }

                        if (serviceCharge == 0) {
                            viewHolder.serviceChargeTitle.setVisibility(View.GONE);
                            viewHolder.serviceCharges.setVisibility(View.GONE);
                        } else {
                            viewHolder.serviceChargeTitle.setText(String.format(mResources.getString(R.string.restaurant_service_charge),
                                    removeDecimal(serviceCharge)));
                            // 10 percent on a subtotal of 500 gives 50. This amount also forms
                            // part of the VAT base below.
                            serviceChargeAmount = subTotal * serviceCharge / 100;
                            viewHolder.serviceCharges.setText("Rs." + roundTwoDecimals(serviceChargeAmount));
                        }

                        // "" or "0" hides VAT. Otherwise the title is formatted with the raw
                        // setting, for example "5%".
                        if (vat.equals("") || vat.equals("0")) {
                            viewHolder.vatValue.setVisibility(View.GONE);
                            viewHolder.vatTitle.setVisibility(View.GONE);
                        } else {
                            if (isRequiredField(String.valueOf(vat))) {
                                viewHolder.vatValue.setVisibility(View.VISIBLE);
                                viewHolder.vatTitle.setVisibility(View.VISIBLE);
                                vatValue = getFloat(vat.replace("%", ""));
                                viewHolder.vatTitle.setText(String.format(mResources.getString(R.string.restaurant_vat), vat));

                                /*Vat Calculated as per on service charges
                                 * total vat=(subtotal+Service charges)*vat value/100
                                 * */
                                totalVat = calculateVat(subTotal, serviceChargeAmount, vatValue);
                                // With subtotal 500, service 50 and 5 percent, this shows 27.5.
                                viewHolder.vatValue.setText("Rs." + CommonMethods.roundTwoDecimals(totalVat));
                            }

                        }

                        // No delivery charge for take away
                        if (reorderData.getIs_take_away() == 1) {
                            deliveryCharges = 0;
                            viewHolder.tv_delivery_charge_rs.setVisibility(View.GONE);
                            viewHolder.tv_delivery_charge.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                            viewHolder.tv_delivery_charge.setVisibility(View.VISIBLE);
                            if (deliveryCharges != 0) {
                                viewHolder.tv_delivery_charge_rs.setText("Rs." + roundTwoDecimals(deliveryCharges));
                            } else {
                                viewHolder.tv_delivery_charge_rs.setText("Rs." + roundTwoDecimals(deliveryCharges));
                                if (!isRequiredField(String.valueOf(deliveryCharges))) {
                                    viewHolder.tv_delivery_charge_rs.setText("Rs.0.00");

                                }
                            }

                        }

                        // Each part is rounded before summing. Example: subtotal 500, delivery 30,
                        // service 50, other 15 as type 2 and VAT 27.5 give 622.5.
                        if (subTotal == 0) {
                            viewHolder.tv_total_rs.setText("Rs.0");
                            setCartRupees(0);
                        } else {
                            subTotal = getFloat(roundTwoDecimals(subTotal));
                            deliveryCharges = getFloat(roundTwoDecimals(deliveryCharges));
                            serviceChargeAmount = getFloat(roundTwoDecimals(serviceChargeAmount));
                            otherCharge = getFloat(roundTwoDecimals(otherCharge));
                            totalVat = getFloat(roundTwoDecimals(totalVat));
                            total = subTotal + deliveryCharges + serviceChargeAmount + otherCharge + totalVat;
                            viewHolder.tv_total_rs.setText("Rs." + roundTwoDecimals(total));
                            setCartRupees(total);
                        }

                    }

                } else {
                    // Reached only when the ReOrder table has no rows.
                    viewHolder.rl_result.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last ReOrder row is the summary row.
            return position == list.size() ? RESULT : DATA;
        }

        @Override
        public int getItemCount() {
            // One extra slot for the summary row, so an empty table still binds it and hides the
            // block.
            return list.size() + 1;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe_layout;
        }

        /**
         * Keeps swipeLayout so binds can switch swiping on for items with status "1".
         */
        class ReOrderHolder extends RecyclerView.ViewHolder {
            private SwipeLayout swipeLayout;
            RelativeLayout rl_view;
            TextView tv_order_item, tv_item_count, tv_rupees, tv_number;
            ImageView iv_add, iv_edit, iv_minus;
            LinearLayout ll_view_delete;
            View view_quantity;
            TextView tv_item_removed;

            public ReOrderHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
                rl_view = itemView.findViewById(R.id.rl_view);
                tv_order_item = itemView.findViewById(R.id.tv_order_item);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_rupees = itemView.findViewById(R.id.tv_rupees);
                tv_number = itemView.findViewById(R.id.tv_number);
                iv_add = itemView.findViewById(R.id.iv_add);
                iv_edit = itemView.findViewById(R.id.iv_edit_note);
                iv_minus = itemView.findViewById(R.id.iv_minues);
                ll_view_delete = itemView.findViewById(R.id.ll_view_delete);
                view_quantity = itemView.findViewById(R.id.view_quantity);
                tv_item_removed = itemView.findViewById(R.id.tv_item_removed);
            }
        }

        /**
         * Holds the views of row_payment_result. otherCharges, serviceCharges, vatTitle,
         * serviceChargeTitle, otherChargeTitle and vatValue map to tv_other_charges_value,
         * tv_service_charge_value, tv_vat, tv_service_charge, tv_other_charges and tv_vat_value.
         */
        class ResultViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rl_result;
            public TextView tv_sutotal_rs, tv_delivery_charge_rs, tv_total_rs, tv_delivery_charge, otherCharges,
                    serviceCharges, vatTitle, serviceChargeTitle, otherChargeTitle, vatValue, deliveryChargeTitle;
            /**
             * Hidden when the subtotal is 0 and shown again once it is not.
             */
            View view_charges;

            public ResultViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_sutotal_rs = itemView.findViewById(R.id.tv_sutotal_rs);
                tv_delivery_charge_rs = itemView.findViewById(R.id.tv_delivery_charge_rs);
                tv_total_rs = itemView.findViewById(R.id.tv_total_rs);
                tv_delivery_charge = itemView.findViewById(R.id.tv_delivery_charge);
                otherCharges = itemView.findViewById(R.id.tv_other_charges_value);
                serviceCharges = itemView.findViewById(R.id.tv_service_charge_value);
                vatTitle = itemView.findViewById(R.id.tv_vat);
                serviceChargeTitle = itemView.findViewById(R.id.tv_service_charge);
                otherChargeTitle = itemView.findViewById(R.id.tv_other_charges);
                vatValue = itemView.findViewById(R.id.tv_vat_value);
                view_charges = itemView.findViewById(R.id.view_charges);
                rl_result = itemView.findViewById(R.id.rl_result);
            }

        }
    }
}
