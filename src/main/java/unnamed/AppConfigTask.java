/*
 * Fetches remote configuration for the current merchant, stores it in Prefs, and then notifies an
 * optional callback. fetchConfig runs on the background thread and sends the app version only when
 * it differs from the stored one, recording that in versionChanged. applyConfig runs on the UI
 * thread and writes each returned value under its Prefs key. It saves the current version only
 * after a successful response, so after a failed request the next run sends the version again. A
 * new splash image is preloaded before its settings are stored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.fennetor.deliver.ui.handler.HandlerCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches app config and saves each field that is present into Prefs. Fields that are
 * absent keep their stored values.
 */
public class AppConfigTask extends AsyncTask<Void, Void, Map<String, Object>> {
    /**
     * Null when the no-argument constructor is used; in that case no message is sent after
     * applying.
     */
    private HandlerCallback callback;
    /**
     * Written by fetchConfig on the background thread and read by applyConfig. AsyncTask runs
     * doInBackground before onPostExecute, so the value is visible by then.
     */
    private boolean versionChanged = false;

    @Override
    protected Map<String, Object> doInBackground(Void... params) {
        return fetchConfig(params);
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        applyConfig(result);
    }

    public AppConfigTask() {
    }

    public AppConfigTask(HandlerCallback callback) {
        this.callback = callback;
    }

