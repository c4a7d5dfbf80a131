/*
 * Scales both axes down by 0.15 for each page of offset from the centre, and never goes below
 * MIN_SCALE.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks a page as it slides away from the centre, down to MIN_SCALE once it is a full page
 * away.
 */
public class PicPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // At position 0.5 the scale is 1 - 0.5 × 0.15 = 0.925. At position -2 it would be 0.7,
        // which is clamped to 0.85.
        float scale = Math.max(MIN_SCALE, 1f - Math.abs(position) * (1f - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
