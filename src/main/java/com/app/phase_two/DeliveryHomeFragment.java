/*
 * Shows the delivery restaurant list for the chosen address, zone tab and category tab, putting in
 * a new DeliveryHomeChildFragment whenever one of these choices changes. onViewCreated wires the
 * zone tabs, the horizontal cuisine tab row, the toolbar and the time and address labels. It then
 * registers gpsReceiver and calls checkSettings, which gets a location fix or skips it and ends in
 * loadChild. Every change (zone tap, cuisine tap, time picked, filter applied or cleared) ends in
 * loadChild, which copies the current fields into the child's arguments. A returned address
 * instead sets the static isFromSelectLocation, and the reload waits until this screen is shown
 * again.
 */
package com.app.phase_two;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Util.MILocationUtil;
import com.app.Util.Validation;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.callback.DeliveryAddress;
import com.app.callback.OnDeliverTimeSelect;
import com.app.common.ChooseTimeDialog;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.fragment.BaseFragment;
import com.app.model.DeliveryHomeFoodCuisine;
import com.app.model.FilterValues;
import com.app.tutorial.TutorialUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Restaurants that deliver to the chosen location. It hosts one DeliveryHomeChildFragment per zone
 * tab ("within zone" = zone "0", "outside zone" = zone "1") and a row of category and cuisine tabs;
 * the child loads the list ("delivery") for the selected tab and writes the zone labels back.
 */
