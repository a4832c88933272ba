/*
 * Shows the terms and conditions HTML in a WebView. It uses the cached "termsconditions"
 * preference when that is non-empty, and otherwise fetches the page from the server. The toolbar
 * depends on the "from" argument: "Register" disables the drawer and uses its own set of
 * visibilities. onCreateView reads the arguments before setHeader and binds the WebView after
 * inflating the layout.
 */
package com.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.Response.TermsConditionsResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TermsConditionsFragment extends BaseFragment {
/**
 * The empty default makes setHeader use the general toolbar when no "from" argument was given.
 */
private String from = "";
    String terms_condition = "";
    private  WebView web_terms_conditions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_terms_conditions, container, false);

        bundledata();
        setHeader();
        initcomponents();
        return rootView;
    }

    private void setHeader() {
        if(from.equalsIgnoreCase("Register")){
            //add user flow
            mActivity.drawerdisable(true);
            mActivity.setToolBar(true, View.VISIBLE,"Terms & Conditions", View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.terms_conditions_screen), View.GONE);

        }else {
            mActivity.setToolBar(true, View.GONE,"Terms & Conditions", View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.terms_conditions_screen), View.GONE);
        }



    }

    private void bundledata() {
        Bundle bundle=getArguments();
        if(bundle!=null){
            if(bundle.containsKey("from")){
                from  = bundle.getString("from");
            }
        }
    }

    private void initcomponents() {
        web_terms_conditions=(WebView)rootView.findViewById(R.id.web_terms_conditions);

        terms_condition= MyPreferences.getPref(getActivity(), "termsconditions");

        // Once a non-empty copy is cached, the server is not called again, so the fragment keeps
        // showing that copy.
        if(!terms_condition.equalsIgnoreCase("")) {


            web_terms_conditions.getSettings().setJavaScriptEnabled(true);
            // The HTML string is loaded directly with a null base URL and UTF-8 encoding.
            web_terms_conditions.loadDataWithBaseURL(null, terms_condition, "text/html", "utf-8", null);
        }
        else{
            termsconditions();
        }



    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Applies the toolbar again when the fragment is shown.
        super.onHiddenChanged(hidden);        if(isAdded() && !hidden){
            setHeader();
        }
    }

    /**
     * Requests the page from the server, caches it when the status is "1", and loads the returned
     * HTML into the WebView.
     */
    public void termsconditions(){
        try{
            if (ConnectionDetector.isConnectingToInternet()) {
                WebApiClient.getInstance().termsconditions(getActivity(), new WebApiClient.ApiCallBack<TermsConditionsResponse>() {

                    @Override
                    public void success(TermsConditionsResponse termsConditionResponse, Response response) {
                        try {
                            TermsConditionsResponse.Response mResponse = termsConditionResponse.getResponse();

                            // A null response or null data shows a toast and leaves the WebView
                            // blank.
                            if (mResponse == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }

                            Log.d("BhojDeal", " status " + mResponse.getStatus());

                            TermsConditionsResponse.Data mData = mResponse.getData();

                            if (mData == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }

                            // Only status "1" is cached, but the returned HTML is loaded whenever
                            // the data is non-null. Any other status therefore shows the page once
                            // without caching it, and the fetch repeats on the next visit.
                            if (mResponse.getStatus().equalsIgnoreCase("1")) {

                                MyPreferences.setPref(getActivity(), "termsconditions", mData.getPage_desc());

                            }
                            web_terms_conditions.getSettings().setJavaScriptEnabled(true);
                            web_terms_conditions.loadDataWithBaseURL(null, mData.getPage_desc(), "text/html", "utf-8", null);



                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Error reporting is left to BaseFragment; the WebView stays blank and no
                        // retry is offered here.
                        BaseFragment.handleError(error);

                    }
                });
            } else {

                // When offline, a toast is posted and nothing is retried; the page is fetched
                // again only the next time the view is created.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        Methods.toast("Please turn on Internet Connection.", mActivity);
                    }
                });
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
