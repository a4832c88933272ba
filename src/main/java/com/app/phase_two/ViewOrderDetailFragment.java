/*
 * Shows the details of one order in two lists. It reads the order id and order number from the
 * fragment arguments, asks the web API for the order detail, and fills one list with cart items
 * followed by a charges summary row and a second list with grocery items followed by a grocery
 * summary row. The steps run in lifecycle order: onViewCreated binds views and reads the
 * arguments, then onActivityCreated sets the toolbar title, attaches the cart adapter and sends
 * the request. The success callback stores orderDetail, cartList and groceryList in fields that
 * both adapters read directly, adds staff charge rows, then refreshes the cart list and builds the
 * grocery list.
 */
package com.app.phase_two;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.ViewOrderDetailResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fields below are shared between the network callback and the two inner adapters, which read
 * cartList, groceryList, orderDetail and isOnlyGrocery from the outer instance instead of holding
 * their own copies.
 */
public class ViewOrderDetailFragment extends BaseFragment {

    LinearLayoutManager mLayoutManager;
    /**
     * Stays null until a successful response carries data; both summary rows check it and bind
     * nothing while it is null.
     */
    ViewOrderDetailResponse.Data orderDetail;
    ViewOrderAdapter viewOrderAdapter;
    ViewGroceryAdapter viewGroceryAdapter;

    RecyclerView rv_order_detail, rv_grocery;
    TextView tv_other_item, tv_total_rs;
    /**
     * Set to true only in the success callback, when the response has no cart items. The grocery
     * summary then shows delivery charge and referral discount, and the "other items" heading is
     * hidden.
     */
    boolean isOnlyGrocery;

    /**
     * Start as empty lists so each adapter reports one row, its summary row, before any data
     * arrives. After the response they point at the lists returned by the response, and the staff
     * charge rows are added to those lists.
     */
    List<ViewOrderDetailResponse.Cart> cartList = new ArrayList<>();
    List<ViewOrderDetailResponse.Grocery> groceryList = new ArrayList<>();

    /**
     * Empty defaults remain when the arguments lack a key, so the title would read "Order #" and
     * the request would send an empty order id.
     */
    String order_id = "", order_no = "";
    /**
     * Container of the grand total, shown only when the order has grocery items.
     */
    View rl_grand_total;

    public ViewOrderDetailFragment() {
    }

    /**
     * Stores both values under the keys "order_id" and "order_no", which getBundle reads back, so
     * the two methods must use the same key strings.
     */
    public static ViewOrderDetailFragment getInstance(String orderId, String order_no) {
        Bundle bun = new Bundle();
        bun.putString("order_id", orderId);
        bun.putString("order_no", order_no);
        ViewOrderDetailFragment f = new ViewOrderDetailFragment();
        f.setArguments(bun);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_view_order_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps must finish before onActivityCreated runs, because that method uses the found
        // views, order_no for the title and order_id for the request.
        initviews(view);
        getBundle();
    }

    private void setHeader() {
        // With order_no "1023" the toolbar title becomes "Order #1023". The boolean flags are
        // passed unchanged to the activity's toolbar method.
        mActivity.setDeliveryToolBar(true, "Order #" + order_no, false
                , false, false, true, false, false, false);
    }

    /**
     * A key that is absent leaves the empty-string default. A key that is present but holds null
     * sets the field to null, since getString returns the stored null.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("order_id"))
                order_id = bundle.getString("order_id");

            if (bundle.containsKey("order_no"))
                order_no = bundle.getString("order_no");
        }
    }

    /**
     * Finds the views used by the response handling. The two RecyclerViews get their layout
     * managers and adapters later.
     */
    private void initviews(View view) {
        rv_order_detail = view.findViewById(R.id.rv_order_detail);
        rv_grocery = view.findViewById(R.id.rv_grocery);
        tv_other_item = view.findViewById(R.id.tv_other_item);
        tv_total_rs = view.findViewById(R.id.tv_total_rs);
        rl_grand_total = view.findViewById(R.id.rl_grand_total);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHeader();
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The cart adapter is attached before the request, so at first the list has only its
        // summary row, which stays unbound while orderDetail is null.
        rv_order_detail.setLayoutManager(mLayoutManager);
        viewOrderAdapter = new ViewOrderAdapter();
        rv_order_detail.setAdapter(viewOrderAdapter);
        // Sent on every onActivityCreated, so a recreated view fetches the order again.
        viewOrderDetailApi();
    }