    protected void applyConfig(Map<String, Object> result) {
        // On a non-zero status nothing is written to Prefs; only the callback runs.
        int status = (int) result.get("STATUS");
        if (status == 0) {
            String latestAppVersion = (String) result.get("PARA_LATEST_APP_VERSION");
            String updateInfo = (String) result.get("PARA_UPDATE_INFO");
            Boolean isForceUpdate = (Boolean) result.get("PARA_IS_FORCE_UPDATE");
            Boolean paraIssupportkfw = (Boolean) result.get("PARA_ISSUPPORTKFW");
            String updateAppUrl = (String) result.get("PARA_UPDATE_APP_URL");
            Integer updateAppType = (Integer) result.get("PARA_UPDATE_APP_TYPE");
            String merchantBillUrl = (String) result.get("PARA_MERCHANT_BILL_URL");
            Integer mt_reward = (Integer) result.get("PARA_MT_ORDER_NUM");
            if (!TextUtils.isEmpty(latestAppVersion)) {
                Prefs.saveString("KEY_LATEST_APP_VERSION", latestAppVersion);
            }

            if (!TextUtils.isEmpty(updateInfo)) {
                Prefs.saveString("KEY_UPDATE_INFO", updateInfo);
            }
            if (!TextUtils.isEmpty(merchantBillUrl)) {
                Prefs.saveString("KEY_MERCHANT_BILL_URL", merchantBillUrl);
            }

            // Unlike the other flags, an absent value stores false here instead of keeping the
            // previous value.
            Prefs.putBoolean("KEY_ISSUPPORTKFW", paraIssupportkfw == null ? false : paraIssupportkfw);
            if (isForceUpdate != null) {
                Prefs.putBoolean("KEY_IS_FORCE_UPDATE", isForceUpdate);
            }

            if (!TextUtils.isEmpty(updateAppUrl)) {
                Prefs.saveString("KEY_UPDATE_APP_URL", updateAppUrl);
            }

            if (updateAppType != null) {
                Prefs.saveInt("KEY_UPDATE_APP_TYPE", updateAppType);
            }

            if (mt_reward != null) {
                Prefs.saveInt("KEY_MT_ORDER_NUM", mt_reward);
            }

            String cityListStr = (String) result.get("CITY_LIST");
            if (!TextUtils.isEmpty(cityListStr)) {
                Prefs.saveString("CITY_LIST", cityListStr);
            }

            Object cityObj = result.get("CITYS");
            // Runs whenever the CITY_LIST string is non-null, including when it is empty. It
            // stores the CITYS value re-encoded as JSON by Gson.
            if(cityListStr!=null){
                Gson gson = new Gson();
                Prefs.saveString("CITY_LIST_OBJ", gson.toJson(cityObj));
            }

            String phone = (String) result.get("DELIVER_PHONE");
            // The deliverer phone is saved whenever it is non-null, even if empty, while the
            // merchant phone below must be non-empty.
            if (phone != null) {
                Prefs.saveString("PHONE", phone);
            }

            String merchantPhone = (String)result.get("MERCHANT_PHONE");
            if(!TextUtils.isEmpty(merchantPhone)){
                Prefs.saveString("MERCHANT_PHONE", merchantPhone);
            }


            Integer gps_interval = (Integer) result.get("GPS_INTERVAL");
            if (gps_interval != null) {
                Prefs.saveInt("GPS_INTERVAL", gps_interval);
            }


            String accessToken = (String) result.get("ACCESS_TOKEN");
            // The token is stored and also handed to AppConfig.setAddress.
            if (accessToken != null) {
                Prefs.saveString("ACCESS_TOKEN", accessToken);
                AppConfig.getInstance().setAddress(accessToken);
            }
            // This sits inside the success branch, so the version sent by fetchConfig is recorded
            // only once the server has accepted it.
            if (versionChanged) {
                Prefs.saveString("VERSION_CODE", AppConfig.getInstance().getVersion());
            }
            // TEXT is a comma-separated list of key:value pairs. For example, "hx_d_cs:5,
            // insurance:2" saves hx_d_cs as "5" and INSURANCE as "2".
            String apiUrl = (String) result.get("TEXT");
            if (apiUrl != null && apiUrl.length() > 0) {
                String[] tempStrs = apiUrl.split(",");
                for (String s : tempStrs) {
                    String[] curStrs = s.split(":");
                    String key = curStrs[0]; //key
                    String value = curStrs[1]; // value
                    // Keys are trimmed before matching. The three hx keys must match exactly,
                    // INSURANCE matches in any case, other keys are ignored, and values are stored
                    // untrimmed.
                    if ("hx_d_cs".equals(key.trim())) {
                        Prefs.saveString("hx_d_cs", value);
                    } else if ("hx_m_cs".equals(key.trim())) {
                        Prefs.saveString("hx_m_cs", value);
                    } else if ("hx_d_c".equals(key.trim())) {
                        Prefs.saveString("hx_d_c", value);
                    } else if ("INSURANCE".equalsIgnoreCase(key.trim())) {
                        Prefs.saveString("INSURANCE", value);
                    }
                }
            }

            final Long startTime = (Long) result.get("START_TIME");
            final Long endTime = (Long) result.get("END_TIME");
            final Integer splashDuration = (Integer) result.get("SPLASH_DURATION");
            final String splashImageUrl = (String) result.get("SPLASH_IMAGE_URL");


            // Splash settings change only when the URL is not blank and the duration, start time
            // and end time are all present.
            if (!AppUtils.isBlank(splashImageUrl)) {
                if (splashDuration != null && startTime != null && endTime != null) {
                    if (!splashImageUrl.equalsIgnoreCase(Prefs.getString("KEY_SPLASH_IMAGE_URL"))) {
                        // For a new URL the image is preloaded first, and all four splash values
                        // are saved only when it completes. If loading fails or is cancelled, the
                        // old settings stay, and the stored URL still differs, so the next fetch
                        // tries again.
                        ImageLoader.getInstance().loadImage(splashImageUrl, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                Prefs.saveLong("KEY_START_TIME", startTime);
                                Prefs.saveLong("KEY_END_TIME", endTime);
                                Prefs.saveInt("KEY_SPLASH_DURATION", splashDuration);
                                Prefs.saveString("KEY_SPLASH_IMAGE_URL", splashImageUrl);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    } else {
                        // For the same URL only the timing and duration are refreshed, without
                        // reloading the image.
                        Prefs.saveLong("KEY_START_TIME", startTime);
                        Prefs.saveLong("KEY_END_TIME", endTime);
                        Prefs.saveInt("KEY_SPLASH_DURATION", splashDuration);
                    }
                }
            }


            String coverImageUrl = (String) result.get("PARA_SHARE_COVER_IMAGE_URL");
            // Written even when the response lacks this value, in which case null is passed to
            // Prefs.
            Prefs.saveString("KEY_SHARE_COVER_IMAGE_URL", coverImageUrl);
        }
      // Runs after both success and failure, outside the status branch.
      if (callback != null) {
         Message msg = new Message();
         msg.what = 1155;
         callback.handleMessage(msg);
      }
    }

    /**
     * Builds the config request on the background thread. It also decides whether the current app
     * version must be reported.
     */
    protected Map<String, Object> fetchConfig(Void... params) {
        String oldVersionCode = Prefs.getString("VERSION_CODE");
        String curVersionCode = AppConfig.getInstance().getVersion();

        Map<String, Object> requestParas = new HashMap<>();
        // For example, with "1.2" stored and "1.3" current, the version is sent and the flag is
        // set; if they are equal, nothing is sent. A null current version is never sent.
        if (curVersionCode != null && !curVersionCode.equals(oldVersionCode)) {
            requestParas.put("VERSION_CODE", curVersionCode);
            versionChanged = true;
        }
        // Every request also carries the merchant id and a fixed TYPE, and it goes through the
        // product stock handler.
        requestParas.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
        requestParas.put("TYPE", (byte) 3);
        return RequestFactory.getProductStockHandler().sendRequest(requestParas);
    }
}
