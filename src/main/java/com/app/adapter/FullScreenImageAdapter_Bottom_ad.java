/*
 * Pages a list of image paths in a ViewPager, one inflated page per path. Each page loads its
 * image with Picasso. On success it shows the image and, when one was given, the bottom layout; on
 * error it falls back to Methods.setNoImage, and an empty path shows the logo drawable instead.
 * The static url and ShareURL fields are shared by every instance. instantiateItem overwrites them
 * as pages are created, and setPrimaryItem later sets ShareURL to the path of the page in view.
 */
package com.app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.Util.Methods;
import com.app.bhojdeals.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class FullScreenImageAdapter_Bottom_ad extends PagerAdapter {

	/**
	 * Static, so it is shared by every instance and holds the path of the current primary page.
	 */
	public static String ShareURL = "";
	private Activity _activity;
	private ArrayList<String> _imagePaths;
	private LayoutInflater inflater;

	int count = 0;
	private ArrayList<String> _imageTitle;
	/**
	 * Static and shared across instances; holds the path last read in instantiateItem.
	 */
	public static String url;
	/**
	 * Optional bottom layout that onSuccess makes visible; it stays null when the title
	 * constructor is used.
	 */
	RelativeLayout rl_bottom_page=null;

	// constructor
	public FullScreenImageAdapter_Bottom_ad(Activity activity,
									 ArrayList<String> imagePaths, RelativeLayout rl_bottom_page) {
		try {
			this._activity = activity;
			this._imagePaths = imagePaths;
			this.rl_bottom_page = rl_bottom_page;
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * This constructor leaves rl_bottom_page null, so onSuccess skips showing it.
	 */
	public FullScreenImageAdapter_Bottom_ad(Activity activity,
									 ArrayList<String> imagePaths, ArrayList<String> imageTitle) {

		this._activity = activity;
		this._imagePaths = imagePaths;
		this._imageTitle = imageTitle;
	}

	@Override
	public int getCount() {
		// The page count comes from the number of paths only; titles do not affect it.
		return this._imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the RelativeLayout roots returned by instantiateItem, so identity comparison
		// is enough. destroyItem relies on the same cast.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	try {
		// Writing the static field here means every instance sees the path of the page created
		// most recently.
		url = _imagePaths.get(position);

		inflater = (LayoutInflater) _activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image_bottom_ad, container,
				false);

		final ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
		final ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(R.id.progress);
		final LinearLayout ll_Add = (LinearLayout) viewLayout.findViewById(R.id.ll_Add);


		try {
			// An empty path skips the network load and shows the bundled logo drawable instead.
			if (url.length() > 0) {
				try {
					Picasso.get().load(url).into(imgDisplay, new Callback() {
						@Override
						public void onSuccess() {
							imgDisplay.setVisibility(View.VISIBLE);
							if (rl_bottom_page != null) {
								rl_bottom_page.setVisibility(View.VISIBLE);
							}
						}
						@Override
						public void onError(Exception e) {
							// On failure the placeholder comes from Methods.setNoImage, and the
							// bottom layout keeps whatever visibility it had.
							Methods.setNoImage(_activity,imgDisplay,null);
						}
					});
					// The spinner is hidden as soon as the request is queued. Picasso completes
					// the load later and then calls onSuccess or onError.
					progressBar.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Picasso.get().load(R.drawable.logo).into(imgDisplay);
					progressBar.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}



		// When page 2 is created, ShareURL is set to path 1; when page 0 is created, both url and
		// ShareURL become path 0. setPrimaryItem later overwrites ShareURL.
		if (position > 0) {
			ShareURL = _imagePaths.get(position - 1);
		} else {
			ShareURL = url = _imagePaths.get(position);
		}
		((ViewPager) container).addView(viewLayout);
		return viewLayout;
	}catch (Exception ex){
		ex.printStackTrace();
	}
	// If anything in page creation throws, null is returned and no view is added to the pager.
	return null;
	}


	private void generateEdittext(int size,LinearLayout linearLayout,int pos) {

		try{
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(30, 30);
			params.height = (int) _activity.getResources().getDimension(R.dimen.dynamic_width_feight);
			params.width = (int) _activity.getResources().getDimension(R.dimen.dynamic_width_feight);
			params.setMargins(0, 0, 10, 0);
			count=0;
			for(int i =0;i<size;i++){
				TextView textView=new TextView(_activity);
				textView.setId(i);
				textView.setBackgroundResource(R.drawable.selector_introduction_black);
				textView.setLayoutParams(params);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				linearLayout.addView(textView);
				textView.setActivated((textView.getId() == pos ? true:false));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// ViewPager calls this with the page in view, so ShareURL ends up on the visible page's
		// path whichever neighbours were pre-created.
		ShareURL = _imagePaths.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

	private Drawable LoadImageFromURL() {
		try {
			InputStream is = (InputStream) new URL(url).getContent();
			Drawable d = Drawable.createFromStream(is, "src");
			return d;
		} catch (Exception e) {
			return null;
		}

	}

}
