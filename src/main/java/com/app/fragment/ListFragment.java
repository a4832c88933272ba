/*
 * Shows a paged list of nearby deals fetched from a web API and cached in the local table
 * DEALS_NEAR_TBL. When the view is created it reads the device location, then either redraws from
 * the cache or calls SetData, which shows any cached rows and then asks the network for fresh
 * ones. DealdataApi requests one page using offset_value and limit; when the offset is "0" it
 * empties the table and the in-memory list first, and on success it stores the server's next
 * offset. Pull-to-refresh and the DEAL_NEAR_PAGE_BR broadcast start again from offset "0", and the
 * broadcast can also change the miles and cuisine filters. DealAdapter draws deal rows and a null
 * placeholder row as a spinner, and asks for the next page when the user scrolls near the end.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.DealNearmeResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.model.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	RecyclerView list;
	TextView tv_notfound;
	/**
	 * Page offset sent with each request. "0" marks a first page, which clears the cache on
	 * success. After each successful response it is replaced by the offset the server returns.
	 */
	String offset_value = "0";
	/**
	 * Page size sent to the API with every request.
	 */
	String limit = "20";
	/**
	 * Rows backing the adapter. A null element stands for the progress row. setDataFromDb replaces
	 * this list with a fresh one read from the database.
	 */
	ArrayList<Hashtable<String, String>> arraylist = new ArrayList<>();
	/**
	 * A non-null adapter tells onViewCreated that rows were already shown, so it redraws from the
	 * cache instead of fetching again.
	 */
	DealAdapter dealAdapter = null;
	SwipeRefreshLayout swipe_layout_refresh;

	String user_id = "";
	String cuisine_id = "";
	/**
	 * Latitude and longitude stay "0" when no location is available.
	 */
	String vLatitude = "0";
	String vLongitude = "0";
	/**
	 * Null until onCreateView reads it from preferences. It stays null if no value was ever
	 * stored.
	 */
	String miles;
    private boolean isGPSEnabled = false;

	/**
	 * Only param1 goes into the argument bundle.
	 */
	public static ListFragment newInstance(String param1, String param2) {
		ListFragment fragment = new ListFragment();
		Bundle args = new Bundle();
		args.putString("", param1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// Registered here and unregistered in onDestroy, so the receiver lives as long as the
			// fragment instance and not just its view.
			getActivity().registerReceiver(DEAL_NEAR_PAGE_BR, new IntentFilter("DEAL_NEAR_PAGE_BR"));
			//-----------get the stored user id
			if (CommonMethods.getuserid(getActivity()).trim() != null) {
				// Sent with every deal request and passed to the invalid-session dialog.
				user_id = CommonMethods.getuserid(getActivity()).trim();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Handler for progress bar in recyclerview
		handler = new Handler();
		rootView = inflater.inflate(R.layout.fragment_list, container, false);
			initComponent(rootView);
			// The current field values are the defaults, so a missing key leaves miles null and
			// cuisine_id "".
			miles=getActivity().getSharedPreferences("DEALS_NEAR_ME", 0).getString("miles", miles);
			cuisine_id=getActivity().getSharedPreferences("DEALS_NEAR_ME", 0).getString("cuisine_id", cuisine_id);
			// Inflate the layout for this fragment
			return inflater.inflate(R.layout.fragment_list, container, false);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			tv_notfound = (TextView) view.findViewById(R.id.tv_notfound);
			swipe_layout_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout_refresh);
			swipe_layout_refresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
			swipe_layout_refresh.setOnRefreshListener(this);
			list = (RecyclerView) view.findViewById(R.id.list);
			Activity activity = getActivity();
			list.setLayoutManager(new LinearLayoutManager(activity));
			// --------------call setData Function
			arr_lat_long = Methods.getCurrentLocation(getActivity());
			if (arr_lat_long.size() > 0) {
				vLatitude = arr_lat_long.get(0);
				vLongitude = arr_lat_long.get(1);
			}
			// When the view is recreated but the fragment kept its adapter, the cached rows are
			// shown again without another network call.
			if (dealAdapter != null) {
				setDataFromDb();
			} else {
				SetData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ArrayList<String> arr_lat_long = new ArrayList<String>();

	/**
	 * An empty cache fetches with isclear true: a progress dialog shows and the list is rebuilt
	 * from the database afterwards. A filled cache is shown at once, and the fetch uses isclear
	 * false, so the returned page goes through loadData instead.
	 */
	public void SetData() {
		try {
			int count = MIDatabaseHandler.rowCount(getActivity(),"DEALS_NEAR_TBL", null);
			if (count == 0) {
				DealdataApi(false, true, vLatitude, vLongitude, miles, user_id, cuisine_id);
			} else {
				setDataFromDb();
				DealdataApi(false, false, vLatitude, vLongitude, miles, user_id, cuisine_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting the offset makes a successful response clear the table and the list. Because
		// isclear is false, the new page is then appended to that empty list by loadData.
		try {
			swipe_layout_refresh.setRefreshing(true);
			offset_value = "0";
			DealdataApi(true, false, vLatitude, vLongitude, miles, user_id, cuisine_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------------------unregister BroadcastReceiver------------
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Pairs with the registration in onCreate. The catch covers the case where the
			// activity is gone or the receiver is not registered.
			getActivity().unregisterReceiver(DEAL_NEAR_PAGE_BR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies new filters sent by broadcast. The offset is reset only when extras are present;
	 * without extras the request continues from the current offset. Each broadcast fetches with
	 * isclear true, so the list is rebuilt from the database.
	 */
	BroadcastReceiver DEAL_NEAR_PAGE_BR = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// filter values sent with the broadcast
			Bundle bundle_coupon = intent.getExtras();
			if (bundle_coupon != null) {
				offset_value = "0";
				if (bundle_coupon.containsKey("miles")) {
					miles = bundle_coupon.getString("miles");
				}
				if (bundle_coupon.containsKey("cuisine_id")) {
					cuisine_id = bundle_coupon.getString("cuisine_id");
				}
				System.out.println("=====cusine_id" + cuisine_id);
			}
			DealdataApi(false, true, vLatitude, vLongitude, miles, user_id, cuisine_id);
		}
	};

	/**
	 * isclear decides two things: whether a progress dialog is shown, and how results are drawn.
	 * With isclear true the whole list is redrawn from the database; with false, only this page's
	 * rows are appended. arraylist_new collects the rows of this page only.
	 */
	public void DealdataApi(final boolean ispull, final boolean isclear, String vlatitude, String vlongitude, String miles, final String user_id, String iCuisineId) {
		try {
			if (isclear)
				CommonMethods.isProgressShowMessage(getActivity(), "");
			ArrayList<Hashtable<String, String>> arraylist_new = new ArrayList<Hashtable<String, String>>();
			// The host must be a MainActivity. Otherwise the cast throws, the outer catch absorbs
			// it, and no request is sent.
			mActivity = (MainActivity) getActivity();
			if (ConnectionDetector.isConnectingToInternet()) {
				WebApiClient.getInstance().dealnearme(mActivity, vlatitude, vlongitude, miles, user_id, iCuisineId, offset_value, limit, new WebApiClient.ApiCallBack<DealNearmeResponse>() {
					@Override
					public void success(DealNearmeResponse deals_new, Response response1) {
						super.success(deals_new, response1);
						try {
							if (isclear)
								CommonMethods.isProgressHide();
							DealNearmeResponse.Response response = deals_new.getResponse();
							if (response == null) {
								Methods.toast("Something went wrong. Please try again later.", getActivity());
								return;
							}
							try {
								// This is checked before offset_value is overwritten below, so "0"
								// still means the response is a first page. In that case the old
								// results are discarded before the new ones are stored.
								if (offset_value.equals("0")) {
									//-----------------delete all table data before adding the local table---------------------------
									MIDatabaseHandler.getDB(mActivity).deleteAll("DEALS_NEAR_TBL");
									arraylist.clear();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							/*------------------------get response for insert in data base----------------------- */
							if (response.getStatus().equalsIgnoreCase("1")) {
								// The next request, from load-more or a later call, continues from
								// this server-provided offset.
								offset_value = response.getINewOffset();
								DealNearmeResponse.Data[] data = response.getData();
								if (data == null) {
									Methods.toast("Something went wrong. Please try again later.", getActivity());
									return;
								}
                                if(data.length==0)
                                {
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(getActivity(), "No deal found around you.", Toast.LENGTH_SHORT).show();
										}
									});
                                }
								else if (data.length > 0) {
                                    // Each Data item becomes a Hashtable keyed by column names.
                                    // Hashtable.put throws on a null value, so any null field ends
                                    // the whole callback in the outer catch.
                                    for (int i = 0; i < data.length; i++) {
										Hashtable<String, String> table = new Hashtable<String, String>();
										table.put("eFeatured", data[i].getEFeatured());
										table.put("res_id", data[i].getRes_id());
										table.put("res_name", data[i].getRes_name());
										table.put("res_phone_num", data[i].getRes_phone_num());
										table.put("coupon1", data[i].getCoupon1());
										table.put("coupon2", data[i].getCoupon2());
										table.put("coupon3", data[i].getCoupon3());
										table.put("res_website", data[i].getRes_website());
										table.put("res_add1", data[i].getRes_add1());
										table.put("res_avg_rate", data[i].getRes_avg_rate());
										table.put("vLatitude", data[i].getvLatitude());
										table.put("vLongitude", data[i].getvLongitude());
										table.put("res_photo", data[i].getRes_photo());
										table.put("distance", data[i].getDistance());
										table.put("res_city", data[i].getRes_city());
										table.put("res_state", data[i].getRes_state());
										table.put("res_country", data[i].getRes_country());
										table.put("res_add2", data[i].getRes_add2());
										table.put("res_beverages", data[i].getRes_beverages());
										//-----------------------update in DEAL_NEAR_TBL table------------
										arraylist_new.add(table);
                                        // A row is inserted only if no cached row has the same
                                        // res_id, which keeps repeated deals out of the table. The
                                        // row is still added to arraylist_new, so it can appear
                                        // twice in the on-screen list.
                                        HashMap<String, String> where = new HashMap<String, String>();
                                        where.put("res_id", data[i].getRes_id());
										MIDatabaseHandler db = MIDatabaseHandler.getDB
												(getActivity());
                                        int count_pro = MIDatabaseHandler.rowCount(getActivity
												(), "DEALS_NEAR_TBL", where);
										db = MIDatabaseHandler.getDB(getActivity());
                                        if (count_pro == 0) {
                                            db.insertData(table, "DEALS_NEAR_TBL");
                                        }
                                    }
								}
							} else if (response.getStatus().equalsIgnoreCase("15")) {
								// The dialog gets the server's message and the user id.
								methods.inValidSessionTokenDialog(response.getMessage(), mActivity, user_id);
							} else {
								try {
									// For other statuses on a first page, the old results are
									// cleared so stale deals are not shown.
									if (offset_value.equals("0")) {
										MIDatabaseHandler.getDB(getActivity()).deleteAll("DEALS_NEAR_TBL");
										arraylist.clear();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// ------------------set data to recyclerview---------------------------------------------
							if (isclear) {
								setDataFromDb();
							} else {
								if (swipe_layout_refresh.isRefreshing()) {
									swipe_layout_refresh.setRefreshing(false);
								}
								loadData(arraylist_new);
							}
							MapFragmentMine mapFragmentMine = new MapFragmentMine();
							// Passes the fragment's miles field rather than the method's
							// parameter, so the map uses the current filter.
							MapFragmentMine.SetMapData(mActivity, ListFragment.this.miles);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						super.failure(error);
						CommonMethods.isProgressHide();
						if (swipe_layout_refresh.isRefreshing()) {
							swipe_layout_refresh.setRefreshing(false);
						}
						if (dealAdapter != null) {
							dealAdapter.setLoaded();
						}
					}
				});
			} else {
				// Offline: no request is sent, but the progress UI is still cleaned up so it does
				// not stay on screen.
				if (swipe_layout_refresh.isRefreshing()) {
					swipe_layout_refresh.setRefreshing(false);
				}
				CommonMethods.isProgressHide();
				Methods.toast("Please turn on Internet Connection.", mActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole cache sorted by eFeatured descending and distance ascending. It then
	 * replaces arraylist and builds a new adapter on it, so the adapter and the fragment share the
	 * same list object.
	 */
	public void setDataFromDb() {
		try {
			HashMap<String, String> orderby = new HashMap<>();
			orderby.put("eFeatured", "DESC");
			orderby.put("distance", "ASC");
			arraylist = MIDatabaseHandler.getTableDataMultiOrder(getActivity(), "DEALS_NEAR_TBL", null, null, orderby, null);
			if (arraylist.size() > 0) {
				tv_notfound.setVisibility(View.GONE);
			} else {
				tv_notfound.setVisibility(View.VISIBLE);
				tv_notfound.setText("No deal found around you.");
			}
			// ------------------------------set adapter-------------
			dealAdapter = new DealAdapter(getActivity(), arraylist, list);
			list.setAdapter(dealAdapter);
			dealAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// Only one placeholder at a time. A null is appended so a spinner row shows at
					// the end, then the next page is requested after a 2000 ms delay.
					if (!arraylist.contains(null)) {
						arraylist.add(null);
						if (arraylist.size() > 0) {
							dealAdapter.notifyItemInserted(arraylist.size() - 1);
						}
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (arraylist.size() > 0) {
									// Only a trailing placeholder is removed. The page is then
									// fetched with isclear false, so loadData appends it.
									if (arraylist.get(arraylist.size() - 1) == null) { //remove the progress placeholder row
										arraylist.remove(arraylist.size() - 1);
										// After the removal, size equals the removed index.
										// Example: with 20 rows plus the placeholder at index 20,
										// size becomes 20 and position 20 is reported as removed.
										dealAdapter.notifyItemRemoved(arraylist.size());
									}
									DealdataApi(false, false, vLatitude, vLongitude, miles, user_id, cuisine_id);
								}
							}
						}, 2000);        //Load more data for reyclerview     
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the page to the shared list and redraws every row. setLoaded then allows the scroll
	 * listener to ask for the next page.
	 */
	private void loadData(ArrayList<Hashtable<String, String>> viewItems) {
		try {
			if (!arraylist.contains(viewItems)) {
				arraylist.addAll(viewItems);
			}
			dealAdapter.notifyItemInserted(arraylist.size());
			dealAdapter.notifyDataSetChanged();
			dealAdapter.setLoaded();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initComponent(View view) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Created in onCreateView and used for the delayed load-more request. It is null before the
	 * view is first created.
	 */
	protected Handler handler;

	/**
	 * Reads rows from the list it is given; a null row is drawn as a progress spinner. The
	 * constructor adds a scroll listener that calls onLoadMoreListener when the user nears the
	 * end.
	 */
	public class DealAdapter extends RecyclerView.Adapter {
		ArrayList<Hashtable<String, String>> dealArrayList;
		Context context;
		private final int VIEW_ITEM = 1;
		private final int VIEW_PROG = 0;
		private int lastVisibleItem, totalItemCount;
		private boolean loading;
		private OnLoadMoreListener onLoadMoreListener;
		RecyclerView recyclerView = null;
		/**
		 * How many rows from the end the last visible row must be before the next page is
		 * requested.
		 */
		private int visibleThreshold = 5;

		public DealAdapter(Context context, ArrayList<Hashtable<String, String>> dealArrayList, RecyclerView recyclerView) {
			this.dealArrayList = dealArrayList;
			this.context = context;
			this.recyclerView = recyclerView;
			if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);
						totalItemCount = linearLayoutManager.getItemCount();
						lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
						// Load-more is only checked when the list holds more than 10 entries.
						// Example: with 20 items and the last visible position at 15, 20 <= 15 + 5
						// holds, so the next page is requested. loading then stays true until
						// setLoaded is called.
						if (dealArrayList.size() > 10) {
							if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
								if (onLoadMoreListener != null) {
									onLoadMoreListener.onLoadMore();
								}
								loading = true;
							}
						}
					}
				});
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder vh = null;
			// getItemViewType sends null rows here as VIEW_PROG, which uses the progress layout.
			if (viewType == VIEW_ITEM) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_new, null);
				vh = new DealViewHolder(v);
			} else {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, null);
				vh = new ProgressViewHolder(v);
			}
			return vh;

		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final Hashtable<String, String> hashtable = dealArrayList.get(position);
			try {
				if (holder instanceof DealViewHolder) {
					String res_photo = hashtable.get("res_photo");
					Methods.setImagefromUrlWithProgress(context, res_photo, ((DealViewHolder) holder).imageView, ((DealViewHolder) holder).progressBar);
					((DealViewHolder) holder).titleTextView.setText(CommonMethods.getfirstlettercapital(hashtable.get("res_name")).toString());
					// Builds the address from the second address line, city and state. With
					// res_add2 "A", city "B" and an empty state, the text is "A, B.".
					String addline1 = "";
					if (!hashtable.get("res_add2").toString().trim().equalsIgnoreCase("")) {
						addline1 = hashtable.get("res_add2").toString() + ", ";
					}
					String city = "";
					if (hashtable.get("res_city").length() > 0) {
						city = hashtable.get("res_city") + ", ";
					}
					String state = "";
					if (hashtable.get("res_state").length() > 0) {
						state = hashtable.get("res_state") + ", ";
					} else {
						// without a state the address ends at the city
						city = hashtable.get("res_city") + ".";
						state = "";
					}
					String final_add = addline1 + city + state;
					((DealViewHolder) holder).addressTextView.setText(final_add);

					// A value of "1" shows the beverage icon; any other value hides it.
					if (hashtable.get("res_beverages").equalsIgnoreCase("1")) {
						((DealViewHolder) holder).img_bev.setVisibility(View.VISIBLE);
					} else {
						((DealViewHolder) holder).img_bev.setVisibility(View.GONE);
					}
					// Featured rows, with eFeatured "1", show the marker icon.
					if (hashtable.get("eFeatured").equals("1")) {
						((DealViewHolder) holder).img_fg.setVisibility(View.VISIBLE);
					} else {
						((DealViewHolder) holder).img_fg.setVisibility(View.GONE);
					}
					((DealViewHolder) holder).cv_main.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// Opens the detail screen for this row's restaurant, using its
								// name and res_id.
								methods.pushFragmentDontIgnoreCurrent(DealDetailFragment.newInstance(DealDetailFragment.ARG_value_coupon,
										hashtable.get("res_name"), hashtable.get("res_id"), ""), 2);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// Distance is shown only when it is neither blank nor "0". The stored value is
					// converted to display text by CommonMethods.getKilometer.
					if (!hashtable.get("distance").toString().trim().equalsIgnoreCase("") && hashtable.get("distance").toString() != null && !hashtable.get("distance").toString().equalsIgnoreCase("0")) {
						((DealViewHolder) holder).txt_map.setVisibility(View.VISIBLE);
						String cal_distance = CommonMethods.getKilometer(hashtable.get("distance"));
						((DealViewHolder) holder).txt_map.setText(cal_distance);
					} else {
						((DealViewHolder) holder).txt_map.setVisibility(View.GONE);
					}
					// Each coupon field controls one label. coupon1 is shown as is, coupon2 with a
					// "Rs." prefix. coupon3 only toggles visibility, and the label keeps its
					// layout text.
					if (hashtable.get("coupon1").toString().length() > 0) {
						((DealViewHolder) holder).txt_10.setVisibility(View.VISIBLE);
						((DealViewHolder) holder).txt_10.setText(hashtable.get("coupon1"));
					} else {
						((DealViewHolder) holder).txt_10.setVisibility(View.GONE);
					}
					if (hashtable.get("coupon2").toString().length() > 0) {
						((DealViewHolder) holder).txt_100.setVisibility(View.VISIBLE);
						((DealViewHolder) holder).txt_100.setText("Rs." + hashtable.get("coupon2"));
					} else {
						((DealViewHolder) holder).txt_100.setVisibility(View.GONE);
					}
					if (hashtable.get("coupon3").toString().length() > 0) {
						((DealViewHolder) holder).txt_special.setVisibility(View.VISIBLE);
					} else {
						((DealViewHolder) holder).txt_special.setVisibility(View.GONE);
					}
					//------------------------rating-----------
					((DealViewHolder) holder).ratingBar.setRating(Validation.getInt(hashtable.get("res_avg_rate")));
				} else {
					((ProgressViewHolder) holder).rl_progress.setVisibility(View.VISIBLE);
					((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getItemViewType(int position) {
			try {
				// Reads the fragment's arraylist, which is the same list the adapter was built on,
				// so null entries map to the progress row.
				return arraylist.get(position) == null ? VIEW_PROG : VIEW_ITEM;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return VIEW_ITEM;
		}

		@Override
		public int getItemCount() {
			return dealArrayList.size();
		}

		//===========Card flip: pop back or show the given fragment====================
		public void flipCard(boolean isSelect, Fragment fragment) {
			try {
				if (isSelect) {
					getFragmentManager().popBackStack();
				} else {
					getFragmentManager()
							.beginTransaction()
							.setCustomAnimations(
									R.animator.card_flip_right_in,
									R.animator.card_flip_right_out,
									R.animator.card_flip_left_in,
									R.animator.card_flip_left_out)
							.replace(com.melderel.R.id.container, fragment)
							.addToBackStack(null).commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
			this.onLoadMoreListener = onLoadMoreListener;
		}

		/**
		 * Called after a page arrives or a request fails, so scrolling can trigger the next load.
		 */
		public void setLoaded() {
			loading = false;
		}

		/**
		 * Holds the spinner views of the placeholder row.
		 */
		public class ProgressViewHolder extends RecyclerView.ViewHolder {
			public ProgressBar progressBar;
			public RelativeLayout rl_progress;

			public ProgressViewHolder(View v) {
				super(v);
				rl_progress = (RelativeLayout) v.findViewById(R.id.rl_progress);
				progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
			}
		}

		/**
		 * Holds the views of one deal row, looked up once per inflated layout so binding does not
		 * search the view tree again.
		 */
		public class DealViewHolder extends RecyclerView.ViewHolder {
			public TextView titleTextView;
			public TextView addressTextView;
			public TextView txt_map, txt_10, txt_100, txt_special;
			public RatingBar ratingBar;
			public ImageView imageView, img_web, img_call;
			public ImageView img_fg;
			public ImageView img_bev;
			public ProgressBar progressBar;
			public RelativeLayout cv_main;

			public DealViewHolder(View v) {
				super(v);
				txt_map = (TextView) v.findViewById(R.id.txt_map);
				imageView = (ImageView) v.findViewById(R.id.image_logo);
				titleTextView = (TextView) v.findViewById(com.melderel.R.id.title);
				addressTextView = (TextView) v.findViewById(R.id.address);
				ratingBar = (RatingBar) v.findViewById(R.id.rating);
				img_fg = (ImageView) v.findViewById(R.id.img_fg);
				img_bev = (ImageView) v.findViewById(R.id.img_bev);
				progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
				cv_main = (RelativeLayout) v.findViewById(R.id.cv_main);
				img_web = (ImageView) v.findViewById(R.id.img_web);
				img_call = (ImageView) v.findViewById(R.id.img_call);
				txt_10 = (TextView) v.findViewById(R.id.txt_10);
				txt_100 = (TextView) v.findViewById(R.id.txt_100);
				txt_special = (TextView) v.findViewById(R.id.txt_special);
			}
		}
	}
}
