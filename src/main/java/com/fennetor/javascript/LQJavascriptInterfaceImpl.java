/*
 * Bridge object a WebViewActivity exposes to page JavaScript, passing page requests on to that
 * activity: sharing, title changes, closing, browser launch, photo upload, Mt login and order
 * crawling. h5PayOrder stores the page's success and failure payloads, then starts one of two
 * payment routes. One is a PayHelper payment whose result arrives through mHandler. The other is a
 * Wx payment started after MerchantApi fetches signed parameters from the server. mHandler reports
 * its result as an EventBus event to WebViewFragment with code 1000 that carries the matching
 * payload. The Wx route stores the payloads on WXPayEntryActivity and reports only a failed launch
 * from here. Bridge calls arrive off the UI thread, so setContainerTitle and acceptProtocal post
 * their work with runOnUiThread.
 */
package com.fennetor.javascript;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.framework.core.event.recever.EventBus;
import com.framework.core.utils.DeviceUtils;
import com.google.gson.Gson;
import com.fennetor.meituan.crawl.seven.MtOrderSaveController;
import com.fennetor.merchant.activity.WebViewActivity;
import com.fennetor.merchant2.wxapi.WXPayEntryActivity;
import com.fennetor.protocol.CsH5PurchaseResponse;
import com.fennetor.protocol.CsPayOrderDetail;
import com.welrotra.FenneTorApp;
import com.welrotra.datatype.DeliverUser;
import com.welrotra.datatype.User;

import java.net.URLDecoder;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CollectionUtils;
import unnamed.DialogUtils;
import unnamed.MerchantApi;
import unnamed.PayHelper;
import unnamed.PayResult;
import unnamed.ToastRequestSender;
import unnamed.SessionStore;
import unnamed.ShareData;
import unnamed.SharePanel;
import unnamed.Prefs;
import unnamed.WebViewFragment;
import unnamed.WxPayUtils;

public class LQJavascriptInterfaceImpl implements LQJavascriptInterface {
    WebViewFragment fragment;
    /**
     * Receiver of nearly every bridge call, so it must be non-null.
     */
    WebViewActivity activity;
    private String mPayOk;
    private String mPayError;

    /**
     * Created without an explicit Looper, so this object must be built on a thread that has one,
     * normally the main thread. It receives PayHelper results: msg.obj must be the raw result
     * string, and message codes 1 and 2 are handled the same way. Any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String resultString = (String) msg.obj;
            PayResult payResult = new PayResult(resultString);
            switch (msg.what) {
                case 1:
                case 2:
                    String resultInfo = payResult.getResultInfo();
                    Log.e("TAG", "result=" + resultInfo);

                    if (CollectionUtils.isNotEmpty(resultInfo)) {
                        Toast.makeText(activity, resultInfo, Toast.LENGTH_SHORT).show();
                    }
                    // The stored mPayOk or mPayError goes back as the event payload, so the page
                    // learns which of its own callbacks applies.
                    if (PayHelper.isPaySuccess(resultString)) {
                        EventBus.createtInstance().sendEvent(
                                WebViewFragment.class,
                                1000,
                                mPayOk);
                    } else {
                        EventBus.createtInstance().sendEvent(
                                WebViewFragment.class,
                                1000,
                                mPayError);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The fragment is kept, but every call in this class goes through activity.
     */
    public LQJavascriptInterfaceImpl(WebViewFragment fragment, WebViewActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @JavascriptInterface
    public boolean isLQ() {
        return true;
    }

    /**
     * Only stores the share data on the activity, with no UI shown; photoUrl is stored as the
     * link.
     */
    @JavascriptInterface
    public void setShareObject(String title, String content, String url, String photoUrl) {
        ShareData shareData = new ShareData();
        shareData.setTitle(title);
        shareData.setContent(content);
        shareData.setUrl(url);
        shareData.setLink(photoUrl);

        activity.setShareData(shareData);
    }

    @JavascriptInterface
    public void share(String title, String content, String url, String photoUrl) {
        ShareData shareData = new ShareData();
        shareData.setTitle(title);
        shareData.setContent(content);
        shareData.setUrl(url);
        shareData.setLink(photoUrl);

        // Unlike setShareObject, this opens the share panel at once.
        SharePanel.getInstance()
                .show(activity, shareData, 3, null);
    }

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

        DeliverUser u = AppUtils.getCurrentDeliverUser();
        return DeliverUser.toJson(u);
    }

