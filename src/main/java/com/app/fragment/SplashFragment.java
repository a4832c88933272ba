/*
 * Runs the splash screen: it hides the toolbar and drawer, shows a fixed version label and, after
 * a two-second delay, picks the next screen. Before that delay it may do a one-time reset. When
 * the installed version code is at least 44 and the "PIZ" preference is false, it logs the user
 * out, clears preferences and several database tables, and empties the carts. The route depends on
 * the "getting" and "getting_new" preferences and the guest flag.
 */
package com.app.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Util.EventBusHelper;
import com.app.Util.MyPreferences;
import com.app.bhojdeals.BhojDealsApp;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.db.MIDatabaseHandler;
import com.app.model.CartItemCountEvent;
import com.app.phase_two.ChooseRestaurantLocationFragment;

import java.util.ArrayList;

public class SplashFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any failure while inflating or setting the toolbar is only printed, and whatever
        // rootView holds is returned.
        try {
            rootView = inflater.inflate(R.layout.fragment_splash_delivery,
                    container, false);
            mActivity.setToolBar(false, 0, null, View.GONE, View.GONE,
                    View.GONE, View.GONE, View.GONE, View.GONE, "Splash ",
                    View.GONE);
            mActivity.drawerdisable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvVersion = (TextView) view.findViewById(R.id.tvVersion);
        tvVersion.setText("Version: 272");

        PackageInfo packageInfo = null;
        try {
            packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int currentVersionCode = packageInfo.versionCode;

        // The flag defaults to true, so the reset runs only when "false" was stored explicitly. It
        // is set back to true before the reset so that the reset happens once.
        boolean isUpdated = PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean("PIZ", true);

        if (currentVersionCode >= 44 && !isUpdated) {
            // commit writes synchronously, so the flag is saved before the reset steps start.
            PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean("PIZ", true).commit();
            // logout the user
            BhojDealsApp.isgoogle = false;
            BhojDealsApp.isprevent = false;
            // All preferences are wiped, and then the login and onboarding keys are written with
            // fixed values.
            MyPreferences.clearAllPref(mActivity.getApplicationContext());
            MyPreferences.setPref(mActivity, "getting", "true");
            MyPreferences.setPref(mActivity, "getting_new", "true");
            MyPreferences.setPref(mActivity, "islogin", "");
            MyPreferences.setPref(mActivity, "social", "false");
            // clear the database

            ArrayList<String> list = new ArrayList<String>();
            list.add("signup");
            list.add("latest");
            list.add("featured");
            list.add("HOME");
            list.add("saveddeal");
            list.add("redeemdeal");
            list.add("beverages");
            list.add("DEALS_NEAR_TBL");
            list.add("dealdeatil");
            list.add("notification_list");
            MIDatabaseHandler.getDB(mActivity.getApplicationContext()).deleteAll(
                    list);

            CommonMethods.putAsGuest(mActivity.getApplicationContext(), false);
            BhojDealsApp.islogout = true;
            mActivity.ResetKeyWords();

            //clear the cart.
            MIDatabaseHandler.getDB(mActivity).deleteAll("MyCart");
            MIDatabaseHandler.getDB(mActivity).deleteAll("Grocery");
            MIDatabaseHandler.getDB(mActivity).deleteAll("ReOrder");

            // Posts a zero count twice, with "0" and then "1" as the second argument, so that
            // subscribers reset the count they display.
            EventBusHelper.getBus().post(new CartItemCountEvent("0", "0"));
            EventBusHelper.getBus().post(new CartItemCountEvent("0", "1"));
            // Both onboarding flags end as "false", so checkForFlow sends a reset user to
            // GettingStartedFragment.
            MyPreferences.setPref(getActivity(), "getting", "false");
            MyPreferences.setPref(mActivity, "getting_new", "false");
        }


        // Routing waits 2000 ms; an exception thrown during the route, such as after the fragment
        // has left its activity, is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    checkForFlow();
                } catch (Exception e) {
                }
            }
        }, 2000);

    }

    @Override
    public void onStop() {
        super.onStop();
        mActivity.getWindow().getDecorView()
                .setBackgroundColor(getResources().getColor(com.melderel.R.color.white));
    }

    private void checkForFlow() {
        // If the fragment is hidden or detached when the delay ends, the activity is finished
        // instead of navigating.
        if (!isHidden() && isAdded()) {
            String getting_new = "";
            String getting = MyPreferences.getPref(getActivity(), "getting");

            getting_new = MyPreferences.getPref(getActivity(), "getting_new");
            // An empty or "false" value in either "getting" or "getting_new" clears the back stack
            // and opens GettingStartedFragment with flow "splash".
            if (getting.equalsIgnoreCase("") || getting.equalsIgnoreCase("false")) {
                mActivity.methods.clearBackStack();
                Bundle mbundle = new Bundle();
                mbundle.putString("flow", "splash");

                methods.pushFragmentDontIgnoreCurrent(mbundle, new GettingStartedFragment(), 0);
            } else {

                if (getting_new.equalsIgnoreCase("") || getting_new.equalsIgnoreCase("false")) {
                    mActivity.methods.clearBackStack();
                    Bundle mbundle = new Bundle();
                    mbundle.putString("flow", "splash");
                    methods.pushFragmentDontIgnoreCurrent(mbundle, new GettingStartedFragment(), 0);
                } else {
                    // A non-guest goes to the restaurant location screen without clearing the back
                    // stack; a guest gets a cleared stack and the login screen.
                    boolean isGuest = CommonMethods.getIsGuest(getActivity());
                    if (!isGuest) {
                        methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment
                                .getInstance(false, false), 0);
                    } else {
                        methods.clearBackStack();
                        methods.pushFragmentDontIgnoreCurrent(new LoginFragment(), 0);
                    }
                }
            }
            mActivity.getWindow().getDecorView().setBackgroundColor(getResources().getColor(com.melderel.R.color.white));
        } else {
            mActivity.finish();
        }

    }
}
