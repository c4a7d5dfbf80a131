/*
 * Base Application whose init(path) the concrete application calls to set up the framework. init
 * runs the certificate step, creates the storage folders under the given root and records their
 * paths in ConstantStore, stores the screen size and version name there, and configures the global
 * ImageLoader. It finally invokes the subclass's initSharePreference. ConstantStore is the shared
 * singleton these steps write into, and later steps read back from it.
 */
package com.framework.core.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.framework.core.encrypt.Certificate;
import com.framework.core.log.MyLogger;
import com.framework.core.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 此类是应用程序主框架入口下的application
 *
 */
public abstract class BaseApplication extends Application {
    protected MyLogger logger = MyLogger.getLogger();

    @Override
    public void onCreate() {
        logger.e("=======BaseApplication onCreate======");
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        logger.e("=======BaseApplication onTerminate======");
        super.onTerminate();
    }

    /**
     * 初始化框架，所有应用程序的入口application必须调用
     */
    protected void init(String path) {
        // Order matters: initStore must run before initImageLoader, which reads the image cache
        // path that initStore records.
        initFrameworkEvn();
        initStore(path);
        initDeviceInfo();
        initImageLoader(getApplicationContext());
        initSharePreference();
    }

    /**
     * 框架真实性认证
     */
    private void initFrameworkEvn() {
        Certificate.certificate(getApplicationContext());
    }

    /**
     * Loader threads run at Thread.NORM_PRIORITY - 2, that is 5 - 2 = 3. LIFO ordering serves the
     * most recently requested images first, disk cache files are named by MD5 hash, and only one
     * size of each image is kept in memory.
     */
    private void initImageLoader(Context context) {
        StorageUtils.getOwnCacheDirectory(context,
                ConstantStore.getInstance().getImageCachePath());
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
        Certificate.checkCertification();
    }

    /**
     * 初始化分辩率
     */
    private void initDeviceInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getApplicationContext().getResources().getDisplayMetrics();
        // Width and height are the current display's pixel counts as reported by the resources,
        // stored unchanged in ConstantStore.
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        logger.d("screenWidth = " + screenWidth);
        logger.d("screenHeight = " + screenHeight);

        ConstantStore.getInstance().setScreenWidth(screenWidth);
        ConstantStore.getInstance().setScreenHeight(screenHeight);

        // If the package lookup throws NameNotFoundException, the stack trace is printed and no
        // version is stored.
        Context context = getApplicationContext();
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String version = pi.versionName;
            ConstantStore.getInstance().setVersion(version);
            logger.d("versionName = " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Certificate.checkCertification();
    }

    /**
     * 初始化所有的文件存储路径
     *
     * @param path 指定文件根路径
     */
    private void initStore(String path) {

        // For a root of "root", images are cached under "root/.cache_pic/" and downloads go to
        // "root/.mydownload/". The three folders are created only after the paths are recorded.
        ConstantStore.getInstance().setRootPath(
                path);
        ConstantStore.getInstance().setImageCachePath(
               path + "/.cache_pic/");
        ConstantStore.getInstance().setFileDownloadPath(
                path + "/.mydownload/");


        Utils.createFolder(path);
        Utils.createFolder(path + "/.cache_pic/");
        Utils.createFolder(path + "/.mydownload/");

        Certificate.checkCertification();

    }

    /**
     * 初始化share preference
     */
    protected abstract void initSharePreference();

}
