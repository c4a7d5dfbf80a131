/*
 * Callback interface for the gestures a GestureDetector2 recognises; LegacyGestureDetector calls
 * only onDrag and onFling, never onScale.
 */
package unnamed;

/**
 * Told of the drags, flings and pinches a GestureDetector2 recognises.
 */
public interface GestureListener {
    /**
     * The finger moved by dx, dy pixels.
     */
    void onDrag(float dx, float dy);

    /**
     * The finger left at startX, startY; the velocities (pixels per second) point against the
     * finger's motion, as a scroller's fling expects.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
