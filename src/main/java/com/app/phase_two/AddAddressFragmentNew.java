/*
 * Lets the user pick a delivery point by panning a map, then type building and description details
 * and save the address through a web API. A MapFragment is added at view creation, and location
 * updates start at the same time; the camera moves when the map is ready, when a device location
 * arrives or when an address is picked. Each time the camera comes to rest, its center becomes the
 * stored latitude and longitude and is sent for reverse geocoding with this fragment as callback.
 * The confirm button first reveals the detail panel, and a second press validates and posts the
 * data; on success the static DeliveryAddress callback and the event bus both get the new address
 * and the screen closes.
 */
package com.app.phase_two;

import android.app.FragmentTransaction;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.Response.AddDeliveryAddressResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.EventBusHelper;
import com.app.Util.MILocationUtil;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.CommonApi;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.callback.DeliveryAddress;
import com.app.callback.PickAddressCallback;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.app.geocoder.interfaces.GeoCoderCallback;
import com.app.model.AddAddress;
import com.app.model.UpdateLocationAddress;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddAddressFragmentNew extends BaseFragment implements View.OnClickListener, MILocationUtil.MILocation,
        OnMapReadyCallback, GeoCoderCallback, PickAddressCallback {

    /**
     * Static, so it is shared by every instance and overwritten by each getInstance call; it is
     * forwarded to the list screen and notified after a successful save.
     */
    public static DeliveryAddress deliveryAddress;
    String selectedSavedAddress;
    com.app.model.DeliveryAddress selectedDeliveryAddress;

    /**
     * Zoom used by every camera move in moveCamera.
     */
    float zoomLevel = 16.25f;
    /**
     * Starting map center until a device location or a camera idle replaces it; these two fields
     * are what addAddressApi sends as the coordinates.
     */
    private double latitude = 27.710618;
    private double longitude = 85.317678;
    private GoogleMap mGoogleMap;
    private MapFragment mMapFragment;
    Button btn_confirm_address, btn_save_address;
    /**
     * additional_address and buildingNumber are read from the inputs on the second confirm press,
     * selectedPinAddress is set by onGettingAddress or onPickAddress, and userId is read at view
     * creation.
     */
    String additional_address, buildingNumber, selectedPinAddress, userId;
    LinearLayout ll_additional_address;
    EditText et_flatOrBuilding_no, et_additional_address_description;

    /**
     * The address text travels in the arguments under the key read by getBundle, while the
     * callback goes into the static field rather than the bundle.
     */
    public static AddAddressFragmentNew getInstance(DeliveryAddress mCallback, String selected_address) {
        deliveryAddress = mCallback;
        Bundle args = new Bundle();
        args.putString("selectedSavedAddress", selected_address);
        AddAddressFragmentNew fragment = new AddAddressFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        View mview = mInflater.inflate(R.layout.fragment_add_address_new, container, false);
        return mview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first so selectedSavedAddress is set before any click can forward it
        // to the list screen.
        getBundle();
        userId = CommonMethods.getuserid(getActivity());
        setHeader();
        initViews(view);
        initMapFragment();
    }

    // Reads the selected saved address from the fragment arguments
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("selectedSavedAddress")) {
                this.selectedSavedAddress = bundle.getString("selectedSavedAddress");
            }
        }
    }

    /**
     * The map is added to the activity's fragment manager, not a child manager, so onDestroyView
     * has to remove it explicitly; the map and location results both arrive asynchronously and
     * both lead to moveCamera.
     */
    private void initMapFragment() {
        mMapFragment = MapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.map_container, mMapFragment, "map");
        fragmentTransaction.commit();
        if (mMapFragment != null)
            mMapFragment.getMapAsync(this);

        mActivity.miLocationUtil.startLocation(this);
    }

    private void setHeader() {
        // Also called from onHiddenChanged, since screens pushed over this one change the shared
        // toolbar.
        mActivity.setDeliveryToolBar(true, "Choose Delivery Address", false, true, false, true, false, false, false);
        mActivity.drawerdisable(true);
    }

    private void initViews(View view) {
        btn_confirm_address = view.findViewById(R.id.btn_confirm_address);
        btn_save_address = view.findViewById(R.id.btn_save_address);
        ll_additional_address = view.findViewById(R.id.ll_additional_address);

        et_flatOrBuilding_no = view.findViewById(R.id.et_flatOrBuilding_no);
        et_additional_address_description = view.findViewById(R.id.et_additional_address_description);

        mActivity.rl_search_deli_header.setOnClickListener(this);

        // Pan mode keeps the keyboard from resizing the map layout while this screen shows;
        // onDestroyView switches back to resize mode.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views already exist here because onViewCreated ran first and stored them.
        btn_confirm_address.setOnClickListener(this);
        btn_save_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_address:
            case R.id.rl_search_deli_header:
                if (Methods.avoidDoubleClicks())
                    return;
                // Closing the panel before leaving resets the button text, so the screen is back
                // in its first step on return.
                if (ll_additional_address.getVisibility() == View.VISIBLE)
                    slideToBottom(ll_additional_address);
                // This fragment is passed as the pick callback, so a chosen address comes back
                // through onPickAddress.
                methods.pushFragmentDontIgnoreCurrent(ChooseDeliveryAddressFragmentNew.getInstance(deliveryAddress, this, selectedSavedAddress), 3);
                break;
            case R.id.btn_confirm_address:
                if (Methods.avoidDoubleClicks())
                    return;
                if (ll_additional_address.getVisibility() == View.VISIBLE) {
                    additional_address = et_additional_address_description.getText().toString().trim();
                    buildingNumber = et_flatOrBuilding_no.getText().toString().trim();
                    if (isValidate()) {
                        slideToBottom(ll_additional_address);
                        addAddressApi();
                    }
                } else {
                    slideToTop(ll_additional_address);
                }
                break;
        }
    }

    /**
     * The view is set to GONE at once while the 500 ms slide down by its own height plays; the
     * button text returns to the select-location label.
     */
    private void slideToBottom(View linear) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, linear.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        linear.startAnimation(animate);
        linear.setVisibility(View.GONE);
        btn_confirm_address.setText(mResources.getString(R.string.select_this_location));
    }

    private void slideToTop(final View linear) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, linear.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        // The animation is posted so it starts after the visibility change below has been applied.
        linear.post(() -> linear.startAnimation(animate));
        linear.setVisibility(View.VISIBLE);
        btn_confirm_address.setText(mResources.getString(R.string.add_address_tab));
    }

    /**
     * Checks the building field first and shows only the first failing message; both values were
     * trimmed in onClick.
     */
    public boolean isValidate() {
        if (!Validation.isRequiredField(buildingNumber)) {
            Methods.toast("Please enter House No / Building Name / Office Name (Put NA if not available)", getActivity());
            return false;
        }

        if (!Validation.isRequiredField(additional_address)) {
            Methods.toast("Please enter additional address description.", getActivity());
            return false;
        }
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            setHeader();
        }
    }

    public void getAddressGeocoder(double lat, double lon) {
        CommonApi.geoCoderApi(String.valueOf(lat), String.valueOf(lon), this);
    }

    /**
     * Does nothing until onMapReady has stored the map, so a location that arrives earlier only
     * updates the coordinate fields.
     */
    private void moveCamera(double latitude, double longitude) {
        if (mGoogleMap != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel);
            mGoogleMap.moveCamera(cameraUpdate);
            mGoogleMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mGoogleMap = googleMap;
        moveCamera(latitude, longitude);
        mGoogleMap.setMyLocationEnabled(false);
        // The idle listener fires after user panning and after programmatic moves alike, so picked
        // or located points are geocoded too, and the saved coordinates follow the last settled
        // map center.
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                LatLng position = googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
                latitude = position.latitude;
                longitude = position.longitude;
                getAddressGeocoder(latitude, longitude);
            }
        });
    }

    /**
     * Without a connection only a toast is shown; otherwise the current field values are sent,
     * with the coordinates from the last idle camera or location.
     */
    private void addAddressApi() {
        if (ConnectionDetector.isConnectingToInternet()) {
            CommonMethods.isProgressShowMessage(getActivity(), "");
            WebApiClient.getInstance().addAddressApi(mActivity, userId, buildingNumber, selectedPinAddress, additional_address, String.valueOf(latitude), String.valueOf(longitude), new WebApiClient.ApiCallBack<AddDeliveryAddressResponse>() {
                @Override
                public void success(AddDeliveryAddressResponse response, Response response2) {
                    super.success(response, response2);
                    CommonMethods.isProgressHide();
                    AddAddress mResponse = response.getResponse();
                    if (mResponse != null) {
                        // Status "1" with data is success, "1" without data shows the server
                        // message, "15" opens the session-token dialog, and any other status shows
                        // the server message.
                        if (mResponse.getStatus().equalsIgnoreCase("1")) {
                            if (mResponse.getData() != null) {

                                selectedDeliveryAddress = mResponse.getData();
                                // Listeners are notified only when a callback was supplied; the
                                // screen closes either way.
                                if (deliveryAddress != null) {
                                    selectedDeliveryAddress.toLocationAddressSave();
                                    deliveryAddress.updatedAddress(buildingNumber, selectedPinAddress, additional_address, latitude, longitude, true);
                                    EventBusHelper.getBus().post(new UpdateLocationAddress(buildingNumber, selectedPinAddress, additional_address, latitude, longitude, true));
                                }
                                mActivity.onBackPressed();
                                Methods.toast(getString(R.string.address_added_successfully), mActivity);
                            } else {
                                Methods.toast(mResponse.getMessage().toString(), getActivity());
                            }
                        } else if (mResponse.getStatus().equalsIgnoreCase("15")) {
                            mActivity.methods.inValidSessionTokenDialog(mResponse.getMessage(), mActivity, userId);
                        } else {
                            Methods.toast(mResponse.getMessage().toString(), getActivity());
                        }
                    } else {
                        Methods.toast("Something went wrong. Please try again later.", getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError e) {
                    super.failure(e);
                    // On failure the progress indicator is hidden after the error handling, while
                    // the success path hides it first.
                    handleError(e);
                    CommonMethods.isProgressHide();
                }
            });
        } else {
            Methods.toast("Please turn on Internet Connection.", mActivity);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDeny() {

    }

    @Override
    public void getLocation(boolean isSuccess, Location mlocation, int requestCode) {
        // A null location is ignored; for a real one the coordinates are set now and then replaced
        // by the map center once the camera settles.
        if (mlocation != null) {
            latitude = mlocation.getLatitude();
            longitude = mlocation.getLongitude();
            moveCamera(mlocation.getLatitude(), mlocation.getLongitude());
        }
    }

    @Override
    public void onGettingAddress(String selectedPinAddress) {
        this.selectedPinAddress = selectedPinAddress;
    }

    @Override
    public void onPickAddress(double latitude, double longitude, String addressLine) {
        // The picked text is stored directly; the camera move then triggers onCameraIdle, which
        // updates the coordinates and requests a new geocode.
        moveCamera(latitude, longitude);
        this.selectedPinAddress = addressLine;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed here because it lives in the activity's fragment manager;
        // commitAllowingStateLoss lets this run even after state is saved, and nulling the field
        // stops a second removal.
        if (mMapFragment != null && getActivity() != null) {
            getActivity().getFragmentManager().beginTransaction().remove(mMapFragment).commitAllowingStateLoss();
            mMapFragment = null;
        }
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
