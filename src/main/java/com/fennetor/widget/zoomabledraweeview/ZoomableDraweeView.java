/*
 * Keeps one Matrix as the view's zoom and pan, and onDraw applies it to the canvas before Fresco
 * draws the image. onTouchEvent passes every event to two detectors. The scale detector scales the
 * matrix about the pinch focus. The gesture detector pans the matrix only while zoomed and passes
 * confirmed single taps on. After each scale or pan, keepInBounds shifts the matrix so the scaled
 * content still covers the view, and invalidate redraws it. The parent is asked not to intercept
 * while the view is zoomed or touched by several fingers, so a pager does not take the gesture.
 */
package com.fennetor.widget.zoomabledraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

import unnamed.TapListener;

/**
 * A Fresco image view that zooms with two fingers (from 1x to MAX_SCALE) and, while zoomed, pans
 * with one finger within the image's edges. A single tap goes to the TapListener. While zoomed the
 * parent (a ViewPager) is kept from taking the gesture.
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;

    /**
     * Zoom and pan applied to the canvas in onDraw. Only equal-factor scales and translations are
     * ever posted, and reset clears both, so the matrix stays a uniform scale plus an offset.
     */
    private final Matrix transform = new Matrix();
    /**
     * Scratch array for getScale, reused so that touch handling does not allocate.
     */
    private final float[] values = new float[9];
    /**
     * Scratch rectangle that keepInBounds reuses on every scale and pan.
     */
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private TapListener tapListener;

    public ZoomableDraweeView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the new overall scale to the range 1 to MAX_SCALE. For example, scale 2.5
                // times a pinch factor of 1.5 gives 3.75, which is clamped to 3.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Turns the clamped target back into the relative factor that postScale needs, for
                // example 3 / 2.5 = 1.2.
                float factor = target / scale;
                transform.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about a focus near an edge can open a gap inside the view, and this
                // realigns the content.
                keepInBounds();
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onTap(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x there is nothing to pan, so the matrix is left untouched.
                if (!isZoomed()) {
                    return false;
                }
                // distanceX and distanceY are the previous finger position minus the current one,
                // so they are negated to move the content with the finger.
                transform.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                invalidate();
                return true;
            }
        });
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public boolean isZoomed() {
        return getScale() > 1f;
    }

    /**
     * Back to 1x with no pan.
     */
    public void resetZoom() {
        transform.reset();
        invalidate();
    }

    /**
     * Reads only the X scale. Both axes always get the same factor, so this value stands for the
     * whole zoom.
     */
    private float getScale() {
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the zoomed content so that it still covers the whole view.
     */
    private void keepInBounds() {
        // Maps the view's own rectangle through the matrix to find where the scaled content lies
        // in view coordinates.
        bounds.set(0, 0, getWidth(), getHeight());
        transform.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // With a scale of at least 1, the mapped rectangle is never smaller than the view, so at
        // most one edge per axis shows a gap. For example, at 2x with left at 10, dx becomes -10.
        if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        transform.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null) {
            // While zoomed, blocking the parent keeps pans from being taken as page swipes. With
            // two fingers down, it lets a pinch that starts at 1x reach the scale detector.
            parent.requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        // Always consuming the event keeps the detectors receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring the canvas keeps the transform from affecting anything drawn after
        // this view.
        int save = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
