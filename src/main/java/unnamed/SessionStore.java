/*
 * Holds session data for the signed-in account and merchant, both in static fields and as values
 * in StorageKit and Prefs. The merchant is saved as Gson JSON under KEY_MERCHANT and loaded back
 * lazily on first use. saveMerchant also copies single merchant fields into the app session,
 * AppConfig and Prefs. Other methods read and write single flags, times and URLs by fixed keys.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fennetor.protocol.CsAccount;
import com.fennetor.protocol.CsMerchant;

public class SessionStore {
    private static CsAccount account;
    private static CsMerchant merchant;

    public static void saveUserId(Integer userId) {
        if (userId != null) {
            StorageKit.getInstance().putInt2("KEY_USER_ID", userId);
        }
    }

    public static void setProductListCategoryEdit(Boolean isAble) {
        StorageKit.getInstance().putBoolean2("KEY_PRODUCT_LIST_SUPPORT_CATEGORY_EDIT", isAble);
    }

    public static boolean isProductListCategoryEdit() {
        return StorageKit.getInstance().getBoolean2("KEY_PRODUCT_LIST_SUPPORT_CATEGORY_EDIT");
    }

    public static void saveAccount(CsAccount account) {
        SessionStore.account = account;
        StorageKit.getInstance().putString2("KEY_ACCOUNT", new Gson().toJson(account));
    }

    public static CsMerchant getMerchant() {
        // The cache is filled from stored JSON only once. If nothing is stored, it stays null and
        // the next call reads storage again.
        if (merchant == null) {
            String jsonMerchant = StorageKit.getInstance().getString2("KEY_MERCHANT");

            if (!TextUtils.isEmpty(jsonMerchant)) {
                merchant = new Gson().fromJson(jsonMerchant, CsMerchant.class);
            }
        }

        return merchant;
    }

    public static Long getMerchantId() {
        CsMerchant merchant = getMerchant();

        // Null when no merchant is cached or stored.
        return merchant != null ? merchant.getId() : null;
    }

    public static String getMerchantJson() {
        // Reads the raw stored JSON directly, skipping the cached object.
        String merchantJson = StorageKit.getInstance().getString2("KEY_MERCHANT");
        return merchantJson;
    }

    public static void saveMerchant(CsMerchant merchant) {
        // Field copies come first, then the cache, then the JSON, so all three stores end up with
        // the same merchant.
        storeMerchantFields(merchant);
        SessionStore.merchant = merchant;

        StorageKit.getInstance().putString2("KEY_MERCHANT", new Gson().toJson(merchant));
    }

    private static void storeMerchantFields(CsMerchant merchant) {
        if (merchant != null) {
            AppUtils.getSession().setMerchantId(merchant.getId());

            AppConfig.getInstance().setUserId(merchant.getId());

            Prefs.saveLong("MERCHANT_ID", merchant.getId());
            // The merchant type is narrowed to a short and then stored as an int.
            Prefs.saveInt("MERCHANT_TYPE", merchant.getType().shortValue());
            Prefs.saveString("MERCHANT_LOGIN_NAME", merchant.getLoginName());
            Prefs.saveString("MERCHANT_NAME", merchant.getName());
            Prefs.saveString("KEY_MERCHANT_SMALL_PHOTO_URL", merchant.getSmallPhotoUrl());
            Prefs.saveString("KEY_MERCHANT_PHONE_NUMBER", merchant.getPhoneNumber());
            Prefs.saveString("KEY_MERCHANT_HX_USER_ID", merchant.getHxUserId());
            Prefs.saveString("KEY_MERCHANT_HX_PASSWORD", merchant.getHxPassword());
        }
    }

    public static void setRegisterClickTime(Long time) {
        if (time != null) {
            StorageKit.getInstance().putLong2("KEY_CLICK_TIME_REGISTER", time);
        }
    }

    public static Long getRegisterClickTime() {
        return StorageKit.getInstance().getLong2("KEY_CLICK_TIME_REGISTER");
    }

    public static void saveCity(String city) {
        StorageKit.getInstance().putString2("KEY_CITY", city);
    }

    public static String getCity() {
        return StorageKit.getInstance().getString2("KEY_CITY");
    }

    public static void saveServerUrl(String url) {
        // Empty URLs are ignored, so a saved server URL cannot be cleared through this method.
        if (!StringUtil.isEmpty(url)) {
            StorageKit.getInstance().putString2("KEY_SERVER_URL", url);
        }
    }

    public static String getServerUrl() {
        String url = StorageKit.getInstance().getString2("KEY_SERVER_URL");

        // If no URL is saved, one of ServerConfig.apiBaseUrls is used, picked by the stored
        // KEY_CURRENT_SERVER_INDEX, default 0.
        return TextUtils.isEmpty(url) ? ServerConfig.apiBaseUrls[Prefs.getIntOrDefault("KEY_CURRENT_SERVER_INDEX", 0)] : url;
    }

    public static void saveH5ServerUrl(String url) {
        if (!StringUtil.isEmpty(url)) {
            StorageKit.getInstance().putString2("KEY_H5_SERVER_URL", url);
        }
    }

    public static boolean isShowOpenMerchantTipView() {
        return StorageKit.getInstance().getBoolean2("KEY_IS_SHOW_OPEN_MERCHANT_TIP_VIEW");
    }

    public static void setShowOpenMerchantTipView(boolean isShow) {
        StorageKit.getInstance().putBoolean2("KEY_IS_SHOW_OPEN_MERCHANT_TIP_VIEW", isShow);
    }

}
