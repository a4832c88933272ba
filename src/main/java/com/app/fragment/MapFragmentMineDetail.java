/*
 * Map page for one restaurant, built from four strings passed through the arguments bundle. While
 * the child MapFragment loads, onViewCreated fills the name, address and coupon texts from those
 * strings. onMapReady then drops one marker titled with the name and zooms to it. The description
 * is split on "==" in both places, and its first part is always the address.
 */
package com.app.fragment;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Util.Validation;
import com.app.bhojdeals.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map page of DealDetailFragment: marks the restaurant and shows its name, address and the three
 * coupon values. The description arrives joined as "address==coupon1==coupon2==coupon3".
 */
public class MapFragmentMineDetail extends BaseFragment implements OnMapReadyCallback {
    /**
     * Fixed zoom for the single marker; nothing here frames by bounds.
     */
    private static final float ZOOM_LEVEL = 15f;

    private String latitude = "";
    private String longitude = "";
    private String resName = "";
    private String resDescription = "";
    private TextView tv_res_name, tv_res_address, tv_res_coupons;

    public MapFragmentMineDetail() {
        // Required empty public constructor
    }

    /**
     * All values are kept as strings; latitude and longitude are parsed only when the map is
     * ready.
     */
    public static MapFragmentMineDetail newInstance(String latitude, String longitude, String resName, String resDescription) {
        MapFragmentMineDetail fragment = new MapFragmentMineDetail();
        Bundle args = new Bundle();
        args.putString("latitude", latitude);
        args.putString("longitude", longitude);
        args.putString("res_name", resName);
        args.putString("res_des", resDescription);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            latitude = args.getString("latitude", "");
            longitude = args.getString("longitude", "");
            resName = args.getString("res_name", "");
            resDescription = args.getString("res_des", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map_mine_detail, container, false);
        tv_res_name = (TextView) rootView.findViewById(R.id.tv_res_name);
        tv_res_address = (TextView) rootView.findViewById(R.id.tv_res_address);
        tv_res_coupons = (TextView) rootView.findViewById(R.id.tv_res_coupons);
        try {
            MapFragment mapFragment = MapFragment.newInstance();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.map_container_detail, mapFragment, "map");
            fragmentTransaction.commit();
            // The child map calls onMapReady back once it is ready, and drawing waits for that.
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_res_name.setText(resName);
        // Example: "12 Main St==10% off==Free drink" gives the address "12 Main St" and two coupon
        // lines, "10% off" and "Free drink". String.split drops trailing empty parts, so "12 Main
        // St====" yields only the address.
        String[] parts = resDescription == null ? new String[0] : resDescription.split("==");
        tv_res_address.setText(parts.length > 0 ? parts[0] : "");
        StringBuilder coupons = new StringBuilder();
        // Parts from index 1 on are coupons; each one that Validation.isRequiredField accepts
        // becomes a line, joined by newlines with no trailing one.
        for (int i = 1; i < parts.length; i++) {
            if (Validation.isRequiredField(parts[i])) {
                if (coupons.length() > 0) {
                    coupons.append("\n");
                }
                coupons.append(parts[i]);
            }
        }
        tv_res_coupons.setText(coupons.toString());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // The coordinates are parsed with Validation.getDouble only here, once the map exists.
            double lat = Validation.getDouble(latitude);
            double lng = Validation.getDouble(longitude);
            // The description is split again so that the marker's snippet shows the address, the
            // same as the text under the map.
            String[] parts = resDescription == null ? new String[0] : resDescription.split("==");
            LatLng position = new LatLng(lat, lng);
            googleMap.addMarker(new MarkerOptions().position(position).title(resName)
                    .snippet(parts.length > 0 ? parts[0] : ""));
            // Centres on the marker at ZOOM_LEVEL; an exception here or above is caught and only
            // printed.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, ZOOM_LEVEL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
