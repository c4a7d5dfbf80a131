/*
 * Pull-to-refresh header for the pulltorefresh library's LoadingLayoutBase, made of a text label
 * and an image that animates during a refresh. The constructor inflates the layout, anchors the
 * inner frame to the bottom, loads the three labels from string resources and calls d() to show
 * the static image. a() and b() switch the label between the pull text and the release text. c()
 * shows the refreshing text and starts the frame animation, and d() stops it and restores the
 * static image. The setters replace the labels that later calls show.
 */
package com.fennetor.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.fennetor.merchant2.R;

/**
 * 下拉头
 */
public class LqPtrHeaderView extends LoadingLayoutBase {

    private FrameLayout contentLayout;
    private TextView textView;
    private ImageView arrowImage;
    private AnimationDrawable animation;
    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    public LqPtrHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lq_header_loadinglayout, this);
        contentLayout = (FrameLayout) findViewById(R.id.fl_inner);
        textView = (TextView) contentLayout.findViewById(R.id.pull_to_refresh_text);
        arrowImage = (ImageView) contentLayout.findViewById(R.id.pull_to_refresh_bike);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        pullLabel = context.getString(R.string.pull_label);
        refreshingLabel = context.getString(R.string.refreshing_label);
        releaseLabel = context.getString(R.string.release_label);
        d();
    }

    @Override
    public int getContentSize() {
        // Returns the inner frame's current height, which stays 0 until a layout pass has measured
        // it.
        return contentLayout.getHeight();
    }

    @Override
    public void a() {
        textView.setText(pullLabel);
    }

    @Override
    public void b() {
        textView.setText(releaseLabel);
    }

    /**
     * The scale argument is ignored, so the header does not change while it is being dragged.
     */
    @Override
    public void a(float scaleOfLayout) {
    }

    @Override
    public void c() {
        textView.setText(refreshingLabel);
        // The animation is reloaded from the resource whenever d() has cleared it, so a c() call
        // after d() starts a freshly loaded drawable.
        if (animation == null) {
            arrowImage.setImageResource(R.drawable.pull_to_refresh_fade);
            animation = (AnimationDrawable) arrowImage.getDrawable();
        }
        animation.start();
    }

    @Override
    public void d() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        arrowImage.setImageResource(R.drawable.pull_to_refresh_00000);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

}
