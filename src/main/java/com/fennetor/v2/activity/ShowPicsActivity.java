/*
 * Full-screen image viewer. onCreate reads a URL list and a start index from the intent, then sets
 * up a pager whose adapter builds one zoomable Fresco view per URL. A label shows the page as
 * "n/total". Changing page resets any zoomed page, and tapping an image closes the screen. A
 * missing or empty list shows a toast and finishes.
 */
package com.fennetor.v2.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.FrescoUtil;
import com.fennetor.merchant2.R;
import com.fennetor.widget.zoomabledraweeview.ZoomableDraweeView;

import java.util.ArrayList;

import unnamed.PicPageTransformer;
import unnamed.TapListener;

@ContentView(R.layout.ac_show_pics)
public class ShowPicsActivity extends ParentActivity {
    @Bind(R.id.show_pics_vp)
    ViewPager mPicVp;
    @Bind(R.id.show_pics_position_tv)
    TextView mPositionTv;
    private PicPagerAdapter pagerAdapter;

    private ArrayList<String> picUrls;
    /**
     * Zero-based index into picUrls; the label adds one.
     */
    private int currentPosition = 0; //位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before mPicVp and mPositionTv are touched below.
        ButterKnife.bind(this);
        closeSwipeBackLayout();

        picUrls = getIntent().getStringArrayListExtra("picUrls");
        currentPosition = getIntent().getIntExtra("position", 0);
        if (picUrls != null && picUrls.size() > 0) {
            mPicVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    resetZoom();
                    // Position is zero-based: page 0 of 5 URLs shows "1/5".
                    mPositionTv.setText((position + 1) + "/" + picUrls.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Keeps one page on each side alive, so resetZoom only has a few children to visit.
            mPicVp.setOffscreenPageLimit(1);
            pagerAdapter = new PicPagerAdapter(this);
            mPicVp.setAdapter(pagerAdapter);
            // Sets the label for the start page directly; e.g. position 2 with 4 URLs shows "3/4".
            mPositionTv.setText((currentPosition + 1) + "/" + picUrls.size());
            mPicVp.setCurrentItem(currentPosition);
            mPicVp.setPageTransformer(true, new PicPageTransformer());
        } else {
            mHelper.showToast(getString(R.string.err_pics_null));
            finish();
        }
    }

    private void resetZoom() {
        // Visits every live page, including off-screen neighbours, so a page zoomed earlier
        // reopens unzoomed. The cast relies on the adapter adding only ZoomableDraweeView
        // children.
        for (int i = 0; i < mPicVp.getChildCount(); i++) {
            View view = mPicVp.getChildAt(i);
            ZoomableDraweeView draweeView = (ZoomableDraweeView) view;
            if (draweeView != null && draweeView.isZoomed()) {
                draweeView.resetZoom();
            }
        }
    }

    class PicPagerAdapter extends PagerAdapter {
        private Context context;

        public PicPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new view is built each time a page is instantiated; destroyItem removes it again.
            final ZoomableDraweeView imageView = new ZoomableDraweeView(context);
            imageView.setTapListener(new TapListener() {
                @Override
                public void onTap(MotionEvent event) {
                    // Any single tap on an image closes the viewer.
                    finish();
                }
            });
            // FIT_CENTER keeps the whole image visible, and loaded images fade in over 400 ms.
            GenericDraweeHierarchy hierarchy =
                    GenericDraweeHierarchyBuilder.newInstance(getResources())
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                            .setFadeDuration(400)
                            .build();
            imageView.setHierarchy(hierarchy);
            FrescoUtil.displayImage(picUrls.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be rebuilt whenever the data set changes.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return picUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison matches them.
            return view == object;
        }
    }
}
