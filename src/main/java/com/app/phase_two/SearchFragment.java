/*
 * Runs a restaurant search screen that queries the server as the user types and loads further
 * pages when the list is scrolled to its end. The text watcher stores the text in searchText,
 * resets currentOffset to 0 and posts the shared runnable after a 500 ms pause. The runnable and
 * the scroll listener both call apiRestaurantSearch with the current searchText and currentOffset.
 * Its callback adds results to searchList only while the keyword still matches the box, takes the
 * next offset from the server, and switches between instruction, empty-result and list views. The
 * adapter draws that same list instance, so each change is followed by notifyDataSetChanged.
 */
package com.app.phase_two;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Response.SearchRestaurantResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.Validation;
import com.app.api.WebApiClient;
import com.app.bhojdeals.AppSettings;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchFragment extends BaseFragment implements View.OnClickListener
{
    TextView tv_instruction, tv_not_data_found;
    RecyclerView rv_search;
    EditText et_search;
    /**
     * Created once in initViews and handed to the adapter by reference; the callback clears and
     * appends to this same instance, so the adapter never needs a new list.
     */
    List<SearchRestaurantResponse.Data> searchList;
    SearchAdapter searchAdapter;
    LinearLayoutManager linearLayoutManager;
    ProgressBar progressBar;

    /**
     * Offset of the next page to request. A text change resets it to 0, and a response for the
     * current keyword replaces it with the server's new offset, which the scroll listener then
     * sends.
     */
    int currentOffset = 0;
    /**
     * Page size, sent to the API as a string.
     */
    String limit_value = "10";
    /**
     * Set true when a request starts and false in both success and failure; only the scroll
     * listener checks it, so at most one scroll-triggered page request runs at a time.
     */
    boolean isLoading = false;
    WebApiClient.ApiCallBack<SearchRestaurantResponse> callback;
    ImageView iv_cancel_text;

    /**
     * Latest text in the search box, read by the runnable, the scroll listener, the callback's
     * stale-response checks and the adapter's highlighting.
     */
    String searchText = "";

    /**
     * A single Runnable instance is kept so removeCallbacks can cancel a search that is posted but
     * not yet run. It reads searchText and currentOffset when it runs, not when it is posted.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable()
    {
        public void run()
        {
            apiRestaurantSearch(mActivity, searchText, currentOffset);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    public void initViews(View view)
    {

        // The same toolbar call is repeated in onHiddenChanged when the fragment is shown again,
        // so both calls should stay identical.
        mActivity.setDeliveryToolBar(true, "Search", false, false, false, true, false, false, false);

        tv_instruction = (TextView) view.findViewById(R.id.tv_search_instruction);
        tv_not_data_found = (TextView) view.findViewById(R.id.tv_not_data_found);
        rv_search = (RecyclerView) view.findViewById(R.id.rv_search_restaurant);
        et_search = (EditText) view.findViewById(R.id.et_search);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        iv_cancel_text = (ImageView) view.findViewById(R.id.iv_cancel_text);

        iv_cancel_text.setVisibility(View.GONE);
        iv_cancel_text.setOnClickListener(this);
        // The back control lives on the activity's toolbar, but its clicks are routed to this
        // fragment's onClick.
        mActivity.rl_back.setOnClickListener(this);

        linearLayoutManager = new LinearLayoutManager(mActivity);
        searchList = new ArrayList<>();
        rv_search.setLayoutManager(linearLayoutManager);
        searchAdapter = new SearchAdapter(searchText, searchList);
        rv_search.setAdapter(searchAdapter);

        // Focuses the box and asks for the soft keyboard so the user can type at once.
        et_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);

        searchTextListner();

        rv_search.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change hides the keyboard, so results the keyboard covered
                // become visible.
                View v = mActivity.getCurrentFocus();
                if (v != null)
                {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // Holds the last visible position. With 10 items loaded, a page request fires when
                // position 9 is visible.
                int mFirstItem = linearLayoutManager.findLastVisibleItemPosition();
                // A non-zero offset means a response for the current text has already set the next
                // offset. Because each text change resets it to 0, a scroll cannot request a later
                // page before the first page of a new search arrives.
                if (currentOffset != 0 && mFirstItem == searchAdapter.getItemCount() - 1 && !isLoading)
                {
                    if (Validation.isRequiredField(searchText))
                    {
                        apiRestaurantSearch(mActivity, searchText, currentOffset);
                    }
                }
            }
        });

    }

    public void searchTextListner()
    {
        et_search.addTextChangedListener(new TextWatcher()
          {
              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count)
              {
                  // Cancelling on every keystroke makes only the last edit in a 500 ms burst reach
                  // the server.
                  handler.removeCallbacks(runnable);
                  searchText = et_search.getText().toString();

                  // Empty text restores the initial state: instruction shown, list and clear icon
                  // hidden, and no request made.
                  if (searchText.equalsIgnoreCase("") || searchText.isEmpty())
                  {
                      tv_instruction.setVisibility(View.VISIBLE);
                      tv_instruction.setText(mActivity.getResources().getString(R.string.Search_Instruction));
                      tv_not_data_found.setVisibility(View.GONE);
                      rv_search.setVisibility(View.GONE);
                      iv_cancel_text.setVisibility(View.GONE);
                  }
                  else if (searchText.length() < 3)
                  {
                      // One or two characters keep the list hidden and send nothing; the pending
                      // search was already cancelled above.
                      rv_search.setVisibility(View.GONE);
                      tv_not_data_found.setVisibility(View.GONE);
                      iv_cancel_text.setVisibility(View.VISIBLE);
                      tv_instruction.setVisibility(View.VISIBLE);
                  }
                  else if (searchText.length() >= 3)
                  {
                      // At three or more characters the offset is reset so the search starts from
                      // the first page. Typing "piz" then "pizz" within 500 ms sends only "pizz".
                      tv_instruction.setVisibility(View.GONE);
                      currentOffset = 0;
                      handler.postDelayed(runnable, 500); // here set delay time for 500 millisecond
                  }
              }

              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after)
              {
              }

              @Override
              public void afterTextChanged(Editable s)
              {

              }
          }
        );
    }

    /**
     * Empties the shared list, attaches the adapter again with a fresh layout manager, and shows
     * the list instead of the instruction text.
     */
    public void setRecyclerData()
    {
        if (searchList == null)
        {
            searchList = new ArrayList<>();
        }

        if (searchList.size() > 0)
        {
            searchList.clear();
        }
        rv_search.setVisibility(View.VISIBLE);
        rv_search.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_search.setAdapter(searchAdapter);
        tv_instruction.setVisibility(View.GONE);
    }

    /**
     * Handles the toolbar back control and the clear icon registered in initViews.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_back:
                mActivity.onBackPressed();
                break;

            case R.id.iv_cancel_text:
                // Setting empty text fires the watcher, whose empty branch resets the views, so no
                // view changes are needed here.
                et_search.setText("");
                break;
        }
    }

    /**
     * Reapplies the toolbar when the fragment is shown again; the isAdded check limits this to a
     * fragment still attached to its activity.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            if (isAdded())
                mActivity.setDeliveryToolBar(true, "Search", false, false, false, true, false, false, false);
        }
    }

    /*searchRestaurant api call*/
    private void apiRestaurantSearch(final Context context, final String keyword, final int offset)
    {

        // Without a connection nothing is sent and isLoading is not changed; a toast is posted
        // instead.
        if (ConnectionDetector.isConnectingToInternet())
        {
            isLoading = true;
            progressBar.setVisibility(View.VISIBLE);
            tv_not_data_found.setVisibility(View.GONE);

            // Replaced on every call, but earlier callbacks still run when their responses arrive.
            // That is why the body checks the keyword against searchText before touching the list.
            callback = new WebApiClient.ApiCallBack<SearchRestaurantResponse>()
            {
                @Override
                public void success(SearchRestaurantResponse data, Response response)
                {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    // With a null response body section, only the progress bar and isLoading were
                    // updated above.
                    SearchRestaurantResponse.Response responses = data.getResponse();
                    if (responses != null)
                    {
                        if (responses.getStatus() == 1)
                        {
                            if (responses.getData() != null)
                            {
                                if (responses.getData().size() > 0)
                                {
                                    // Logs the search to the activity's Facebook event helper,
                                    // flagged by whether any results came back.
                                    mActivity.faceBookEvent.logSearchEvent("restaurant_search", keyword, true);
                                }
                                else
                                {
                                    mActivity.faceBookEvent.logSearchEvent("restaurant_search", keyword, false);
                                }

                                // The not-found label appears only for an empty first page. An
                                // empty later page hides it and leaves earlier results in place.
                                if (offset == 0 && responses.getData().size()==0)
                                    tv_not_data_found.setVisibility(View.VISIBLE);
                                else
                                    tv_not_data_found.setVisibility(View.GONE);

                                // For a first page, the list is cleared only if the keyword is
                                // still current, so a late first page for old text cannot wipe
                                // newer results.
                                if (offset == 0)
                                {
                                    CommonMethods.isProgressHide();
                                    if (searchText.equalsIgnoreCase(keyword))
                                        searchList.clear();
                                }
                                SearchRestaurantResponse.Data searchKey = new SearchRestaurantResponse.Data();
                                searchKey.setSearchKeyword(keyword);

                                // If the box was emptied while the request ran, the response is
                                // discarded and the initial instruction state is restored.
                                if (!searchText.equalsIgnoreCase("") && !searchText.isEmpty())
                                {
                                    // The case-insensitive match drops stale responses. A reply
                                    // for "pizz" that arrives after the user typed "pizza" is
                                    // ignored, and currentOffset stays unchanged.
                                    if (searchText.equalsIgnoreCase(keyword))
                                    {
                                        searchList.addAll(responses.getData());
                                        // This server-given offset is what the next
                                        // scroll-triggered request sends.
                                        currentOffset = responses.getINewOffset();
                                        rv_search.setVisibility(View.VISIBLE);
                                        tv_instruction.setVisibility(View.GONE);
                                    }
                                }
                                else
                                {
                                    searchList.clear();
                                    if (searchAdapter != null)
                                        searchAdapter.notifyDataSetChanged();

                                    tv_instruction.setVisibility(View.VISIBLE);
                                    tv_instruction.setText(mActivity.getResources().getString(R.string.Search_Instruction));
                                    tv_not_data_found.setVisibility(View.GONE);
                                    rv_search.setVisibility(View.GONE);
                                    iv_cancel_text.setVisibility(View.GONE);
                                }
                            }
                            else if (currentOffset == 0)
                            {
                                // With no data list on a first search, the "no data" message is
                                // shown in the instruction view. This check uses the field
                                // currentOffset, not the offset argument.
                                rv_search.setVisibility(View.GONE);
                                tv_instruction.setVisibility(View.VISIBLE);
                                tv_instruction.setText(mActivity.getResources().getString(R.string.no_data_found));
                            }

                            // Runs for every status-1 response so the adapter reflects whatever
                            // the branches above did to the list.
                            searchAdapter.notifyDataSetChanged();

                        }
                        else
                        {
                            // Any status other than 1 clears the results and shows the not-found
                            // label.
                            progressBar.setVisibility(View.GONE);
                            searchList.clear();
                            searchAdapter.notifyDataSetChanged();
                            tv_not_data_found.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error)
                {
                    // The base fragment's handleError deals with the error. Clearing isLoading
                    // lets the scroll listener try the page again.
                    handleError(error);
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                }
            };
            // Sends the keyword, offset and page size with the app's location id and the device's
            // current coordinates from AppSettings.
            WebApiClient.getInstance().searchRestaurant(context, keyword, offset, limit_value, BhojDealsApp.LOCATION_ID, AppSettings.getInstance().getCurrentLatitude(),
                    AppSettings.getInstance().getCurrentLongitude(), callback);
        }
        else
        {
            // The toast and progress bar update are posted to a new Handler and run on a later
            // pass of the message loop.
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    progressBar.setVisibility(View.GONE);
                    Methods.toast("Please turn on Internet Connection.", mActivity);
                }
            });
        }
    }


    /**
     * Draws the fragment's shared list and reads the outer searchText at bind time to highlight
     * matches. The searchText constructor argument is not stored.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        List<SearchRestaurantResponse.Data> restaurants;

        SearchAdapter(String searchText, List<SearchRestaurantResponse.Data> restaurants)
        {
            this.restaurants = restaurants;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search, parent, false);
            return new SearchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            final SearchRestaurantResponse.Data searchResult = restaurants.get(position);
            SearchViewHolder mHolder = ((SearchViewHolder) holder);

            // getSpannableString may return null, in which case the plain name is shown; it is
            // called a second time to set the text.
            if (CommonMethods.getSpannableString(searchText, searchResult.getItem_name()) != null)
            {
                mHolder.tv_restaurant_name.setText(CommonMethods.getSpannableString(searchText, searchResult.getItem_name()));
            }
            else
            {
                mHolder.tv_restaurant_name.setText(searchResult.getItem_name());
            }


            String text = searchResult.getType();
            if (Validation.isRequiredField(text))
            {
                // Capitalises only the first letter, so "veg" becomes "Veg" and the rest is
                // unchanged.
                text = text.substring(0, 1).toUpperCase() + text.substring(1);
                mHolder.tv_restaurant_cuisine.setText(text);
            }


            mHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the result screen for the tapped item's name and type and keeps it on
                    // the activity's searchResult field before pushing it.
                    mActivity.searchResult = SearchResultFragment.getInstance(searchResult.getItem_name(), searchResult.getType());
                    methods.pushFragmentIgnoreCurrent(mActivity.searchResult, 3);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // The count is the size of the shared list, so it changes as soon as the fragment
            // clears or appends.
            return restaurants.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            return super.getItemViewType(position);
        }


        /**
         * Looks up the row's views once per holder so binding does not search the layout again.
         */
        public class SearchViewHolder extends RecyclerView.ViewHolder
        {

            View view;
            TextView tv_restaurant_cuisine, tv_restaurant_name;
            ImageView iv_search;

            public SearchViewHolder(View itemView)
            {
                super(itemView);
                iv_search = itemView.findViewById(R.id.iv_search);
                this.view = itemView;
                tv_restaurant_cuisine = view.findViewById(R.id.tv_restaurant_cuisine);
                tv_restaurant_name = view.findViewById(R.id.tv_restaurant_name);
            }
        }
    }

}
