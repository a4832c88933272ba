/*
 * PagerAdapter that builds one page per image URL. Each page is inflated from
 * layout_fullscreen_image_page and its ImageView is filled by Picasso while a ProgressBar shows.
 * The page view itself is returned as the key object. A null list becomes an empty one, so
 * getCount is 0 and no page is made. The caller's list is kept by reference, so changes to it need
 * notifyDataSetChanged.
 */
package com.app.adapter;

import android.app.Activity;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pager adapter of FullScreenFragment: one whole image per page, loaded from its URL.
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private ArrayList<String> _imagePaths;

    public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths == null ? new ArrayList<String>() : imagePaths;
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a view belongs to a key only when
        // both are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(_activity);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image_page, container, false);
        final ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        final ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(R.id.progress);

        String url = _imagePaths.get(position);
        try {
            // An empty path falls back to the bundled logo instead of a network load.
            if (url != null && url.length() > 0) {
                // Both callbacks hide the bar, so it goes away whether the load succeeds or fails;
                // on failure the view is handed to Methods.setNoImage.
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
            } else {
                // No network load runs on this path, so the bar is hidden at once.
                progressBar.setVisibility(View.GONE);
                Picasso.get().load(R.drawable.logo).into(imgDisplay);
            }
        } catch (Exception e) {
            // An exception while starting a load is printed and the page is still added, so the
            // pager keeps one page per position.
            e.printStackTrace();
        }
        ((ViewPager) container).addView(viewLayout);
        // The page view was attached to the pager just above, and it is also the key that
        // isViewFromObject compares.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
