/*
 * Sets up and wraps the Fresco image pipeline. init installs an OkHttp-backed configuration whose
 * memory-cache limits are derived from the device's memory, and falls back to Fresco's defaults if
 * that fails. The other helpers use the pipeline init created: they show a URL or resource id in a
 * SimpleDraweeView, evict or look up cached images by URL, and prefetch images into the bitmap
 * cache. Prefetch outcomes reach an ImageDataSourceListener through a Handler on the main looper,
 * so listener methods run on the UI thread, while the pipeline subscription itself runs on
 * AsyncTask's thread pool.
 */
package com.fennetor.deliver;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.welrotra.FenneTorApp;

import okhttp3.OkHttpClient;

public class FrescoUtil {

    private static final String TAG = "FrescoUtil";

    public final static String URI_PREFIX_FILE = "file://";
    public final static String URI_PREFIX_DRAWABLE = "drawable://"; //android内部drawable资源id
    public final static String URI_PREFIX_RES = "res:///";

    /**
     * Bound to the main looper and shared by both callback helpers, so every listener call is
     * posted to the UI thread.
     */
    private static Handler mOkHandler = new Handler(Looper.getMainLooper());

    private FrescoUtil() { // forbid construct

    }

    public static void init(Application app) {
        try {
            // Any Throwable from building the custom configuration leads to a second initialize
            // with Fresco's default configuration.
            Fresco.initialize(app, fetchImagePipelineConfig(app));
        } catch (Throwable ex) {
            ex.printStackTrace();
            Fresco.initialize(app);
        }
    }

