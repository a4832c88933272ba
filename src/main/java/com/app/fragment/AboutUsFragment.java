/*
 * Shows the About Us page as HTML in a WebView, taking it from a preference cache when one is
 * stored and otherwise fetching it from the server. onCreateView inflates the layout, sets the
 * toolbar and calls initcomponents, which chooses between the cached text and the aboutus request.
 * A successful request with status "1" writes the page into the same "Aboutus" preference, so
 * later openings skip the network. The page is displayed whatever the status, as long as the
 * response and its data are present.
 */
package com.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.Response.AboutusResponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AboutUsFragment extends BaseFragment {

    /**
     * Found in initcomponents before aboutus can be called from there, because the network
     * callback loads its result into this same view.
     */
    private WebView web_terms_conditions;
    /**
     * Holds the page HTML read from the "Aboutus" preference; a non-empty value is shown at once
     * and no request is made.
     */
    String about_us = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        setHeader();
        initcomponents();
        return rootView;
    }

    /**
     * Called again from onHiddenChanged, because the toolbar belongs to the activity and the other
     * fragments also set it.
     */
    private void setHeader() {
        mActivity.setToolBar(true, View.GONE, "About Us", 0, View.GONE,
                View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.about_us_screen), View.GONE);
    }

    private void initcomponents() {
        web_terms_conditions = (WebView) rootView.findViewById(R.id.web_terms_conditions);

        // Use the cached page if available, otherwise fetch it from the server
        about_us = MyPreferences.getPref(getActivity(), "Aboutus");

        if (!about_us.equalsIgnoreCase("")) {

            web_terms_conditions.getSettings().setJavaScriptEnabled(true);
            // The stored HTML is loaded directly with UTF-8 encoding; the null base URL means no
            // page address is set.
            web_terms_conditions.loadDataWithBaseURL(null, about_us, "text/html",
                    "utf-8", null);
        } else {
            aboutus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Skips the toolbar update once the fragment is detached, since setHeader needs a live
        // host for getString.
        if (isAdded()) {
            if (!hidden) {
                setHeader();
            }
        }
    }

    public void aboutus() {
        try {
            if (ConnectionDetector.isConnectingToInternet()) {
                WebApiClient.getInstance().aboutus(getActivity(), new WebApiClient.ApiCallBack<AboutusResponse>() {
                    @Override
                    public void success(AboutusResponse aboutusResponse, Response response) {
                        try {
                            // A missing response or data object ends with a generic toast, and
                            // nothing is loaded into the WebView.
                            AboutusResponse.Response res = aboutusResponse.getResponse();

                            if (res == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }

                            Log.d("BhojDeal", " status " + res.getStatus());

                            AboutusResponse.Data userData = res.getData();

                            if (userData == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }

                            // Only status "1" is cached. Other statuses still display the returned
                            // page but leave the preference untouched, so the next opening fetches
                            // again.
                            if (res.getStatus().equalsIgnoreCase("1")) {
                                MyPreferences.setPref(getActivity(), "Aboutus", userData.getPage_desc());
                            }

                            web_terms_conditions.getSettings().setJavaScriptEnabled(true);
                            web_terms_conditions.loadDataWithBaseURL(null, userData.getPage_desc(), "text/html", "utf-8", null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failures go to the shared handler, which hides the keyboard and progress
                        // and picks a toast by error kind.
                        handleError(error);
                    }
                });
            } else {
                // The toast is posted to the current thread's Handler, so it runs after the work
                // in progress, such as onCreateView, has finished.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Methods.toast("Please turn on Internet Connection.", mActivity);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
