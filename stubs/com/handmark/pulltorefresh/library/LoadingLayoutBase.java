/*
 * Stand-in for the pull-to-refresh library, which no registry here serves: the base of the header
 * view that PullToRefreshBase shows above its content while it is pulled. Written from the header
 * the app subclasses (LqPtrHeaderView); the short method names are the ones that header overrides.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /**
     * Height of the visible content; pulling this far (or further) arms the refresh.
     */
    public abstract int getContentSize();

    /**
     * Pulled, but not yet far enough to refresh on release.
     */
    public abstract void a();

    /**
     * Pulled far enough: releasing now refreshes.
     */
    public abstract void b();

    /**
     * Called on every move while pulled; the argument is the pull distance over getContentSize().
     */
    public abstract void a(float scaleOfLayout);

    /**
     * Refreshing, until the owner calls onRefreshComplete.
     */
    public abstract void c();

    /**
     * Back to rest: the header is hidden again.
     */
    public abstract void d();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
