/*
 * Footer that shows either a looping loading animation with a loading message or an end-of-list
 * message. The constructor inflates the footer layout, pins the inner frame to the top and starts
 * the animation at once. setNoData stops the animation, drops it and picks the end message set
 * through setNoMoreMsg. setHasData shows the footer again and restarts the animation, first
 * rebuilding it from the drawable resource if setNoData dropped it. The animation field is the
 * state these two calls share: it is null after setNoData.
 */
package com.fennetor.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennetor.merchant2.R;

/**
 * 上拉-加载更多View
 *
 */
public class LqFooterLayout extends FrameLayout {
    private FrameLayout contentLayout;
    private TextView messageView;
    private ImageView catImage;
    private AnimationDrawable animation;
    private boolean useProgressBar = false;
    private LinearLayout loadMoreLayout;
    private String noMoreMessage;
    private ProgressBar progressBar;

    public LqFooterLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lq_footer_loadinglayout, this);
        contentLayout = (FrameLayout) findViewById(R.id.fl_inner);
        catImage = (ImageView) contentLayout.findViewById(R.id.pull_to_refresh_cat);
        messageView = (TextView) contentLayout.findViewById(R.id.pull_to_refresh_tv);
        loadMoreLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_mt_loadmore);
        progressBar = (ProgressBar) contentLayout.findViewById(R.id.pb_health_loadmore);
        // Edits the gravity on the inner frame's existing layout params, so its content sits at
        // the top of the footer.
        FrameLayout.LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
        params.gravity = Gravity.TOP;
        catImage.setImageResource(R.drawable.refreshing_footer_anim);
        animation = (AnimationDrawable) catImage.getDrawable();
        animation.start();
    }

    public void setHasData() {
        if (useProgressBar) {
            progressBar.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            // After setNoData the field is null, so the drawable is reloaded from the resource
            // before the restart.
            if (animation == null) {
                catImage.setImageResource(R.drawable.refreshing_footer_anim);
                animation = (AnimationDrawable) catImage.getDrawable();
            }
            catImage.setVisibility(View.VISIBLE);
            messageView.setText(R.string.listview_loading);
            setVisibility(View.VISIBLE);
            animation.start();
        }
    }

    public void setBackground(int colorBackground) {
        contentLayout.setBackgroundColor(getResources().getColor(colorBackground));
    }

    public void setNoData() {
        if (useProgressBar) {
            progressBar.setVisibility(View.GONE);
            setVisibility(View.GONE);
        } else {
            if (animation != null) {
                animation.stop();
                animation = null;
            }
            // A null or empty message shows the default string; the exact text "none" clears the
            // text and hides the whole footer; any other text is shown as given. setHasData makes
            // the footer visible again.
            if (TextUtils.isEmpty(noMoreMessage)) {
                messageView.setText(R.string.lq_msg_no_more_data);
            } else {
                if ("none".equals(noMoreMessage)) {
                    messageView.setText("");
                    setVisibility(View.GONE);
                } else {
                    messageView.setText(noMoreMessage);
                }
            }
            catImage.setVisibility(View.GONE);
        }
    }

    public void setNoMoreMsg(String noMoreMessage) {
        this.noMoreMessage = noMoreMessage;
    }
}
