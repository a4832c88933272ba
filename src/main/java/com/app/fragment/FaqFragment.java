/*
 * Shows the FAQ page as HTML in a WebView, using a copy cached in preferences under "faq" and
 * fetching it from the server only when that copy is empty. onCreateView inflates the layout, sets
 * the toolbar, then runs initComponents, which either loads the cached HTML or calls faq(). A
 * fetch that returns status "1" refreshes the cache, so later openings skip the network.
 */
package com.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.Response.Faqresponse;
import com.app.Util.ConnectionDetector;
import com.app.Util.Methods;
import com.app.Util.MyPreferences;
import com.app.api.WebApiClient;
import com.app.bhojdeals.R;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FaqFragment extends BaseFragment {


    private WebView web_terms_conditions;
    /**
     * Holds the HTML read from preferences in initComponents; an empty string means nothing has
     * been cached yet.
     */
    String faq = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        setHeader();
        initComponents();
        return rootView;
    }

    private void setHeader() {
        mActivity.setToolBar(true, View.GONE, "FAQs", View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, getString(R.string.about_us_screen), View.GONE);
    }


    private void initComponents() {
        web_terms_conditions = (WebView) rootView.findViewById(R.id.web_terms_conditions);
        faq = MyPreferences.getPref(getActivity(), "faq");
        // A non-empty cached page is rendered at once as UTF-8 HTML with no base URL; an empty
        // cache falls through to the network request.
        if (!faq.equalsIgnoreCase("")) {
            web_terms_conditions.getSettings().setJavaScriptEnabled(true);
            web_terms_conditions.loadDataWithBaseURL(null, faq, "text/html", "utf-8", null);
        } else {
            faq();
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again the shared activity toolbar is set back to this
        // screen's header; isAdded keeps this from running once the fragment is detached.
        if (isAdded() && !hidden) {
            setHeader();
        }
    }


    /**
     * Requests the FAQ content and renders it in the WebView that initComponents has already
     * found, so it must not run before initComponents.
     */
    public void faq() {
        try {
            // Check Internet Connection
            if (ConnectionDetector.isConnectingToInternet()) {
                WebApiClient.getInstance().faq(getActivity(), new WebApiClient.ApiCallBack<Faqresponse>() {

                    @Override
                    public void success(Faqresponse about, Response response) {
                        try {
                            Faqresponse.Response object1 = about.getResponse();

                            // A missing response or data object ends with a generic toast and
                            // leaves the WebView empty.
                            if (object1 == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }
                            Log.d("BhojDeal", " status " + object1.getStatus());
                            Faqresponse.Data object = object1.getData();
                            if (object == null) {
                                Methods.toast("Something went wrong. Please try again later.", getActivity());
                                return;
                            }

                            // Only status "1" updates the cache, but the page below is rendered
                            // whatever the status, as long as data was present.
                            if (object1.getStatus().equalsIgnoreCase("1")) {
                                MyPreferences.setPref(getActivity(), "faq", object.getPage_desc());
                            }

                            web_terms_conditions.getSettings().setJavaScriptEnabled(true);
                            web_terms_conditions.loadDataWithBaseURL(null, object.getPage_desc(), "text/html", "utf-8", null);

                        } catch (Exception error) {
                            error.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // handleError from the base class handles the Retrofit failure; nothing is
                        // cached or rendered on this path.
                        handleError(error);
                    }
                });
            }//if closed
            else {
                // The offline toast is posted to this thread's Handler rather than shown directly,
                // so it runs after the current view creation returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Methods.toast("Please turn on Internet Connection.", mActivity);
                    }
                });
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

}
