/*
 * Callback interface whose one method receives the MotionEvent of a single tap.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * Told of a single tap on a ZoomableDraweeView.
 */
public interface TapListener {
    void onTap(MotionEvent event);
}
