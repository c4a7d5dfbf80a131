/*
 * Contract for a touch gesture detector that reports to a listener and exposes scaling and
 * finished state.
 */
package unnamed;

import android.view.MotionEvent;

public interface GestureDetector2 {
    void setGestureListener(GestureListener gestureListener);

    boolean isFinished();

    boolean isScaling();

    boolean onTouchEvent(MotionEvent event);
}
