/*
 * Wraps a WrapRecyclerView in the pull-to-refresh base and adds three switches. Load-more uses two
 * flags: setHasMore only records a value, refreshHasMoreState copies it into loadMoreDisabled, and
 * the wrapped last-item listener reads loadMoreDisabled on every call. A selection listener is
 * handed to the header and footer layouts whenever either the listener or one of those layouts is
 * set, so the calls may come in any order. Touch handling can be switched off as a whole.
 */
package com.fennetor.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kevin.wraprecyclerview.WrapRecyclerView;

import unnamed.SelectionAware;

/**
 * The app's pull-to-refresh list: a WrapRecyclerView under a pull-down header, with load-more at
 * its end. Load-more follows the has-more state: once refreshHasMoreState has applied a false
 * setHasMore, reaching the end no longer calls the last-item listener. With setNeedSetTouch(false)
 * the list takes no touches at all.
 */
public class LqRecycleView extends PullToRefreshBase<WrapRecyclerView> {
    /**
     * Both flags start out allowing load-more, so the listener fires until refreshHasMoreState
     * applies a false value.
     */
    private boolean hasMore = true;
    private boolean loadMoreDisabled = false;
    /**
     * True by default, so touches reach the list unless a caller turns them off.
     */
    private boolean needSetTouch = true;
    private SelectionListener<Entry> selectionListener;
    private View headerLayout;
    private View footerLayout;

    public LqRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WrapRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The container's own attributes (its id among them) are not given to the inner list.
        return new WrapRecyclerView(context);
    }

    @Override
    public void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
        // Passing null clears the listener in the base class instead of wrapping null.
        super.setOnLastItemVisibleListener(listener == null ? null : new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Read on each call rather than when the listener is set, so a later
                // refreshHasMoreState with more pages turns load-more back on without registering
                // again.
                if (!loadMoreDisabled) {
                    listener.onLastItemVisible();
                }
            }
        });
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Applies the value last given to setHasMore: without more pages, load-more is off.
     */
    public void refreshHasMoreState() {
        // Kept apart from setHasMore, so a value recorded while a page is still loading takes
        // effect only when this is called.
        loadMoreDisabled = !hasMore;
    }

    public boolean isLoadMoreDisabled() {
        return loadMoreDisabled;
    }

    /**
     * False makes the whole view ignore touches; true (the default) lets them through.
     */
    public void setNeedSetTouch(boolean needSetTouch) {
        this.needSetTouch = needSetTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuits: when false, super is never called, so neither the header nor the list
        // sees the event, and false is returned.
        return needSetTouch && super.dispatchTouchEvent(ev);
    }

    @Override
    public void setHeaderLayout(LoadingLayoutBase headerLayout) {
        super.setHeaderLayout(headerLayout);
        // Kept so that a selection listener set later can still reach this layout.
        this.headerLayout = headerLayout;
        passSelectionListener(headerLayout);
    }

    @Override
    public void setSecondFooterLayout(View footerLayout) {
        super.setSecondFooterLayout(footerLayout);
        this.footerLayout = footerLayout;
        passSelectionListener(footerLayout);
    }

    /**
     * Passed on to the header and footer when they report selections (are SelectionAware).
     */
    public void setSelectionListener(SelectionListener<Entry> selectionListener) {
        this.selectionListener = selectionListener;
        // Either layout may still be null here; passSelectionListener then does nothing, because
        // instanceof is false for null.
        passSelectionListener(headerLayout);
        passSelectionListener(footerLayout);
    }

    @SuppressWarnings("unchecked")
    private void passSelectionListener(View view) {
        // Layouts that are not SelectionAware are skipped, and the cast assumes they report Entry
        // selections.
        if (view instanceof SelectionAware && selectionListener != null) {
            ((SelectionAware<Entry>) view).setSelectionListener(selectionListener);
        }
    }
}
