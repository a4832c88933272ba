/*
 * Loads the vendors of one grocery category and lists them with name and image; tapping a row
 * hands that vendor to the parent GroceryVendorFragment. getInstance stores the category in the
 * arguments. onViewCreated binds the views and reads the category back, and onActivityCreated
 * attaches the adapter, creates the list and calls the list API with the category id. The API
 * callback refills the shared groceryVendorList and refreshes the adapter. When offline, a retry
 * screen is shown whose button repeats the request.
 */
package com.app.phase_two.grocery;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.Response.GroceryCategoryListResponse;
import com.app.Response.GroceryMainCategory;
import com.app.Util.ConnectionDetector;
import com.app.Util.DividerDecoration;
import com.app.Util.ImageUtil;
import com.app.Util.Methods;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.fragment.BaseFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroceryVendorChildFragment extends BaseFragment
{
  @BindView(R.id.rvVendor)
  RecyclerView rvVendor;

  @BindView(R.id.swipeLayout)
  SwipeRefreshLayout swipeLayout;

  @BindView(R.id.tvNoDataFound)
  TextView tvNoDataFound;

  LinearLayoutManager linearLayoutManager;
  DividerDecoration dividerDecoration;

  /**
   * Shared by the adapter and the API callback; the callback clears and refills it in place, so
   * the adapter keeps reading the same object.
   */
  ArrayList<GroceryMainCategory> groceryVendorList;

  GroceryVendorAdapter groceryVendorAdapter;

  /**
   * Read from the arguments in getBundle; its id becomes the category_id request parameter, so it
   * must be set before the request is sent.
   */
  GroceryMainCategory groceryCategory;

  /**
   * Passing the category as a Serializable argument lets it survive the fragment being re-created,
   * which a constructor parameter would not.
   */
  public static GroceryVendorChildFragment getInstance(GroceryMainCategory groceryCategory)
  {
    GroceryVendorChildFragment childFragment = new GroceryVendorChildFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("groceryCategory", groceryCategory);
    childFragment.setArguments(bundle);
    return childFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_grocery_vendor_child, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    ButterKnife.bind(this, view);

    // With the swipe layout disabled, a pull gesture never triggers a reload.
    swipeLayout.setEnabled(false);

    // Must run before onActivityCreated, which sends groceryCategory's id.
    getBundle();
  }

  public void getBundle()
  {
    Bundle bundle = getArguments();
    if (bundle != null)
    {
      if (bundle.containsKey("groceryCategory"))
      {
        groceryCategory = (GroceryMainCategory) bundle.getSerializable("groceryCategory");
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    setUpGroceryVendorRecyclerView();

    groceryVendorList = new ArrayList<>();

    groceryVendorListAPI();
  }

  private void setUpGroceryVendorRecyclerView()
  {
    dividerDecoration = new DividerDecoration(30, true);
    rvVendor.addItemDecoration(dividerDecoration);
    linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
    rvVendor.setLayoutManager(linearLayoutManager);
    groceryVendorAdapter = new GroceryVendorAdapter();
    rvVendor.setAdapter(groceryVendorAdapter);

    // Any touch on the list hides the keyboard; returning false lets the RecyclerView still scroll
    // and handle taps.
    rvVendor.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        Methods.hideKeyboard();
        return false;
      }
    });
  }

  private void groceryVendorListAPI()
  {
    if (ConnectionDetector.isConnectingToInternet())
    {
      // Progress is shown before the request and hidden in both the success and failure callbacks,
      // so each path must keep its hide call.
      CommonMethods.isProgressShowMessage(mActivity, "");

      HashMap<String, String> params = new HashMap<>();
      params.put("category_id", groceryCategory.getCategory_id());

      WebApiClient.ApiCallBack callback = new WebApiClient.ApiCallBack<GroceryCategoryListResponse>()
      {
        @Override
        public void success(GroceryCategoryListResponse groceryCategoryListResponse, Response response)
        {
          super.success(groceryCategoryListResponse, response);
          CommonMethods.isProgressHide();
          GroceryCategoryListResponse.Response apiResponse = groceryCategoryListResponse.getResponse();
          // A body without a response object is treated as an error and leaves the list untouched.
          if (apiResponse == null)
          {
            Methods.toast("Something went wrong. Please try again later.", getActivity());
            return;
          }
          // Status "1" means success; any other status shows the server's message and keeps the
          // current entries.
          if (apiResponse.getStatus().equalsIgnoreCase("1"))
          {
            if (apiResponse.getData() != null)
            {
              // Clearing and then adding all replaces the old entries rather than appending to
              // them; an empty data array shows the no-data text.
              groceryVendorList.clear();
              groceryVendorList.addAll(apiResponse.getData());

              if (groceryVendorList.isEmpty())
              {
                tvNoDataFound.setVisibility(View.VISIBLE);
              } else
              {
                tvNoDataFound.setVisibility(View.GONE);
              }

              groceryVendorAdapter.notifyDataSetChanged();

            } else
            {
              // Null data shows the no-data text like an empty list would, but the previous
              // entries stay in the list and on screen.
              tvNoDataFound.setVisibility(View.VISIBLE);
            }
          } else
          {
            Methods.toast(apiResponse.getMessage(), getActivity());
          }
        }

        @Override
        public void failure(RetrofitError error)
        {
          super.failure(error);
          // The error goes to the base class handler before the progress indicator is hidden.
          handleError(error);
          CommonMethods.isProgressHide();
        }
      };

      WebApiClient.getInstance().groceryCategoryListAPI(mActivity, params, callback);
    } else
    {

      // Posting defers hiding the progress and showing the retry screen until after the current
      // call has returned.
      new Handler().post(new Runnable()
      {
        @Override
        public void run()
        {
          CommonMethods.isProgressHide();
          mActivity.showRetryScreen(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              mActivity.hideRetryScreen();
              // The retry calls this method again, so a device that is still offline lands in this
              // branch again and sees the screen anew.
              groceryVendorListAPI();
            }
          });
        }
      });

    }

  }

  public class GroceryVendorAdapter extends RecyclerView.Adapter<GroceryVendorAdapter.GroceryVendorViewHolder>
  {
    @Override
    public GroceryVendorViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

      return new GroceryVendorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grocery_vendor, parent, false));

    }

    @Override
    public void onBindViewHolder(GroceryVendorViewHolder holder, final int position)
    {
      // position indexes groceryVendorList directly, so the list must not change without the
      // adapter being notified.
      final GroceryMainCategory vendorDetail = groceryVendorList.get(position);
      // A null entry skips the text and image and leaves the row's previous contents, but the
      // listener below is still set and passes that null on.
      if (vendorDetail != null)
      {
        holder.tvVendorName.setText(vendorDetail.getName());

        ImageUtil.loadImage(vendorDetail.getImage(), holder.sdvVendor);
      }

      // The click casts the parent fragment to GroceryVendorFragment, so this child must be hosted
      // inside one; the vendor captured for this position is passed on for subcategory navigation.
      holder.itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          ((GroceryVendorFragment) getParentFragment()).navigateToGrocerySubcategory(vendorDetail);
        }
      });
    }

    @Override
    public int getItemCount()
    {
      return groceryVendorList.size();
    }

    /**
     * The constructor binds sdvVendor and tvVendorName through ButterKnife, so the row layout must
     * contain both ids.
     */
    class GroceryVendorViewHolder extends RecyclerView.ViewHolder
    {
      @BindView(R.id.sdvVendor)
      SimpleDraweeView sdvVendor;

      @BindView(R.id.tvVendorName)
      TextView tvVendorName;

      GroceryVendorViewHolder(View view)
      {
        super(view);
        ButterKnife.bind(this, view);
      }
    }
  }

}
