/*
 * Map page that marks either one place or all cached nearby deals. When both coordinates are
 * given, it marks that single point. Otherwise it reads DEALS_NEAR_TBL, keeps the deals within the
 * miles setting and marks them. The map arrives asynchronously from a child MapFragment, so
 * showMarkers runs both when the view is created and when the map is ready: the info text is
 * filled as soon as possible, and drawing happens once the map exists. A deals map registers
 * itself in a static field when its view is created and clears it when the view is destroyed,
 * which lets the static SetMapData redraw it from elsewhere.
 */
package com.app.fragment;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Util.Validation;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.db.MIDatabaseHandler;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map page. Built with a latitude and longitude (RestaurantDetailFragment) it marks that one
 * restaurant. Built with empty strings (DealsNearMeFragment) it marks every deal cached in
 * DEALS_NEAR_TBL within the chosen miles; ListFragment calls SetMapData after each load to refresh
 * the marks.
 */
public class MapFragmentMine extends BaseFragment implements OnMapReadyCallback {
    private static final String ARG_LATITUDE = "latitude";
    private static final String ARG_LONGITUDE = "longitude";
    /**
     * Zoom used only when a single mark is shown; several marks are framed by their bounds
     * instead.
     */
    private static final float ZOOM_LEVEL = 14f;

    /**
     * The deals map currently shown, refreshed by SetMapData. Null when no deals map is alive.
     */
    private static MapFragmentMine dealsMapFragment;

    private String latitude = "";
    private String longitude = "";
    /**
     * Only read for a deals map, from the DEALS_NEAR_ME preferences or from SetMapData.
     */
    private String miles = "";
    private GoogleMap mGoogleMap;
    private MapFragment mMapFragment;
    private TextView tv_map_info;

    public MapFragmentMine() {
        // Required empty public constructor
    }

    public static MapFragmentMine newInstance(double latitude, double longitude) {
        // Coordinates are kept as strings; e.g. 12.5 becomes "12.5".
        return newInstance(String.valueOf(latitude), String.valueOf(longitude));
    }

    public static MapFragmentMine newInstance(String latitude, String longitude) {
        MapFragmentMine fragment = new MapFragmentMine();
        Bundle args = new Bundle();
        args.putString(ARG_LATITUDE, latitude);
        args.putString(ARG_LONGITUDE, longitude);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Redraws the deals map with the deals now cached, keeping those within miles.
     */
    public static void SetMapData(MainActivity mActivity, String miles) {
        // Nothing happens when no deals map view exists or when it is not attached; a null miles
        // value is stored as an empty string.
        if (dealsMapFragment != null && dealsMapFragment.isAdded()) {
            dealsMapFragment.miles = miles == null ? "" : miles;
            dealsMapFragment.showMarkers();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            latitude = getArguments().getString(ARG_LATITUDE, "");
            longitude = getArguments().getString(ARG_LONGITUDE, "");
        }
        // A single-restaurant map ignores miles, so the stored preference is read only for a deals
        // map.
        if (!isSingleRestaurant()) {
            miles = mActivity.getSharedPreferences("DEALS_NEAR_ME", 0).getString("miles", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map_mine, container, false);
        tv_map_info = (TextView) rootView.findViewById(R.id.tv_map_info);
        try {
            mMapFragment = MapFragment.newInstance();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.map_container_mine, mMapFragment, "map");
            fragmentTransaction.commit();
            // onMapReady is called back later with the map; until then mGoogleMap stays null.
            mMapFragment.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isSingleRestaurant()) {
            // Only a deals map registers for SetMapData; a restaurant map stays out of the static
            // field.
            dealsMapFragment = this;
        }
        // If the map is not ready yet, this call only sets the info text and returns before
        // drawing.
        showMarkers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the field only when it still points to this fragment, so a newer deals map
        // registered in between is kept.
        if (dealsMapFragment == this) {
            dealsMapFragment = null;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        showMarkers();
    }

    private boolean isSingleRestaurant() {
        // Both coordinates must pass Validation.isRequiredField; otherwise the page behaves as a
        // deals map.
        return Validation.isRequiredField(latitude) && Validation.isRequiredField(longitude);
    }

    /**
     * Puts the marks on the map when it is ready; the info line under the map always tells how
     * many places are marked.
     */
    private void showMarkers() {
        try {
            ArrayList<MarkerOptions> markers = new ArrayList<>();
            if (isSingleRestaurant()) {
                double lat = Validation.getDouble(latitude);
                double lng = Validation.getDouble(longitude);
                markers.add(new MarkerOptions().position(new LatLng(lat, lng)));
            } else {
                ArrayList<HashMap<String, String>> deals = MIDatabaseHandler.getTableData(mActivity,
                        "DEALS_NEAR_TBL", null, null, null, null, null);
                // Example: with miles "5", a deal whose distance is "7.2" is left off, and one at
                // "3.1" is marked.
                double maxDistance = Validation.getDouble(miles);
                if (deals != null) {
                    for (HashMap<String, String> deal : deals) {
                        double lat = Validation.getDouble(deal.get("vLatitude"));
                        double lng = Validation.getDouble(deal.get("vLongitude"));
                        // Deals at 0,0 are treated as having no location and get no mark.
                        if (lat == 0 && lng == 0) {
                            continue;
                        }
                        // A zero or missing miles value keeps every cached deal.
                        if (maxDistance > 0 && Validation.getDouble(deal.get("distance")) > maxDistance) {
                            continue;
                        }
                        markers.add(new MarkerOptions().position(new LatLng(lat, lng))
                                .title(deal.get("res_name"))
                                .snippet(deal.get("res_add1")));
                    }
                }
            }
            if (tv_map_info != null) {
                if (isSingleRestaurant()) {
                    tv_map_info.setText(latitude + ", " + longitude);
                } else {
                    // With two marks the line reads "2 deals near you"; with none it shows the
                    // not-found message.
                    tv_map_info.setText(markers.isEmpty() ? "No deal found around you." : markers.size() + " deals near you");
                }
            }
            if (mGoogleMap == null) {
                return;
            }
            // Old marks are removed first, so each refresh replaces them rather than adding to
            // them; an empty result leaves the map blank.
            mGoogleMap.clear();
            if (markers.isEmpty()) {
                return;
            }
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (MarkerOptions marker : markers) {
                mGoogleMap.addMarker(marker);
                bounds.include(marker.getPosition());
            }
            // Bounds around one point have no size, so a single mark is centred at ZOOM_LEVEL
            // instead.
            if (markers.size() == 1) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), ZOOM_LEVEL));
            } else {
                // Frames all marks with 60 pixels of padding.
                final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds.build(), 60);
                try {
                    mGoogleMap.moveCamera(update);
                } catch (IllegalStateException notLaidOut) {
                    mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            mGoogleMap.moveCamera(update);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
