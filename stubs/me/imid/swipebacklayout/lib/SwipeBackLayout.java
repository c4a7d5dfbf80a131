/*
 * Stand-in for the swipe-back library, which no registry here serves: a container that holds an
 * activity's content and lets the user drag it to the right from the left edge; released far
 * enough (or flung), the content slides out and the activity finishes. Written from its callers
 * (com.lib.ui.app.activity.BaseActivity, com.fennetor.frame.ParentActivity) and
 * SwipeBackActivityHelper, which attaches it.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    /**
     * Edge flag for the left edge, the only edge tracked.
     */
    public static final int EDGE_LEFT = 1;

    /**
     * Released past this part of the width, the content slides out and the activity finishes.
     */
    private static final float FINISH_FRACTION = 0.3f;
    private static final int DEFAULT_EDGE_SIZE_DP = 20;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private int mEdgeSize;
    private int mEdgeFlags = EDGE_LEFT;
    private boolean mEnableGesture = true;
    private float mDownX;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (DEFAULT_EDGE_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * A drag must start within this many pixels of the edge.
     */
    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    /**
     * Edges a drag may start from; only EDGE_LEFT has an effect.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    /**
     * Slides the content out to the right, then finishes the activity.
     */
    public void scrollToFinishActivity() {
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Moves the activity's content (the decor view's child) into this layout and puts this layout
     * in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        // The library also gives the moved content the theme's window background; here the content
        // keeps its own, so content with no background shows through as it slides.
        addView(content);
        mContentView = content;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableGesture || mContentView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableGesture || mContentView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Unlike the library, which also tracks the right and bottom edges and draws a shadow
            // and scrim beside the sliding content, only a drag from the left edge is taken and
            // nothing is drawn behind the content.
            return child == mContentView && (mEdgeFlags & EDGE_LEFT) != 0 && mDownX <= mEdgeSize;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean finish = xvel > mDragHelper.getMinVelocity()
                    || (xvel >= 0 && releasedChild.getLeft() > getWidth() * FINISH_FRACTION);
            mDragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && getWidth() > 0
                    && mContentView.getLeft() >= getWidth() && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }
    }
}
