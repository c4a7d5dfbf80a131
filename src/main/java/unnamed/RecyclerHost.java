/*
 * Callbacks PtrLoadMoreHelper uses to find its view and request data.
 */
package unnamed;

import android.view.View;

public interface RecyclerHost {
    <T extends View> T findMyViewById(int resid);
    boolean isNeedRefresh();
    void onRefresh();
    void onLoadMore();
}
