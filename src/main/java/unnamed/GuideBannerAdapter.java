/*
 * Supplies the banner's pages from GUIDE_IMAGES: getCount is the array's length and getView builds
 * a new ImageView for a position, so each drawable added to the array adds a page.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennetor.merchant2.R;

/**
 * The pages of the guide banner on the login choice screen: one full-size image per guide
 * picture.
 */
public class GuideBannerAdapter extends ViewProvider {
    private static final int[] GUIDE_IMAGES = {R.drawable.splash};

    private final Context context;

    public GuideBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and trims whatever part of the image overflows it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(GUIDE_IMAGES[position]);
        return imageView;
    }

    @Override
    public int getCount() {
        return GUIDE_IMAGES.length;
    }
}
