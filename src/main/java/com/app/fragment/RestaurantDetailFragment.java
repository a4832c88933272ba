/*
 * Shows one restaurant's detail screen: a header with image, opening hours and cuisines, and three
 * tabs that swap Details, Reviews and Map child fragments into one container. getInstance stores
 * the id and name as arguments. onViewCreated reads them in getBundle, wires the views in
 * initView, then callRestaurantDetailApi fetches the restaurant. That call fills the fields and
 * the shared static review list, and setDataOnUi shows the result and selects the first tab. The
 * tab listeners read restaurantDetails, latitude and longitude when a tab is picked, so tab
 * content reflects whatever the last response stored. The rate button checks a stored login flag
 * and either opens a rating dialog or offers login, whose outcome returns through
 * afterLoginCallback.
 */
package com.app.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.app.Response.RestaurantDetailsResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.ImageUtil;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.callback.ReviewCallback;
import com.app.common.CommonMethods;
import com.app.phase_two.RestaurantReviewsFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestaurantDetailFragment extends BaseFragment implements View.OnClickListener, ReviewCallback {
    /**
     * Static, so every instance shares it. Each successful detail response clears it and refills
     * it with one table per review under the keys "name", "description" and "ratingstar", so it
     * always holds the most recently loaded restaurant's reviews.
     */
    public static ArrayList<Hashtable<String, String>> arrayListhashtable_reviews = new ArrayList<>();
    Button btn_rate;
    FrameLayout containerLayout;
    TextView cuisineText;
    LinearLayout parentLayout;
    SimpleDraweeView sdv_restaurant_Image;
    TextView openCloseTimeText;
    String restaurantId;
    /**
     * Starts empty, so the toolbar title set in initView is blank when no name argument was given;
     * a successful response later replaces it with the server's name.
     */
    String restaurantName = "";
    /**
     * Passed to DetailViewFragment each time the Details tab is selected or reselected; it stays
     * null until a successful response has been parsed.
     */
    String restaurantDetails;
    TabLayout tab_restaurant;
    /**
     * Each opening period from a response is appended to the text this field already holds, rather
     * than to a fresh local string.
     */
    String openCloseText = "";
    String restTimingText = "";
    private TextView noDataText;
    private ViewPager vpPager;
    /**
     * Both stay 0.0 unless the response carries a non-empty latitude, and the Map tab treats a
     * zero latitude as having no location.
     */
    private double latitude, longitude;
    Button rateMyRestaurant;

    /**
     * Stores the id and name under the same keys getBundle reads, so the two must change together;
     * getInstance("42", "Spice Hub") yields restaurantId "42" and restaurantName "Spice Hub".
     */
    public static RestaurantDetailFragment getInstance(String restaurantId, String restaurantName) {
        RestaurantDetailFragment nf = new RestaurantDetailFragment();
        Bundle args = new Bundle();
        args.putString("restaurantName", restaurantName);
        args.putString("restaurantId", restaurantId);
        nf.setArguments(args);
        return nf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getBundle must run before initView, because initView already puts restaurantName into
        // the toolbar. The progress shown next is hidden by the API callbacks, and the request is
        // made only when the id is non-empty.
        getBundle();
        initView(view);
        CommonMethods.isProgressShowMessage(mActivity, "");
        if (Validation.isRequiredField(restaurantId + ""))
            callRestaurantDetailApi();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the toolbar title and the disabled drawer whenever this fragment becomes
        // visible again, using the latest restaurantName, which by then may be the server's name.
        if (isAdded() && !hidden) {
            mActivity.setToolBar(true, 0, restaurantName, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.deal_detail_screen), View.GONE);
            mActivity.drawerdisable(true);
        }
        super.onHiddenChanged(hidden);
    }

    public void initView(View view) {
        vpPager = view.findViewById(R.id.vpPager);
        sdv_restaurant_Image = view.findViewById(R.id.sdv_restaurant_detail);
        btn_rate = view.findViewById(R.id.btn_rate);
        openCloseTimeText = view.findViewById(R.id.openCloseTime);
        cuisineText = view.findViewById(R.id.cuisineDataText);
        parentLayout = view.findViewById(R.id.parentLayout);
        containerLayout = view.findViewById(R.id.container_restaurant_layout);
        noDataText = view.findViewById(R.id.noDataText);
        tab_restaurant = view.findViewById(R.id.tab_restaurant_detail);
        // Tabs are added before the listener is registered, so the automatic selection of the
        // first tab fires no callback. Details content is first loaded when setDataOnUi selects
        // tab 0 again, which TabLayout reports as a reselection.
        tab_restaurant.addTab(tab_restaurant.newTab().setText("Details"), 0);
        tab_restaurant.addTab(tab_restaurant.newTab().setText("Reviews"), 1);
        tab_restaurant.addTab(tab_restaurant.newTab().setText("Map"), 2);
        mActivity.setToolBar(true, 0, restaurantName, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.deal_detail_screen), View.GONE);
        mActivity.drawerdisable(true);
        // Each tab replaces the single child of the container: 0 shows the details text, 1 the
        // reviews for the restaurant id converted to an int, 2 a map or a placeholder. The rate
        // button is visible only while the Reviews tab is showing.
        tab_restaurant.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentManager fm = getActivity().getFragmentManager();

                if (tab.getPosition() == 0) {
                    fm.beginTransaction().replace(R.id.container_restaurant_layout, DetailViewFragment.newInstance(restaurantDetails)).commit();
                    btn_rate.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    RestaurantReviewsFragment restaurantReviewsFragment = new RestaurantReviewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("restaurantId", Validation.getInt(restaurantId));
                    restaurantReviewsFragment.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.container_restaurant_layout, restaurantReviewsFragment).commit();
                    btn_rate.setVisibility(View.VISIBLE);
                } else if (tab.getPosition() == 2) {
                    // A latitude of exactly 0 counts as missing, so a restaurant without
                    // coordinates gets NoLocationFragment instead of a map.
                    if (latitude != 0) {
                        fm.beginTransaction().replace(R.id.container_restaurant_layout, MapFragmentMine.newInstance(latitude, longitude)).commit();
                    } else {
                        fm.beginTransaction().replace(R.id.container_restaurant_layout, new NoLocationFragment()).commit();
                    }
                    btn_rate.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Mirrors onTabSelected, so picking the already-selected tab rebuilds its content;
            // setDataOnUi relies on this to show Details once the data has arrived.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                FragmentManager fm = getActivity().getFragmentManager();
                if (tab.getPosition() == 0) {
                    fm.beginTransaction().replace(R.id.container_restaurant_layout, DetailViewFragment.newInstance(restaurantDetails)).commit();
                    btn_rate.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    RestaurantReviewsFragment restaurantReviewsFragment = new RestaurantReviewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("restaurantId", Validation.getInt(restaurantId));
                    restaurantReviewsFragment.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.container_restaurant_layout, restaurantReviewsFragment).commit();
                    btn_rate.setVisibility(View.VISIBLE);
                } else if (tab.getPosition() == 2) {
                    if (latitude != 0) {
                        fm.beginTransaction().replace(R.id.container_restaurant_layout, MapFragmentMine.newInstance(latitude, longitude)).commit();
                    } else {
                        fm.beginTransaction().replace(R.id.container_restaurant_layout, new NoLocationFragment()).commit();
                    }
                    btn_rate.setVisibility(View.GONE);
                }
            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Rating is allowed only when the stored "islogin" preference is non-blank and
                    // equals "true" ignoring case; any other value leads to the login prompt.
                    if (!MyPreferences.getPref(RestaurantDetailFragment.this.getActivity(), "islogin").toString().trim().equalsIgnoreCase("") && MyPreferences.getPref(RestaurantDetailFragment.this.getActivity(), "islogin").toString() != null) {
                        if (MyPreferences.getPref(getActivity(), "islogin").equalsIgnoreCase("true")) {
                            // The tag and restaurant id are static fields on ReviewsviewFragment,
                            // and both are assigned before customdialograting is called with the
                            // activity.
                            ReviewsviewFragment.tag = "rate_our_restaurant";
                            ReviewsviewFragment.restaurant_id_bundle = String.valueOf(restaurantId);
                            ReviewsviewFragment.customdialograting(getActivity());
                        } else {
                            toast("Please log in to your Tastepoint account to rate this restaurant.", getActivity());
                        }
                    } else {
                        toast("Please log in to your Tastepoint account to rate this restaurant.", getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public void getBundle() {
        Bundle bundle = getArguments();
        // Without arguments or keys, restaurantId stays null and restaurantName stays empty.
        if (bundle != null) {
            if (bundle.containsKey("restaurantId")) {
                restaurantId = bundle.getString("restaurantId");

            }
            if (bundle.containsKey("restaurantName")) {
                restaurantName = bundle.getString("restaurantName");
            }
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * With a connection, it requests the details and fills the screen from the response. Without
     * one, it shows a retry screen whose button calls this method again.
     */
    private void callRestaurantDetailApi() {
        if (ConnectionDetector.isConnectingToInternet()) {
            WebApiClient.getInstance().getRestaurantDetails(mActivity, String.valueOf(restaurantId), new Callback<RestaurantDetailsResponse>() {
                @Override
                public void success(RestaurantDetailsResponse restaurantDetailsResponse, Response response) {

                    // Only status 1 counts as success; any other status hides the content and
                    // shows the no-data text.
                    if (restaurantDetailsResponse.getResponse().getStatus() == 1) {
                        noDataText.setVisibility(View.GONE);
                        parentLayout.setVisibility(View.VISIBLE);
                        RestaurantDetailsResponse.Response details = restaurantDetailsResponse.getResponse();
                        List<RestaurantDetailsResponse.OpenClose> openCloseList = details.getData().getOpenClose();
                        // Each period becomes "from to to", with " , " between periods;
                        // 10:00–14:00 and 18:00–22:00 give "10:00 to 14:00 , 18:00 to 22:00".
                        for (int i = 0; i < openCloseList.size(); i++) {
                            restTimingText = openCloseList.get(i).getFromTime() + " to " + openCloseList.get(i).getToTime();
                            if (!openCloseText.equalsIgnoreCase("")) {
                                openCloseText = openCloseText + " , " + restTimingText;
                            } else {
                                openCloseText = restTimingText;
                            }
                        }
                        ArrayList<RestaurantDetailsResponse.Cuisine> cuisineList = details.getData().getCuisine();
                        String cuisineName = "";
                        String cuisineType = "";
                        // Every cuisine name gets ", " after it, then the comma of the final
                        // separator is swapped for ". ". Thai and Indian build "Thai, Indian, ",
                        // and replacing index 12 gives "Thai, Indian. " plus the original trailing
                        // space. With no cuisines, cuisineType stays empty.
                        for (int i = 0; i < cuisineList.size(); i++) {
                            cuisineName += cuisineList.get(i).getCuisineName() + ", ";
                        }
                        if (cuisineName.length() > 0) {
                            StringBuilder sb = new StringBuilder(cuisineName);
                            sb.replace(cuisineName.length() - 2, cuisineName.length() - 1, ". ");
                            cuisineType = sb.toString();
                        }
                        String restaurantImage = details.getData().getRestaurantImage();
                        // The list is cleared before refilling so that reviews from an earlier
                        // load, by this or another instance, are not mixed in.
                        arrayListhashtable_reviews.clear();
                        for (int i = 0; i < details.getData().getRestaurantReviews().size(); i++) {
                            Hashtable<String, String> hashtable = new Hashtable<>();
                            RestaurantDetailsResponse.RestaurantReview reviews = details.getData().getRestaurantReviews().get(i);
                            hashtable.put("name", reviews.getUserName());
                            hashtable.put("description", reviews.getUserComment());
                            hashtable.put("ratingstar", reviews.getReviewStar());
                            arrayListhashtable_reviews.add(hashtable);
                        }
                        restaurantDetails = details.getData().getRestaurantDetails();
                        restaurantName = details.getData().getRestaurantName();
                        // Longitude is read only when latitude is non-empty, so a response with a
                        // longitude but no latitude leaves both at zero.
                        if (Validation.isRequiredField(details.getData().getLatitude())) {
                            latitude = Validation.getDouble(details.getData().getLatitude());
                            longitude = Validation.getDouble(details.getData().getLongitude());
                        }
                        setDataOnUi(openCloseText, cuisineType, restaurantImage, restaurantDetails);
                        // The toolbar gets the server name only while this fragment is attached
                        // and showing; otherwise onHiddenChanged applies it when the fragment is
                        // shown again.
                        if (isAdded() && !isHidden()) {
                            mActivity.setToolBar(true, 0, restaurantName, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.deal_detail_screen), View.GONE);
                            mActivity.drawerdisable(true);
                        }
                    } else {
                        CommonMethods.isProgressHide();
                        noDataText.setVisibility(View.VISIBLE);
                        parentLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // The progress shown in onViewCreated is hidden here on failure. On success it
                    // is hidden by setDataOnUi, or in the no-data branch when the status is not 1.
                    CommonMethods.isProgressHide();
                    noDataText.setVisibility(View.VISIBLE);
                    parentLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // The Handler binds to the calling thread's looper, so hiding the progress and showing
            // the retry screen run as a later message on that thread, not inside the current call.
            Handler incomingMessageHandler = new Handler();
            incomingMessageHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonMethods.isProgressHide();
                    mActivity.showRetryScreen(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the connection is still down, the repeated call shows the retry
                            // screen again.
                            mActivity.hideRetryScreen();
                            callRestaurantDetailApi();
                        }
                    });
                }
            });
        }
    }

    /**
     * Hides the progress, fills the header views and selects the first tab; through
     * onTabReselected, that puts the Details content into the container.
     */
    private void setDataOnUi(String openCloseText, String cuisineType, String restaurantImage, String restaurantDetails) {
        parentLayout.setVisibility(View.VISIBLE);
        CommonMethods.isProgressHide();
        openCloseTimeText.setText(openCloseText);
        cuisineText.setText(cuisineType);
        ImageUtil.loadImage(restaurantImage, sdv_restaurant_Image);


        // getTabAt(0) is not null here because initView always adds three tabs.
        tab_restaurant.getTabAt(0).select();
    }

    /**
     * Despite its name, it shows a dialog that back and outside taps cannot close. OK opens
     * LoginFragment on top, and Cancel only closes the dialog.
     */
    public void toast(CharSequence message, Context context) {
        try {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(null);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    try {
                        dialog.dismiss();

                        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
                        // LoginFragment receives this fragment and its class name. It is added
                        // over the activity container rather than replacing it, and it is put on
                        // the back stack under its own class name, so going back returns to this
                        // screen.
                        LoginFragment fragment = LoginFragment.newInstance(RestaurantDetailFragment.this, RestaurantDetailFragment.class.getCanonicalName());
                        transaction.add(com.melderel.R.id.container, fragment, fragment.getClass().getCanonicalName());
                        transaction.addToBackStack(fragment.getClass().getCanonicalName());
                        transaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });

            //show alert
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterLoginCallback(boolean isDone) {
        System.out.println("#####isDone-->" + isDone);
        if (isDone) {
            mActivity.isLogin();
        }
        mActivity.setToolBar(true, 0, restaurantName, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.deal_detail_screen), View.GONE);
        mActivity.drawerdisable(true);
    }
}
