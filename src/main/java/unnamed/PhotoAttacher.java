/*
 * Keeps three matrices: baseMatrix fits the drawable into the padded view area, suppMatrix
 * accumulates the user's zoom and pan, and drawMatrix is their product, the one the ImageView
 * draws with. Touches go to a scale/drag detector and to a tap detector. onScale, onDrag and a
 * FlingRunnable each change suppMatrix and then call applyMatrix, which corrects it so the picture
 * shows no gaps and stays centred while smaller than the view. A change in the view's size, or a
 * call to update, rebuilds baseMatrix and clears the user's zoom.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView's picture zoomable and movable: pinch to zoom (1x to MAX_SCALE), drag and
 * fling to move it while it is larger than the view. At 1x the picture fits the view, centred.
 * While the picture is at an edge, a drag toward that edge is left to the parent (so a ViewPager
 * can turn the page). A single tap goes to the OnViewTapListener. Call update() when the picture
 * changes.
 */
public class PhotoAttacher implements View.OnTouchListener, GestureListener {

    /**
     * onViewTap: a single tap at x, y in the view. onDismiss: the view left the window, so the
     * attacher is done.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);

        void onDismiss();
    }

    /**
     * These bound suppMatrix's own scale, so they are relative to the fitted size: 3 means three
     * times the fit, not three times the drawable's pixel size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    /**
     * baseMatrix fits the picture into the view; suppMatrix holds the user's zoom and move.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * A scratch matrix shared by getDisplayRect and applyMatrix; after applyMatrix it holds base
     * followed by supp.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Returned by getDisplayRect and overwritten on every call, so a caller must copy it to keep
     * its value across another call.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final GestureDetector2 scaleDragDetector;
    private final GestureDetector tapDetector;
    private OnViewTapListener onViewTapListener;
    /**
     * The fling in progress, if any; it is cancelled on a new touch-down, on a new fling and on
     * detachment.
     */
    private FlingRunnable currentFlingRunnable;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        Context context = imageView.getContext();
        imageView.setOnTouchListener(this);
        // The MATRIX scale type is what makes setImageMatrix take effect; with other types the
        // ImageView computes its own matrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDragDetector = GestureDetectorFactory.create(context, this);
        // A separate GestureDetector just for single taps; onSingleTapConfirmed fires only once a
        // double tap is ruled out.
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }
        });
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change of size refits the picture; a move that keeps the same size leaves
                // the user's zoom in place.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    updateBaseMatrix();
                }
            }
        });
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops any running fling before the listener is told the view has gone.
                cancelFling();
                if (onViewTapListener != null) {
                    onViewTapListener.onDismiss();
                }
            }
        });
        // The view may not be laid out yet, so its size can be 0. In that case the base stays
        // identity and the layout listener fits the picture once a size arrives.
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    /**
     * Fits the current picture to the view again, at 1x.
     */
    public void update() {
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        baseMatrix.reset();
        // Both matrices are cleared first, so any zoom and pan are lost. Without a drawable or a
        // measured size, the base stays identity.
        suppMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly so the whole picture fits, then centres it. For example, a
            // 2000x1000 picture in a 1000x1000 area scales by 0.5 to 1000x500, leaving 250 above
            // and below.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private int getViewWidth() {
        // The content width inside the padding; it can be 0 or negative before layout.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // suppMatrix is only ever scaled uniformly, so its x scale is the zoom level, where 1
        // means fitted.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Where the picture is drawn, in view coordinates; null without a picture.
     */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's own bounds through base and then supp, which gives its rectangle on
        // screen.
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Keeps the picture centred along an axis where it is smaller than the view, and without a
     * gap at the edges along an axis where it is larger; then shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int viewWidth = getViewWidth();
            int viewHeight = getViewHeight();
            if (rect.width() <= viewWidth) {
                // When the picture is narrower than the view, it is shifted to the middle. For
                // example, width 800 in a 1000 view with left at 50 gives dx 50, moving the left
                // edge to 100.
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                // When the picture is wider but shows a gap on the left, the left edge is pulled
                // back to 0; the next branch handles the right edge the same way.
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction is written into suppMatrix itself, so later moves start from the
            // corrected position.
            suppMatrix.postTranslate(dx, dy);
        }
        // drawMatrix is rebuilt here because getDisplayRect left it holding the uncorrected
        // product.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private void cancelFling() {
        if (currentFlingRunnable != null) {
            currentFlingRunnable.cancel();
            currentFlingRunnable = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // At the start of every gesture, the parent is asked not to intercept, so a ViewPager
        // cannot take the drag before onDrag decides; any running fling also stops where it is.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            cancelFling();
        }
        scaleDragDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Every event goes to both detectors, and returning true keeps the rest of the gesture
        // coming to this listener.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Movement during a scale gesture is ignored, so while pinching only onScale changes the
        // matrix.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();

        // At an edge (or at 1x, where the picture fits), a sideways drag goes to the parent.
        RectF rect = getDisplayRect();
        // Tested on the corrected rectangle. A picture narrower than the view, e.g. left 100 and
        // right 900 in a 1000 view, passes both edge tests.
        boolean atLeftEdge = rect == null || rect.left >= 0;
        boolean atRightEdge = rect == null || rect.right <= getViewWidth();
        // A positive dx moves the picture right, toward revealing its left side. Once that side is
        // already showing, the parent may intercept the rest of this gesture, until the next
        // touch-down blocks it again.
        if ((dx > 0 && atLeftEdge) || (dx < 0 && atRightEdge)) {
            ViewParent parent = imageView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Any earlier fling is stopped first, so two runnables never move the picture at the same
        // time.
        cancelFling();
        currentFlingRunnable = new FlingRunnable(imageView.getContext());
        // Posted only when the scroller has room to move; the int casts drop any fractional
        // velocity.
        if (currentFlingRunnable.fling(getViewWidth(), getViewHeight(), (int) velocityX, (int) velocityY)) {
            imageView.post(currentFlingRunnable);
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The clamp applies to the resulting scale. For example, at 2.5 a factor of 1.5 would
        // reach 3.75, so the target becomes 3 and the applied factor 1.2; at 1, pinching inward
        // applies a factor of 1.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        // Scaling about the focus point keeps the spot under the fingers fixed, before applyMatrix
        // corrects for the edges.
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Moves the picture frame by frame along a scroller's fling, within its edges.
     */
    private class FlingRunnable implements Runnable {
        /**
         * Obtained from ScrollerImpl for this context; its x and y are how far, in pixels, the
         * picture is moved left and up.
         */
        private final ScrollerImpl scroller;
        private int currentX;
        private int currentY;

        FlingRunnable(Context context) {
            scroller = ScrollerImpl.getScroller(context);
        }

        /**
         * False when the picture cannot move (it fits the view on both axes).
         */
        boolean fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return false;
            }
            // The scroller's position is how far the picture is moved left and up.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX = 0;
            int maxX = 0;
            int minY = 0;
            int maxY = 0;
            // On a wider axis, the offset may range from 0, with the left edges aligned, up to the
            // overflow; a 1500-wide picture in a 1000 view gives 0 to 500. Otherwise the axis is
            // pinned at its start, so the fling cannot move it.
            if (viewWidth < rect.width()) {
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            // When both axes are pinned, nothing can move, so no fling is started.
            if (startX == maxX && startY == maxY && minX == maxX && minY == maxY) {
                return false;
            }
            currentX = startX;
            currentY = startY;
            // An overscroll of 0 keeps the scroller inside these bounds.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            return true;
        }

        void cancel() {
            // Forcing the scroller to finish makes a run that is already posted return at once.
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // A growing offset means the picture moves left or up, hence old minus new; for
                // example, going from 200 to 260 translates by -60.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                applyMatrix();
                currentX = newX;
                currentY = newY;
                // Re-posts itself for the next animation frame until computeScrollOffset reports
                // that the fling is over.
                imageView.postOnAnimation(this);
            }
        }
    }
}
