/*
 * Finds views by id in the root it was built with, a View or an Activity. A parent id can first
 * narrow the search to a parent view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class ViewFinder {
    private Activity activity;
    private View view;

    public ViewFinder(View view) {
        this.view = view;
    }

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public View findView(int viewId) {
        View res = null;
        // The view root takes precedence; null is returned if neither root is set.
        if (view != null) {
            res = view.findViewById(viewId);
        } else if (activity != null) {
            res = activity.findViewById(viewId);
        }
        return res;
    }

    public View findView(ViewId id) {
        return findView(id.viewId, id.parentId);
    }

    /**
     * @param parentId 如果没有父控件，那么parentId = 0;
     */
    public View findView(int viewId, int parentId) {
        View parent = null;
        // A parentId of zero or less skips the parent lookup, and a missing parent falls back to
        // the whole root; for example, findView(5, 0) equals findView(5).
        if(parentId > 0) {
            parent = findView(parentId);
        }
        return parent != null ? parent.findViewById(viewId) : findView(viewId);
    }
}
