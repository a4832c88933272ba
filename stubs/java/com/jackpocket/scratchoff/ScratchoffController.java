// Stand-in for the jackpocket scratchoff library's ScratchoffController (the library is not served
// by any registry). attach() makes a view scratchable: touches on it erase the touched strokes
// from the view (drawn as holes through its software layer, showing the view behind it),
// ThresholdProcessor measures the scratched fraction and the listener is told each new value;
// once the threshold is reached the whole view is cleared, fading out when setFadeOnClear(true).
package com.jackpocket.scratchoff;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.jackpocket.scratchoff.processors.ThresholdProcessor;

public class ScratchoffController implements View.OnTouchListener {

    private static final long CLEAR_FADE_DURATION_MS = 1000;

    private double thresholdPercent = 0.65;
    private boolean fadeOnClear;
    private float touchRadiusPx;
    private ThresholdProcessor.ScratchValueChangedListener scratchValueChangedListener;

    private View scratchView;
    private View behindView;
    private ScratchDrawable scratchDrawable;
    private ThresholdProcessor processor;
    private ValueAnimator clearAnimator;
    private boolean active;
    private boolean cleared;
    private float lastX;
    private float lastY;
    private double lastReported = -1;

    public ScratchoffController(Context context) {
        this.touchRadiusPx = 30 * context.getResources().getDisplayMetrics().density;
    }

    /** The scratched fraction (0 to 1) at which the whole view is cleared. */
    public ScratchoffController setThresholdPercent(double thresholdPercent) {
        this.thresholdPercent = thresholdPercent;
        return this;
    }

    public ScratchoffController setFadeOnClear(boolean fadeOnClear) {
        this.fadeOnClear = fadeOnClear;
        return this;
    }

    public ScratchoffController setTouchRadiusDip(Context context, int dip) {
        this.touchRadiusPx = dip * context.getResources().getDisplayMetrics().density;
        return this;
    }

    public ScratchoffController setScratchValueChangedListener(ThresholdProcessor.ScratchValueChangedListener listener) {
        this.scratchValueChangedListener = listener;
        return this;
    }

    /**
     * Makes scratchView scratchable, starting unscratched. behindView is the view it covers; the
     * scratchable view takes its size once that is laid out.
     */
    public ScratchoffController attach(View scratchView, View behindView) {
        detach();
        this.scratchView = scratchView;
        this.behindView = behindView;
        this.processor = null;
        this.cleared = false;
        this.lastReported = -1;
        this.scratchDrawable = new ScratchDrawable(touchRadiusPx * 2);
        scratchView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        scratchView.setForeground(scratchDrawable);
        scratchView.setOnTouchListener(this);
        if (behindView != null) {
            behindView.getViewTreeObserver().addOnGlobalLayoutListener(sizeMatcher);
        }
        return this;
    }

    /** Starts following touches. */
    public void onResume() {
        active = true;
    }

    /** Stops following touches and lets go of the attached views. */
    public void onDestroy() {
        active = false;
        detach();
    }

    private final ViewTreeObserver.OnGlobalLayoutListener sizeMatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (scratchView == null || behindView == null) {
                return;
            }
            int width = behindView.getWidth();
            int height = behindView.getHeight();
            ViewGroup.LayoutParams params = scratchView.getLayoutParams();
            if (width > 0 && height > 0 && params != null && (params.width != width || params.height != height)) {
                params.width = width;
                params.height = height;
                scratchView.setLayoutParams(params);
            }
        }
    };

    private void detach() {
        if (clearAnimator != null) {
            clearAnimator.cancel();
            clearAnimator = null;
        }
        if (scratchView != null) {
            scratchView.setOnTouchListener(null);
        }
        if (behindView != null) {
            behindView.getViewTreeObserver().removeOnGlobalLayoutListener(sizeMatcher);
        }
        scratchView = null;
        behindView = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!active || cleared || view != scratchView) {
            return false;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (processor == null || !processor.isSizeOf(width, height)) {
            // The scratched fraction is measured right here, on the thread that delivers the
            // touch, before the threshold check below; the library instead hands touches to
            // processors that run on their own background threads.
            processor = new ThresholdProcessor(width, height, touchRadiusPx);
        }
        float x = event.getX();
        float y = event.getY();
        double percent;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scratchDrawable.moveTo(x, y);
                percent = processor.scratch(x, y, x, y, touchRadiusPx);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    float hx = event.getHistoricalX(i);
                    float hy = event.getHistoricalY(i);
                    scratchDrawable.lineTo(hx, hy);
                    processor.scratch(lastX, lastY, hx, hy, touchRadiusPx);
                    lastX = hx;
                    lastY = hy;
                }
                scratchDrawable.lineTo(x, y);
                percent = processor.scratch(lastX, lastY, x, y, touchRadiusPx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                percent = processor.getScratchedPercent();
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        view.invalidate();
        report(percent);
        if (percent >= thresholdPercent) {
            clear();
        }
        return true;
    }

    private void report(double percent) {
        if (percent != lastReported) {
            lastReported = percent;
            if (scratchValueChangedListener != null) {
                scratchValueChangedListener.onScratchPercentChanged(percent);
            }
        }
    }

    private void clear() {
        cleared = true;
        final View view = scratchView;
        final ScratchDrawable drawable = scratchDrawable;
        if (fadeOnClear) {
            clearAnimator = ValueAnimator.ofInt(0, 255);
            clearAnimator.setDuration(CLEAR_FADE_DURATION_MS);
            clearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    drawable.setClearAlpha((Integer) animation.getAnimatedValue());
                    view.invalidate();
                }
            });
            clearAnimator.start();
        } else {
            drawable.setClearAlpha(255);
            view.invalidate();
        }
        report(1.0);
    }

    /** Drawn over the scratchable view: erases the scratched strokes, then (when cleared) everything. */
    private static class ScratchDrawable extends Drawable {
        private final Path path = new Path();
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint();
        private int clearAlpha;

        ScratchDrawable(float strokeWidth) {
            strokePaint.setColor(Color.BLACK);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            clearPaint.setColor(Color.BLACK);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        void moveTo(float x, float y) {
            path.moveTo(x, y);
            // a lone touch leaves a round dot
            path.lineTo(x + 0.1f, y);
        }

        void lineTo(float x, float y) {
            path.lineTo(x, y);
        }

        void setClearAlpha(int alpha) {
            clearAlpha = alpha;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, strokePaint);
            if (clearAlpha > 0) {
                clearPaint.setAlpha(clearAlpha);
                canvas.drawRect(getBounds(), clearPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
