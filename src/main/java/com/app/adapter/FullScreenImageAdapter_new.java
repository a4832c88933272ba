/*
 * PagerAdapter of image slides. Each page inflates layout_image_slide and loads its URL with
 * Picasso behind a ProgressBar. When the URL is not empty, the page becomes clickable. A click
 * passes the whole list as "arr" and the page's URL as "current" to a FullScreenFragment, which is
 * shown as a dialog through the activity's fragment manager. A null list is replaced by an empty
 * one, which gives zero pages.
 */
package com.app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.Util.Methods;
import com.app.bhojdeals.R;
import com.app.fragment.FullScreenFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Banner pager of the deal detail and beverages screens. Each page shows one photo; a tap opens
 * FullScreenFragment on that photo with the whole list.
 */
public class FullScreenImageAdapter_new extends PagerAdapter {

    private Activity _activity;
    private ArrayList<String> _imagePaths;

    public FullScreenImageAdapter_new(Activity activity, ArrayList<String> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths == null ? new ArrayList<String>() : imagePaths;
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(_activity);
        View viewLayout = inflater.inflate(R.layout.layout_image_slide, container, false);
        final ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        final ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(R.id.progress);

        // Final because the click listener below captures it; a null or empty URL skips both the
        // load and the click listener, so a logo page does nothing on tap.
        final String url = _imagePaths.get(position);
        try {
            if (url != null && url.length() > 0) {
                // Both callbacks hide the bar, so it never stays up; a failed load hands the view
                // to Methods.setNoImage.
                Picasso.get().load(url).into(imgDisplay, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        progressBar.setVisibility(View.GONE);
                        Methods.setNoImage(_activity, imgDisplay, null);
                    }
                });
                viewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Bundle args = new Bundle();
                            // The tapped image is identified by its URL rather than its position,
                            // along with the adapter's own list instance.
                            args.putStringArrayList("arr", _imagePaths);
                            args.putString("current", url);
                            FullScreenFragment fragment = new FullScreenFragment();
                            fragment.setArguments(args);
                            fragment.show(_activity.getFragmentManager(), "TAG");
                        } catch (Exception e) {
                            // Any failure to build or show the fragment is printed, and the tap
                            // then has no effect.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // For an empty URL the bundled logo is shown, the bar is hidden at once and no tap
                // handler is set.
                progressBar.setVisibility(View.GONE);
                Picasso.get().load(R.drawable.logo).into(imgDisplay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ViewPager) container).addView(viewLayout);
        // Attaching the page to the pager is required; the returned view is also the key that
        // isViewFromObject matches.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
