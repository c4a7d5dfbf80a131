/*
 * The scroll view passes itself, so one listener can serve several scroll views.
 */
package unnamed;

import com.lib.ui.widget.ObservableScrollView;

/**
 * Told by ObservableScrollView of each scroll change, with the new and the old position.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
