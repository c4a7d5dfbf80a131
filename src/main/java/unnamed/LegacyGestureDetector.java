/*
 * Turns a stream of touch events into onDrag and onFling calls on the listener. ACTION_DOWN starts
 * a VelocityTracker and marks the start point; moves become drags once the slop is crossed;
 * ACTION_UP may turn the drag into a fling; UP or CANCEL recycles the tracker. setGestureListener
 * must be called before touches arrive, since a drag calls the listener without a null check.
 * Subclasses change which finger is followed through getActiveX, getActiveY and resetLastTouch.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Recognises one-finger drags and flings. A drag starts once the finger has moved the touch slop;
 * lifting the finger fast enough after a drag is a fling.
 */
public class LegacyGestureDetector implements GestureDetector2 {
    protected GestureListener listener;
    private final float touchSlop;
    private final float minimumVelocity;
    private VelocityTracker velocityTracker;
    private boolean isDragging;
    private float lastTouchX;
    private float lastTouchY;

    public LegacyGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Both thresholds come from ViewConfiguration already scaled to the screen density, in
        // pixels and pixels per second.
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void setGestureListener(GestureListener gestureListener) {
        this.listener = gestureListener;
    }

    /**
     * True when no drag is in progress.
     */
    @Override
    public boolean isFinished() {
        return !isDragging;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    /**
     * The x of the finger this detector follows; BaseGestureDetector follows one of several.
     */
    protected float getActiveX(MotionEvent event) {
        return event.getX();
    }

    protected float getActiveY(MotionEvent event) {
        return event.getY();
    }

    /**
     * Starts the next move from the followed finger's place, so a change of finger does not
     * jump.
     */
    protected void resetLastTouch(MotionEvent event) {
        lastTouchX = getActiveX(event);
        lastTouchY = getActiveY(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture gets a new tracker, so velocities from an earlier gesture never
                // carry over.
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                resetLastTouch(event);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(event);
                float y = getActiveY(event);
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                // Before the drag starts, lastTouch stays at the down point, so dx and dy are the
                // total travel: with a slop of 8, moves to 5 and then 10 pixels right give no
                // drag, then onDrag(10, 0).
                if (!isDragging) {
                    isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (isDragging) {
                    listener.onDrag(dx, dy);
                    // Updated only while dragging, so each later onDrag reports just the step
                    // since the previous one.
                    lastTouchX = x;
                    lastTouchY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                // A touch that never crossed the slop is not a fling, however fast it ends.
                if (isDragging && velocityTracker != null) {
                    // The fling starts where the finger lifted.
                    resetLastTouch(event);
                    velocityTracker.addMovement(event);
                    // 1000 gives velocities in pixels per second, the unit of minimumVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vX = velocityTracker.getXVelocity();
                    float vY = velocityTracker.getYVelocity();
                    // Either axis reaching the minimum on its own is enough.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
                        listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                    }
                }
                isDragging = false;
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
