/*
 * Stand-in for the pull-to-refresh library, which no registry here serves: a container around a
 * list (created by the subclass) with a header above it. Pulling the list down while it is at its
 * top reveals the header; releasing past the header's height refreshes and calls the refresh
 * listener, and onRefreshComplete hides the header again. Reaching the end of the list calls the
 * last-item listener. An optional second footer sits below the list. Written from its callers:
 * PtrLoadMoreHelper, through the app's LqRecycleView, which extends it over a WrapRecyclerView
 * and creates that list in createRefreshableView.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Unlike the Handmark library, whose PullToRefreshBase is a LinearLayout over any View with pull
 * modes for either end, this is a plain ViewGroup over a RecyclerView that can be pulled only at
 * its top.
 */
public abstract class PullToRefreshBase<T extends RecyclerView> extends ViewGroup {

    /**
     * The header moves this many times slower than the finger.
     */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 200;

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final T mRefreshableView;
    private LoadingLayoutBase mHeaderLayout;
    private View mFooterLayout;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mPullToRefreshEnabled = true;
    private boolean mLastItemVisible;
    private int mState = STATE_RESET;
    private final int mTouchSlop;
    private float mInitialX;
    private float mInitialY;
    private boolean mIsBeingDragged;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView);
        mRefreshableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLastItemVisible();
            }
        });
    }

    /**
     * Creates the list this container scrolls; attrs are the container's own.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /**
     * Pulling does nothing until a header is set.
     */
    public void setHeaderLayout(LoadingLayoutBase headerLayout) {
        if (mHeaderLayout != null) {
            removeView(mHeaderLayout);
        }
        mHeaderLayout = headerLayout;
        addView(headerLayout);
    }

    /**
     * The footer is laid out below the list while it is not GONE.
     */
    public void setSecondFooterLayout(View footerLayout) {
        if (mFooterLayout != null) {
            removeView(mFooterLayout);
        }
        mFooterLayout = footerLayout;
        addView(footerLayout);
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshEnabled = enabled;
    }

    /**
     * Ends a refresh: the header goes back to rest and slides out of sight. Does nothing when no
     * refresh is showing.
     */
    public void onRefreshComplete() {
        if (mState == STATE_REFRESHING) {
            reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (mHeaderLayout != null) {
            mHeaderLayout.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int footerHeight = 0;
        if (mFooterLayout != null && mFooterLayout.getVisibility() != GONE) {
            mFooterLayout.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            footerHeight = mFooterLayout.getMeasuredHeight();
        }
        mRefreshableView.measure(childWidthSpec,
                MeasureSpec.makeMeasureSpec(Math.max(0, height - footerHeight), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    /**
     * The header lies just above the top edge, so it shows only while the container is scrolled
     * down by a pull or a refresh.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mHeaderLayout != null) {
            mHeaderLayout.layout(0, -mHeaderLayout.getMeasuredHeight(), width, 0);
        }
        int footerHeight = 0;
        if (mFooterLayout != null && mFooterLayout.getVisibility() != GONE) {
            footerHeight = mFooterLayout.getMeasuredHeight();
            mFooterLayout.layout(0, height - footerHeight, width, height);
        }
        mRefreshableView.layout(0, 0, width, height - footerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkDragStart(ev);
                }
                if (mIsBeingDragged) {
                    pullTo((ev.getY() - mInitialY) / FRICTION);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == STATE_RELEASE) {
                        startRefreshing();
                    } else {
                        reset();
                    }
                }
                return true;
        }
        return false;
    }

    private boolean canPull() {
        // Refreshing turns pulling off and leaves the list free to scroll, whereas the Handmark
        // library by default eats move events during a refresh, so the list stays still.
        return mPullToRefreshEnabled && mHeaderLayout != null && mState != STATE_REFRESHING;
    }

    /**
     * A drag starts when the finger moves down more than the touch slop, more down than sideways,
     * while the list cannot scroll further up.
     */
    private void checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - mInitialX;
        float dy = ev.getY() - mInitialY;
        if (dy > mTouchSlop && dy > Math.abs(dx) && !mRefreshableView.canScrollVertically(-1)) {
            mIsBeingDragged = true;
            mInitialY = ev.getY();
            if (mScrollAnimator != null) {
                mScrollAnimator.cancel();
            }
        }
    }

    private void pullTo(float distance) {
        int pull = Math.max(0, Math.round(distance));
        scrollTo(0, -pull);
        int size = mHeaderLayout.getContentSize();
        if (size > 0) {
            mHeaderLayout.a((float) pull / size);
        }
        int state = (size > 0 && pull >= size) ? STATE_RELEASE : STATE_PULL;
        if (state != mState) {
            mState = state;
            if (state == STATE_RELEASE) {
                mHeaderLayout.b();
            } else {
                mHeaderLayout.a();
            }
        }
    }

    private void startRefreshing() {
        mState = STATE_REFRESHING;
        mHeaderLayout.c();
        smoothScrollTo(-mHeaderLayout.getContentSize());
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void reset() {
        mState = STATE_RESET;
        if (mHeaderLayout != null) {
            mHeaderLayout.d();
        }
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    /**
     * Calls the last-item listener once each time a non-empty list reaches its end (including a
     * list too short to scroll); it is called again only after the list has left its end.
     */
    private void checkLastItemVisible() {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        boolean atEnd = adapter != null && adapter.getItemCount() > 0
                && !mRefreshableView.canScrollVertically(1);
        if (atEnd && !mLastItemVisible && mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        mLastItemVisible = atEnd;
    }

    public interface OnRefreshListener<V extends RecyclerView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }
}
