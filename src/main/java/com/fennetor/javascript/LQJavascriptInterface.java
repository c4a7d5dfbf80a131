/*
 * Contract for objects a WebView exposes to page JavaScript. Every method carries
 * @JavascriptInterface, which from API 17 on is what allows the page to call it. Implementations
 * return user, merchant, app and token data as strings. They also act on share, payment, login and
 * navigation requests, and report or refresh Mt order data.
 */
package com.fennetor.javascript;

import android.webkit.JavascriptInterface;

public interface LQJavascriptInterface {


    @JavascriptInterface
    public boolean isLQ();

    @JavascriptInterface
    public void setShareObject(String title, String content, String url, String photoUrl);

    @JavascriptInterface
    public void share(String title, String content, String url, String photoUrl);

    @JavascriptInterface
    public String getUser();

    @JavascriptInterface
    public String getMerchant();

    @JavascriptInterface
    public String getAppInfo();

    @JavascriptInterface
    public String getDeliverUser();

    @JavascriptInterface
    public void setContainerTitle(String theTitle);

    @JavascriptInterface
    public void acceptProtocal();

    @JavascriptInterface
    public void startBrowser(String url);

    @JavascriptInterface
    public void uploadPhoto(String requestId, String imgUrlKey, String imgUrlVal, String addData);

    @JavascriptInterface
    public void dismissCurrentWebView();


    /**
     * payOk and payError are payloads the implementation keeps and returns to the page once the
     * payment result is known.
     */
    @JavascriptInterface
    public void h5PayOrder(String purchaseJson, String payType, String header, String payOk, String payError);

    @JavascriptInterface
    public String getClipboardContent();

    /**
     * Implementations may name these six parameters differently; the page passes them by position.
     */
    @JavascriptInterface
    public void mtLogin(String mtUser, String mtPwd, String code, String mtCookie, String xEpassport, String from);

    @JavascriptInterface
    public void showSource(String linkSource);

    @JavascriptInterface
    public void getSms(String phone, String from);

    @JavascriptInterface
    public void loginSms(String phone, String code, String mtCookie, String xEpassport, String from);

    /**
     * The second parameter is named token in the implementations.
     */
    @JavascriptInterface
    void getMtOrderByCookie(String cookie, String from);

    @JavascriptInterface
    public String getMtTokenInfo();

    /**
     * 获取美团线上订单
     */
    @JavascriptInterface
    String getOrdersByPC();

    /**
     * 刷新订单
     */
    @JavascriptInterface
    void refreshMtOrders();

    /**
     * 业务自定义刷新订单
     */
    @JavascriptInterface
    void customizeRefreshMtOrders(String businessType);

    //判断是否配置美团账号
    @JavascriptInterface
    boolean hasConfigMt();

    //开始播放，文字转语音
    @JavascriptInterface
    void startSpeak(String text);
}
