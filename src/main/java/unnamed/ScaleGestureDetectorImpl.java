/*
 * Adds pinch-zoom to BaseGestureDetector by feeding each touch event first to a
 * ScaleGestureDetector and then to the parent's handling. Valid scale steps go to the listener
 * inherited from the parent, with the factor and focus point. isScaling reports whether a pinch is
 * in progress.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public class ScaleGestureDetectorImpl
        extends BaseGestureDetector
{
    protected final ScaleGestureDetector detector;

    public ScaleGestureDetectorImpl(Context context) {
        super(context);
        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // NaN or infinite factors are dropped, and returning false tells
                // ScaleGestureDetector not to reset its span. Example: a factor of 1.1 at focus
                // (200, 300) calls listener.onScale(1.1, 200, 300).
                boolean validScale = !(Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor));
                if (validScale) {
                    listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return validScale;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true accepts every pinch as it starts.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };
        detector = new ScaleGestureDetector(context, scaleGestureListener);
    }

    @Override
    public boolean isScaling() {
        return detector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retVal = true;
        // If the scale detector throws IllegalArgumentException, the parent never sees the event
        // and true is returned.
        try {
            detector.onTouchEvent(event);
            retVal = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // sometimes scale detector throws exceptions
        }

        return retVal;
    }
}
