/*
 * Keeps the process-wide session in a lazily created singleton: the logged-in user, merchant and
 * client ids, a location client and a refresh flag. init2 stores the Application, sets up the
 * image loader, loads the saved user from Prefs and creates the LocationClient. The merchant and
 * client ids are cached in memory and mirrored in Prefs. Their getters fall back to Prefs when the
 * cached value is empty.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.location.LocationClient;
import com.welrotra.datatype.DeliverUser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppSession {
    private static AppSession instance = null;
    private static Application application;
    private DeliverUser deliverUser = null;
    private LocationClient locationClient = null;

    private String clientId = null;
    private Long merchantId = null;

    private boolean needRefresh = false;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = null;

    public static AppSession getInstance() {
        if (instance == null)
            instance = new AppSession();
        return instance;
    }

    /**
     * Until this runs, getContext and getLocationClient return null and getUser returns null
     * unless setUser was called.
     */
    public void init2(Application app) {
        application = app;
        initImageLoader(application);
        loadUser();
        locationClient = new LocationClient(application);
    }

    public void initImageLoader(Context context) {
        // Memory cache keeps one size per image, with three loader threads at normal priority. The
        // disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes or 200 files.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                context)
                .denyCacheImageMultipleSizesInMemory()
                .threadPriority(Thread.NORM_PRIORITY)
                .threadPoolSize(3)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(200)
                .writeDebugLogs().build();

        ImageLoader.getInstance().init(configuration);
    }

    public void loadUser() {
        deliverUser = Prefs.loadUserInfo();   }

    public void clearUser() {
        deliverUser = null;
    }

    public void clearMerchantId() {
        merchantId = null;
    }

    public DeliverUser getUser() {
        return deliverUser;
    }

    /**
     * A null user is ignored; clearUser is the way to drop the current one.
     */
    public void setUser(DeliverUser user) {
        if (user != null) {
            deliverUser = user;
        }
    }

    public void setMerchantId(Long value) {
        // A null id is saved as 0L while the cached field becomes null, so later getMerchantId
        // calls read the stored value from Prefs.
        Prefs.saveLong("MERCHANT_ID", value != null ? value : 0L);
        merchantId = value;
    }

    public Long getMerchantId() {
        // Both null and 0 in memory trigger a reread, so an id of 0 is never cached and is looked
        // up in Prefs on every call.
        if ((merchantId == null) || (merchantId == 0)) {
            merchantId = Prefs.getLong("MERCHANT_ID");
        }
        return merchantId;
    }

    public String getClientId(){
        // A blank cached id is reloaded from Prefs on each call. setClientId ignores blank values,
        // so it cannot clear the id.
        if ( AppUtils.isBlank(clientId)){
            clientId = Prefs.getString("CLIENT_ID");
        }
        return clientId;
    }

    public void setClientId(String value){
        if ( !AppUtils.isBlank(value)){
            this.clientId = value;
            Prefs.saveString("CLIENT_ID", value);
        }
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }

    public Context getContext(){
        return application;
    }

    public boolean isNeedRefresh(){
        return needRefresh;
    }
    public void setNeedRefresh(boolean needRefresh){
        this.needRefresh = needRefresh;
    }

    public void unregisterPreferenceListener() {
        if (preferenceListener != null) {
            PreferenceManager.getDefaultSharedPreferences(application).unregisterOnSharedPreferenceChangeListener(preferenceListener);
            preferenceListener = null;
        }
    }

    /**
     * Falls back to the fixed default number when no phone is saved or the saved value is empty.
     */
    public String getPhone() {
        final String s = "PHONE";
        final String defaultPhone = "02100000000";

        String phoneString = Prefs.getString(s);
        if (phoneString == null || phoneString.length() <= 0) {
                phoneString = defaultPhone;
        }
        return phoneString;
    }

    /**
     * 获取GPS定时查询的周期
     */
    public int getGpsInterval() {
        // 60000 is returned when no interval is stored under GPS_INTERVAL.
        return Prefs.getIntOrDefault("GPS_INTERVAL", 60000);
    }
}
