/*
 * Loads and shows one restaurant's reviews in a RecyclerView, using ReviewsviewFragment's
 * ReviewAdapter over a list that this fragment owns and refills in place. onCreate reads the id.
 * onViewCreated binds the views, sets the adapter, registers the local receiver and starts the
 * first load. onDestroyView unregisters the receiver, so it is live only while the view exists.
 * apiReviewList turns each reviewlist entry into a ReviewModel, then shows either the list or a
 * message through showEmpty.
 */
package com.app.phase_two;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.ReviewListResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.fragment.BaseFragment;
import com.app.fragment.ReviewsviewFragment;
import com.app.model.ReviewModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reviews tab of RestaurantDetailFragment: lists the restaurant's reviews (reviewlist) with the
 * reviewer's name, comment and stars. The restaurant arrives as the int argument "restaurantId".
 * It reloads when a review is added ("br_review_added").
 */
public class RestaurantReviewsFragment extends BaseFragment {

    RecyclerView rv_reviews;
    TextView tv_no_reviews;
    ProgressBar pb_loader;
    /**
     * The adapter is built over this same list object. It must therefore be cleared and refilled,
     * never replaced, for notifyDataSetChanged to show new data.
     */
    ArrayList<ReviewModel> reviewList = new ArrayList<>();
    ReviewsviewFragment.ReviewAdapter reviewAdapter;
    /**
     * Stays 0 when the argument is missing, and 0 is then sent as the restaurant id.
     */
    int restaurantId = 0;

    BroadcastReceiver reviewAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can arrive while the fragment is detached. The isAdded check keeps the
            // reload from touching views at that point.
            if (isAdded()) {
                apiReviewList();
            }
        }
    };

    public RestaurantReviewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("restaurantId")) {
            restaurantId = bundle.getInt("restaurantId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_restaurant_reviews, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_reviews = (RecyclerView) view.findViewById(R.id.rv_reviews);
        tv_no_reviews = (TextView) view.findViewById(R.id.tv_no_reviews);
        pb_loader = (ProgressBar) view.findViewById(R.id.pb_loader);
        rv_reviews.setLayoutManager(new LinearLayoutManager(mActivity));
        reviewAdapter = new ReviewsviewFragment.ReviewAdapter(mActivity, reviewList);
        rv_reviews.setAdapter(reviewAdapter);
        // Registered here and unregistered in onDestroyView, so each view creation pairs with
        // exactly one registration. Moving either call to another lifecycle step breaks that
        // pairing.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(reviewAddedReceiver, new IntentFilter("br_review_added"));
        apiReviewList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(reviewAddedReceiver);
    }

    private void apiReviewList() {
        // When offline, no request is made: the loader is hidden and the message takes the list's
        // place.
        if (!ConnectionDetector.isConnectingToInternet()) {
            pb_loader.setVisibility(View.GONE);
            showEmpty("Please turn on Internet Connection.");
            return;
        }
        pb_loader.setVisibility(View.VISIBLE);
        WebApiClient.getInstance().reviewlist(mActivity, String.valueOf(restaurantId), new Callback<ReviewListResponse>() {
            @Override
            public void success(ReviewListResponse reviewListResponse, Response response) {
                // The callback can land after the user has left the tab. Without this check, the
                // views and getActivity would be used while detached.
                if (!isAdded()) {
                    return;
                }
                pb_loader.setVisibility(View.GONE);
                ReviewListResponse.Response res = reviewListResponse.getResponse();
                // A body with no response object only hides the loader and shows a toast. The
                // earlier list stays as it was, because the clear below is never reached.
                if (res == null) {
                    Methods.toast("Something went wrong. Please try again later.", getActivity());
                    return;
                }
                // Cleared before the status check, so a non-success reply or a missing data array
                // leads to the empty state rather than the old reviews.
                reviewList.clear();
                if (res.getStatus().equalsIgnoreCase("1") && res.getData() != null) {
                    for (int i = 0; i < res.getData().length; i++) {
                        ReviewModel reviewModel = new ReviewModel();
                        // The user name goes into the title slot and the comment into the
                        // description slot of the shared ReviewModel.
                        reviewModel.setTitle(res.getData()[i].getUser_name());
                        reviewModel.setDesc(res.getData()[i].getUser_comment());
                        reviewModel.setRating(res.getData()[i].getReview_star());
                        reviewList.add(reviewModel);
                    }
                }
                reviewAdapter.notifyDataSetChanged();
                if (reviewList.isEmpty()) {
                    // The server message is shown only when the status is not "1". A reply with
                    // status "0" and a message shows that message. Status "1" with an empty data
                    // array, or any reply without a message, shows "No reviews yet.".
                    showEmpty(res.getMessage() != null && !res.getStatus().equalsIgnoreCase("1")
                            ? res.getMessage() : "No reviews yet.");
                } else {
                    tv_no_reviews.setVisibility(View.GONE);
                    rv_reviews.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                pb_loader.setVisibility(View.GONE);
                // handleError reports the failure. The old list is kept but hidden behind the
                // empty message.
                handleError(error);
                showEmpty("No reviews yet.");
            }
        });
    }

    /**
     * Used by the offline, empty and failure paths. It hides the list rather than clearing it.
     */
    private void showEmpty(String message) {
        rv_reviews.setVisibility(View.GONE);
        tv_no_reviews.setVisibility(View.VISIBLE);
        tv_no_reviews.setText(message);
    }
}