    @JavascriptInterface
    public void setContainerTitle(String theTitle) {
        // Blank titles are ignored. The app bar is changed on the UI thread because bridge calls
        // arrive on a background thread.
        if (!AppUtils.isBlank(theTitle)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setAppBar(theTitle);
                }
            });
        }

    }

    @JavascriptInterface
    public void acceptProtocal() {

        // Finishing with RESULT_OK tells the screen that launched this activity that the protocol
        // was accepted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void startBrowser(String url) {
        // The URL is percent-decoded before it is opened, so a '+' in it becomes a space.
        DeviceUtils.browserTo(activity, URLDecoder.decode(url));
    }

    @Override
    @JavascriptInterface
    public void uploadPhoto(String requestId, String imgUrlKey, String imgUrlVal, String addData) {
        Log.e("jsBridge", "uploadPhoto ------->");
        // All four page values pass straight to the activity, which owns the upload.
        activity.prepareImageUpload(requestId, imgUrlKey, imgUrlVal, addData);
    }

    @JavascriptInterface
    public void dismissCurrentWebView() {
        activity.finish();
    }


    @JavascriptInterface
    public void h5PayOrder(final String purchaseJson, final String payType, String header, String callbackOk, String callbackerror) {

        Log.e("TAG", "");
        // Only one payment's payloads are kept, and a later call replaces them before an earlier
        // one completes.
        mPayOk = callbackOk;
        mPayError = callbackerror;
        // Type "1" goes through PayHelper and mHandler, and type "2" goes through the
        // server-fetched Wx route. Any other type only updates the stored payloads.
        if (payType.equals("1")) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            final CsPayOrderDetail csH5Purchase = new Gson().fromJson(purchaseJson, CsPayOrderDetail.class);
            PayHelper.pay(activity, mHandler, csH5Purchase, header);

        } else if (payType.equals("2")) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            final CsPayOrderDetail csH5Purchase = new Gson().fromJson(purchaseJson, CsPayOrderDetail.class);
            // The header passed on is the one WxPayUtils builds from the order and the page
            // header, not the raw page header.
            getWxParamsFromServer(WxPayUtils.buildOrderParams(csH5Purchase, header), csH5Purchase);
        }


    }

    @Override
    public String getClipboardContent() {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        CharSequence clipText = cmb.getText();
        // A clipboard with no text gives a string, not null.
        String clipboardContent = clipText == null ? "" : clipText.toString();
        return clipboardContent;
    }

    @JavascriptInterface
    public void showSource(String text) {
    }

    /**
     * Sends the order to the server through MerchantApi.purchaseH5. Its callback then starts the
     * Wx payment with the signed fields the server returned.
     */
    private void getWxParamsFromServer(String header, CsPayOrderDetail csH5Purchase) {

        MerchantApi merchant = new MerchantApi(activity, null, new ToastRequestSender.ResponseCallback() {

            @Override
            public void onResponse(int action, Object response) {
                CsH5PurchaseResponse res = (CsH5PurchaseResponse) response;
                // The payloads and type are placed on WXPayEntryActivity before the payment
                // starts, so they are already set when its result is handled there.
                WXPayEntryActivity.payType = 4;
                WXPayEntryActivity.successPayload = mPayOk;
                WXPayEntryActivity.failurePayload = mPayError;
                boolean pay = WxPayUtils.startWxPay(activity, res.getWxOutTradeNumber(), res.getWxPartnerid(), res.getWxPrepayid(),
                        res.getWxNoncestr(), res.getWxTimestamp(), res.getWxSign());

                // When the Wx payment cannot be started, a dialog is shown, and dismissing it
                // sends the failure payload to WebViewFragment with event 1000.
                if (!pay) {
                    DialogUtils.showMessageDialog(activity, "", "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EventBus.createtInstance().sendEvent(
                                    WebViewFragment.class,
                                    1000,
                                    WXPayEntryActivity.failurePayload);
                        }
                    });
                }
            }

            @Override
            public void onError(int action, Object error) {

            }
        });

        merchant.purchaseH5(header, csH5Purchase);
    }


    @JavascriptInterface
    public void mtLogin(String username, String password, String url, String code, String cookie, String token) {

        // The six page values go to crawlOrders in the same order they arrive.
        activity.crawlOrders(username, password, url, code, cookie, token);
    }

    @JavascriptInterface
    public void getSms(String phone, String url) {
        // A request from the page for a login SMS code is passed to the activity.
        activity.sendVerifyCode2(phone, url);
    }

    @JavascriptInterface
    public void loginSms(String phone, String url, String code, String cookie, String token) {
        // SMS login values pass to crawlOrderDetail in the order received.
        activity.crawlOrderDetail(phone, url, code, cookie, token);
    }

    @Override
    @JavascriptInterface
    public void getMtOrderByCookie(String cookie, String token) {
        activity.pullOrders(cookie, token);
    }

    @JavascriptInterface
    public String getMtTokenInfo() {
        String mtTokenInfo = Prefs.getString("AccessTokenLoginResponseEntity");

        return mtTokenInfo;
    }

    @JavascriptInterface
    public String getOrdersByPC() {
        // Saved orders come from MtOrderSaveController, not from preferences.
        String orders = MtOrderSaveController.getAllOrdersStr();
        return orders;
    }

    @JavascriptInterface
    public void refreshMtOrders() {
        // Same crawl call as customizeRefreshMtOrders, with the from value left blank.
        activity.startOrderCrawl(false, "");
    }

    @Override
    @JavascriptInterface
    public void customizeRefreshMtOrders(String from) {
        activity.startOrderCrawl(false, from);
    }

    @Override
    @JavascriptInterface
    public boolean hasConfigMt() {
        // True when the activity holds stored login info.
        return activity.hasLoginInfo();
    }

    @JavascriptInterface
    public void startSpeak(String text) {
        // Null or empty text is ignored, and exceptions from speaking are printed and kept from
        // the JavaScript caller.
        if (!TextUtils.isEmpty(text)) {
            try {
                FenneTorApp.getInstance().speak(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
