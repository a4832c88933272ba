/*
 * Renders an HTML string passed as the single argument in a WebView, or shows a no-data text when
 * the string is null or empty. onCreate reads the argument, and onViewCreated looks up both views
 * and picks which one to show.
 */
package com.app.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.bhojdeals.R;

public class DetailViewFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * The "" default shows the no-data view when there are no arguments; getString can also leave
     * it null, which initcomponents treats the same way.
     */
    private String mParam1 = "";
    WebView textView_detail;
    TextView textView_no_data;
    
    public static DetailViewFragment newInstance(String param1) {
        DetailViewFragment fragment = new DetailViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_detail_view, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initcomponents();
    }

    /**
     * Uses the rootView set in onCreateView, so it must run after that; any exception is printed
     * and leaves both views as laid out.
     */
    private void initcomponents() {
        try {
            textView_detail = (WebView) rootView.findViewById(R.id.textView_detail );
            textView_no_data = (TextView) rootView.findViewById(R.id.textView_no_data);

            if (mParam1 != null && !mParam1.equalsIgnoreCase("")) {
                textView_detail.setVisibility(View.VISIBLE);
                textView_no_data.setVisibility(View.GONE);
                textView_detail.getSettings().setJavaScriptEnabled(true);

                // The HTML is round-tripped through Html.fromHtml and Html.toHtml, so only markup
                // those conversions keep reaches the WebView.
                SpannableString spanText = new SpannableString(Html.fromHtml(mParam1));

                String page = "<body>" + Html.toHtml(spanText) +"</body>";
                // Loaded as UTF-8 text/html with no base URL and wrapped in a body element.
                textView_detail.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
            } else {
                textView_detail.setVisibility(View.GONE);
                textView_no_data.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