    private static ImagePipelineConfig fetchImagePipelineConfig(Application context) {
        // A new OkHttpClient with default settings serves as the pipeline's network fetcher.
        ImagePipelineConfig.Builder configBuilder = OkHttpImagePipelineConfigFactory.newBuilder(context, new OkHttpClient());

        // Downsampling plus RGB_565 (2 bytes per pixel instead of ARGB_8888's 4) cuts the memory
        // that decoded bitmaps take.
        configBuilder
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // The byte limit is the same on all versions; only the entry count
                        // differs, 128 on Lollipop and later versus 256 before.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            return new MemoryCacheParams(
                                    getMaxCacheSize(),
                                    128, // Max entries in the cache
                                    Integer.MAX_VALUE, // Max length of eviction queue
                                    Integer.MAX_VALUE, // Max cache entry size
                                    Integer.MAX_VALUE); // Max evicted entries per time
                        } else {
                            return new MemoryCacheParams(
                                    getMaxCacheSize(),
                                    256, // Max entries in the cache
                                    Integer.MAX_VALUE, // Max length of eviction queue
                                    Integer.MAX_VALUE, // Max cache entry size
                                    Integer.MAX_VALUE); // Max evicted entries per time
                        }
                    }

                    private int getMaxCacheSize() {
                        ActivityManager am =
                                (ActivityManager) FenneTorApp.getInstance().getSystemService(
                                        Context.ACTIVITY_SERVICE);
                        // getMemoryClass gives the app's heap limit in megabytes; with 128 the
                        // heap is 128 MB and the cache gets a quarter, 32 MB, with 48 it gets 6
                        // MB, and with 24 it gets 4 MB.
                        int androidHeapSize = am.getMemoryClass() * ByteConstants.MB;

                        androidHeapSize = Math.min(androidHeapSize, Integer.MAX_VALUE);

                        if (androidHeapSize < ByteConstants.MB * 32) { // less than 32MB
                            return 4 * ByteConstants.MB;
                        } else if (androidHeapSize < ByteConstants.MB * 64) { // less than 64MB
                            return 6 * ByteConstants.MB;
                        } else {
                            return androidHeapSize / 4;
                        }
                    }
                })
                .setEncodedMemoryCacheParamsSupplier((new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // One byte limit bounds both the cache and its eviction queue, and the
                        // last argument is an eighth of it, 512 KB when the limit is 4 MB.
                        int maxSize = getMaxCacheSize();
                        return new MemoryCacheParams(maxSize,
                                Integer.MAX_VALUE,
                                maxSize,
                                Integer.MAX_VALUE,
                                maxSize / 8);
                    }

                    private int getMaxCacheSize() {
                        // Unlike the bitmap supplier, this limit comes from Runtime.maxMemory in
                        // bytes, clamped to int before the tiers: below 16 MB gives 1 MB, below 32
                        // MB gives 2 MB, anything larger gives 4 MB.
                        final int MAX_SIZE = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
                        if (MAX_SIZE < ByteConstants.MB * 16) {
                            return 1 * ByteConstants.MB;
                        } else if (MAX_SIZE < ByteConstants.MB * 32) {
                            return 2 * ByteConstants.MB;
                        } else {
                            return 4 * ByteConstants.MB;
                        }

                    }
                }));

        return configBuilder.build();

    }

    /**
     * clear image memory and disk cache by url
     *
     * @param url
     */
    public static void clearCacheByUrl(String url) {
        // A null url becomes an empty string so Uri.parse still receives a string.
        if (url == null) {
            url = "";
        }
        // Eviction is keyed by this parsed URI, so the url must match the one used to load the
        // image for its entries to be found.
        Uri uri = Uri.parse(url);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    /**
     * load image for SimpleDraweeView
     *
     * @param resId
     * @param draweeView
     */
    public static void displayImage(int resId, SimpleDraweeView draweeView) {
        displayImage("res:///" + resId, draweeView);
    }

    public static void displayImage(String url, SimpleDraweeView draweeView) {
        displayImage(url, draweeView, null, null);
    }

    public static void displayImage(String url, SimpleDraweeView draweeView, GenericDraweeHierarchy hierarchy, ControllerListener<? super ImageInfo> listener) {
        displayImage(url, draweeView, hierarchy, null, listener);
    }

    public static void displayImage(String url, SimpleDraweeView draweeView, GenericDraweeHierarchy hierarchy, ResizeOptions resizeOptions, ControllerListener<? super ImageInfo> listener) {
        // A null url becomes an empty string, so the request gets an empty URI and no image loads.
        if (url == null) {
            url = "";
        }
        // Progressive rendering draws partial progressive JPEGs as data arrives, local thumbnail
        // previews show an embedded thumbnail for local files first, and a null resizeOptions
        // leaves the image unresized.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).setLocalThumbnailPreviewsEnabled(true).setResizeOptions(resizeOptions).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .setControllerListener(listener)
                .build();
        // A hierarchy is replaced only when one is given, and before the new controller is
        // attached.
        if (hierarchy != null) {
            draweeView.setHierarchy(hierarchy);
        }
        draweeView.setController(controller);
    }

    /**
     * @param url                  图片地址
     * @param width                图片宽度 可以为0
     * @param height               图片高度 可以为0
     * @param imageDataSourceListener 图片加载回调
     */
    public static void loadImageToBitmapCache(String url, int width, int height, final ImageDataSourceListener<DataSource<Void>> imageDataSourceListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ResizeOptions resizeOptions = null;
        // Resizing needs both sizes; width 200 with height 0 prefetches at full size.
        if (width != 0 && height != 0) {
            resizeOptions = new ResizeOptions(width, height);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(resizeOptions).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // With no listener the prefetch is started and its outcome is not observed.
        if (imageDataSourceListener == null) {
            imagePipeline.prefetchToBitmapCache(request, null);
        } else {
            DataSource<Void> dataSource = imagePipeline.prefetchToBitmapCache(request, null);
            // The subscriber runs on AsyncTask's thread pool, and both branches hand off to the
            // main thread through mOkHandler before closing the data source.
            dataSource.subscribe(new BaseDataSubscriber<Void>() {
                @Override
                protected void onNewResultImpl(DataSource<Void> dataSource) {
                    // The data source itself is the payload and is never null here, so the
                    // listener's onNewResultImpl is chosen; it runs later on the main thread,
                    // after the close() below.
                    callBackNewResultImpl(imageDataSourceListener, dataSource);
                    dataSource.close();
                }

                @Override
                protected void onFailureImpl(DataSource<Void> dataSource) {
                    callBackFailureImpl(imageDataSourceListener, dataSource);
                    dataSource.close();
                }
            }, AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 判断图片是否已下载到磁盘缓存
     */
    public static boolean isImageDownloaded(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // The lookup uses the same encoded cache key the pipeline computes for this URI
                // and asks only the main disk cache, so images held only in memory or the
                // small-image cache give false.
                ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(url));
                final CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                        .getEncodedCacheKey(imageRequest, FenneTorApp.getInstance());
                ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
                return imagePipelineFactory.getMainFileCache().hasKey(cacheKey);

            } catch (Throwable tr) {
                // Any failure, such as calling before the pipeline exists, is logged and the
                // method returns false.
                tr.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Posts to the main thread; non-null data goes to onNewResultImpl, and null data is reported
     * as onFailureImpl(null).
     */
    private static <T> void callBackNewResultImpl(final ImageDataSourceListener<T> imageDataSourceListener, final T data) {
        if (imageDataSourceListener != null) {
            mOkHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "callBackNewResultImpl data=" + data);
                    if (null != data) {
                        imageDataSourceListener.onNewResultImpl(data);
                    } else {
                        imageDataSourceListener.onFailureImpl(null);
                    }
                }
            });
        }
    }

    /**
     * Posts to the main thread and passes on the failed data source unchanged.
     */
    private static <T> void callBackFailureImpl(final ImageDataSourceListener<T> imageDataSourceListener, final DataSource dataSource) {
        if (imageDataSourceListener != null) {
            mOkHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "callBackFailureImpl dataSource=" + dataSource);
                    imageDataSourceListener.onFailureImpl(dataSource);
                }
            });
        }
    }

    /**
     * T is the success payload type; loadImageToBitmapCache fixes it as DataSource<Void>, and
     * onFailureImpl may receive null.
     */
    public interface ImageDataSourceListener<T> {

        void onNewResultImpl(@NonNull T dataSource);

        void onFailureImpl(DataSource dataSource);
    }
}
