/*
 * Shows a restaurant's reviews in a list and lets a logged-in user submit a star rating with an
 * optional comment. The list is either a full review screen or a preview of at most two entries
 * with a link that loads the rest. Review data travels as a list of string maps: it comes from the
 * fragment arguments or from the review-list web call, getdata turns it into ReviewModel rows for
 * ReviewAdapter, and the same pass keeps detail-page fields that are later handed to the login
 * screen. Nearly all state, view references included, lives in static fields, so the static fetch
 * and rating methods act on whichever instance last bound its views. initcomponents must run
 * before getdata or apiReviewList touch those views.
 */
package com.app.fragment;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.RatingResponse;
import com.app.Response.ReviewListResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.callback.ReviewCallback;
import com.app.common.CommonMethods;
import com.app.customize.DividerDecoration;
import com.app.db.MIDatabaseHandler;
import com.app.model.ReviewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReviewsviewFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ReviewCallback
{
	/**
	 * The view fields are static, so they point at the views of the instance that last ran
	 * initcomponents or onHiddenChanged; the static methods below rely on them being set.
	 */
	public static RecyclerView recycle_saved;
	public static SwipeRefreshLayout swipe_layout;
	/**
	 * Model rows shown by the adapter; getdata clears and refills this list on each call.
	 */
	public static ArrayList<ReviewModel> review_arr = new ArrayList<>();

	public static ReviewAdapter reviewAdapter;
	public static String title_value = "";

	public static String TITLE = "TITLE";
	public static String DETAIL_PAGE_TITLE = "DETAIL_PAGE_TITLE";
	/**
	 * Restaurant id taken from the arguments and sent with both the review-list and rating
	 * requests.
	 */
	public static String restaurant_id_bundle = "";
	public static TextView tvNotFound;
	public static TextView txt_show_reviews;
	public static Button btn_rate;
	public static Methods methods;
	/**
	 * Restaurant id, coupon id, detail-page type and title are copied from the first review map in
	 * getdata, then passed to LoginFragment by the login prompt.
	 */
	public static String restaurant_id = "";
	public static String restaurant_coupon_id_intent = "";
	/**
	 * True for the full review screen, where every review is listed and the show-more link is
	 * hidden; false for the two-row preview.
	 */
	public static boolean isfromreview = true;
	/**
	 * Decides what a successful review fetch does next: "show_more_review" opens a full-list
	 * fragment, any other value refreshes the current list in place.
	 */
	public static String tag = "rate_our_restaurant";
	/**
	 * Raw review maps with "name", "description" and "ratingstar" keys; replaced from the
	 * arguments in onCreateView or rebuilt by apiReviewList.
	 */
	public static ArrayList<Hashtable<String, String>> arr_hash_review = new ArrayList<>();

	public static String Detail_Page_Type = "";
	public static String res_title = "";

	/**
	 * Registered in onCreateView for the local "disablebutton" action and unregistered in
	 * onDestroy; on receipt it disables both the rate button and the show-more link.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
	{

		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			btn_rate.setEnabled(false);
			txt_show_reviews.setEnabled(false);
		}
	};


	/**
	 * Packs the title, full-screen flag, review maps and restaurant id into arguments under the
	 * keys that onCreateView reads back; any exception returns null instead of a fragment.
	 */
	public static ReviewsviewFragment newInstance(String title, boolean isfromreview, ArrayList<Hashtable<String, String>> arr_hash_review, String restaurant_id )
	{
		ReviewsviewFragment mFragment = null;
		try {
			mFragment = new ReviewsviewFragment();

			Bundle mBundle = new Bundle();
			mBundle.putString(TITLE, title);
			mBundle.putBoolean("isToshow", isfromreview);
			mBundle.putSerializable("array_list_review", arr_hash_review);
		    mBundle.putString("restaurant_id", restaurant_id);
			mFragment.setArguments(mBundle);
			return mFragment;
		} catch (Exception e) {
			e.printStackTrace();
			mFragment = null;
		}
		return mFragment;
	}





/**
 * Same as the other factory but also stores the "fromDeliverySection" key; onCreateView fetches
 * reviews from the server whenever that key is present, whatever its boolean value.
 */
public static ReviewsviewFragment newInstance(String title, boolean isfromreview, boolean isfromdeliversection, ArrayList<Hashtable<String, String>> arr_hash_review, String restaurant_id )
{
	ReviewsviewFragment mFragment = null;
	try {
		mFragment = new ReviewsviewFragment();

		Bundle mBundle = new Bundle();
		System.out.println("#####title--->"+title);
		mBundle.putString(TITLE, title);
		mBundle.putBoolean("isToshow", isfromreview);
		mBundle.putSerializable("array_list_review", arr_hash_review);
		mBundle.putString("restaurant_id", restaurant_id);

		mBundle.putBoolean("fromDeliverySection", isfromdeliversection);
		mFragment.setArguments(mBundle);
		return mFragment;
	} catch (Exception e) {
		e.printStackTrace();
		mFragment = null;
	}
	return mFragment;
}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView so the receiver does not outlive the
		// fragment.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	//Initialize your view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try
		{
			// Keeps the window from resizing for the keyboard while this screen is shown.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

			mActivity.drawerdisable(true);
			rootView = inflater.inflate(R.layout.fragment_review_view, container, false);

			methods = new Methods(getActivity(), mActivity);

			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("disablebutton"));



			// Arguments overwrite the shared static fields, so the last instance to create its
			// view decides what getdata and apiReviewList use.
			if (getArguments() != null)
			{
				if (getArguments().containsKey("TITLE"))
					title_value = getArguments().getString("TITLE");

				if (getArguments().containsKey("isToshow"))
					isfromreview = getArguments().getBoolean("isToshow");

				if (getArguments().containsKey("array_list_review"))
					arr_hash_review = (ArrayList<Hashtable<String, String>>) getArguments().getSerializable("array_list_review");


				if (getArguments().containsKey("restaurant_id"))
                    restaurant_id_bundle = getArguments().getString("restaurant_id");

			}



			if (isfromreview)
			{
				mActivity.setToolBar(true, 0, title_value,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,getString(R.string.review_screen),View.GONE);
			}


			initcomponents();

			// Only instances built by the delivery-section factory reload from the server; the
			// others show the maps passed in.
			if (getArguments().containsKey("fromDeliverySection"))
			{
				tag = "rate_our_restaurant";
				apiReviewList(mActivity);
			}


			return rootView;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return rootView;

	}


	@Override
	public void onHiddenChanged(boolean hidden)
	{
		// A fragment pushed by show-more rebinds the static view fields to its own views, so when
		// this one is shown again its flag and views are restored before the toolbar is set.
		if (!hidden && getView() != null && getArguments() != null)
		{
			isfromreview = getArguments().getBoolean("isToshow", isfromreview);
			swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
			recycle_saved = (RecyclerView) getView().findViewById(R.id.recycle_review);
			btn_rate = (Button) getView().findViewById(R.id.btn_rate);
			txt_show_reviews = (TextView) getView().findViewById(R.id.txt_show_reviews);
		}
		if(isfromreview)
		{
			mActivity.setToolBar(true, 0, title_value,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,getString(R.string.review_screen),View.GONE);
		}
		super.onHiddenChanged(hidden);
	}
	//Initialize all the your components here
	private void initcomponents()
	{
		try
		{
			/*SwipeRefreshLayout*/
			swipe_layout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipe_layout);
			// The refresh listener only stops the spinner, so pulling down does not reload
			// anything.
			swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
			swipe_layout.setOnRefreshListener(this);


			recycle_saved = (RecyclerView) rootView.findViewById(R.id.recycle_review);
			LinearLayoutManager llm = new LinearLayoutManager(mActivity);
			llm.setOrientation(LinearLayoutManager.VERTICAL);
			llm.setSmoothScrollbarEnabled(true);
			llm.scrollToPosition(0);
			recycle_saved.setLayoutManager(llm);
			recycle_saved.setItemAnimator(new DefaultItemAnimator());

			recycle_saved.addItemDecoration(new DividerDecoration(mActivity));

			btn_rate = (Button) rootView.findViewById(R.id.btn_rate);
			btn_rate.setOnClickListener(this);

			txt_show_reviews = (TextView) rootView.findViewById(R.id.txt_show_reviews);
			txt_show_reviews.setOnClickListener(this);


			// The activity's shared back button is routed to onClick, which calls the activity's
			// back handling.
			mActivity.rl_back.setOnClickListener(this);

			// Re-enables both controls, which an earlier "disablebutton" broadcast may have turned
			// off.
			btn_rate.setEnabled(true);
			txt_show_reviews.setEnabled(true);




			// Runs last because getdata needs the list view and show-more link found above.
			getdata(getActivity());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}


	public static void getdata(final Context mContext)
	{
		try
		{

			// Row count: every map on the full screen; otherwise two, cut to the list size when it
			// is below two. With 5 maps the preview shows 2, with 1 it shows 1, and with 0 it
			// shows 0.
			int count = 2;
			if(isfromreview)
			{
				count = arr_hash_review.size();

				txt_show_reviews.setVisibility(View.GONE);
			}
			else
			{
				if (arr_hash_review.size() == 1)
					count = 1;
				else if (arr_hash_review.size() < 2)
					count = 0;

			}


			// A new adapter over the refilled list is set on every call, instead of notifying the
			// old one.
			review_arr.clear();
			for (int i = 0; i < count; i++)
			{
				ReviewModel mRes = new ReviewModel();
				mRes.setTitle(arr_hash_review.get(i).get("name"));
				mRes.setDesc(arr_hash_review.get(i).get("description"));
				mRes.setRating(arr_hash_review.get(i).get("ratingstar"));

				review_arr.add(mRes);
			}

			reviewAdapter = new ReviewAdapter(mContext, review_arr);
			recycle_saved.setAdapter(reviewAdapter);

			if(isfromreview)
			{
				txt_show_reviews.setVisibility(View.GONE);
			}
			else
			{
				txt_show_reviews.setVisibility(View.VISIBLE);
			}



			// Maps built by apiReviewList hold only the three review keys, so after a reload these
			// fields keep their earlier values.
			if (arr_hash_review.size() > 0)
			{
				if (arr_hash_review.get(0).containsKey(DealDetailFragment.ARG_Detail_Page_Value))
				{
					Detail_Page_Type = arr_hash_review.get(0).get(DealDetailFragment.ARG_Detail_Page_Value);
				}

				if (arr_hash_review.get(0).containsKey(DealDetailFragment.TITLE))
					res_title = arr_hash_review.get(0).get(DealDetailFragment.TITLE);

				if (arr_hash_review.get(0).containsKey(DealDetailFragment.Restaurant_id_bundle))
					restaurant_id = arr_hash_review.get(0).get(DealDetailFragment.Restaurant_id_bundle);

				if (arr_hash_review.get(0).containsKey(DealDetailFragment.Restaurant_coupon_id_bundle))
					restaurant_coupon_id_intent = arr_hash_review.get(0).get(DealDetailFragment.Restaurant_coupon_id_bundle);
			}

			

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_rate:
				try
				{

					// Anything other than a stored "islogin" of "true" shows the login prompt
					// instead of the rating dialog.
					if ((MyPreferences.getPref(getActivity(), "islogin").toString().trim().equalsIgnoreCase("")) || (MyPreferences.getPref(getActivity(), "islogin").toString() == null))
					{
						System.out.println("####1");
						toast("Please log in to your Dealnest account to rate this restaurant.", getActivity());
					}
					else if (MyPreferences.getPref(getActivity(), "islogin").equalsIgnoreCase("true"))
					{

							tag = "rate_our_restaurant";
							customdialograting(getActivity());
					}

					else
					{

							System.out.println("####2");
							toast("Please log in to your Dealnest account to rate this restaurant.", getActivity());
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}


				break;

			case R.id.rl_back:


				mActivity.onBackPressed();
				break;

			case R.id.txt_show_reviews:

				// A click that avoidDoubleClicks reports as a repeat is dropped.
				if (Methods.avoidDoubleClicks())
				{
					return;
				}
				else
				{
					try
					{

						// Makes the coming fetch open a full-list fragment instead of refreshing
						// this preview.
						tag = "show_more_review";
						Bundle data = new Bundle();
						data.putBoolean("from", true);

						apiReviewList(getActivity());
					}
					catch (Exception e)
					{
						try
						{
							e.printStackTrace();
						}
						catch (Exception e1)
						{
							e1.printStackTrace();
						}
					}
				}
				break;



			default:
				break;
		}
	}



	public static void apiReviewList(final Context mContext)
	{
		try {

			// Clears the review preference file before each fetch, so first- or second-review keys
			// from an earlier, longer list do not survive a shorter one.
			mContext.getSharedPreferences(MyPreferences.prefIDReview, Context.MODE_PRIVATE).edit().clear().commit();
			if (ConnectionDetector.isConnectingToInternet())
			{
				CommonMethods.isProgressShowMessage(mContext, "");

				// The request uses restaurant_id_bundle; the progress indicator shown above is
				// hidden on both success and failure.
				WebApiClient.getInstance().reviewlist(mContext, restaurant_id_bundle, new Callback<ReviewListResponse>()
				{
					@Override
					public void success(ReviewListResponse mReviewListResponse, Response response)
					{
						CommonMethods.isProgressHide();
						final ReviewListResponse.Response reviewListResponse = mReviewListResponse.getResponse();

						// Status "1" means reviews came back; the shared map list is rebuilt from
						// the response data in server order.
						if (reviewListResponse.getStatus().toString().equalsIgnoreCase("1"))
						{

                            arr_hash_review.clear();

                            for (int i = 0; i < reviewListResponse.getData().length; i++)
                            {


							    	// The first two reviews are also saved to the review
							    	// preferences under numbered keys, 1 for index 0 and 2 for
							    	// index 1.
							    	if (i == 0)
							    	{
							    		MyPreferences.setPrefReview(mContext, "reviewListdetailName1", reviewListResponse.getData()[i].getUser_name().toString());
							    		MyPreferences.setPrefReview(mContext, "reviewListdetailDescription1", reviewListResponse.getData()[i].getUser_comment().toString());
							    		MyPreferences.setPrefReview(mContext, "reviewListdetailRatingStar1", reviewListResponse.getData()[i].getReview_star().toString());
							    	}

							    	if (i == 1)
							    	{
							    		MyPreferences.setPrefReview(mContext, "reviewListdetailName2", reviewListResponse.getData()[i].getUser_name().toString());
							    		MyPreferences.setPrefReview(mContext, "reviewListdetailDescription2", reviewListResponse.getData()[i].getUser_comment().toString());
							    		MyPreferences.setPrefReview(mContext, "reviewListdetailRatingStar2", reviewListResponse.getData()[i].getReview_star().toString());
							    	}

						        Hashtable<String, String> mHashComplain = new Hashtable<String, String>();
					            mHashComplain.put("name", reviewListResponse.getData()[i].getUser_name().toString());
					            mHashComplain.put("description", reviewListResponse.getData()[i].getUser_comment().toString());
					            mHashComplain.put("ratingstar", reviewListResponse.getData()[i].getReview_star().toString());

					            arr_hash_review.add(mHashComplain);

                            }

                            if (tag.equalsIgnoreCase("show_more_review"))
                            {

                                // Pushes a full-screen instance that carries the freshly built
                                // list and the same restaurant id.
                                mActivity.methods.pushFragmentDontIgnoreCurrent(newInstance(title_value, true, arr_hash_review,restaurant_id_bundle), 3);
                            }
                            else
                            {
                                // Any other tag, such as the one set before rating, redraws the
                                // current list from the new maps.
                                getdata(mContext);
                            }


						} else {
							// A non-"1" status (no reviews) empties the shared list, shows it and
							// the server's message.
							arr_hash_review.clear();
							getdata(mContext);
							Handler handler = new Handler();
							handler.post(new Runnable() {
								public void run() {
									Methods.toast(reviewListResponse.getMessage().toString(), mContext);
								}
							});

						}
					}

					@Override
					public void failure(RetrofitError error)
					{
						CommonMethods.isProgressHide();
						handleError(error);
					}
				});

			} else {
				// With no connection the retry screen is shown, and its button calls this method
				// again with the same context.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					public void run() {
						CommonMethods.isProgressHide();
						mActivity.showRetryScreen(new View.OnClickListener() {
							@Override
							public void onClick(View v)
							{
								mActivity.hideRetryScreen();
								apiReviewList(mContext);

							}
						});
					}
				});
			}

		} catch (
				Exception e
				)
		{
			e.printStackTrace();
		}

	}


	//Rate our restaurant
	public static void customdialograting(final Context mContext) {
		try {

			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Clears the default dialog background so only the custom layout shows; back-button
			// cancelling is turned off here.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000ff")));
			dialog.setContentView(R.layout.dialog_rating);
			dialog.setCancelable(false);

			TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
			TextView tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);
			ImageView img_photo = (ImageView)dialog.findViewById(R.id.img_photo);
			final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);

			ArrayList<Hashtable<String, String>> arr_hash_editprofile = new ArrayList<>();
			ArrayList<String> fil = new ArrayList<>();
			// The user's row is looked up in the local "signup" table by user id, and each
			// matching row's "vImage" is loaded into the single photo view with a progress bar.
			fil.add("user_id" + "=" + CommonMethods.getuserid(mContext));

			MIDatabaseHandler db = MIDatabaseHandler.getDB(mContext);
			ArrayList<HashMap<String, String>> arrhashmap_editprofile = MIDatabaseHandler.getTableData(mContext, "signup", null, fil, null, null, null);

			for (int i = 0; i < arrhashmap_editprofile.size(); i++)
			{
				Methods.setImagefromUrlWithProgress(mContext, arrhashmap_editprofile.get(i).get("vImage"), img_photo, progressBar);
			}

			final RatingBar rating  = (RatingBar) dialog.findViewById(R.id.rating);
			final EditText edit_review  = (EditText) dialog.findViewById(R.id.edit_review);
			tv_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The rating is turned into text such as "3.5"; an untouched bar yields "0.0",
					// which is refused with a prompt and keeps the dialog open.
					String ratingstar = String.valueOf(rating.getRating());
					String comment = edit_review.getText().toString();


					if (ratingstar.toString().trim().equalsIgnoreCase("") || ratingstar == null || ratingstar.equalsIgnoreCase("0.0"))
					{
						Methods.toast("Please rate our restaurant", mContext);
					}
					else
					{
						// The dialog closes before the request, and an all-blank comment is sent
						// as an empty string.
						dialog.dismiss();

						String review_comment  = "";
						if (!comment.trim().equalsIgnoreCase(""))
						{
							review_comment = edit_review.getText().toString();
						}

						giveRatingApi(review_comment, ratingstar, mContext);
						// Logs the rating against a maximum of 5 together with the numeric rating
						// value.
						mActivity.faceBookEvent.logRateEvent(
								"restaurant_review",
								review_comment,
								restaurant_id,
								5,
								Validation.getDouble(ratingstar)
						);
					}

				}
			});

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
		}
	});
			LayerDrawable stars = (LayerDrawable)rating.getProgressDrawable();
			// Tints the third layer of the rating bar's progress drawable yellow; if the drawable
			// is not a LayerDrawable with at least three layers, the exception is absorbed by the
			// catch below.
			stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);

			dialog.show();

			// Runs after show, so tapping outside the dialog dismisses it.
			dialog.setCanceledOnTouchOutside(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



		public static void giveRatingApi(String comment, final String ratingstar, final Context mContext)
		{

			CommonMethods.isProgressShowMessage(mContext, "");

			// Sends the stored user id, restaurant_id_bundle, comment and rating text; the
			// progress indicator is hidden on every outcome.
			WebApiClient.getInstance().giverating(mContext, CommonMethods.getuserid(mContext).toString(), restaurant_id_bundle, comment, ratingstar, new Callback<RatingResponse>() {
				@Override
				public void success(RatingResponse mRatingResponse, Response response)
				{
					CommonMethods.isProgressHide();
					final RatingResponse.Response rateResponse = mRatingResponse.getResponse();
					// Status "1" shows the server message, broadcasts "br_review_added" and
					// reloads the review list. Because tag is left as "rate_our_restaurant", the
					// reload refreshes this list in place.
					if (rateResponse.getStatus().toString().equalsIgnoreCase("1"))
					{
						Methods.toast(rateResponse.getMessage().toString(), mContext);
						// The restaurant info screen's Reviews tab reloads on this.
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("br_review_added"));
						
						apiReviewList(mContext);
					}
					else if(rateResponse.getStatus().equalsIgnoreCase("15"))
					{
						// Status "15" hands the server message to the activity's invalid-session
						// dialog; any other status just shows the message.
						mActivity.methods.inValidSessionTokenDialog(rateResponse.getMessage(), mActivity, CommonMethods.getuserid(mContext));
					}
					else
					{
						Methods.toast(rateResponse.getMessage().toString(), mContext);
					}

				}

				@Override
				public void failure(RetrofitError error) {
					CommonMethods.isProgressHide();
					handleError(error);
				}
			});
		}


	@Override
	public void onRefresh()
	{

		// Only clears the spinner; the list data is unchanged.
		swipe_layout.setRefreshing(false);

	}

	/**
	 * Binds ReviewModel rows to the row_review layout with a name, a description and a star
	 * rating.
	 */
	public static class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder>
	{
		private ArrayList<ReviewModel> arr;
		private Context mContext;
		public ReviewAdapter(Context mContext,  ArrayList<ReviewModel> arr)
		{
			this.mContext = mContext;
			// Keeps the list it is given, so getItemCount follows that list's current size.
			this.arr = arr;
		}
		public class ViewHolder extends RecyclerView.ViewHolder
		{

			private TextView txt_title;
			private TextView txt_desc;
			private RatingBar rating;
			
			public ViewHolder(View itemView)
			{
				super(itemView);

				
				txt_title=(TextView)itemView.findViewById(R.id.txt_title);
				txt_desc=(TextView)itemView.findViewById(R.id.txt_desc);

				rating  = (RatingBar) itemView.findViewById(R.id.rating);
			}
		}
		@Override
		public ReviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.row_review, parent, false);

			ReviewAdapter.ViewHolder viewHolder = new ReviewAdapter.ViewHolder(v);
			return viewHolder;
		}
		@Override
		public int getItemCount() {
			return arr.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position)
		{
			try
			{
				// Capitalizes the reviewer name and parses the rating text as a float. If a field
				// is null, binding stops at that field and the recycled holder keeps what it
				// showed before.
				holder.txt_title.setText(CommonMethods.getfirstlettercapital(arr.get(position).getTitle().toString()));
				holder.txt_desc.setText(arr.get(position).getDesc().toString());
				holder.rating.setRating(Validation.getFloat(arr.get(position).getRating().toString()));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}




	@Override
	public void afterLoginCallback(boolean isLoggedIn) {
		// On a successful login the activity refreshes its login state; the toolbar is reset
		// either way, since the login screen may have changed it.
		if (isLoggedIn) {
			mActivity.isLogin();
		}
		mActivity.setToolBar(true, 0, title_value, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.review_screen), View.GONE);
	}

	/**
	 * Despite its name this shows a modal prompt, not a toast: OK opens LoginFragment and Cancel
	 * only closes the prompt.
	 */
	public void toast(CharSequence message, final Context mContext)
	{
		try
		{
			AlertDialog.Builder alertDialogBuilderf = new AlertDialog.Builder(mContext);
			alertDialogBuilderf.setTitle(null);

// set dialog message
			alertDialogBuilderf
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int id)
						{
							try
							{
								dialog.dismiss();

								FragmentManager manager = mActivity.getFragmentManager();
								FragmentTransaction trans = manager.beginTransaction();

								// Passes this fragment as the callback target together with the
								// detail-page type, title, restaurant id and coupon id that
								// getdata copied from the first review map.
								LoginFragment fr_login = LoginFragment.newInstance(ReviewsviewFragment.this,ReviewsviewFragment.class.getCanonicalName(), false, Detail_Page_Type, res_title,restaurant_id,restaurant_coupon_id_intent);
								trans.add(com.melderel.R.id.container, fr_login, fr_login.getClass().getCanonicalName());
								// Adding to the back stack lets back navigation close the login
								// screen and return here.
								trans.addToBackStack(fr_login.getClass().getCanonicalName());
								trans.commit();


							}
							catch(Exception e)
							{
								e.printStackTrace();
							}

						}
					})

					.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int id)
						{
							dialog.dismiss();

						}
					});

// create alert dialog
			AlertDialog alertDialog = alertDialogBuilderf.create();
			alertDialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
