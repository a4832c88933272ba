/*
 * Shows a paged list of partner deal banners that open the partner's website when tapped, and
 * caches each page in the local "Partner_Deal" table. The first load runs with a loader: it clears
 * the table and in-memory list, stores the rows, then rebuilds the list from the table through
 * setDataFromDb. Later pages come from the adapter's scroll listener through onLoadMore, which
 * calls OtherPartnerDataApi without a loader and appends the page through loadData. The fragment
 * and the adapter share arraylist, the paging offset and the isLoadingMore/loading flags, and a
 * null entry in the list stands for a progress row.
 */
package com.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.Response.OtherPartnerDetailResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.model.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OtherPartnerDealsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	TextView tv_empty_view;
	private WebView web_terms_conditions;
	SwipeRefreshLayout swipe_layout;
	/**
	 * Offset of the next page to fetch; "0" means the first page, and that value makes a
	 * successful response wipe the cached table and the list.
	 */
	String  offset_value 	= "0";
	/**
	 * Backing list shared with the adapter; a null element is the "loading more" placeholder row.
	 */
	ArrayList<Hashtable<String, String>> arraylist = new ArrayList<>();
	RecyclerView list = null;
	OtherPartenerAdater otherPartenerAdater;
	Handler handler;
	String limit = "20";
	/**
	 * Stops a second load-more request from starting until loadData has appended the current page.
	 */
	boolean isLoadingMore = false;
	/**
	 * Screen width sent to the API; stays "1024" if Methods.getWidth throws in onCreate.
	 */
	String width = "1024";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			width = Methods.getWidth()+"";
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.fragment_other_partner_deals, container, false);
			// Guest and signed-in toolbars differ only in the sixth argument, hidden for guests
			// and visible otherwise.
			if (CommonMethods.getIsGuest(getActivity())) {
				mActivity.setToolBar(true, View.GONE, "Partner Deals", 0, View.GONE, View.GONE, 0, View.GONE, View.GONE,
						getString(R.string.other_partner_deals_screen), View.GONE);
			} else {
				mActivity.setToolBar(true, View.GONE, "Partner Deals", 0, View.GONE, View.VISIBLE, 0, View.GONE, View.GONE,
						getString(R.string.other_partner_deals_screen), View.GONE);
			}

			initcomponents(rootView);
			handler = new Handler();
			mActivity.drawerdisable(false);

		}catch (Exception e){
			e.printStackTrace();
		}
		return rootView;
	}


	/**
	 * Binds views, sets up the vertical list and its first adapter, then starts the first fetch;
	 * the adapter is not attached to the RecyclerView here, only in setDataFromDb.
	 */
	private void initcomponents(View v) {
		try {
			tv_empty_view = v.findViewById(R.id.tv_empty_view);
			list 		  = v.findViewById(R.id.list);
			swipe_layout = v.findViewById(R.id.swipe_layout);
			swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
			swipe_layout.setOnRefreshListener(this);

			LinearLayoutManager llm = new LinearLayoutManager(mActivity);
			llm.setOrientation(LinearLayoutManager.VERTICAL);
			llm.setSmoothScrollbarEnabled(true);
			llm.scrollToPosition(0);
			list.setLayoutManager(llm);
			list.setItemAnimator(new DefaultItemAnimator());
			otherPartenerAdater = new OtherPartenerAdater(getActivity(), arraylist, list);

			otherPartenerAdater.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					try {
						// Appends a null placeholder so the adapter shows a progress row, then
						// after 2000 ms removes it and requests the next page from the current
						// offset_value.
						if (!isLoadingMore) {
							isLoadingMore = true;
							arraylist.add(null);
							otherPartenerAdater.notifyItemInserted(arraylist.size() - 1);
							//Load more data for reyclerview
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										if (arraylist.size() > 0 ) {
											// Removes the placeholder only if it is still the last
											// element, so a list changed in the meantime is left
											// alone.
											if (arraylist.get(arraylist.size() - 1) == null) {
												arraylist.remove(arraylist.size() - 1);
												otherPartenerAdater.notifyItemRemoved(arraylist.size());
												int index = arraylist.size();
												OtherPartnerDataApi(width,false);
											}
										}
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							}, 2000);

						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});

			// The first load shows the blocking loader, which routes the result through the
			// database in setDataFromDb.
			OtherPartnerDataApi(width,true);

		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Fetches one page of at most limit rows from offset_value; isToShowLoader both shows the
	 * progress dialog and picks how the result reaches the list (database rebuild or append).
	 */
	private void OtherPartnerDataApi(String width, final boolean isToShowLoader) {
		try {
			// When offline, only a toast is shown and isLoadingMore is not reset.
			if (ConnectionDetector.isConnectingToInternet()) {
				if (isToShowLoader) {
					CommonMethods.isProgressShowMessage(getActivity(), "");
				}
				// Collects just this page's rows so the append path adds only new items.
				final ArrayList<Hashtable<String, String>> arraylist_new = new ArrayList<>();
				WebApiClient.getInstance().getOtherPartnerDetail(mActivity,width,offset_value,limit, new WebApiClient.ApiCallBack<OtherPartnerDetailResponse>() {
					@Override
					public void success(OtherPartnerDetailResponse otherPartnerDetailResponse, Response response) {
						super.success(otherPartnerDetailResponse, response);
						try {
							if (isToShowLoader) {
								CommonMethods.isProgressHide();
							}

							OtherPartnerDetailResponse.Response mainResponse = otherPartnerDetailResponse.getResponse();
							if (mainResponse == null) {
								Methods.toast("Something went wrong. Please try again later.", getActivity());
								return;
							}
							try {
								// Runs before the status check, so any successful response at
								// offset "0" empties the cache and the list, even when its status
								// is not "1".
								if (offset_value.equals("0")) {
									MIDatabaseHandler.getDB(getActivity()).deleteAll("Partner_Deal");
									arraylist.clear();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (mainResponse.getStatus().equalsIgnoreCase("1")){
								// The server supplies the next offset, so later calls continue
								// where this page ended.
								offset_value = mainResponse.getINewOffset();

								OtherPartnerDetailResponse.Data[] data = mainResponse.getData();
								if (data == null) {

									Methods.toast("Something went wrong. Please try again later.", getActivity());
									return;
								}
								for (int i = 0; i < data.length; i++) {

									// Hashtable rejects null values, so a missing id, image or
									// website throws here and the catch below drops the rest of
									// the page.
									Hashtable<String, String> hash = new Hashtable<>();
									hash.put("id", data[i].getId());
									hash.put("partner_image_resize",data[i].getPartner_image_resize());
									hash.put("website",data[i].getWebsite());
                                    arraylist_new.add(hash);

									HashMap<String, String> passVal = new HashMap<>();
									// The id is wrapped in single quotes for the row-count lookup;
									// a row is inserted only when no row with that id exists, so
									// repeated pages add no duplicates to the table.
									passVal.put("id", "'" + data[i].getId() + "'");
									int a = MIDatabaseHandler.getDB(getActivity()).rowCount(getActivity(), "Partner_Deal", passVal);

									if (a == 0) {
										MIDatabaseHandler.getDB(getActivity()).insertData(hash, "Partner_Deal");
									}
								}
							}
							// Loader path: replaces the list with the whole table. Paging path:
							// appends this page and stops the pull-to-refresh spinner.
							if (isToShowLoader){
								setDataFromDb();
							} else {
								loadData(arraylist_new);
								if (swipe_layout.isRefreshing()) {
									swipe_layout.setRefreshing(false);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						super.failure(error);
						// Hides the progress dialog even on the paging path, where none was shown.
						CommonMethods.isProgressHide();
					}
				});
			}else {
				Methods.toast("Please turn on Internet Connection.", mActivity);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Appends a fetched page, refreshes the adapter and clears both the adapter's loading flag and
	 * isLoadingMore so scrolling can trigger the next page.
	 */
	private void loadData(final ArrayList<Hashtable<String, String>> arraylist_new) {
		try {
			if (!arraylist.contains(arraylist_new)) {
				arraylist.addAll(arraylist_new);
			}
			otherPartenerAdater.notifyItemInserted(arraylist.size());
			otherPartenerAdater.notifyDataSetChanged();
			// Without this reset the adapter's scroll listener never calls onLoadMore again.
			otherPartenerAdater.setLoaded();
			isLoadingMore = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the list from every cached row, builds a new adapter on it and attaches it to the
	 * RecyclerView, then toggles the empty view by row count.
	 */
	public void setDataFromDb(){
		try {
			// Assigns a new list object, so the adapter built in initcomponents keeps the old
			// list.
			arraylist = MIDatabaseHandler.getTableDataMultiOrder(getActivity(),"Partner_Deal",
					null,null,null,null);
			otherPartenerAdater = new OtherPartenerAdater(getActivity(),arraylist,list);
			list.setAdapter(otherPartenerAdater);
			otherPartenerAdater.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					if(!isLoadingMore){
						isLoadingMore = true;
						arraylist.add(null);
						otherPartenerAdater.notifyItemInserted(arraylist.size() - 1);
						//Load more data for reyclerview
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// This delayed task only removes the placeholder row; it does not
								// fetch another page.
								if (arraylist.size() > 0 ) {
									if (arraylist.get(arraylist.size() - 1) == null) {
										arraylist.remove(arraylist.size() - 1);
										otherPartenerAdater.notifyItemRemoved(arraylist.size());
									}
								}
							}
						}, 2000);
					}
				}
			});

			Methods.checkDataSizeRecycleview(tv_empty_view, list, arraylist.size());

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Pull-to-refresh only stops the spinner; no data is reloaded.
	 */
	@Override
	public void onRefresh() {
		try {
			swipe_layout.setRefreshing(false);
		}catch (Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * Adapter over the shared list that draws a banner row for each deal and a progress row for
	 * each null entry, and asks for more data when the user scrolls near the end.
	 */
	public class OtherPartenerAdater extends RecyclerView.Adapter {
		String website ="";
		ArrayList<Hashtable<String, String>> arr_partner_deals;
		/**
		 * Number of rows from the end at which a load-more is triggered.
		 */
		private int visibleThreshold = 5;
		private final int VIEW_ITEM = 1;
		private final int VIEW_PROG = 0;
		private RecyclerView recyclerView;
		private Context context;
		private boolean loading;
		private int lastVisibleItem, totalItemCount;
		private OnLoadMoreListener onLoadMoreListener;

		/**
		 * Adds its scroll listener to the RecyclerView only when a LinearLayoutManager is already
		 * set, so initcomponents sets the layout manager before building the adapter.
		 */
		public OtherPartenerAdater(Context context, ArrayList<Hashtable<String, String>> arraylist, RecyclerView recyclerView) {
			try {
				this.context = context;
				this.arr_partner_deals = arraylist;
				this.recyclerView = recyclerView;
				if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
					final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
					recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
						@Override
						public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
							super.onScrolled(recyclerView, dx, dy);
							totalItemCount = linearLayoutManager.getItemCount();
							lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
							// Example: 20 items with row 15 the last visible gives 20 <= 15 + 5,
							// so one load-more fires; loading then stays true until setLoaded is
							// called.
							if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
								if (onLoadMoreListener != null) {
									onLoadMoreListener.onLoadMore();
								}
								loading = true;
							}
						}
					});
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * Inflates a deal row for VIEW_ITEM and a progress row for any other type; returns null if
		 * inflation throws.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			try {
				RecyclerView.ViewHolder vh;
				if (viewType == VIEW_ITEM) {
					//inflate your layout and pass it to view holder
					View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_others, null);
					vh = new OtherPartnerViewHolder(v);
				} else {
					View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, null);
					vh = new ProgressViewHolder(v);
				}
				return vh;
			}catch (Exception e){
				e.printStackTrace();
			}
			return null;
		}

		public class OtherPartnerViewHolder extends RecyclerView.ViewHolder {

           public ProgressBar progressBar;
           ImageView img_fg;
           RelativeLayout cv_main;
			public OtherPartnerViewHolder(View itemView) {
				super(itemView);
				try {

				cv_main = (RelativeLayout) itemView.findViewById(R.id.cv_main);
				img_fg = (ImageView) itemView.findViewById(R.id.img_fg);
				progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		public class ProgressViewHolder extends RecyclerView.ViewHolder {
			public RelativeLayout rl_progress;
			public ProgressBar progressBar;

			public ProgressViewHolder(View v) {
				super(v);
				rl_progress = (RelativeLayout) v.findViewById(R.id.rl_progress);
				progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
			}
		}

		/**
		 * Counts placeholder rows too, since they are stored as null elements.
		 */
		@Override
		public int getItemCount() {
			return arr_partner_deals.size();
		}

		// bind ViewHolder -> set Data
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			try {
			    Hashtable<String, String> map = new Hashtable<>();
				// The row height comes from the image URL: for "img.jpg?width=1024&height=300" the
				// split gives "300" in height[1], which is passed to Validation.getInt for the
				// row's height.
				Hashtable<String, String> hash = arr_partner_deals.get(position);
                String partner_image_resize=hash.get("partner_image_resize");
                String[] height = partner_image_resize.split("height=");
                // Held in one adapter field that every bind overwrites; the click handler opens
                // the URL stored at its own position.
                website= hash.get("website");
					((OtherPartnerViewHolder) holder).cv_main.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Validation.getInt(height[1])));

					((OtherPartnerViewHolder) holder).cv_main.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
							if(website!=null)
							{
								mActivity.CallWEb(mActivity, arr_partner_deals.get(position).get("website"));
							}
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					});

				// Deal rows load the image with spaces encoded as %20, showing the row's progress
				// bar while it loads.
				if (holder instanceof OtherPartnerViewHolder) {

					if(!hash.isEmpty())
					{
						if(hash.containsKey("partner_image_resize"))
						{
                          String image_url=hash.get("partner_image_resize");
						    String mUrl = image_url.replaceAll(" ", "%20");
								Methods.setImagefromUrlWithProgress(getActivity(), mUrl,
										((OtherPartnerViewHolder) holder).img_fg, ((OtherPartnerViewHolder) holder).progressBar);
							}
						}

				} else {
					((ProgressViewHolder) holder).rl_progress.setVisibility(View.VISIBLE);
					((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		/**
		 * Called by loadData after a page is appended so the scroll listener may trigger again.
		 */
		public void setLoaded() {
			loading = false;
		}

		public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
			this.onLoadMoreListener = onLoadMoreListener;
		}

		/**
		 * Null entries are placeholders and map to VIEW_PROG; any lookup error falls back to
		 * VIEW_ITEM.
		 */
		@Override
		public int getItemViewType(int position) {
			try {
				return arr_partner_deals.get(position) == null ?VIEW_PROG : VIEW_ITEM;
			}catch (Exception e){
				e.printStackTrace();
			}
			return VIEW_ITEM;
		}
	}

}