public class DeliveryHomeFragment extends BaseFragment implements View.OnClickListener, DeliveryAddress,
        MILocationUtil.MILocation {

    /**
     * Set when the user has gone to pick another delivery address from here; the list is reloaded
     * when this screen shows again.
     */
    public static boolean isFromSelectLocation = false;

    /**
     * Zone tabs; selectZoneTab marks exactly one of them from zone_Selected.
     */
    public TextView tv_within_zone, tv_outside_zone;
    public TextView tv_asap, tv_current_location;
    /**
     * Horizontal row of the "All", category and cuisine tabs, backed by cuisineTabAdapter.
     */
    RecyclerView rv_cuisine_tabs;
    CuisineTabAdapter cuisineTabAdapter;

    /**
     * The delivery address confirmation is posted with a delay; the child cancels it before every
     * new request, so only the answer of the last request can show it.
     */
    public Handler deliveryAddressDialogHandler = new Handler();
    /**
     * Checks isAdded and isHidden when it runs, because it fires a second after posting and the
     * fragment may be hidden or detached by then. onDestroyView also removes any pending run.
     */
    public Runnable deliveryAddressDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && !isHidden()) {
                showDeliveryAddressDialog();
            }
        }
    };

    /**
     * Defaults to "5" when the argument is missing or blank. onCreate copies it into the
     * process-wide BhojDealsApp.delivery_category.
     */
    String category = "5";
    boolean isFromNotification = false;
    /**
     * The first time offer texts are not used here; they are passed unchanged to every child list.
     */
    String first_time_offer_title = "";
    String first_time_offer_detail = "";
    String first_time_offer_code = "";
    /**
     * Name of the marked tab, or empty when none is marked. Every new child receives it.
     */
    String selectedCategory = "All";
    /**
     * Either "0" (within zone) or "1" (outside zone). Only onClick changes it, and only when the
     * tapped tab differs, so tapping the current tab does not reload.
     */
    String zone_Selected = "0";

    /**
     * Listens for "BR_TO_LOAD_AFTER_GPS" from onViewCreated until onDestroyView and re-runs
     * checkSettings, so the list reloads with a fix once location becomes available.
     */
    BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded()) {
                checkSettings(false);
            }
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * travels in the arguments Bundle instead.
     */
    public DeliveryHomeFragment() {
    }

    /**
     * Shorthand that opens with the "All" tab selected.
     */
    public static DeliveryHomeFragment getInstance(String category, boolean isFromNotification, String firstTimeOfferTitle,
                                                   String firstTimeOfferDetail, String firstTimeOfferCode) {
        return getInstance(category, isFromNotification, firstTimeOfferTitle, firstTimeOfferDetail, firstTimeOfferCode, "All");
    }

    /**
     * Puts every value into the arguments Bundle rather than into fields, so the values survive
     * the framework recreating the fragment; onCreate reads them back.
     */
    public static DeliveryHomeFragment getInstance(String category, boolean isFromNotification, String firstTimeOfferTitle,
                                                   String firstTimeOfferDetail, String firstTimeOfferCode, String selectedCategory) {
        DeliveryHomeFragment fragment = new DeliveryHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putBoolean("isFromNotification", isFromNotification);
        bundle.putString("firstTimeOfferTitle", firstTimeOfferTitle);
        bundle.putString("firstTimeOfferDetail", firstTimeOfferDetail);
        bundle.putString("firstTimeOfferCode", firstTimeOfferCode);
        bundle.putString("selectedCategory", selectedCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each string that fails Validation.isRequiredField falls back to its default; for
            // example, a null category becomes "5" and a null selectedCategory becomes "All".
            category = valueOf(bundle.getString("category"), "5");
            isFromNotification = bundle.getBoolean("isFromNotification", false);
            first_time_offer_title = valueOf(bundle.getString("firstTimeOfferTitle"), "");
            first_time_offer_detail = valueOf(bundle.getString("firstTimeOfferDetail"), "");
            first_time_offer_code = valueOf(bundle.getString("firstTimeOfferCode"), "");
            selectedCategory = valueOf(bundle.getString("selectedCategory"), "All");
        }
        BhojDealsApp.delivery_category = category;
    }

    /**
     * Returns fallback whenever value fails Validation.isRequiredField.
     */
    private static String valueOf(String value, String fallback) {
        return Validation.isRequiredField(value) ? value : fallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_delivery_home, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_within_zone = (TextView) view.findViewById(R.id.tv_within_zone);
        tv_outside_zone = (TextView) view.findViewById(R.id.tv_outside_zone);
        tv_asap = (TextView) view.findViewById(R.id.tv_asap);
        tv_current_location = (TextView) view.findViewById(R.id.tv_current_location);
        rv_cuisine_tabs = (RecyclerView) view.findViewById(R.id.rv_cuisine_tabs);

        tv_within_zone.setOnClickListener(this);
        tv_outside_zone.setOnClickListener(this);
        tv_asap.setOnClickListener(this);
        tv_current_location.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_cuisine_tabs.setLayoutManager(layoutManager);
        // The adapter copies the list reference by reference into its own list, and marking tabs
        // changes those shared elements.
        cuisineTabAdapter = new CuisineTabAdapter(DeliveryHomeFoodCuisine.getDeliveryHomeFoodCuisineList());
        rv_cuisine_tabs.setAdapter(cuisineTabAdapter);
        // Marks the tab named in the arguments before the first list load, so the first child gets
        // the same name.
        updateCuisineSelection(selectedCategory);

        setHeader();
        showDeliveryTime();
        showCurrentLocation();
        selectZoneTab();
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(gpsReceiver, new IntentFilter("BR_TO_LOAD_AFTER_GPS"));
        // First load of the list. checkSettings reaches loadChild either directly when location is
        // off, or through getLocation, onCancel or onDeny.
        checkSettings(false);
        TutorialUtils.checkForNextTutorial(mActivity, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending confirmation dialog so it cannot run against a destroyed view.
        deliveryAddressDialogHandler.removeCallbacks(deliveryAddressDialogRunnable);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(gpsReceiver);
    }

    private void setHeader() {
        mActivity.setDeliveryToolBar(true, "Restaurants", true, true, true, false, true, false, false);
        mActivity.drawerdisable(false);
        mActivity.setCartItemCounter();
        // The header views belong to the activity, so the listeners are set again each time this
        // fragment is shown, making taps reach this onClick.
        mActivity.rl_search_deli_header.setOnClickListener(this);
        mActivity.rl_filter_deli_header.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The time and address may have changed while the fragment was hidden, so the labels are
        // refreshed. The flag is reset before loadChild so that a returned address reloads exactly
        // once.
        if (!hidden && isAdded()) {
            setHeader();
            showDeliveryTime();
            showCurrentLocation();
            if (isFromSelectLocation) {
                isFromSelectLocation = false;
                loadChild();
            }
        }
    }

    /**
     * Asks for location access when it is off and loads the list; otherwise asks for a fix, which
     * (re)loads the restaurant list of the selected tabs. isRefresh is true for a pull to refresh.
     */
    public void checkSettings(boolean isRefresh) {
        // With location off, it both asks for access and loads straight away with the stored
        // coordinates, without waiting for the answer.
        if (!CommonMethods.isLocationEnabled(mActivity)) {
            mActivity.requestForLocation();
            loadChild();
        } else {
            mActivity.miLocationUtil.startLocation(this);
        }
    }

    @Override
    public void getLocation(boolean isOn, Location location, int method) {
        // A null location keeps the previously stored coordinates, and the list still loads.
        if (null != location) {
            AppSettings.getInstance().setCurrentLatitude(location.getLatitude());
            AppSettings.getInstance().setCurrentLongitude(location.getLongitude());
        }
        loadChild();
    }

    /**
     * A cancelled or denied location request still loads the list, using whatever coordinates are
     * stored.
     */
    @Override
    public void onCancel() {
        loadChild();
    }

    @Override
    public void onDeny() {
        loadChild();
    }

    /**
     * Marks the tab named selectedCategory (an empty name clears the marks, as when a filter names
     * cuisines).
     */
    public void updateCuisineSelection(String selectedCategory) {
        // A null name becomes empty, which marks no tab.
        this.selectedCategory = selectedCategory == null ? "" : selectedCategory;
        if (cuisineTabAdapter != null) {
            cuisineTabAdapter.select(this.selectedCategory);
        }
    }

    /**
     * The first restaurant is farther than the delivery range: ask, after a short delay, whether
     * the delivery address is right.
     */
    public void showDeliveryAddressConfirmationDialog() {
        // Removing before posting means repeated calls show only one dialog; two calls 300 ms
        // apart give a single dialog 1000 ms after the second call.
        deliveryAddressDialogHandler.removeCallbacks(deliveryAddressDialogRunnable);
        deliveryAddressDialogHandler.postDelayed(deliveryAddressDialogRunnable, 1000);
    }

    private void showDeliveryAddressDialog() {
        // Uses currentAddress, then currentLocationName; when both fail
        // Validation.isRequiredField, the message leaves out the parenthesised address.
        String address = Validation.isRequiredField(MainActivity.currentAddress) ? MainActivity.currentAddress
                : MainActivity.currentLocationName;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Delivery address");
        builder.setMessage("The restaurants are far from your delivery address"
                + (Validation.isRequiredField(address) ? " (" + address + ")" : "") + ". Is this address correct?");
        // Cannot be dismissed by tapping outside, so the user must choose; both buttons set
        // BhojDealsApp.isLocationPopupClosed.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BhojDealsApp.isLocationPopupClosed = true;
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BhojDealsApp.isLocationPopupClosed = true;
                dialog.dismiss();
                openAddressPicker();
            }
        });
        builder.show();
    }

    private void openAddressPicker() {
        // The flag is set before pushing the picker, so onHiddenChanged reloads the list when this
        // fragment is shown again.
        isFromSelectLocation = true;
        // Passes this fragment as the DeliveryAddress callback, so the picked address arrives in
        // updatedAddress.
        methods.pushFragmentDontIgnoreCurrent(AddAddressFragmentNew.getInstance(this, ""), 3);
    }

    @Override
    public void updatedAddress(String secondLastAddress, String lastAddres, String mAddressCompleteAddress,
                               double latitude, double longitutde, boolean isShow) {
        // Stores the picked point as the current coordinates and shows the new address at once,
        // but leaves the reload to onHiddenChanged through isFromSelectLocation.
        AppSettings.getInstance().setCurrentLatitude(latitude);
        AppSettings.getInstance().setCurrentLongitude(longitutde);
        MainActivity.currentAddress = mAddressCompleteAddress;
        isFromSelectLocation = true;
        showCurrentLocation();
    }

    private void showDeliveryTime() {
        // An ASAP flag of 1 shows the fixed ASAP text; any other value shows "Deliver at", then
        // the day type, then the chosen time.
        if (ChooseTimeDialog.getDeliveryASAP(mActivity) == 1) {
            tv_asap.setText(ChooseTimeDialog.DELIVER_ASAP);
        } else {
            tv_asap.setText("Deliver at " + ChooseTimeDialog.getDayType(mActivity) + " " + ChooseTimeDialog.getSelectedTime(mActivity));
        }
    }

    private void showCurrentLocation() {
        String address = Validation.isRequiredField(MainActivity.currentAddress) ? MainActivity.currentAddress
                : MainActivity.currentLocationName;
        // Falls back from currentAddress to currentLocationName to BhojDealsApp.LOCATION_NAME.
        tv_current_location.setText(Validation.isRequiredField(address) ? address : BhojDealsApp.LOCATION_NAME);
    }

    private void selectZoneTab() {
        // The selected tab is drawn fully opaque and the other at half opacity.
        tv_within_zone.setSelected(zone_Selected.equals("0"));
        tv_outside_zone.setSelected(zone_Selected.equals("1"));
        tv_within_zone.setAlpha(zone_Selected.equals("0") ? 1f : 0.5f);
        tv_outside_zone.setAlpha(zone_Selected.equals("1") ? 1f : 0.5f);
    }

    /**
     * Puts a fresh list for the selected zone and tab in the container; it loads from the first
     * page.
     */
    private void loadChild() {
        // Location, broadcast and dialog callbacks can arrive after detach, and
        // getChildFragmentManager needs an attached fragment.
        if (!isAdded()) {
            return;
        }
        // Always a new instance, so the list starts from the first page with the current values;
        // replace removes the previous child.
        DeliveryHomeChildFragment child = new DeliveryHomeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("zone_Selected", zone_Selected);
        bundle.putBoolean("isFromNotification", isFromNotification);
        bundle.putString("firstTimeOfferTitle", first_time_offer_title);
        bundle.putString("firstTimeOfferDetail", first_time_offer_detail);
        bundle.putString("firstTimeOfferCode", first_time_offer_code);
        bundle.putString("selectedCategory", selectedCategory);
        child.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_delivery_home_child, child);
        // Allows the commit after the state is saved, for example when a callback arrives while
        // the activity is stopping; such a change can be lost if the state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_within_zone:
                if (!zone_Selected.equals("0")) {
                    zone_Selected = "0";
                    selectZoneTab();
                    loadChild();
                }
                break;
            case R.id.tv_outside_zone:
                if (!zone_Selected.equals("1")) {
                    zone_Selected = "1";
                    selectZoneTab();
                    loadChild();
                }
                break;
            case R.id.tv_asap:
                // Picking a time refreshes the label and reloads the list for that time.
                new ChooseTimeDialog(mActivity, new OnDeliverTimeSelect() {
                    @Override
                    public void onTimeSelect(int day, String time) {
                        showDeliveryTime();
                        loadChild();
                    }
                }).show();
                break;
            case R.id.tv_current_location:
                openAddressPicker();
                break;
            case R.id.rl_search_deli_header:
                methods.pushFragmentDontIgnoreCurrent(new SearchFragment(), 3);
                break;
            case R.id.rl_filter_deli_header:
                showFilterDialog();
                break;
        }
    }

    /**
     * The sort and cuisine choices of the list: Apply keeps them in the FilterValues row that the
     * child sends, Clear removes the row; both reload the list.
     */
    private void showFilterDialog() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_delivery_filter, null);
        final RadioGroup rg_sort = view.findViewById(R.id.rg_sort);
        final LinearLayout ll_cuisines = view.findViewById(R.id.ll_cuisines);
        // Cuisines come from the local CUISINE_TBL table, sorted by cuisine_name ascending. Each
        // box keeps its cuisine_id in its tag so Apply can read it back.
        ArrayList<HashMap<String, String>> cuisines = MIDatabaseHandler.getTableData(mActivity, "CUISINE_TBL", null, null, "cuisine_name", "ASC", null);
        if (cuisines != null) {
            for (HashMap<String, String> cuisine : cuisines) {
                CheckBox checkBox = new CheckBox(mActivity);
                checkBox.setText(cuisine.get("cuisine_name"));
                checkBox.setTag(cuisine.get("cuisine_id"));
                ll_cuisines.addView(checkBox);
            }
        }
        DialogInterface.OnClickListener onChoice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Returns -1 when no button is checked, so all six flags become "". Otherwise
                // exactly one flag is "1".
                int sort = rg_sort.getCheckedRadioButtonId();
                FilterValues filterValues = new FilterValues();
                filterValues.setPopularity(sort == R.id.rb_popularity ? "1" : "");
                filterValues.setNearToFar(sort == R.id.rb_near_to_far ? "1" : "");
                filterValues.setAlphabetical(sort == R.id.rb_alphabetical ? "1" : "");
                filterValues.setPrice(sort == R.id.rb_price ? "1" : "");
                filterValues.setDeliveryCahnges(sort == R.id.rb_delivery_charges ? "1" : "");
                filterValues.setOpenClose(sort == R.id.rb_open_close ? "1" : "");
                // Checked ids are joined by commas in on-screen order; for example, boxes tagged 3
                // and 7 give "3,7".
                String cuisinesIds = "";
                for (int i = 0; i < ll_cuisines.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) ll_cuisines.getChildAt(i);
                    if (checkBox.isChecked()) {
                        cuisinesIds += (cuisinesIds.isEmpty() ? "" : ",") + checkBox.getTag();
                    }
                }
                filterValues.setCuisinesIds(cuisinesIds);
                Realm realm = Realm.getDefaultInstance();
                // Realm refuses to begin a transaction while one is already open, so any open
                // transaction is committed first.
                if (realm.isInTransaction()) {
                    realm.commitTransaction();
                }
                realm.beginTransaction();
                // Apply and Clear share this listener, and which tells them apart. Clear deletes
                // every FilterValues row, so the values built above are not stored.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    realm.copyToRealmOrUpdate(filterValues);
                } else {
                    realm.delete(FilterValues.class);
                }
                realm.commitTransaction();
                loadChild();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.filter_title);
        builder.setView(view);
        builder.setPositiveButton(R.string.filter_apply, onChoice);
        builder.setNegativeButton(R.string.filter_clear, onChoice);
        builder.show();
    }

    /**
     * The "All", category and cuisine tabs above the list; a tap selects the tab and reloads the
     * list for it.
     */
    class CuisineTabAdapter extends RecyclerView.Adapter<CuisineTabAdapter.CuisineTabViewHolder> {
        /**
         * The adapter keeps its own list, but its elements are the same objects the caller passed
         * in.
         */
        List<DeliveryHomeFoodCuisine> tabs = new ArrayList<>();

        CuisineTabAdapter(List<DeliveryHomeFoodCuisine> tabs) {
            this.tabs.addAll(tabs);
        }

        void select(String name) {
            for (DeliveryHomeFoodCuisine tab : tabs) {
                // The comparison ignores case; a name that matches nothing, such as an empty one,
                // leaves every tab unselected.
                tab.setSelected(tab.getFoodCuisineName().equalsIgnoreCase(name));
            }
            // Any row may have changed, so every row is redrawn.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CuisineTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CuisineTabViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_delivery_home_tab, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CuisineTabViewHolder holder, int position) {
            final DeliveryHomeFoodCuisine tab = tabs.get(position);
            holder.tv_tab_name.setText(tab.getFoodCuisineName());
            holder.iv_tab_icon.setImageResource(tab.getFoodCuisineIcon());
            // Selected tabs are drawn fully opaque and the rest at half opacity, the same as the
            // zone tabs.
            holder.itemView.setAlpha(tab.isSelected() ? 1f : 0.5f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the outer field, so the child created by loadChild gets this tab's
                    // name.
                    selectedCategory = tab.getFoodCuisineName();
                    select(selectedCategory);
                    loadChild();
                }
            });
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        class CuisineTabViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_tab_icon;
            TextView tv_tab_name;

            CuisineTabViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_tab_icon = itemView.findViewById(R.id.iv_tab_icon);
                tv_tab_name = itemView.findViewById(R.id.tv_tab_name);
            }
        }
    }
}
