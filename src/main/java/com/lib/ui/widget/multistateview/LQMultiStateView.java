/*
 * Each state view is built on first use, added as a centered child and then kept. show walks all
 * children and makes visible either the one chosen state view or, for content, every child that is
 * not a state view. Layout children are never removed, so showing content again restores them as
 * they were. The retry listener is read at click time, so it can be set before or after the error
 * view exists.
 */
package com.lib.ui.widget.multistateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A frame that shows either its content (the children from the layout) or one of three state
 * views it builds itself: loading, empty and error. The error view has a retry button that calls
 * the OnRetryListener.
 */
public class LQMultiStateView extends FrameLayout {

    /**
     * Called when the retry button of the error view is tapped.
     */
    public interface OnRetryListener {
        void onRetry(int requestCode, Button button);
    }

    /**
     * No caller sets a request code, so the retry button always reports 0.
     */
    private static final int RETRY_REQUEST_CODE = 0;

    /**
     * Each stays null until its show method first builds it; show compares children against these
     * fields to tell state views from content.
     */
    private View loadingView;
    private View emptyView;
    private View errorView;
    private OnRetryListener onRetryListener;

    public LQMultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        // Built lazily, so a view that never shows loading gets no extra child.
        if (loadingView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            loadingView = addStateView(progressBar);
        }
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = addStateView(createText("暂无数据"));
        }
        show(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.addView(createText("加载失败"));
            final Button retryButton = new Button(getContext());
            retryButton.setText("重试");
            // retryButton is final so that the click listener can pass it to onRetry.
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRetryListener != null) {
                        onRetryListener.onRetry(RETRY_REQUEST_CODE, retryButton);
                    }
                }
            });
            layout.addView(retryButton);
            errorView = addStateView(layout);
        }
        show(errorView);
    }

    private TextView createText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(15);
        textView.setTextColor(0xFF999999);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private View addStateView(View view) {
        // WRAP_CONTENT with CENTER gravity places the state view in the middle of the frame,
        // whatever its size.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    /**
     * Shows stateView alone, or with null the content children alone.
     */
    private void show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = child == loadingView || child == emptyView || child == errorView;
            // For content (stateView null), every non-state child is shown; otherwise only the
            // chosen state view is. For example, showError after showLoading hides the progress
            // bar and shows the error layout.
            boolean visible = stateView == null ? !isStateView : child == stateView;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
