/*
 * Runs the first-launch walkthrough: a pager of seven intro pages that advances by itself every
 * five seconds, and a button that leads to the restaurant location screen or to login. Opening the
 * screen writes "true" under "getting" and "getting_new" in preferences. changeScreen and runnable
 * form a loop through the shared Handler: each run advances pos and calls changeScreen, which
 * shows that page and posts the next run. Once a pager touch, the button or onDestroy sets
 * istouch, the loop keeps rescheduling but no longer changes the page.
 */
package com.app.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.Util.MyPreferences;
import com.app.adapter.SmartFragmentStatePagerAdapter;
import com.app.bhojdeals.MainActivity;
import com.app.bhojdeals.R;
import com.app.common.CommonMethods;
import com.app.fragment.demoscreens.GettingStarted_0;
import com.app.phase_two.ChooseRestaurantLocationFragment;

import me.relex.circleindicator.CircleIndicator;

public class GettingStartedFragment extends BaseFragment implements View.OnClickListener {

    ViewPager viewPager;
    TextView txt_getting;
    CircleIndicator indicator;

    public GettingStartedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_getting, container, false);

            mActivity.setToolBar(false, 0, null, View.GONE, View.VISIBLE,
                    View.GONE, View.GONE, View.GONE, View.GONE, getString(R.string.getting_started_screen), View.GONE);
            // The bottom ad is a static view on MainActivity and is hidden while the walkthrough
            // is shown.
            MainActivity.rl_bottom_ad.setVisibility(View.GONE);
            mActivity.drawerdisable(true);

            initcomponents();

        } catch (Exception error) {
            error.printStackTrace();
        }
        return rootView;
    }

    private void initcomponents() {
        try {
            // Both flags are stored as soon as the walkthrough opens, before the user reaches its
            // end or presses the button.
            MyPreferences.setPref(mActivity, "getting", "true");
            MyPreferences.setPref(mActivity, "getting_new", "true");

            indicator = (CircleIndicator) rootView.findViewById(R.id.indicator);

            viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
            txt_getting = (TextView) rootView.findViewById(R.id.txt_getting);

            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/softelegance.ttf");
            txt_getting.setTypeface(typeface);
            txt_getting.setOnClickListener(this);


            viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
            indicator.setViewPager(viewPager);
            // Any touch stops the automatic page rotation
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the pager still handle the swipe; the flag only halts
                    // the automatic page changes.
                    istouch = true;
                    return false;
                }
            });


            changeScreen();

        } catch (Exception error) {
            error.printStackTrace();
        }
    }


    /**
     * Set by a touch, the start button or onDestroy, and never reset to false in this fragment.
     */
    boolean istouch = false;
    Handler handler = new Handler();

    private void changeScreen() {
        // The loop ends once the fragment is detached or hidden, because no further run is posted.
        if (isAdded() && !isHidden()) {
            if (istouch) {
                // After a touch, pending runs are removed so that only the one posted below
                // remains, and the page stays where the user left it.
                handler.removeCallbacks(runnable);
            } else {
                viewPager.setCurrentItem(pos);
            }
            handler.postDelayed(runnable, 5000);
        }
    }

    /**
     * Next page index for the automatic advance, cycling 0 to 5 and back. Example: a run at pos 5
     * sets 0 and returns the pager to the first page.
     */
    int pos = 0;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (pos == 5) {
                pos = 0;
            } else {
                pos++;
            }
            changeScreen();
        }
    };

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.txt_getting:

                    try {
                        istouch = true;
                        // Signed-in users go to the restaurant location chooser and guests go to
                        // login; istouch is set first so that later runs no longer move the pager.
                        if (!CommonMethods.getIsGuest(getActivity())) {
                            methods.pushFragmentDontIgnoreCurrent(ChooseRestaurantLocationFragment.getInstance(false, false), 0);
                        } else {
                            mActivity.methods.pushFragmentDontIgnoreCurrent(new LoginFragment(), 0);
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any run still queued after destruction no longer changes the page.
        istouch = true;
    }


    public static class MyPagerAdapter extends SmartFragmentStatePagerAdapter {

        /**
         * Page count; each position from 0 to 6 goes straight to GettingStarted_0.getInstance.
         */
        private static int NUM_ITEMS = 7;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            return GettingStarted_0.getInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;

        }

    }

}
