/*
 * Shows the user's saved delivery addresses as a single-choice list, lets them delete one, confirm
 * one, or search for a new place through the Places autocomplete screen. The list is loaded when
 * the fragment starts: from the server when online, where it also replaces the local Realm cache,
 * or from that cache through getLatestSavedAddress when offline. The row preselected is the one
 * whose joined "building, address, additional" text matches the string passed to getInstance, or
 * else the first row. Confirming sends the chosen address to the static DeliveryAddress callback
 * and posts UpdateLocationAddress on the event bus, while a searched place goes to the static
 * PickAddressCallback. getInstance must be called to create the fragment, since both callbacks
 * live only in static fields and not in the arguments bundle.
 */
package com.app.phase_two;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.BaseResponse;
import com.app.Response.SavedAddressResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.KeyHelper;
import com.app.bhojdeals.R;
import com.app.callback.DeliveryAddress;
import com.app.callback.PickAddressCallback;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.app.model.SavedAddress;
import com.app.model.UpdateLocationAddress;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseDeliveryAddressFragmentNew extends BaseFragment implements View.OnClickListener {

    RecyclerView rv_saved_address;
    Button btn_save_address;
    TextView tv_no_data_found, tv_search_area;
    /**
     * Static, so every instance shares whatever the most recent getInstance call stored, and the
     * callback is not kept in the arguments bundle.
     */
    private static DeliveryAddress deliveryAddress;
    private static PickAddressCallback pickAddressCallback;
    LinearLayoutManager linearLayoutManager;
    SavedAddressAdapter savedAddressAdapter;
    /**
     * Backing list of the adapter; it is cleared and refilled in place rather than replaced, so
     * the adapter always reads the same object.
     */
    List<com.app.model.DeliveryAddress> saveDeliveryAddressList;
    String userId;
    /**
     * Set only from a place picked in the autocomplete screen, then passed on to
     * pickAddressCallback.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * Joined "building, address, additional" text of the address to preselect; when empty no text
     * match is tried and the first row is chosen.
     */
    private String selectedSavedAddress = "";
    /**
     * The checked row, compared by id in onBindViewHolder; it stays null until a load finds a text
     * match or falls back to the first entry.
     */
    com.app.model.DeliveryAddress selectedDeliveryAddress = null;

    /**
     * Request code for the autocomplete screen, checked again in onActivityResult.
     */
    private final int REQUEST_SELECT_PLACE = 1000;


    /**
     * Stores both callbacks statically and the preselect text in the arguments, where getBundle
     * reads it back in onViewCreated.
     */
    public static ChooseDeliveryAddressFragmentNew getInstance(DeliveryAddress deliveryAddress1, PickAddressCallback pickAddressCallback1, String selectedSavedAddress) {

        deliveryAddress = deliveryAddress1;
        pickAddressCallback = pickAddressCallback1;
        Bundle bundle = new Bundle();
        bundle.putString("selectedSavedAddress", selectedSavedAddress);
        ChooseDeliveryAddressFragmentNew chooseDeliveryAddressFragmentNew = new ChooseDeliveryAddressFragmentNew();
        chooseDeliveryAddressFragmentNew.setArguments(bundle);
        return chooseDeliveryAddressFragmentNew;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_delivery_address_new, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preselect text is read before any load starts, because savedAddressApi compares
        // every row against it.
        getBundle();
        initViews(view);
        setHeader();
        // userId must be set here, before onActivityCreated calls savedAddressApi, which sends it
        // with the request.
        userId = CommonMethods.getuserid(getActivity());
        // The null check keeps an existing list if the view is rebuilt on the same instance;
        // getItemCount needs a non-null list.
        if (saveDeliveryAddressList == null) {
            saveDeliveryAddressList = new ArrayList<>();
        }

    }


    private void initViews(View view) {
        rv_saved_address = view.findViewById(R.id.rv_saved_address);
        tv_no_data_found = view.findViewById(R.id.tv_no_data_found);
        tv_search_area = view.findViewById(R.id.tv_search_area);
        btn_save_address = view.findViewById(R.id.btn_save_address);
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rv_saved_address.setLayoutManager(linearLayoutManager);
        // The adapter reads the fragment's list and selection directly, so it needs no data passed
        // in.
        savedAddressAdapter = new SavedAddressAdapter();
        rv_saved_address.setAdapter(savedAddressAdapter);
        btn_save_address.setOnClickListener(this);
        tv_search_area.setOnClickListener(this);
    }

    private void getBundle() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("selectedSavedAddress"))
                selectedSavedAddress = bundle.getString("selectedSavedAddress");

        }
    }

    /**
     * Re-run from onHiddenChanged, so the toolbar and disabled drawer come back whenever this
     * fragment is shown again.
     */
    private void setHeader() {
        mActivity.setDeliveryToolBar(true, "Choose Delivery Address", false, false, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads here instead of in onViewCreated, which has already set userId and created the
        // list by this point.
        savedAddressApi();
    }

    private void savedAddressApi() {

        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(getActivity(), "");
            WebApiClient.getInstance().savedAddressApi(mActivity, userId, "1", new WebApiClient.ApiCallBack<SavedAddressResponse>() {
                @Override
                public void success(final SavedAddressResponse response, Response retrofitResponse) {
                    super.success(response, retrofitResponse);
                    // Progress is hidden first, so no outcome below leaves the spinner showing.
                    CommonMethods.isProgressHide();
                    final SavedAddress responseObject = response.getResponse();

                    if (responseObject != null) {

                        if (responseObject.getStatus().equalsIgnoreCase("1")) {
                            if (responseObject.getData() != null) {
                                // Finds the first row whose joined text equals
                                // selectedSavedAddress, ignoring case; for example "12, Main St,
                                // Flat 3" matches building "12", address "Main St", additional
                                // "Flat 3". The break keeps the first match, and a selection from
                                // an earlier load is kept if nothing matches.
                                for (int k = 0; k < responseObject.getData().size(); k++) {
                                    com.app.model.DeliveryAddress deliveryAddress = responseObject.getData().get(k);
                                    if (Validation.isRequiredField(selectedSavedAddress)) {
                                        if (selectedSavedAddress.equalsIgnoreCase(deliveryAddress.getBuilding_name() + ", " + deliveryAddress.getAddress() + ", " + deliveryAddress.getAdditional_address())) {
                                            selectedDeliveryAddress = deliveryAddress;
                                            break;
                                        }
                                    }

                                }
                                // Clear and addAll keep the adapter's list reference while
                                // swapping in the server rows.
                                saveDeliveryAddressList.clear();
                                saveDeliveryAddressList.addAll(responseObject.getData());
                                // An empty server list shows the no-data text and hides the save
                                // button, so there is nothing to confirm.
                                if (saveDeliveryAddressList != null && !saveDeliveryAddressList.isEmpty()) {
                                    // Replace the locally cached addresses with the server list
                                    Realm realm = Realm.getDefaultInstance();
                                    // Realm does not allow a transaction to begin while one is
                                    // open on the same thread, so any pending one is cancelled
                                    // before executeTransaction.
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Deleting every cached address before copying makes
                                            // the cache match the latest server list exactly, so
                                            // addresses removed on the server disappear offline
                                            // too.
                                            realm.delete(com.app.model.DeliveryAddress.class);
                                            realm.copyToRealm(responseObject.getData());
                                        }
                                    });
                                    tv_no_data_found.setVisibility(View.GONE);
                                    // Falls back to the first row only when no text match set a
                                    // selection.
                                    if (selectedDeliveryAddress == null) {
                                        selectedDeliveryAddress = saveDeliveryAddressList.get(0);
                                    }
                                } else {
                                    tv_no_data_found.setVisibility(View.VISIBLE);
                                    btn_save_address.setVisibility(View.GONE);
                                }
                                savedAddressAdapter.notifyDataSetChanged();
                            } else {
                                Methods.toast(responseObject.getMessage(), getActivity());
                            }
                        } else if (responseObject.getStatus().equalsIgnoreCase("15")) {
                            // A status of "15" passes the server message to
                            // inValidSessionTokenDialog instead of showing a toast.
                            mActivity.methods.inValidSessionTokenDialog(responseObject.getMessage(), mActivity, userId);
                        } else {
                            Methods.toast(responseObject.getMessage(), getActivity());
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);

                    // Failures go to the shared handleError, and the spinner is hidden afterwards.
                    handleError(error);
                    CommonMethods.isProgressHide();

                }
            });
        } else {
            // Offline path: the same text match and first-row fallback run over the cached
            // addresses, with nothing written back to the cache.
            if (com.app.model.DeliveryAddress.getLatestSavedAddress(mActivity) != null && !com.app.model.DeliveryAddress.getLatestSavedAddress(mActivity).isEmpty()) {
                saveDeliveryAddressList.clear();

                for (int i = 0; i < com.app.model.DeliveryAddress.getLatestSavedAddress(mActivity).size(); i++) {
                    com.app.model.DeliveryAddress deliveryAddress = com.app.model.DeliveryAddress.getLatestSavedAddress(mActivity).get(i);
                    if (Validation.isRequiredField(selectedSavedAddress)) {
                        if (selectedSavedAddress.equalsIgnoreCase(deliveryAddress.getBuilding_name() + ", " + deliveryAddress.getAddress() + ", " + deliveryAddress.getAdditional_address())) {
                            selectedDeliveryAddress = deliveryAddress;
                            break;
                        }
                    }

                }

                saveDeliveryAddressList.addAll(com.app.model.DeliveryAddress.getLatestSavedAddress(mActivity));
                savedAddressAdapter.notifyDataSetChanged();
            }
            // When the cache was empty as well, the screen shows the no-data text and hides the
            // save button.
            if (saveDeliveryAddressList != null && !saveDeliveryAddressList.isEmpty()) {
                if (selectedDeliveryAddress == null) {
                    selectedDeliveryAddress = saveDeliveryAddressList.get(0);
                }
            } else {
                tv_no_data_found.setVisibility(View.VISIBLE);
                btn_save_address.setVisibility(View.GONE);
            }

            // The connection toast shows even when cached addresses were found and listed.
            Methods.toast("Please turn on Internet Connection.", mActivity);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isAdded guards setHeader, which uses mActivity and only makes sense while the fragment
        // is attached.
        if (isAdded() && !hidden) {
            setHeader();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results from the autocomplete request that carry the "selected_place" extra are
        // handled; resultCode is not checked.
        if (requestCode == REQUEST_SELECT_PLACE && intent != null && intent.hasExtra("selected_place")) {
            Place place = Autocomplete.getPlaceFromIntent(intent);
            if (place == null) {
                return;
            }
            // A place without coordinates is ignored, since the callback needs both latitude and
            // longitude.
            if (place.getLatLng() != null) {
                latitude = place.getLatLng().latitude;
                longitude = place.getLatLng().longitude;
                // Name and address are joined with a comma, so "Central Mall" and "5 Park Rd" give
                // "Central Mall, 5 Park Rd".
                String address = place.getName() + ", " + place.getAddress();
                if (pickAddressCallback != null) {
                    pickAddressCallback.onPickAddress(latitude, longitude, address);
                    // The screen closes only after a callback received the place; with no callback
                    // set, the result is dropped and the screen stays open.
                    mActivity.onBackPressed();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_area:
                // When Methods.avoidDoubleClicks returns true the tap is dropped, so a fast second
                // tap does not open a second autocomplete screen.
                if (Methods.avoidDoubleClicks()) {
                    return;
                }

                // Places is initialized on every tap, which ensures it is ready before the
                // autocomplete intent is built.
                Places.initialize(mActivity, KeyHelper.getGooglePlaceAPI());
                // The result handler uses NAME, ADDRESS and LAT_LNG; the autocomplete screen
                // returns only the fields requested here.
                List<Place.Field> fieldList = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                        Place.Field.PHONE_NUMBER, Place.Field.LAT_LNG);

                Intent mapIntent =
                        new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fieldList)
                                .build(mActivity);

                startActivityForResult(mapIntent, REQUEST_SELECT_PLACE);
                break;
            case R.id.btn_save_address:
                // The selected row is matched by id against the Realm cache, so building, address
                // and additional text come from the cached copy while the coordinates come from
                // selectedDeliveryAddress.
                List<com.app.model.DeliveryAddress> saveAddressList = com.app.model.DeliveryAddress.getLatestSavedAddress(mActivity);
                com.app.model.DeliveryAddress deliveryAddress1 = null;
                if (selectedDeliveryAddress != null) {
                    if (saveAddressList != null && !saveAddressList.isEmpty()) {
                        for (int i = 0; i < com.app.model.DeliveryAddress.getLatestSavedAddress(mActivity).size(); i++) {
                            deliveryAddress1 = saveAddressList.get(i);
                            // Ids are compared ignoring case; every cached row with an equal id is
                            // sent on, not just the first.
                            if (deliveryAddress1.getId().equalsIgnoreCase(selectedDeliveryAddress.getId())) {
                                if (deliveryAddress != null) {

                                    deliveryAddress1.toLocationAddressSave();
                                    // Coordinates go through Validation.getDouble on their way to
                                    // the callback, and the same values are posted as
                                    // UpdateLocationAddress so bus subscribers get the change too.
                                    deliveryAddress.updatedAddress(deliveryAddress1.getBuilding_name(),
                                            deliveryAddress1.getAddress(),
                                            deliveryAddress1.getAdditional_address(),
                                            Validation.getDouble(selectedDeliveryAddress.getLatitude()),
                                            Validation.getDouble(selectedDeliveryAddress.getLongitude()), true);

                                    EventBusHelper.getBus().post(new UpdateLocationAddress(deliveryAddress1.getBuilding_name(), deliveryAddress1.getAddress(),
                                            deliveryAddress1.getAdditional_address(),
                                            Validation.getDouble(selectedDeliveryAddress.getLatitude()),
                                            Validation.getDouble(selectedDeliveryAddress.getLongitude()), true));
                                }
                            }
                        }
                        // Two back presses close this screen and the one below it; they run only
                        // when a row is selected and the cache is not empty, otherwise the tap
                        // does nothing.
                        mActivity.onBackPressed();
                        mActivity.onBackPressed();
                    }
                }
                break;
        }
    }

    /**
     * position is the adapter position captured when the row was bound, and it is used to remove
     * the row from the in-memory list.
     */
    private void deleteDeliveryAddressAPI(final com.app.model.DeliveryAddress deliveryAddress, final int position) {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(getActivity(), "");
            WebApiClient.getInstance().deleteUserDeliveryAddressApi(mActivity, deliveryAddress.getId(), new WebApiClient.ApiCallBack<BaseResponse>() {
                @Override
                public void success(BaseResponse response, Response retrofitResponse) {
                    super.success(response, retrofitResponse);
                    CommonMethods.isProgressHide();
                    BaseResponse.Response responseObject = response.getResponse();
                    if (responseObject != null) {
                        // Status here is an int compared with 1 and 15, unlike the string status
                        // of the list call.
                        if (responseObject.getStatus() == 1) {
                            if (responseObject.getData() != null) {
                                // The row is removed locally at once; if it was the checked row,
                                // the first remaining row becomes selected.
                                saveDeliveryAddressList.remove(position);

                                if (saveDeliveryAddressList != null && !saveDeliveryAddressList.isEmpty()) {

                                    if (deliveryAddress.getId().equalsIgnoreCase(selectedDeliveryAddress.getId())) {
                                        selectedDeliveryAddress = saveDeliveryAddressList.get(0);

                                    }
                                } else {
                                    tv_no_data_found.setVisibility(View.VISIBLE);
                                    btn_save_address.setVisibility(View.GONE);
                                }

                                // The cached copy is removed by id, then savedAddressApi reloads
                                // from the server, which again replaces both the list and the
                                // cache.
                                com.app.model.DeliveryAddress.deleteSavedAddress(deliveryAddress.getId());
                                savedAddressApi();
                                // Notifying before the reload answers makes the row vanish
                                // immediately.
                                savedAddressAdapter.notifyDataSetChanged();
                                Methods.toast(responseObject.getMessage(), getActivity());
                            } else {
                                Methods.toast(responseObject.getMessage(), getActivity());
                            }
                        } else if (responseObject.getStatus() == 15) {
                            mActivity.methods.inValidSessionTokenDialog(responseObject.getMessage(), mActivity, userId);
                        } else {
                            Methods.toast(responseObject.getMessage(), getActivity());
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    handleError(error);
                    CommonMethods.isProgressHide();

                }
            });
        } else {
            Methods.toast("Please turn on Internet Connection.", mActivity);
        }
    }


    /**
     * An inner, non-static class, so it reads and writes the fragment's list and
     * selectedDeliveryAddress directly.
     */
    public class SavedAddressAdapter extends RecyclerView.Adapter<SavedAddressAdapter.ViewHolder> {

        /**
         * Overwritten on every bind, so these hold only the last bound row's text.
         */
        String buildingNumber = "", additionalAddress = "", address = "";

        public class ViewHolder extends RecyclerView.ViewHolder {
            CheckedTextView tv_address;
            ImageView ivDelete;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_address = itemView.findViewById(R.id.tv_address);
                ivDelete = itemView.findViewById(R.id.ivDelete);
                tv_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current position;
                        // notifyDataSetChanged then rebinds every row so only one stays checked.
                        selectedDeliveryAddress = saveDeliveryAddressList.get(getAdapterPosition());
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_saved_address, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (saveDeliveryAddressList != null && !saveDeliveryAddressList.isEmpty()) {
                // Reads the row from the fragment's list, the same list that getItemCount counts.
                final com.app.model.DeliveryAddress deliveryAddress = saveDeliveryAddressList.get(position);
                buildingNumber = deliveryAddress.getBuilding_name();
                additionalAddress = deliveryAddress.getAdditional_address();
                address = deliveryAddress.getAddress();
                holder.tv_address.setText(buildingNumber + ", " + address + ", " + additionalAddress);
                // A row is checked when its id equals the selected address's id, ignoring case.
                holder.tv_address.setChecked(deliveryAddress.getId().equalsIgnoreCase(selectedDeliveryAddress.getId()));

                // The listener is set again on every bind, so a reused holder always deletes the
                // address and position it currently shows.
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteConfirmation(deliveryAddress, position);
                    }
                });


            }
        }

        /**
         * Only the positive button starts the delete request; the negative button just dismisses
         * the dialog.
         */
        public void showDeleteConfirmation(final com.app.model.DeliveryAddress deliveryAddress, final int getPosition){
            AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            dialog.setMessage("Do you want to delete this address?");
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, mActivity.getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialIg, int which) {
                            deleteDeliveryAddressAPI(deliveryAddress, getPosition);
                        }
                    });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, mActivity.getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialIg, int which) {
                            dialIg.dismiss();
                        }
                    });
            dialog.show();
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the fragment's list, which onViewCreated creates right
            // after the adapter is attached.
            return saveDeliveryAddressList.size();
        }
    }
}
