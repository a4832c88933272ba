/*
 * Shows a full-screen tutorial overlay that points at one view on the calling screen. showScreen
 * reads the target view's screen position and starts this activity with the screen name, x, y and
 * width as intent extras. onCreate reads them through getIntentData, picks a layout by screen
 * name, and shifts the arrow and text containers with margins derived from x and y. Submit, the
 * first skip button and back each send a local broadcast so a receiver can request the next
 * tutorial.
 */
package com.app.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.bhojdeals.R;
import com.app.common.CommonMethods;

public class IntroFindRestoActivity extends Activity implements View.OnClickListener{

	Activity activity;
	RelativeLayout rl_near_me_text;
	RelativeLayout rl_near_me_arrow;
	ImageView img_arrow_near_me;
	TextView txtSubmit;
	TextView txtSkip;
	TextView txtSkip1;
	/**
	 * Screen coordinates of the target view's top-left corner, taken from the extras; 0 in either
	 * one turns off every repositioning branch in onCreate.
	 */
	int x  = 0 ;
	int y = 0;
	int img_width = 0;
	String introScreenName = "";

	public static void showScreen(Activity activity, View view, String introScreenName){
		if(null == activity || null == view){
			return;
		}

		// getLocationOnScreen fills pos with left then top in screen pixels, and a view that is
		// not yet laid out can report 0.
		int[] pos = new int[2];
		view.getLocationOnScreen(pos);
		int x = pos[0];
		int y = pos[1];

		// Without a known position only the dashboard intros are still shown
		if(x == 0 || y == 0){
			// The first test uses the literal name, which equals SCREEN_DASHBOARD's value. Both
			// dashboard layouts get viewType 0, which is never repositioned, so zero coordinates
			// do them no harm.
			if(introScreenName.equalsIgnoreCase("SCREEN_DASHBOARD") || introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_DASHBOARD_FOR_HOME)){
				Intent intent = new Intent(activity, IntroFindRestoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(TutorialUtils.INTRO_SCREEN, introScreenName);
				bundle.putInt(TutorialUtils.X, x);
				bundle.putInt(TutorialUtils.Y, y);
				bundle.putInt(TutorialUtils.WIDTH, view.getWidth());
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
			return;
		}

		Intent intent = new Intent(activity, IntroFindRestoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(TutorialUtils.INTRO_SCREEN, introScreenName);
		bundle.putInt(TutorialUtils.X, x);
		bundle.putInt(TutorialUtils.Y, y);
		bundle.putInt(TutorialUtils.WIDTH, view.getWidth());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public void onCreate(Bundle bundle){
		super.onCreate(bundle);

		activity = this;
		CommonMethods.navigationBarColor(activity);
		// Must run before the layout choice: introScreenName starts empty, and an empty name
		// matches no branch, so no content view would be set.
		getIntentData();

		// Groups layouts by arrow placement: 1 uses a right margin from x, 3 sets only the top, 5
		// uses y for top and right, 6 places after layout around x, and 0 and 4 keep the positions
		// from the XML.
		int viewType = 0;

		if(introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_DASHBOARD)){
			setContentView(R.layout.intro_dashboard);
			viewType = 0;
		} else if(introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_FIND_RESTO)){
			viewType = 1;
			setContentView(R.layout.intro_find_resto);
		} else if(introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_SORT_FILTER)){
			viewType = 1;
			setContentView(R.layout.intro_filter);
		} else if(introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_DELIVERY_ASAP)){
			viewType = 3;
			setContentView(R.layout.intro_delivery_asap);
		} else if(introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_CURRENT_LOCATION)){
			viewType = 3;
			setContentView(R.layout.intro_current_location);
		} else if(introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_TAB_CURRENT)){
			viewType = 4;
			setContentView(R.layout.intro_within_zone);
		} else if(introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_TAB_OUT)){
			viewType = 4;
			setContentView(R.layout.intro_out_zone);
		} else if(introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_SEARCH)){
			viewType = 1;
			setContentView(R.layout.intro_search);
		} else if(introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_DASHBOARD_FOR_HOME)){
			setContentView(R.layout.intro_dashboard_home);
			viewType = 0;
		} else if(introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_NEAR_ME)){
			viewType = 5;
			setContentView(R.layout.intro_near_me);
		} else if(introScreenName.equalsIgnoreCase(TutorialUtils.SCREEN_DETAIL)){
			viewType = 6;
			setContentView(R.layout.intro_grab_deal);
		}

		// Every intro layout needs all six ids, because the listeners below are set without null
		// checks.
		img_arrow_near_me = (ImageView) findViewById(R.id.img_arrow_near_me);
		rl_near_me_text = (RelativeLayout) findViewById(R.id.rl_near_me_text);
		rl_near_me_arrow = (RelativeLayout) findViewById(R.id.rl_near_me_arrow);
		txtSubmit = (TextView) findViewById(R.id.txtSubmit);
		txtSkip = (TextView) findViewById(R.id.txtSkip);
		txtSkip1 = (TextView) findViewById(R.id.txtSkip1);

		txtSubmit.setOnClickListener(this);
		txtSkip.setOnClickListener(this);
		txtSkip1.setOnClickListener(this);

		System.out.println("######viewType-->"+viewType);
		if(viewType == 1){
			if(x != 0 && y != 0){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_near_me_arrow.getLayoutParams();
				int width = CommonMethods.getWidth(activity);
				int marginTop = y;
				// Example: screen width 1080 and x 900 give a right margin of 180 and a top margin
				// equal to y.
				params.setMargins(0, marginTop, width - x, 0);
				rl_near_me_arrow.setLayoutParams(params);

				params = (RelativeLayout.LayoutParams) rl_near_me_text.getLayoutParams();
				// The text uses the same right margin so it stays in line with the arrow, 5 px
				// below its own top.
				params.setMargins(0, 5, width - x, 0);
				rl_near_me_text.setLayoutParams(params);
			}
		} else if(viewType == 3){
			if(x != 0 && y != 0){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_near_me_arrow.getLayoutParams();
				CommonMethods.getWidth(activity);
				int marginTop = y;
				params.setMargins(0, marginTop, 0, 0);
				rl_near_me_arrow.setLayoutParams(params);

				params = (RelativeLayout.LayoutParams) rl_near_me_text.getLayoutParams();
				params.setMargins(0, 5, 0, 0);
				rl_near_me_text.setLayoutParams(params);
			}
		} else if(viewType == 5){
			if(x != 0 && y != 0){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_near_me_arrow.getLayoutParams();
				CommonMethods.getWidth(activity);
				int marginTop = y;
				// The right margin reuses y, so y 300 gives 300 for both top and right.
				params.setMargins(0, marginTop, marginTop, 0);
				rl_near_me_arrow.setLayoutParams(params);

				params = (RelativeLayout.LayoutParams) rl_near_me_text.getLayoutParams();
				params.setMargins(0, 5, 5, 0);
				rl_near_me_text.setLayoutParams(params);
			}
		} else if(viewType == 6){
			if(x != 0 && y != 0){
				ViewTreeObserver vto = rl_near_me_arrow.getViewTreeObserver(); 
				if(vto.isAlive()){
					// Arrow height is only known after layout
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
						@Override 
						public void onGlobalLayout() 
						{ 
							// Example: width 1080 and x 600 give img 480, halfImg 240 and
							// marginLeft 120. An arrow 80 px high then gets left 480 and top y -
							// 80 - 20 = y - 100, and the text gets left 240 and top y - 160.
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_near_me_arrow.getLayoutParams();
							int width = CommonMethods.getWidth(activity);
							CommonMethods.getHeight(activity);

							int img = width - x;
							int halfImg = img / 2;
							int marginLeft = halfImg / 2;
							params.setMargins(x - marginLeft, y - rl_near_me_arrow.getHeight() - (rl_near_me_arrow.getHeight() / 4), 0, 0);
							rl_near_me_arrow.setLayoutParams(params);

							params = (RelativeLayout.LayoutParams) rl_near_me_text.getLayoutParams();
							params.setMargins(marginLeft * 2, y - (rl_near_me_arrow.getHeight() * 2), 0, 0);
							rl_near_me_text.setLayoutParams(params);
						}
					});
				}
			}
		}
	}

	/**
	 * Fields keep their defaults when the intent, the extras or the screen-name key is missing.
	 * Coordinates are read only when a screen name is present.
	 */
	void getIntentData(){
		Intent intent = getIntent();
		if(null == intent)
			return;

		Bundle bundle = intent.getExtras();
		if(null == bundle)
			return;

		if(bundle.containsKey(TutorialUtils.INTRO_SCREEN)){
			introScreenName = bundle.getString(TutorialUtils.INTRO_SCREEN);

			if(bundle.containsKey(TutorialUtils.X))
				x = bundle.getInt(TutorialUtils.X);
			if(bundle.containsKey(TutorialUtils.Y))
				y = bundle.getInt(TutorialUtils.Y);
			if(bundle.containsKey(TutorialUtils.WIDTH))
				img_width = bundle.getInt(TutorialUtils.WIDTH);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// finish comes first, so this overlay is already closing when a receiver starts the next
		// one.
		case R.id.txtSubmit:
			finish();
			checkNext();
			break;

		case R.id.txtSkip:
			// Marks the seven delivery-flow screens completed before the broadcast, so the next
			// check finds nothing left to show.
			TutorialUtils.skipTutorials(IntroFindRestoActivity.this);
			finish();
			checkNext();
			break;

		case R.id.txtSkip1:
			// Marks only the home-flow screens and sends no broadcast, so no next tutorial is
			// requested.
			TutorialUtils.skipTutorialsForHome(IntroFindRestoActivity.this);
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Back leads to the same next-tutorial request as Submit, but marks nothing completed.
		checkNext();
	}

	private void checkNext(){
		// Receivers must register for this exact action with LocalBroadcastManager. The broadcast
		// stays inside the app process.
		Intent intent = new Intent("IntroScreenCheck");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}
}
