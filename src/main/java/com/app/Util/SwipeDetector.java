/*
 * Classifies a touch gesture as a horizontal or vertical swipe by comparing each move position
 * with the press position, and stores the result for callers to read through swipeDetected and
 * getAction. ACTION_DOWN resets the stored action, and each ACTION_MOVE past a threshold
 * overwrites it, so the last direction seen wins. Horizontal swipes stop the list from
 * intercepting and consume the event, while vertical ones return false so the list can keep
 * scrolling.
 */
package com.app.Util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class SwipeDetector implements View.OnTouchListener {

    public static enum Action {
        LR, // Left to Right
        RL, // Right to Left
        TB, // Top to bottom
        BT, // Bottom to Top
        None // when no action was detected
    }

    private static final String logTag = "SwipeDetector";
    /**
     * Distances are compared with getX/getY values and must be strictly greater, so a move of
     * exactly 50 does not count as horizontal.
     */
    private static final int HORIZONTAL_MIN_DISTANCE = 50;
    private static final int VERTICAL_MIN_DISTANCE = 40;
    private float downX, downY, upX, upY;
    private Action mSwipeDetected = Action.None;
    /**
     * The list told to stop intercepting touches once a horizontal swipe is seen.
     */
    ListView swipeListView;

    public boolean swipeDetected() {
        return mSwipeDetected != Action.None;
    }

    public Action getAction() {
        return mSwipeDetected;
    }

    public SwipeDetector(ListView listView) {
        swipeListView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // Reset on every press so a direction from the previous gesture is not reported
                // for this one.
                mSwipeDetected = Action.None;
                return false; // allow other events like Click to be processed
            }
            case MotionEvent.ACTION_MOVE:
                upX = event.getX();
                upY = event.getY();
                // Delta is press minus current, so a press at x=100 moved to x=180 gives deltaX
                // -80, which is past 50 and negative, giving LR.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // horizontal swipe detection
                if (Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE) {
                    // Horizontal is tested first, so a diagonal move past both thresholds is
                    // reported as horizontal.
                    swipeListView.requestDisallowInterceptTouchEvent(true);
                    // left or right
                    if (deltaX < 0) {
                        mSwipeDetected = Action.LR;
                        return true;
                    }
                    if (deltaX > 0) {
                        mSwipeDetected = Action.RL;
                        return true;
                    }
                }
                // vertical swipe detection
                if (Math.abs(deltaY) > VERTICAL_MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) {
                        // Returning false leaves vertical movement to the list.
                        mSwipeDetected = Action.TB;
                        return false;
                    }
                    if (deltaY > 0) {
                        mSwipeDetected = Action.BT;
                        return false;
                    }
                }
                // Small moves under both thresholds are consumed without changing the stored
                // action.
                return true;
        }
        // Other actions, such as up, keep the last detected action so it can still be read after
        // the finger lifts.
        return false;
    }
}
