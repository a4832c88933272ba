/*
 * Tracks which tutorial overlays were shown, one key per screen name, in a private
 * SharedPreferences file, and picks the next overlay to show. Each checkForNextTutorial method
 * posts a 100 ms delayed task on a Handler. The task reads the statuses in a fixed order, marks
 * the first screen not yet completed, then shows it through IntroFindRestoActivity.showScreen, so
 * each call launches at most one overlay. The skip methods mark whole groups completed at once.
 * There are three groups: seven delivery screens, three home screens and one detail screen.
 */
package com.app.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.app.bhojdeals.MainActivity;
import com.app.fragment.DealDetailFragment;
import com.app.fragment.HomeFragment;
import com.app.phase_two.DeliveryHomeFragment;

public class TutorialUtils {
	/**
	 * Compared case-insensitively. Any other stored value, including the empty default, counts as
	 * not shown. The field is not final, so reassigning it changes which stored entries count as
	 * done.
	 */
	public static String STATUS_COMPLETED = "COMPLETED1";
	/**
	 * Extra keys shared with IntroFindRestoActivity for the screen name, the target position and
	 * the target width.
	 */
	public static final String INTRO_SCREEN = "INTRO_SCREEN";
	public static final String X = "X";
	public static final String Y = "Y";
	public static final String WIDTH = "WIDTH";
	/**
	 * Each screen name serves as both a preference key and the extra that picks the overlay
	 * layout.
	 */
	public static final String SCREEN_DASHBOARD = "SCREEN_DASHBOARD"; 
	public static final String SCREEN_FIND_RESTO = "SCREEN_FIND_RESTO"; 
	public static final String SCREEN_SORT_FILTER = "SCREEN_SORT_FILTER"; 
	public static final String SCREEN_DELIVERY_ASAP = "SCREEN_DELIVERY_ASAP"; 
	public static final String SCREEN_CURRENT_LOCATION = "SCREEN_CURRENT_LOCATION"; 
	public static final String SCREEN_TAB_CURRENT = "SCREEN_TAB_CURRENT"; 
	public static final String SCREEN_TAB_OUT = "SCREEN_TAB_OUT"; 
	public static final String SCREEN_SEARCH = "SCREEN_SEARCH";
	public static final String SCREEN_DASHBOARD_FOR_HOME = "SCREEN_DASHBOARD_FOR_HOME";
	public static final String SCREEN_NEAR_ME = "SCREEN_NEAR_ME";
	public static final String SCREEN_DETAIL = "SCREEN_DETAIL";

	/**
	 * Covers exactly the seven screens that checkForNextTutorial walks through. Home and detail
	 * screens are untouched.
	 */
	public static void skipTutorials(Activity activity){
		TutorialUtils.setPref(activity, SCREEN_DASHBOARD, STATUS_COMPLETED);
		TutorialUtils.setPref(activity, SCREEN_FIND_RESTO, STATUS_COMPLETED);
		TutorialUtils.setPref(activity, SCREEN_SORT_FILTER, STATUS_COMPLETED);
		TutorialUtils.setPref(activity, SCREEN_DELIVERY_ASAP, STATUS_COMPLETED);
		TutorialUtils.setPref(activity, SCREEN_CURRENT_LOCATION, STATUS_COMPLETED);
		TutorialUtils.setPref(activity, SCREEN_TAB_CURRENT, STATUS_COMPLETED);
		TutorialUtils.setPref(activity, SCREEN_TAB_OUT, STATUS_COMPLETED);
	}
	
	/**
	 * Covers the three screens of checkForNextTutorialForHome.
	 */
	public static void skipTutorialsForHome(Activity activity){
		TutorialUtils.setPref(activity, SCREEN_SEARCH, STATUS_COMPLETED);
		TutorialUtils.setPref(activity, SCREEN_NEAR_ME, STATUS_COMPLETED);
		TutorialUtils.setPref(activity, SCREEN_DASHBOARD_FOR_HOME, STATUS_COMPLETED);
	}

