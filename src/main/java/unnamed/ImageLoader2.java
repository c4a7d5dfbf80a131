/*
 * Thin wrappers over Glide requests that differ only in how the loaded image reaches the
 * ImageView: as it is, as a circular drawable, or resized to a fixed size. Glide.with ties each
 * request to the given context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads images from a URL into ImageViews with Glide.
 */
public class ImageLoader2 {

    /**
     * The placeholder shows until the image is loaded.
     */
    public static void load(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    /**
     * As load, with the image cut to a circle.
     */
    public static void loadCircle(Context context, final ImageView imageView, String url, int placeholder) {
        // asBitmap makes Glide deliver a Bitmap, which setResource wraps in a circular drawable
        // instead of setting it directly.
        Glide.with(context).load(url).asBitmap().placeholder(placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The view's resources give the drawable the screen's density.
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circle.setCircular(true);
                        imageView.setImageDrawable(circle);
                    }
                });
    }

    /**
     * Loads the image at width x height pixels.
     */
    public static void loadRounded(Context context, ImageView imageView, String url, int width, int height) {
        // override asks Glide to decode the image at width x height pixels; no placeholder is set
        // here.
        Glide.with(context).load(url).override(width, height).into(imageView);
    }
}
