/*
 * Collects a food rating, a driver rating, optional text reviews and two yes/no answers for one
 * order, then posts them to the review endpoint. Arguments stored by getInstance are read back in
 * onCreateView through getBundle, and the is_only_grocery and is_take_away flags decide both which
 * cards are shown and which ratings isAllFieldsValid demands. The radio button callback keeps
 * wear_mask and use_sanitizer as "1", "0" or empty until submit. On submit, validation runs,
 * rating events are logged, and callFoodDriverReviewApi sends every field whichever cards were
 * visible; a status of 1 clears the back stack and opens the delivery home screen.
 */
package com.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.app.Response.FoodDriverReviewResponse;
import com.app.Util.Methods;
import com.app.api.WebApiClient;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.phase_two.DeliveryHomeFragment;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReviewFoodAndDriverFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    EditText reviewFood;
    EditText reviewDriver;
    ScaleRatingBar foodRating;
    ScaleRatingBar driverRating;
    Button reviewSubmit;
    String orderId;
    /**
     * A value of 1 means only the driver card is shown and rated; it is checked before
     * is_take_away everywhere, and stays 0 when the argument is absent.
     */
    int is_only_grocery;
    int is_take_away;
    CardView foodLayout;
    CardView driverLayout;
    RadioButton rb_first_q_yes, rb_first_q_no, rb_second_q_yes, rb_second_q_no;
    /**
     * Both start empty, so if a question is never answered its key is still sent, with an empty
     * string.
     */
    String wear_mask = "", use_sanitizer = "";

    /**
     * The bundle keys written here must match the ones getBundle reads, or the flags stay at their
     * default of 0 and both cards are shown.
     */
    public static ReviewFoodAndDriverFragment getInstance(String orderId, int is_only_grocery, int is_take_away) {
        ReviewFoodAndDriverFragment reviewFoodAndDriverFragment = new ReviewFoodAndDriverFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putInt("is_only_grocery", is_only_grocery);
        bundle.putInt("is_take_away", is_take_away);
        reviewFoodAndDriverFragment.setArguments(bundle);
        return reviewFoodAndDriverFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review_food_driver, container, false);
        mActivity.setDeliveryToolBar(true, "Review", false, false, false, true, false, false, false);
        // Reads the arguments without a null check, so the fragment is expected to be created
        // through getInstance.
        orderId = getArguments().getString("order_id");
        reviewFood = (EditText) view.findViewById(R.id.review_food_edit);
        reviewDriver = (EditText) view.findViewById(R.id.review_driver_edit);
        foodRating = (ScaleRatingBar) view.findViewById(R.id.food_ratings);
        driverRating = (ScaleRatingBar) view.findViewById(R.id.driver_ratings);
        reviewSubmit = (Button) view.findViewById(R.id.reviewSubmit);
        foodLayout = (CardView) view.findViewById(R.id.foodLayout);
        driverLayout = (CardView) view.findViewById(R.id.driverLayout);
        rb_first_q_yes = (RadioButton) view.findViewById(R.id.rb_first_q_yes);
        rb_first_q_no = (RadioButton) view.findViewById(R.id.rb_first_q_no);
        rb_second_q_yes = (RadioButton) view.findViewById(R.id.rb_second_q_yes);
        rb_second_q_no = (RadioButton) view.findViewById(R.id.rb_second_q_no);
        // Resizes the window when the keyboard opens, so the review fields and the submit button
        // stay reachable.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reviewFood.setOnFocusChangeListener(this);
        reviewDriver.setOnFocusChangeListener(this);
        driverRating.setOnClickListener(this);
        foodRating.setOnClickListener(this);
        foodLayout.setOnClickListener(this);
        driverLayout.setOnClickListener(this);
        rb_first_q_yes.setOnCheckedChangeListener(this);
        rb_first_q_no.setOnCheckedChangeListener(this);
        rb_second_q_yes.setOnCheckedChangeListener(this);
        rb_second_q_no.setOnCheckedChangeListener(this);

        // Must run before the visibility branch below, since both flags are still 0 until it sets
        // them.
        getBundle();
        // Order matters: grocery wins over take-away, so with both flags at 1 only the driver card
        // shows; with both at 0 both cards show.
        if (is_only_grocery == 1) {
            foodLayout.setVisibility(View.GONE);
            driverLayout.setVisibility(View.VISIBLE);
        } else if (is_take_away == 1) {
            driverLayout.setVisibility(View.GONE);
            foodLayout.setVisibility(View.VISIBLE);
        } else {
            driverLayout.setVisibility(View.VISIBLE);
            foodLayout.setVisibility(View.VISIBLE);
        }

        reviewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllFieldsValid()) {
                    // Grocery-only orders log just the driver event; every other case, take-away
                    // included, logs both events with the current bar values.
                    if (is_only_grocery == 1) {
                        mActivity.faceBookEvent.logRateEvent("driver_review", reviewDriver.getText().toString(), orderId, 5, driverRating.getRating());
                    } else {
                        mActivity.faceBookEvent.logRateEvent("food_review", reviewFood.getText().toString(), orderId, 5, foodRating.getRating());
                        mActivity.faceBookEvent.logRateEvent("driver_review", reviewDriver.getText().toString(), orderId, 5, driverRating.getRating());
                    }

                    callFoodDriverReviewApi();
                }
            }
        });

        return view;
    }

    /**
     * Sends both ratings and both reviews even when one card is hidden, so the server gets
     * whatever that bar and field hold; a rating of 4 goes out as "4.0" through String.valueOf on
     * the float.
     */
    private void callFoodDriverReviewApi() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", CommonMethods.getuserid(mActivity));
        hashMap.put("order_id", orderId);
        hashMap.put("food_rate", String.valueOf(foodRating.getRating()));
        hashMap.put("driver_rate", String.valueOf(driverRating.getRating()));
        hashMap.put("food_review", reviewFood.getText().toString());
        hashMap.put("driver_review", reviewDriver.getText().toString());
        hashMap.put("wear_mask", wear_mask);
        hashMap.put("use_sanitizer", use_sanitizer);

        // The progress indicator is hidden again in both success and failure, so every request
        // path closes it.
        CommonMethods.isProgressShow(mActivity);
        WebApiClient.getInstance().reviewFoodDriverApi(mActivity, hashMap, new Callback<FoodDriverReviewResponse>() {
            @Override
            public void success(FoodDriverReviewResponse foodDriverReviewResponse, Response response) {
                CommonMethods.isProgressHide();
                FoodDriverReviewResponse.Response responseData = foodDriverReviewResponse.getResponse();
                // Any other status, like a network failure, only hides the progress, with no
                // message, leaving the user on this screen to retry.
                if (responseData.getStatus() == 1) {
                    Toast.makeText(mActivity, responseData.getMessage(), Toast.LENGTH_SHORT).show();

                    // The response can arrive after the fragment was removed or hidden; navigating
                    // only while it is still added and visible keeps a stale callback from
                    // changing the screen.
                    if (isAdded() && !isHidden()) {
                        // Clearing the back stack first means pressing back from the home screen
                        // does not return to this finished review.
                        methods.clearBackStack();
                        methods.pushFragmentDontIgnoreCurrent(DeliveryHomeFragment.getInstance(BhojDealsApp.delivery_category, false, BhojDealsApp.first_time_offer_title
                                , BhojDealsApp.first_time_offer_detail, BhojDealsApp.first_time_offer_code), 0);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonMethods.isProgressHide();
            }
        });

    }

    /**
     * Mirrors the visibility branches in onCreateView, treating a rating of 0 as not rated; in the
     * combined case the driver is checked first, but both checks show the same message.
     */
    private boolean isAllFieldsValid() {

        if (is_only_grocery == 1) {
            if (driverRating.getRating() == 0) {
                Methods.toast("Please rate driver.", mActivity);
                return false;
            }
        } else if (is_take_away == 1) {
            if (foodRating.getRating() == 0) {
                Methods.toast("Please rate food.", mActivity);
                return false;
            }
        } else {
            if (driverRating.getRating() == 0) {
                Methods.toast("Please rate food and driver.", mActivity);
                return false;
            } else if (foodRating.getRating() == 0) {
                Methods.toast("Please rate food and driver.", mActivity);
                return false;
            }
        }

        return true;
    }

    /**
     * Each key is read only when present, so a missing key leaves the field at its current value
     * instead of overwriting it.
     */
    public void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("order_id")) {
                orderId = bundle.getString("order_id");
            }
            if (bundle.containsKey("is_only_grocery")) {
                is_only_grocery = bundle.getInt("is_only_grocery");
            }
            if (bundle.containsKey("is_take_away")) {
                is_take_away = bundle.getInt("is_take_away");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
        }
    }

    /**
     * Fires both when a button becomes checked and when it becomes unchecked; the isChecked guards
     * let only the newly checked button write. For example, switching the first question from yes
     * to no unchecks yes, which writes nothing, then checks no, setting wear_mask to "0".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.rb_first_q_yes:
                if (rb_first_q_yes.isChecked()) {
                    wear_mask = "1";
                }
                break;

            case R.id.rb_first_q_no:
                if (rb_first_q_no.isChecked()) {
                    wear_mask = "0";
                }
                break;
            case R.id.rb_second_q_yes:
                if (rb_second_q_yes.isChecked()) {
                    use_sanitizer = "1";
                }
                break;
            case R.id.rb_second_q_no:
                if (rb_second_q_no.isChecked()) {
                    use_sanitizer = "0";
                }
                break;
        }
    }

}
