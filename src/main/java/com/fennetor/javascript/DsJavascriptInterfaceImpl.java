/*
 * Bridge object exposed to page JavaScript for the crawl-order fragment, where each
 * @JavascriptInterface method can be called from the page. All sharing, payment, login,
 * navigation, upload and title calls do nothing here. The working calls return JSON or stored
 * strings: the user, merchant, app info, deliver user, Mt token and saved orders. They also pass
 * order refreshes and the Mt-config check on to the fragment given to the constructor.
 */
package com.fennetor.javascript;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.fennetor.deliver.ui.fragment.makeorder.DsMakeCrawlOrderFragment;
import com.fennetor.protocol.CsPayOrderDetail;
import com.welrotra.FenneTorApp;
import com.welrotra.datatype.DeliverUser;
import com.welrotra.datatype.User;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.SessionStore;
import unnamed.Prefs;

public class DsJavascriptInterfaceImpl implements LQJavascriptInterface {
    /**
     * Target of refreshMtOrders, customizeRefreshMtOrders and hasConfigMt, so it must be non-null
     * when those are called.
     */
    DsMakeCrawlOrderFragment fragment;
    private String mPayOk;
    private String mPayError;

    public DsJavascriptInterfaceImpl(DsMakeCrawlOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Always returns true, whatever the app state is.
     */
    @JavascriptInterface
    public boolean isLQ() {
        return true;
    }

    @JavascriptInterface
    public void setShareObject(String title, String content, String url, String photoUrl) {

    }

    @JavascriptInterface
    public void share(String title, String content, String url, String photoUrl) {

    }

    /**
     * Builds a User that carries only the id read from the MERCHANT_ID preference, then returns it
     * serialized as JSON.
     */
    @JavascriptInterface
    public String getUser() {

        User u = new User();
        u.setId(Prefs.getLong("MERCHANT_ID"));
        String userJson = User.toJson(u);

        return userJson;
    }

    @JavascriptInterface
    public String getMerchant() {
        return SessionStore.getMerchantJson();
    }

    /**
     * Collects device, platform, channel code and version from AppConfig into a TempAppInfo and
     * serializes it with Gson. Note that protocolVersion is filled from the channel code, not from
     * a version field.
     */
    @Override
    @JavascriptInterface
    public String getAppInfo() {
        TempAppInfo appInfo = new TempAppInfo();
        appInfo.setDevice(AppConfig.getInstance().getDevice());
        appInfo.setPlatform(AppConfig.getInstance().getPlatform());
        appInfo.setProtocolVersion(AppConfig.getInstance().getChannelCode());
        appInfo.setVersion(AppConfig.getInstance().getVersion());
        appInfo.setApp("");
        Gson gson = new Gson();
        return gson.toJson(appInfo, TempAppInfo.class);
    }

    @Override
    @JavascriptInterface
    public String getDeliverUser() {

        // Serializes whatever AppUtils reports as the current deliver user.
        DeliverUser u = AppUtils.getCurrentDeliverUser();
        return DeliverUser.toJson(u);
    }

    @JavascriptInterface
    public void setContainerTitle(String theTitle) {

    }

    @JavascriptInterface
    public void acceptProtocal() {

    }

    @JavascriptInterface
    public void startBrowser(String url) {

    }

    /**
     * Returns a constant and never reads the clipboard.
     */
    @Override
    public String getClipboardContent() {
        return "";
    }

    @JavascriptInterface
    public void showSource(String text) {

    }

    @JavascriptInterface
    public void uploadPhoto(String requestId, String imgUrlKey, String imgUrlVal, String addData) {

    }

    @JavascriptInterface
    public void dismissCurrentWebView() {

    }

    @JavascriptInterface
    public void h5PayOrder(String purchaseJson, String payType, String header, String payOk, String payError) {

    }

    private void getWxParamsFromServer(String header, CsPayOrderDetail csH5Purchase) {

    }

    @JavascriptInterface
    public void mtLogin(String username, String password, String url, String code, String cookie, String token) {

    }

    @Override
    @JavascriptInterface
    public void getSms(String phone, String url) {

    }

    @Override
    @JavascriptInterface
    public void loginSms(String phone, String url, String code, String cookie, String token) {

    }

    @Override
    @JavascriptInterface
    public void getMtOrderByCookie(String cookie, String token) {

    }

    @Override
    @JavascriptInterface
    public String getMtTokenInfo() {

        // Returns the stored token response as it is, with no parsing or defaulting.
        String mtTokenInfo = Prefs.getString("AccessTokenLoginResponseEntity");

        return mtTokenInfo;
    }

    @JavascriptInterface
    public String getOrdersByPC() {
        String orders = Prefs.getString("mtOrders");
        // A missing preference is turned into a string, so the page never receives null.
        if (orders == null) {
            orders = "";
        }
        return orders;
    }

    @JavascriptInterface
    public void refreshMtOrders() {
        // Uses the same fragment call as customizeRefreshMtOrders, with the from value left blank.
        fragment.getMtOrders(false, "");
    }

    @Override
    @JavascriptInterface
    public void customizeRefreshMtOrders(String from) {
        fragment.getMtOrders(false, from);
    }

    @Override
    @JavascriptInterface
    public boolean hasConfigMt() {
        return fragment.hasConfigMt();
    }

    @JavascriptInterface
    public void startSpeak(String text) {
        // Null or empty text is ignored. Any exception from the speech call is caught and printed,
        // so it does not reach the JavaScript caller.
        if (!TextUtils.isEmpty(text)) {
            try {
                FenneTorApp.getInstance().speak(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