	/**
	 * A null value is stored as an empty string, which getPref treats like a missing key. apply
	 * updates the in-memory map at once, so a following getPref already sees the value. Exceptions
	 * are printed and swallowed, leaving the key unchanged.
	 */
	public static void setPref(Context context, String key, String value){
		try {
			SharedPreferences.Editor prefs = context.getSharedPreferences("IntroScreen", Context.MODE_PRIVATE).edit();
			if(value != null){
				prefs.remove(key);
				prefs.putString(key, value);
			} else {
				prefs.remove(key);
				prefs.putString(key, "");
			}
			prefs.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Returns "" for a missing key or on an exception. Values written by setPref are never null,
	 * so callers call equalsIgnoreCase without a null check.
	 */
	public static String getPref(Context context, String key){
		String ret = "";
		try {
			SharedPreferences prefs = context.getSharedPreferences("IntroScreen", Context.MODE_PRIVATE);
			ret = prefs.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static void checkForNextTutorial(final MainActivity mActivity, final DeliveryHomeFragment homeFragment){
	    // A Handler made with no arguments binds to the calling thread's Looper, so this must be
	    // called on a looper thread, such as the main thread. The task then runs on that same
	    // thread.
	    Handler mHandler = new Handler();
		// The Thread is used only as a Runnable. postDelayed calls its run on the Handler's
		// thread, which forwards to the inner runnable, and no new thread is started.
		Runnable run = new Thread(new Runnable() {
			public void run() {
				String dashboardSkip = TutorialUtils.getPref(mActivity, TutorialUtils.SCREEN_DASHBOARD);
				String filterSkip = TutorialUtils.getPref(mActivity, TutorialUtils.SCREEN_FIND_RESTO);
				String sortSkip = TutorialUtils.getPref(mActivity, TutorialUtils.SCREEN_SORT_FILTER);
				String asapSkip = TutorialUtils.getPref(mActivity, TutorialUtils.SCREEN_DELIVERY_ASAP);
				String currentLocSkip = TutorialUtils.getPref(mActivity, TutorialUtils.SCREEN_CURRENT_LOCATION);
				String withinZoneSkip = TutorialUtils.getPref(mActivity, TutorialUtils.SCREEN_TAB_CURRENT);
				String outZoneSkip = TutorialUtils.getPref(mActivity, TutorialUtils.SCREEN_TAB_OUT);

				// The order of the else-if chain is the tutorial order. Marking the screen before
				// showing it counts the screen as seen even when showScreen returns early.
				// Example: dashboard and find resto completed and sort filter empty leads to
				// marking sort filter and pointing at rl_filter_deli_header.
				if(!dashboardSkip.equalsIgnoreCase(TutorialUtils.STATUS_COMPLETED)){
					TutorialUtils.setPref(mActivity, TutorialUtils.SCREEN_DASHBOARD, TutorialUtils.STATUS_COMPLETED);
					IntroFindRestoActivity.showScreen(mActivity, mActivity.rl_drawer_button, TutorialUtils.SCREEN_DASHBOARD);
				} else if(!filterSkip.equalsIgnoreCase(TutorialUtils.STATUS_COMPLETED)){
					TutorialUtils.setPref(mActivity, TutorialUtils.SCREEN_FIND_RESTO, TutorialUtils.STATUS_COMPLETED);
					IntroFindRestoActivity.showScreen(mActivity, mActivity.rl_search_deli_header, TutorialUtils.SCREEN_FIND_RESTO);
				} else if(!sortSkip.equalsIgnoreCase(TutorialUtils.STATUS_COMPLETED)){
					TutorialUtils.setPref(mActivity, TutorialUtils.SCREEN_SORT_FILTER, TutorialUtils.STATUS_COMPLETED);
					IntroFindRestoActivity.showScreen(mActivity, mActivity.rl_filter_deli_header, TutorialUtils.SCREEN_SORT_FILTER);
				} else if(!asapSkip.equalsIgnoreCase(TutorialUtils.STATUS_COMPLETED)){
					TutorialUtils.setPref(mActivity, TutorialUtils.SCREEN_DELIVERY_ASAP, TutorialUtils.STATUS_COMPLETED);
					IntroFindRestoActivity.showScreen(mActivity, homeFragment.tv_asap, TutorialUtils.SCREEN_DELIVERY_ASAP);
				} else if(!currentLocSkip.equalsIgnoreCase(TutorialUtils.STATUS_COMPLETED)){
					TutorialUtils.setPref(mActivity, TutorialUtils.SCREEN_CURRENT_LOCATION, TutorialUtils.STATUS_COMPLETED);
					IntroFindRestoActivity.showScreen(mActivity, homeFragment.tv_current_location, TutorialUtils.SCREEN_CURRENT_LOCATION);
				} else if(!withinZoneSkip.equalsIgnoreCase(TutorialUtils.STATUS_COMPLETED)){
					// Both zone tutorials point at the same header view as find resto and differ
					// only in layout.
					TutorialUtils.setPref(mActivity, TutorialUtils.SCREEN_TAB_CURRENT, TutorialUtils.STATUS_COMPLETED);
					IntroFindRestoActivity.showScreen(mActivity, mActivity.rl_search_deli_header, TutorialUtils.SCREEN_TAB_CURRENT);
				} else if(!outZoneSkip.equalsIgnoreCase(TutorialUtils.STATUS_COMPLETED)){
					TutorialUtils.setPref(mActivity, TutorialUtils.SCREEN_TAB_OUT, TutorialUtils.STATUS_COMPLETED);
					IntroFindRestoActivity.showScreen(mActivity, mActivity.rl_search_deli_header, TutorialUtils.SCREEN_TAB_OUT);
				}
			}
		});
		// The 100 ms delay runs the check after work already queued on the thread, giving target
		// views time to get a position.
		mHandler.postDelayed(run, 100);
	}
	
	public static void checkForNextTutorialForHome(final MainActivity mActivity, final HomeFragment homeFragment){
	    Handler mHandler = new Handler();
		Runnable run = new Thread(new Runnable() {
			public void run() {
				String searchSkip = TutorialUtils.getPref(mActivity, TutorialUtils.SCREEN_SEARCH);
				String nearmeSkip = TutorialUtils.getPref(mActivity, TutorialUtils.SCREEN_NEAR_ME);
				String dashboardSkip = TutorialUtils.getPref(mActivity, TutorialUtils.SCREEN_DASHBOARD_FOR_HOME);

				// Home order is search, then near me, then the home dashboard, which is one of the
				// two screens still launched when the target position is zero.
				if(!searchSkip.equalsIgnoreCase(TutorialUtils.STATUS_COMPLETED)){
					TutorialUtils.setPref(mActivity, TutorialUtils.SCREEN_SEARCH, TutorialUtils.STATUS_COMPLETED);
					IntroFindRestoActivity.showScreen(mActivity, mActivity.rl_search_header, TutorialUtils.SCREEN_SEARCH);						
				} else if(!nearmeSkip.equalsIgnoreCase(TutorialUtils.STATUS_COMPLETED)){
					TutorialUtils.setPref(mActivity, TutorialUtils.SCREEN_NEAR_ME, TutorialUtils.STATUS_COMPLETED);
					IntroFindRestoActivity.showScreen(mActivity, homeFragment.tv_deals_near_me, TutorialUtils.SCREEN_NEAR_ME);
				} else if(!dashboardSkip.equalsIgnoreCase(TutorialUtils.STATUS_COMPLETED)){
					TutorialUtils.setPref(mActivity, TutorialUtils.SCREEN_DASHBOARD_FOR_HOME, TutorialUtils.STATUS_COMPLETED);
					IntroFindRestoActivity.showScreen(mActivity, homeFragment.rl_featured, TutorialUtils.SCREEN_DASHBOARD_FOR_HOME);
				}
			}
		});
		mHandler.postDelayed(run, 100);
	}

	public static void checkForNextTutorialForDetail(final MainActivity mActivity, final DealDetailFragment dealDetailFragment){
	    Handler mHandler = new Handler();
		Runnable run = new Thread(new Runnable() {
			public void run() {
				String dashboardSkip = TutorialUtils.getPref(mActivity, TutorialUtils.SCREEN_DETAIL);

				// The detail flow has a single screen, and no skip method marks it. Once it is
				// completed, later calls do nothing.
				if(!dashboardSkip.equalsIgnoreCase(TutorialUtils.STATUS_COMPLETED)){
					TutorialUtils.setPref(mActivity, TutorialUtils.SCREEN_DETAIL, TutorialUtils.STATUS_COMPLETED);
					IntroFindRestoActivity.showScreen(mActivity, dealDetailFragment.btn_get_10, TutorialUtils.SCREEN_DETAIL);
				}
			}
		});
		mHandler.postDelayed(run, 100);
	}
}
