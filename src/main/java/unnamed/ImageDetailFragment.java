/*
 * Shows one image full screen, loaded from a URL passed as an argument. newInstance stores the URL
 * in the arguments bundle, and onCreate reads it back. onCreateView inflates the layout and wraps
 * the ImageView in a PhotoAttacher; a tap on it finishes the host activity. onActivityCreated
 * starts the Universal Image Loader request. Its listener shows the progress bar while loading,
 * toasts a message on failure and updates the attacher once the bitmap is shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lib.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageDetailFragment extends Fragment {
    private String url;
    private ImageView imageView;
    private PhotoAttacher imageAttacher;
    private ProgressBar progressBar;

    /**
     * Use this instead of the constructor; the arguments bundle survives fragment recreation, so
     * url is restored from it afterwards.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // url stays null when the fragment was created without arguments.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        // The attacher is built before any image is loaded; update is called again after loading
        // completes.
        imageAttacher = new PhotoAttacher(imageView);
        imageAttacher.setOnViewTapListener(new PhotoAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap closes the whole host activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onDismiss() {

            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The load starts here, after onCreateView has set imageView and progressBar, which the
        // listener uses.
        ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                // Each failure type maps to a fixed message shown to the user.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }
                // The host activity is gone if the fragment was detached during the load, and then
                // no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                // Tells the attacher the drawable changed now that the loaded bitmap is in the
                // view.
                imageAttacher.update();
            }
        });
    }
}