    /**
     * Runs only after groceryList holds the response data, so the new adapter reads the filled
     * list directly and needs no notifyDataSetChanged call.
     */
    private void setUpGroceryRecyclerView() {
        rv_grocery.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewGroceryAdapter = new ViewGroceryAdapter();
        rv_grocery.setAdapter(viewGroceryAdapter);
    }

    /**
     * Sends the order detail request only when a connection is available. It passes the stored
     * user id and order_id and handles the outcome in the anonymous callback. A progress indicator
     * is shown before the call and hidden in both the success and the failure paths.
     */
    private void viewOrderDetailApi() {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(getActivity(), "");

            WebApiClient.getInstance().viewOrderDetail(mActivity,
                    CommonMethods.getuserid(getActivity()), order_id, new WebApiClient.ApiCallBack<ViewOrderDetailResponse>() {
                        @Override
                        public void success(ViewOrderDetailResponse viewOrderDetailResponse, Response response) {
                            super.success(viewOrderDetailResponse, response);
                            // The progress indicator is hidden before any branch runs, so each of
                            // the toast, dialog and data paths leaves it closed.
                            CommonMethods.isProgressHide();
                            ViewOrderDetailResponse.Response resp = viewOrderDetailResponse.getResponse();
                            if (resp != null) {
                                // Status "1" with data fills the lists. Status "1" without data,
                                // or any status other than "15", shows the server message as a
                                // toast. Status "15" opens the invalid session token dialog.
                                if (resp.getStatus().equalsIgnoreCase("1")) {
                                    if (resp.getData() != null) {
                                        orderDetail = resp.getData();

                                        if (orderDetail.getCart() != null && !orderDetail.getCart().isEmpty()) {
                                            rv_order_detail.setVisibility(View.VISIBLE);
                                            // cartList now refers to the list returned by getCart,
                                            // so the staff row added below goes into that same
                                            // list, after the server items.
                                            cartList = orderDetail.getCart();

                                            //Add staff charge in cart
                                            if (orderDetail.getIsEdited() != null && orderDetail.getIsEdited().equalsIgnoreCase("1")) {
                                                if (orderDetail.getStaffProductPrice() != 0) {
                                                    ViewOrderDetailResponse.Cart staffChareCart = new ViewOrderDetailResponse.Cart();
                                                    staffChareCart.setItem_name(orderDetail.getStaffProductName());
                                                    staffChareCart.setItem_price(String.valueOf(orderDetail.getStaffProductPrice()));
                                                    staffChareCart.setTotal_price(String.valueOf(orderDetail.getStaffProductPrice()));
                                                    staffChareCart.setItem_quantity("1");
                                                    cartList.add(staffChareCart);
                                                }
                                            }

                                            // The adapter reads cartList at bind time, so this
                                            // refresh raises the count to cart size plus one and
                                            // rebinds the summary row now that orderDetail is set.
                                            viewOrderAdapter.notifyDataSetChanged();
                                        } else {
                                            // With no cart items the cart list is hidden and
                                            // isOnlyGrocery is recorded for the grocery summary.
                                            // The cart adapter keeps the empty initial list, so
                                            // its summary row would hide its own content anyway.
                                            isOnlyGrocery = true;
                                            rv_order_detail.setVisibility(View.GONE);
                                        }

                                        if (orderDetail.getGrocery() != null && !orderDetail.getGrocery().isEmpty()) {
                                            // The "other items" heading separates groceries from
                                            // cart items, so it appears only when both lists have
                                            // entries.
                                            if (isOnlyGrocery)
                                                tv_other_item.setVisibility(View.GONE);
                                            else
                                                tv_other_item.setVisibility(View.VISIBLE);

                                            rl_grand_total.setVisibility(View.VISIBLE);
                                            // The grand total is shown only in this branch. Orders
                                            // without groceries show their total only in the cart
                                            // summary row.
                                            tv_total_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getGrand_total()));
                                            // As with cartList, the staff grocery row below is
                                            // appended to the list returned by getGrocery.
                                            groceryList = orderDetail.getGrocery();
                                            //Add staff charge in grocery list
                                            if (orderDetail.getIsGroceryEdited() != null && orderDetail.getIsGroceryEdited().equalsIgnoreCase("1")) {
                                                if (orderDetail.getStaffGroceryPrice() != 0) {
                                                    ViewOrderDetailResponse.Grocery staffChareCart = new ViewOrderDetailResponse.Grocery();
                                                    staffChareCart.setItem_name(orderDetail.getStaffGroceryName());
                                                    staffChareCart.setItem_price(String.valueOf(orderDetail.getStaffGroceryPrice()));
                                                    staffChareCart.setTotal_price(String.valueOf(orderDetail.getStaffGroceryPrice()));
                                                    staffChareCart.setItem_quantity("1");
                                                    groceryList.add(staffChareCart);
                                                }
                                            }
                                            // Builds the grocery adapter only now, after the staff
                                            // row has been appended, so the first bind already
                                            // sees the final list.
                                            setUpGroceryRecyclerView();
                                        } else {
                                            // No groceries: the heading and the grand total stay
                                            // hidden, and rv_grocery never gets an adapter.
                                            tv_other_item.setVisibility(View.GONE);
                                            rl_grand_total.setVisibility(View.GONE);
                                        }

                                    } else {
                                        Methods.toast(resp.getMessage().toString(), getActivity());
                                    }
                                } else if (resp.getStatus().equalsIgnoreCase("15")) {
                                    // Status "15" goes to the activity's invalid session token
                                    // dialog with the server message and the current user id.
                                    mActivity.methods.inValidSessionTokenDialog(resp.getMessage(),
                                            mActivity, CommonMethods.getuserid(getActivity()));
                                } else {
                                    Methods.toast(resp.getMessage().toString(), getActivity());
                                }
                            } else {
                                // A response without a Response object gets a generic message, and
                                // the lists stay in their unbound state.
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            // BaseFragment.handleError reports the failure. The progress indicator
                            // is hidden afterwards.
                            handleError(error);
                            CommonMethods.isProgressHide();
                        }
                    });
        } else {
            // No request is sent when offline, so orderDetail stays null and both summaries stay
            // unbound.
            Methods.toast("Please turn on Internet Connection.", mActivity);
        }
    }

    /**
     * Cart list adapter. Positions 0 to cartList.size() - 1 are cart items and the single position
     * after them is the charges summary. The layout type for each row comes from getItemViewType
     * below.
     */
    public class ViewOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type numbers returned by getItemViewType and checked in onCreateViewHolder and
         * onBindViewHolder.
         */
        public static final int DATA = 0;
        public static final int RESULT = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates row_view_order for cart items and row_result for the summary row.
            if (viewType == DATA) {
                return new ViewOrderHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_view_order, parent, false));
            } else if (viewType == RESULT) {
                return new ResultViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_result, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder.getItemViewType() == DATA) {
                final ViewOrderHolder viewholder = (ViewOrderHolder) holder;
                // position is always below cartList.size() here, because getItemViewType returns
                // DATA only for those positions.
                final ViewOrderDetailResponse.Cart cartData = cartList.get(position);

                // total_price arrives as a string and is parsed with Validation.getDouble before
                // rounding, and the staff row's total passes through the same path.
                viewholder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(cartData.getTotal_price())));
                viewholder.tv_order_item.setText(cartData.getItem_name());


                // The note icon appears only when the item note passes Validation.isRequiredField.
                if (Validation.isRequiredField(cartData.getItem_note())) {
                    viewholder.iv_edit_note.setVisibility(View.VISIBLE);
                } else {
                    viewholder.iv_edit_note.setVisibility(View.GONE);
                }

                // The listener is set on every bind, so a recycled holder always toasts the note
                // of the item it currently shows.
                viewholder.iv_edit_note.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Methods.toast(cartData.getItem_note(), mActivity);
                    }
                });

                // A quantity of "2" is displayed as "2x".
                viewholder.tv_item_count.setText(cartData.getItem_quantity() + "x");

            } else if (holder.getItemViewType() == RESULT) {
                ResultViewHolder resultView = (ResultViewHolder) holder;
                // Nothing is bound until a response has set orderDetail. An empty cartList hides
                // the whole summary block.
                if (orderDetail != null) {
                    if (cartList.size() != 0) {
                        resultView.rl_result.setVisibility(View.VISIBLE);

                        // The summary layout depends only on the first cart item's type and
                        // zone_type. Staff rows are added at the end of the list, so index 0 is
                        // always an item from the server when this runs.
                        resultView.tv_sutotal_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getSub_total_price()));

                        // Type "1" with zone_type "1": VAT, service charge and other charges are
                        // hidden. The delivery row is hidden only for take-away and otherwise
                        // shows the shipping charge even when it is zero.
                        if (cartList.get(0).getType().equalsIgnoreCase("1") && cartList.get(0).getZone_type().equalsIgnoreCase("1")) {
                            resultView.tv_other_charges.setVisibility(View.GONE);
                            resultView.tv_other_charges_value.setVisibility(View.GONE);
                            resultView.tv_vat.setVisibility(View.GONE);
                            resultView.tv_vat_value.setVisibility(View.GONE);
                            resultView.tv_service_charge.setVisibility(View.GONE);
                            resultView.tv_service_charge_value.setVisibility(View.GONE);

                            resultView.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getShipping_charges()));

                            if (orderDetail.getIs_take_away() == 1) {
                                resultView.tv_delivery_charge_rs.setVisibility(View.GONE);
                                resultView.tv_delivery_charge.setVisibility(View.GONE);
                            } else {
                                resultView.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                                resultView.tv_delivery_charge.setVisibility(View.VISIBLE);
                                resultView.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getShipping_charges()));
                            }

                        } else {
                            // Type "1" with zone_type "0" uses the same hidden charges, but the
                            // delivery row also disappears when the shipping charge is zero.
                            if (cartList.get(0).getType().equalsIgnoreCase("1") && cartList.get(0).getZone_type().equalsIgnoreCase("0")) {
                                resultView.tv_other_charges.setVisibility(View.GONE);
                                resultView.tv_other_charges_value.setVisibility(View.GONE);
                                resultView.tv_vat.setVisibility(View.GONE);
                                resultView.tv_vat_value.setVisibility(View.GONE);
                                resultView.tv_service_charge.setVisibility(View.GONE);
                                resultView.tv_service_charge_value.setVisibility(View.GONE);

                                if (orderDetail.getIs_take_away() == 1) {
                                    resultView.tv_delivery_charge_rs.setVisibility(View.GONE);
                                    resultView.tv_delivery_charge.setVisibility(View.GONE);
                                } else if (orderDetail.getShipping_charges() != 0) {
                                    resultView.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                                    resultView.tv_delivery_charge.setVisibility(View.VISIBLE);
                                    resultView.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getShipping_charges()));
                                } else {
                                    resultView.tv_delivery_charge_rs.setVisibility(View.GONE);
                                    resultView.tv_delivery_charge.setVisibility(View.GONE);
                                }
                            } else if (cartList.get(0).getType().equalsIgnoreCase("4")) {
                                resultView.tv_other_charges.setVisibility(View.GONE);
                                resultView.tv_other_charges_value.setVisibility(View.GONE);
                                resultView.tv_vat.setVisibility(View.GONE);
                                resultView.tv_vat_value.setVisibility(View.GONE);
                                resultView.tv_service_charge.setVisibility(View.GONE);
                                resultView.tv_service_charge_value.setVisibility(View.GONE);

                                if (orderDetail.getIs_take_away() == 1) {
                                    resultView.tv_delivery_charge_rs.setVisibility(View.GONE);
                                    resultView.tv_delivery_charge.setVisibility(View.GONE);
                                } else if (orderDetail.getShipping_charges() != 0) {
                                    resultView.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                                    resultView.tv_delivery_charge.setVisibility(View.VISIBLE);
                                    resultView.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getShipping_charges()));
                                } else {
                                    resultView.tv_delivery_charge_rs.setVisibility(View.GONE);
                                    resultView.tv_delivery_charge.setVisibility(View.GONE);
                                }
                            } else {
                                // Any other type shows tax and charge rows. VAT appears when
                                // vat_per is present and is not the exact text "0%". For "5%" the
                                // label is the vat string resource formatted with "5%", and the
                                // value is the rounded VAT amount.
                                if (Validation.isRequiredField(orderDetail.getVat_per()) && !orderDetail.getVat_per().equalsIgnoreCase("0%")) {
                                    resultView.tv_vat.setVisibility(View.VISIBLE);
                                    resultView.tv_vat.setText(String.format(mResources.getString(R.string.vat), orderDetail.getVat_per()));
                                    resultView.tv_vat_value.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getVat()));
                                } else {
                                    resultView.tv_vat.setVisibility(View.GONE);
                                }

                                // The other charges row appears only when the value is nonzero and
                                // a charge type is present. With both conditions met, the label is
                                // the carnival_discount resource and the value is the rounded
                                // amount.
                                if (orderDetail.getOther_charge_value() != 0) {
                                    if (Validation.isRequiredField(orderDetail.getOther_charge_type())) {
                                        if (Validation.getInt(orderDetail.getOther_charge_type()) == 1) {
                                            resultView.tv_other_charges.setText(mResources.getString(R.string.carnival_discount));
                                            resultView.tv_other_charges_value.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getOther_charge_value()));
                                        } else {
                                            resultView.tv_other_charges.setText(mResources.getString(R.string.carnival_discount));
                                            resultView.tv_other_charges_value.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getOther_charge_value()));
                                        }
                                    } else {
                                        resultView.tv_other_charges.setVisibility(View.GONE);
                                        resultView.tv_other_charges_value.setVisibility(View.GONE);
                                    }
                                } else {
                                    resultView.tv_other_charges.setVisibility(View.GONE);
                                    resultView.tv_other_charges_value.setVisibility(View.GONE);
                                }

                                // Service charge follows the VAT pattern: shown when the
                                // percentage is present and not "0%", with the label formatted
                                // from the service_charge resource.
                                if (Validation.isRequiredField(orderDetail.getService_charge_per()) && !orderDetail.getService_charge_per().equalsIgnoreCase("0%")) {
                                    resultView.tv_service_charge.setVisibility(View.VISIBLE);
                                    resultView.tv_service_charge.setText(String.format(mResources.getString(R.string.service_charge), orderDetail.getService_charge_per()));
                                    resultView.tv_service_charge_value.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getService_charge_value()));
                                } else {
                                    resultView.tv_service_charge.setVisibility(View.GONE);
                                }

                                // For these types the delivery row is hidden only for take-away
                                // and otherwise shows the shipping charge, including zero.
                                if (orderDetail.getIs_take_away() == 1) {
                                    resultView.tv_delivery_charge_rs.setVisibility(View.GONE);
                                    resultView.tv_delivery_charge.setVisibility(View.GONE);
                                } else {
                                    resultView.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                                    resultView.tv_delivery_charge.setVisibility(View.VISIBLE);
                                    resultView.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getShipping_charges()));
                                }
                            }
                        }


                        // The rows from here down apply to every type: referral discount shows
                        // when it is nonzero.
                        if (orderDetail.getReferral_discount() != 0) {
                            resultView.tv_referral_discount.setVisibility(View.VISIBLE);
                            resultView.tv_referral_discount_rs.setVisibility(View.VISIBLE);
                            resultView.tv_referral_discount_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getReferral_discount()));
                        } else {
                            resultView.tv_referral_discount.setVisibility(View.GONE);
                            resultView.tv_referral_discount_rs.setVisibility(View.GONE);
                        }

                        // Wallet and online-paid amounts appear in this summary only when the
                        // order has no groceries. When groceries exist, the grocery summary shows
                        // them instead.
                        if (orderDetail.getWallet_amount() != 0 && groceryList.isEmpty()) {
                            resultView.tv_wallet_amount.setVisibility(View.VISIBLE);
                            resultView.tv_wallet_amount_rs.setVisibility(View.VISIBLE);
                            resultView.tv_wallet_amount_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getWallet_amount()));
                        } else {
                            resultView.tv_wallet_amount.setVisibility(View.GONE);
                            resultView.tv_wallet_amount_rs.setVisibility(View.GONE);
                        }

                        if (orderDetail.getPaid_online_amount() != 0 && groceryList.isEmpty()) {
                            resultView.tv_online_amount.setVisibility(View.VISIBLE);
                            resultView.tv_online_amount_rs.setVisibility(View.VISIBLE);
                            resultView.tv_online_amount_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getPaid_online_amount()));
                        } else {
                            resultView.tv_online_amount.setVisibility(View.GONE);
                            resultView.tv_online_amount_rs.setVisibility(View.GONE);
                        }

                        // This is the order-level staff charge, separate from the staff product
                        // row added to the cart list. It shows the server-supplied name and value
                        // when the value is nonzero.
                        if (orderDetail.getStaffChargeValue() != 0) {
                            resultView.rl_staffCharge.setVisibility(View.VISIBLE);
                            resultView.tv_staff_charge.setText(orderDetail.getStaffChargeName());
                            resultView.tv_staff_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getStaffChargeValue()));
                        } else {
                            resultView.rl_staffCharge.setVisibility(View.GONE);
                        }

                        // The summary total is the payable amount from the response, not a sum
                        // computed from the rows.
                        resultView.tv_total_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getPayable_amount()));

                        // Only the first extra cart entry is displayed, as quantity plus name, and
                        // the extra item total stays hidden in both branches.
                        if (orderDetail.getExtra_cart() != null && !orderDetail.getExtra_cart().isEmpty()) {
                            resultView.tv_item_count.setVisibility(View.VISIBLE);
                            resultView.tv_extra_item.setVisibility(View.VISIBLE);
                            resultView.tv_extra_item_total.setVisibility(View.GONE);
                            resultView.tv_item_count.setText(orderDetail.getExtra_cart().get(0).getItem_quantity() + "x");
                            resultView.tv_extra_item.setText(orderDetail.getExtra_cart().get(0).getItem_name());
                        } else {
                            resultView.tv_item_count.setVisibility(View.GONE);
                            resultView.tv_extra_item.setVisibility(View.GONE);
                            resultView.tv_extra_item_total.setVisibility(View.GONE);
                        }

                    } else {
                        resultView.rl_result.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 cart items, positions 0 to 2 are DATA and position 3 is RESULT, matching
            // getItemCount's size plus one.
            return position == cartList.size() ? RESULT : DATA;
        }

        @Override
        public int getItemCount() {
            // The extra row is the summary, so an empty cart still yields one row.
            return cartList.size() + 1;
        }

        /**
         * Holder for one cart item row inflated from row_view_order.
         */
        class ViewOrderHolder extends RecyclerView.ViewHolder {
            TextView tv_item_count, tv_order_item, tv_rupees, tv_item_note;
            ImageView iv_edit_note;

            public ViewOrderHolder(View itemView) {
                super(itemView);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_order_item = itemView.findViewById(R.id.tv_order_item);
                tv_item_note = itemView.findViewById(R.id.tv_item_note);
                tv_rupees = itemView.findViewById(R.id.tv_rupees);
                iv_edit_note = itemView.findViewById(R.id.iv_edit_note);
            }
        }

        /**
         * Holder for the summary row inflated from row_result. The view IDs must exist in that
         * layout, because the binding above calls methods on them without null checks.
         */
        class ResultViewHolder extends RecyclerView.ViewHolder {
            TextView tv_subtotal, tv_sutotal_rs,
                    tv_service_charge, tv_service_charge_value,
                    tv_other_charges, tv_other_charges_value,
                    tv_vat, tv_vat_value, tv_delivery_charge_rs, tv_delivery_charge,
                    tv_referral_discount_rs, tv_referral_discount,
                    tv_wallet_amount_rs, tv_wallet_amount,
                    tv_total_rs, tv_extra_item, tv_extra_item_total, tv_item_count,
                    tv_online_amount, tv_online_amount_rs, tv_staff_charge, tv_staff_charge_rs;
            public RelativeLayout rl_result;
            View view_charges;
            RelativeLayout rl_staffCharge;

            public ResultViewHolder(View itemView) {
                super(itemView);
                tv_subtotal = itemView.findViewById(R.id.tv_subtotal);
                tv_sutotal_rs = itemView.findViewById(R.id.tv_sutotal_rs);
                tv_service_charge = itemView.findViewById(R.id.tv_service_charge);
                tv_service_charge_value = itemView.findViewById(R.id.tv_service_charge_value);
                tv_other_charges = itemView.findViewById(R.id.tv_other_charges);
                tv_other_charges_value = itemView.findViewById(R.id.tv_other_charges_value);
                tv_vat = itemView.findViewById(R.id.tv_vat);
                tv_vat_value = itemView.findViewById(R.id.tv_vat_value);
                tv_delivery_charge = itemView.findViewById(R.id.tv_delivery_charge);
                tv_delivery_charge_rs = itemView.findViewById(R.id.tv_delivery_charge_rs);
                tv_referral_discount = itemView.findViewById(R.id.tv_referral_discount);
                tv_referral_discount_rs = itemView.findViewById(R.id.tv_referral_discount_rs);
                tv_wallet_amount = itemView.findViewById(R.id.tv_wallet_amount);
                tv_wallet_amount_rs = itemView.findViewById(R.id.tv_wallet_amount_rs);
                tv_total_rs = itemView.findViewById(R.id.tv_total_rs);
                tv_extra_item = itemView.findViewById(R.id.tv_extra_item);
                tv_extra_item_total = itemView.findViewById(R.id.tv_extra_item_total);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_online_amount = itemView.findViewById(R.id.tv_online_amount);
                tv_online_amount_rs = itemView.findViewById(R.id.tv_online_amount_rs);
                rl_result = itemView.findViewById(R.id.rl_result);
                view_charges = itemView.findViewById(R.id.view_charges);
                tv_staff_charge = itemView.findViewById(R.id.tv_staff_charge);
                tv_staff_charge_rs = itemView.findViewById(R.id.tv_staff_charge_rs);

                rl_staffCharge = itemView.findViewById(R.id.rl_staffCharge);
            }
        }
    }

    /**
     * Grocery list adapter with the same item-then-summary structure as ViewOrderAdapter. It reads
     * groceryList, uses row_grocery_result for the summary, and shows no item notes.
     */
    public class ViewGroceryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int DATA = 0;
        public static final int RESULT = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == DATA) {
                // Uses the grocery adapter's own nested holder classes, which add the divider view
                // that the cart holder lacks.
                return new ViewOrderDetailFragment.ViewGroceryAdapter.ViewOrderHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_view_order, parent, false));
            } else if (viewType == RESULT) {
                return new ViewOrderDetailFragment.ViewGroceryAdapter.ResultViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_grocery_result, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder.getItemViewType() == DATA) {
                final ViewGroceryAdapter.ViewOrderHolder viewholder = (ViewGroceryAdapter.ViewOrderHolder) holder;
                ViewOrderDetailResponse.Grocery groceryData = groceryList.get(position);

                // total_price is parsed from its string form, the same way as in the cart list, so
                // the staff grocery row displays its price.
                viewholder.tv_rupees.setText("Rs." + CommonMethods.roundTwoDecimals(Validation.getDouble(groceryData.getTotal_price())));
                viewholder.tv_order_item.setText(groceryData.getItem_name());
                // The note icon is always hidden because grocery rows carry no notes.
                viewholder.iv_edit_note.setVisibility(View.GONE);

                viewholder.tv_item_count.setText(groceryData.getItem_quantity() + "x");

                // The divider is hidden under the last grocery item, so with 3 items position 2
                // has no line above the summary row.
                if (position == groceryList.size() - 1) {
                    viewholder.view.setVisibility(View.GONE);
                } else {
                    viewholder.view.setVisibility(View.VISIBLE);
                }


            } else if (holder.getItemViewType() == RESULT) {
                ViewGroceryAdapter.ResultViewHolder resultView = (ViewGroceryAdapter.ResultViewHolder) holder;
                // Same guards as the cart summary: nothing is bound before data arrives, and the
                // block is hidden when the list is empty.
                if (orderDetail != null) {
                    if (groceryList.size() != 0) {
                        resultView.rl_result.setVisibility(View.VISIBLE);

                        // The wallet amount shows whenever it is nonzero. The cart summary hides
                        // it when groceries exist, so the amount appears in exactly one place.
                        if (orderDetail.getWallet_amount() != 0) {
                            resultView.tv_wallet_amount.setVisibility(View.VISIBLE);
                            resultView.tv_wallet_amount_rs.setVisibility(View.VISIBLE);
                            resultView.tv_wallet_amount_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getWallet_amount()));
                        } else {
                            resultView.tv_wallet_amount.setVisibility(View.GONE);
                            resultView.tv_wallet_amount_rs.setVisibility(View.GONE);
                        }

                        // When the order has only groceries, this summary carries the delivery
                        // charge and referral discount. When cart items also exist, it shows the
                        // free and promo period texts instead, and the referral discount is left
                        // to the cart summary.
                        if (isOnlyGrocery) {
                            resultView.tv_delivery_charge.setVisibility(View.VISIBLE);
                            resultView.tv_delivery_charge_rs.setVisibility(View.VISIBLE);
                            resultView.tv_free.setVisibility(View.GONE);
                            resultView.tv_promo_period.setVisibility(View.GONE);
                            resultView.tv_delivery_charge_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getShipping_charges()));

                            if (orderDetail.getReferral_discount() != 0) {
                                resultView.tv_referral_discount.setVisibility(View.VISIBLE);
                                resultView.tv_referral_discount_rs.setVisibility(View.VISIBLE);
                                resultView.tv_referral_discount_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getReferral_discount()));
                            } else {
                                resultView.tv_referral_discount.setVisibility(View.GONE);
                                resultView.tv_referral_discount_rs.setVisibility(View.GONE);
                            }

                        } else {
                            resultView.tv_delivery_charge_rs.setVisibility(View.GONE);
                            resultView.tv_delivery_charge.setVisibility(View.GONE);
                            resultView.tv_free.setVisibility(View.VISIBLE);
                            resultView.tv_promo_period.setVisibility(View.VISIBLE);
                            resultView.tv_referral_discount.setVisibility(View.GONE);
                            resultView.tv_referral_discount_rs.setVisibility(View.GONE);
                        }

                        // The online-paid amount shows whenever nonzero, mirroring the wallet rule
                        // above.
                        if (orderDetail.getPaid_online_amount() != 0) {
                            resultView.tv_online_amount.setVisibility(View.VISIBLE);
                            resultView.tv_online_amount_rs.setVisibility(View.VISIBLE);
                            resultView.tv_online_amount_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getPaid_online_amount()));
                        } else {
                            resultView.tv_online_amount.setVisibility(View.GONE);
                            resultView.tv_online_amount_rs.setVisibility(View.GONE);
                        }

                        // The total here is the grocery total price from the response, while the
                        // grand total for the order was set on tv_total_rs in the fragment.
                        resultView.tv_other_total_rs.setText("Rs." + CommonMethods.roundTwoDecimals(orderDetail.getGrocery_total_price()));

                    } else {
                        resultView.rl_result.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Same rule as the cart adapter: the position equal to groceryList.size() is the
            // summary row.
            return position == groceryList.size() ? RESULT : DATA;
        }

        @Override
        public int getItemCount() {
            return groceryList.size() + 1;
        }

        /**
         * Holder for one grocery item row, including the divider view that onBindViewHolder
         * toggles.
         */
        class ViewOrderHolder extends RecyclerView.ViewHolder {
            TextView tv_item_count, tv_order_item, tv_rupees;
            ImageView iv_edit_note;
            View view;

            public ViewOrderHolder(View itemView) {
                super(itemView);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_order_item = itemView.findViewById(R.id.tv_order_item);
                tv_rupees = itemView.findViewById(R.id.tv_rupees);
                iv_edit_note = itemView.findViewById(R.id.iv_edit_note);
                view = itemView.findViewById(R.id.view);
            }
        }

        /**
         * Holder for the grocery summary row inflated from row_grocery_result.
         */
        class ResultViewHolder extends RecyclerView.ViewHolder {
            TextView tv_other_total_rs,
                    tv_wallet_amount, tv_wallet_amount_rs,
                    tv_online_amount, tv_online_amount_rs,
                    tv_delivery_charge_rs, tv_delivery_charge, tv_promo_period, tv_free,
                    tv_referral_discount, tv_referral_discount_rs,
                    tv_staff_charge, tv_staff_charge_rs;

            public RelativeLayout rl_result;
            RelativeLayout rl_staffCharge;

            public ResultViewHolder(View itemView) {
                super(itemView);
                tv_other_total_rs = itemView.findViewById(R.id.tv_other_total_rs);
                tv_wallet_amount = itemView.findViewById(R.id.tv_wallet_amount);
                tv_wallet_amount_rs = itemView.findViewById(R.id.tv_wallet_amount_rs);
                tv_online_amount = itemView.findViewById(R.id.tv_online_amount);
                tv_online_amount_rs = itemView.findViewById(R.id.tv_online_amount_rs);
                tv_delivery_charge_rs = itemView.findViewById(R.id.tv_delivery_charge_rs);
                tv_delivery_charge = itemView.findViewById(R.id.tv_delivery_charge);
                tv_promo_period = itemView.findViewById(R.id.tv_promo_period);
                tv_free = itemView.findViewById(R.id.tv_free);
                rl_result = itemView.findViewById(R.id.rl_result);
                tv_referral_discount = itemView.findViewById(R.id.tv_referral_discount);
                tv_referral_discount_rs = itemView.findViewById(R.id.tv_referral_discount_rs);


                tv_staff_charge = itemView.findViewById(R.id.tv_staff_charge);
                tv_staff_charge_rs = itemView.findViewById(R.id.tv_staff_charge_rs);
                rl_staffCharge = itemView.findViewById(R.id.rl_staffCharge);
            }
        }
    }
}
