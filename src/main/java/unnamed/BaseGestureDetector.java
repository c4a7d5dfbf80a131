/*
 * Tracks which pointer getActiveX and getActiveY of LegacyGestureDetector read, so a drag carries
 * on when fingers change. Each event first updates the followed pointer id. The id is then turned
 * into an index for that event, and the event is passed on to the base class.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * LegacyGestureDetector for several fingers: it follows one finger at a time, and when that
 * finger lifts it goes on with another one.
 */
public class BaseGestureDetector extends LegacyGestureDetector {
    private static final int INVALID_POINTER_ID = -1;

    /**
     * A finger's pointer id stays fixed for its whole touch, while indices shift as fingers come
     * and go. The id is therefore what is tracked, and the index is rebuilt for every event.
     */
    private int activePointerId = INVALID_POINTER_ID;
    private int activePointerIndex = 0;

    public BaseGestureDetector(Context context) {
        super(context);
    }

    @Override
    protected float getActiveX(MotionEvent event) {
        return event.getX(activePointerIndex);
    }

    @Override
    protected float getActiveY(MotionEvent event) {
        return event.getY(activePointerIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = event.getActionIndex();
                if (event.getPointerId(pointerIndex) == activePointerId) {
                    // The followed finger lifted: follow another one from where it is now.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    activePointerIndex = newPointerIndex;
                    resetLastTouch(event);
                }
                break;
            }
        }
        // findPointerIndex gives -1 when the id is not in this event, and index 0 is used then.
        // After ACTION_UP clears the id, pointer id 0 is looked up instead.
        activePointerIndex = event.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        if (activePointerIndex < 0) {
            activePointerIndex = 0;
        }
        return super.onTouchEvent(event);
    }
}
