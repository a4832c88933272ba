// Stand-in for the SimpleRatingBar library's com.willy.ratingbar.ScaleRatingBar (that library is
// not served by any registry): a row of five stars. Touching or dragging over the row sets the
// rating to the star under the finger (whole stars, 0 left of the first one); the newly filled
// stars scale up briefly. getRating() returns the current rating. Lifting the finger performs a
// click, so an OnClickListener hears each rating change.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ScaleRatingBar extends LinearLayout {

    /**
     * Always five stars, and there is no setRating; the library's ScaleRatingBar reads its star
     * count, step size and drawables from attributes such as srb_numStars.
     */
    private static final int NUM_STARS = 5;

    private final ImageView[] stars = new ImageView[NUM_STARS];
    private float rating;

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        for (int i = 0; i < NUM_STARS; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.btn_star_big_off);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            stars[i] = star;
        }
    }

    public float getRating() {
        return rating;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setRatingAt(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                setRatingAt(event.getX());
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Sets whole stars only; the library's step size can also give fractional ratings such as 2.5.
     */
    private void setRatingAt(float x) {
        int count = 0;
        for (int i = 0; i < NUM_STARS; i++) {
            if (x >= stars[i].getLeft()) {
                count = i + 1;
            }
        }
        if (x < stars[0].getLeft()) {
            count = 0;
        }
        if (count == rating) {
            return;
        }
        int previous = (int) rating;
        rating = count;
        for (int i = 0; i < NUM_STARS; i++) {
            stars[i].setImageResource(i < count ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            if (i >= previous && i < count) {
                stars[i].setScaleX(1.2f);
                stars[i].setScaleY(1.2f);
                stars[i].animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
        }
    }
}
