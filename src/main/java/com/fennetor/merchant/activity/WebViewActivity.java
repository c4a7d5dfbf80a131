/*
 * Hosts a WebViewFragment that shows the URL from the launching intent, and carries out native
 * work that the page asks for: picking and uploading an image, logging in to fetch orders, sending
 * a verification code, fetching order details and syncing merchant orders. Each request method
 * first stores the JavaScript callback prefix (and any credentials) in fields on the main thread,
 * then does its network calls on a new background Thread. The Thread posts a coded Message to a
 * main-thread Handler, which dismisses the loading indicator and calls callJs with the prefix plus
 * a URL-encoded result, or shows a toast. The image flow has an order to it: prepareImageUpload
 * must run first, because its fields are read later when onActivityResult starts the upload.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.meituan.crawl.MtLoginActivity;
import com.fennetor.meituan.crawl.OrderCrawl;
import com.fennetor.meituan.crawl.entity.AccessTokenLoginResponseEntity;
import com.fennetor.meituan.crawl.entity.LoginResponseEntity;
import com.fennetor.meituan.crawl.entity.OrderEntity;
import com.fennetor.meituan.crawl.entity.SendPhoneMessageResponseEntity;
import com.fennetor.meituan.crawl.seven.GetMtOrderLog;
import com.fennetor.meituan.crawl.seven.MtOrderSaveController;
import com.fennetor.meituan.crawl.seven.crawl.SevenGetOrder;
import com.fennetor.meituan.crawl.seven.entity.BaseResponse;
import com.fennetor.meituan.crawl.seven.entity.FullOrder;
import com.fennetor.meituan.crawl.seven.entity.IncrementOrder;
import com.fennetor.meituan.crawl.seven.entity.MtOrder;
import com.fennetor.meituan.crawl.seven.entity.PoiData;
import com.fennetor.meituan.crawl.seven.entity.WmUser;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.taltalor.imagepicker.ImagePicker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoPickerDialog;
import unnamed.SharePanel;
import unnamed.ShareData;
import unnamed.AppConfig;
import unnamed.WebViewFragment;
import unnamed.IntentLauncher;
import unnamed.OssUploader;
import unnamed.Prefs;
import unnamed.AppUtils;

/**
 * 能够展示网页的Activity
 */
@ContentView(R.layout.activity_webview)
public class WebViewActivity extends ParentActivity {
    /**
     * Created and committed in onCreate; handleBack and every result Handler call into it, so they
     * depend on onCreate having run.
     */
    WebViewFragment webFragment;

    /**
     * Holds the whole picked image, filled on the main thread in onActivityResult and read by
     * uploadImage on the worker thread it starts.
     */
    byte[] imageBytes;

    /**
     * Null until setShareData is called; it is passed to SharePanel as is, so the panel may
     * receive null.
     */
    private ShareData shareData;
    @ViewInject(R.id.iv_app_bar_menu_1)
    private ImageView menuIcon;
    @ViewInject(R.id.tv_app_bar_menu_1)
    private TextView menuText;

    /**
     * Set by prepareImageUpload; the token and the name are also joined into the path that is
     * reported to the page on success.
     */
    private String imageToken;
    private String imageName;
    private String uploadSuccessPrefix;
    private String uploadFailPrefix;
    /**
     * Each callback prefix is replaced by the next request of its kind, so a result that arrives
     * late is reported through whichever prefix was stored last.
     */
    private String orderCallbackPrefix;
    private String verifyCallbackPrefix;
    private String orderDetailCallbackPrefix;
    /**
     * Kept only so that orderHandler can pass them, URL-encoded, to the fragment before it reloads
     * the login page.
     */
    private String loginAccount;
    private String loginPassword;
    /**
     * Both flags are set by startOrderCrawl before its thread starts; they decide whether
     * initWmOrderData runs and whether crawl results go to a JS callback or open a new page.
     */
    private boolean fromConfig = false;
    private String getMtCallBack = "";
    /**
     * Replaced with a new list by each startOrderCrawl thread and filled by saveOrders from that
     * thread.
     */
    private List<MtOrder> orderList = null;

    /**
     * Missing extras fall back to an error-page URL and an empty title. A URL on the merchant host
     * opens the native login screen and calls finish(), but finish() does not return, so the
     * fragment is still built and committed below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String url = intent.getStringExtra("WEB_URL");
        if (url == null) url = "http://fennetor.me/error.html";

        boolean flag = intent.getBooleanExtra("FLAG", false);
        String title = intent.getStringExtra("TITLE");
        if (title == null) title = "";
        if (url.contains("waimaie.meituan.com")) {
            setAppBar(title, "");
            mHelper.startActivity(MtLoginActivity.class);
            finish();
        } else {
            setAppBar(title);
        }
        setSwipeBackEnable(false);

        // FLAG is put into the arguments only when it is true, so the fragment sees no FLAG key at
        // all in the false case.
        webFragment = new WebViewFragment();
        Bundle b = new Bundle();
        b.putString("WEB_URL", url);
        if (flag) {
            b.putBoolean("FLAG", true);
        }
        webFragment.setArguments(b);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.page_content, webFragment);
        transaction.commit();
    }

    /**
     * Empty menu text makes this button an order-sync trigger: startOrderCrawl(true, "") runs with
     * no JS callback, and any exception is printed. Non-empty text opens the share panel instead.
     */
    @Event(R.id.iv_app_bar_menu_1)
    private void appBarMenu1OnClick(View v) {
        String btnText = menuText.getText().toString();
        if ("".equals(btnText)) {
            try {
                startOrderCrawl(true, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SharePanel.getInstance().show(this, shareData, 3, v);
        }
    }

    /**
     * Only a non-null value switches the icon to the share drawable; passing null clears the field
     * but leaves the icon unchanged.
     */
    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
        if (shareData != null) {
            menuIcon.setBackgroundResource(R.drawable.actionbar_share);
        }
    }

    /**
     * Steps back through the web history first, and closes the activity only when the fragment
     * reports that it had nothing to go back to.
     */
    @Override
    public void handleBack() {
        if (!webFragment.goBack()) {
            finish();
        }
    }

    /**
     * Home closes the activity, and super is still called for every item, including home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is consumed by returning true, so the system default of finishing is skipped and
     * handleBack decides between web history and finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("linqu-debug", "back button pressed");

            handleBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Stores the upload parameters, then starts a permission chain: writeStorageInParent leads to
     * writeStorageOver, which calls takeCameraInParent, which leads to takeCameraOver, which shows
     * the picker dialog.
     */
    public void prepareImageUpload(String token, String imageName, String successPrefix, String failPrefix) {
        this.imageToken = token;
        this.imageName = imageName;
        this.uploadSuccessPrefix = successPrefix;
        this.uploadFailPrefix = failPrefix;
        Log.e("imageName", imageName);
        writeStorageInParent();
    }

    @Override
    public void writeStorageOver(boolean result) {
        takeCameraInParent();
    }

    @Override
    public void takeCameraOver(boolean result) {
        super.takeCameraOver(result);
        if (result) {
            new PhotoPickerDialog(this, pickImageHandler).show();
        }
    }

    /**
     * The dialog sends what 0 to take a photo and what 1 to choose from the gallery; any other
     * value does nothing.
     */
    Handler pickImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ImagePicker.createInstance(WebViewActivity.this).takePhoto();
                    break;

                case 1:
                    ImagePicker.createInstance(WebViewActivity.this).chooseImageFromGallery(true);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            File f = null;
            if (requestCode == 3022) {
                f = ImagePicker.createInstance(WebViewActivity.this).getTempFile();
            } else if (requestCode == 3023) {
                f = AppUtils.getFileFromUri(data.getData(), this);
            } else if (requestCode == 3021) {
                f = ImagePicker.createInstance(WebViewActivity.this).getTempFile();
            }
            if (f == null) {
                return;
            }

            String path = f.getAbsolutePath();
            File file = new File(path);

            FileInputStream fi;
            try {
                fi = new FileInputStream(file);
                // The buffer is sized from file.length() cast to int and filled by a single read;
                // the stream is then closed before the upload starts.
                byte[] buffer = new byte[(int) file.length()];
                fi.read(buffer);
                fi.close();

                imageBytes = buffer;

                // The loading indicator shown here is dismissed by imageUploadHandler in both the
                // success and the failure case.
                showLoading("");
                // OssUploader.upload returns its boolean synchronously, so it runs on its own
                // thread to keep the UI thread free.
                new Thread() {
                    @Override
                    public void run() {
                        uploadImage();
                    }
                }.start();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the worker thread. On success it posts what 0 with a path built from the token
     * followed by the name, for example token "a/" and name "b.jpg" give "a/b.jpg"; on failure it
     * posts what -1 with no object.
     */
    private void uploadImage() {
        boolean isSuccess = OssUploader.upload(imageBytes, imageName, imageToken);
        if (isSuccess) {
            String filePath = "" + imageToken + "" + imageName;
            Message.obtain(imageUploadHandler, 0, filePath).sendToTarget();
        } else {
            Message.obtain(imageUploadHandler, -1).sendToTarget();
        }
    }

    /**
     * Any what other than 0, including -1, is treated as a failure and calls the fail prefix with
     * no data.
     */
    Handler imageUploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            if (msg.what == 0) {
                webFragment.callJs(uploadSuccessPrefix + "" + msg.obj + "");
            } else {
                webFragment.callJs(uploadFailPrefix + "");
            }
        }
    };

    /**
     * what 0 hands the order JSON, URL-encoded, to the stored order callback. what 11 either
     * reloads the login page with the saved credentials or toasts the error text; other codes only
     * dismiss loading.
     */
    Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            if (msg.what == 0) {
                webFragment.callJs(orderCallbackPrefix + "" + URLEncoder.encode(msg.obj.toString()) + "");
            } else if (11 == msg.what) {
                String error = msg.obj.toString();
                if (!TextUtils.isEmpty(error) && (error.contains("") || error.contains("") || error.contains(""))) {
                    webFragment.setLoginInfo(URLEncoder.encode(loginAccount), URLEncoder.encode(loginPassword));
                    webFragment.loadUrl("http://e.waimai.meituan.com/logon");
                } else {
                    Toast.makeText(WebViewActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * what 0 reports "success" to the verify callback, 111 toasts the sender's text, and 113 sends
     * the page back to the login URL.
     */
    Handler verifyCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            if (msg.what == 0) {
                webFragment.callJs(verifyCallbackPrefix + "" + URLEncoder.encode(msg.obj.toString()) + "");
            } else if (111 == msg.what) {
                String error = msg.obj.toString();
                Toast.makeText(WebViewActivity.this, error, Toast.LENGTH_SHORT).show();
            } else if (113 == msg.what) {
                webFragment.loadUrl("http://e.waimai.meituan.com/logon");
            }
        }
    };
    /**
     * Shared by crawlOrderDetail and pullOrders, which both write orderDetailCallbackPrefix, so
     * whichever of them ran last owns the callback.
     */
    Handler orderDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            if (msg.what == 0) {
                webFragment.callJs(orderDetailCallbackPrefix + "" + URLEncoder.encode(msg.obj.toString()) + "");
            } else if (11 == msg.what) {
                String error = msg.obj.toString();
                Toast.makeText(WebViewActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The prefix and credentials are stored before the thread starts so that orderHandler can read
     * them. Login status code 0 means success; its bsid is used to crawl the orders, which are
     * sent as Gson JSON with what 0. Every failure is posted as what 11.
     */
    public void crawlOrders(final String loginName, final String password, final String loginType,
                            final String token, final String envStr, String callbackPrefix) {
        this.orderCallbackPrefix = callbackPrefix;
        this.loginAccount = loginName;
        this.loginPassword = password;
        new Thread() {
            public void run() {
                super.run();
                OrderCrawl crawl = new OrderCrawl();
                LoginResponseEntity loginUse = crawl.bsidLogin(loginName, password, loginType);
                // A missing response or status gives an empty error, which orderHandler shows as
                // an empty toast unless the retry condition matches.
                if (loginUse == null || loginUse.getStatus() == null) {
                    Message.obtain(orderHandler, 11, "").sendToTarget();
                } else {
                    if (loginUse.getStatus().getCode() == 0) {
                        String bsid = loginUse.getBsid();
                        try {
                            OrderEntity order = crawl.crawl(envStr, token, bsid);
                            String json = new Gson().toJson(order);
                            Message.obtain(orderHandler, 0, json).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                            String error = e.getMessage();
                            // Only the new-device-verification message is passed through, so
                            // orderHandler can react to it; any other exception text is replaced
                            // with an empty string.
                            if (!TextUtils.isEmpty(error) && error.contains("有可能触发新设备验证")) {
                                Message.obtain(orderHandler, 11, error).sendToTarget();
                            } else {
                                Message.obtain(orderHandler, 11, "").sendToTarget();
                            }
                        }
                    } else {
                        // A non-zero login code forwards the server's own status message.
                        Message.obtain(orderHandler, 11, loginUse.getStatus().getMessage()).sendToTarget();
                    }
                }
            }
        }.start();
    }

    /**
     * what 1110 either opens the order page in a new web view (then finishes and toasts when
     * fromConfig is set) or returns the JSON to getMtCallBack. 1112 only toasts. 1115 toasts and,
     * when fromConfig is false, opens the merchant site, finishing only when a callback was set.
     */
    Handler configOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = msg.obj.toString();
            if (msg.what == 1110) {
                if (fromConfig) {
                    Toast.makeText(WebViewActivity.this, "", Toast.LENGTH_SHORT).show();
                    //端外
                    String url = (AppConfig.server).replace("", "h5-staging.fennetor.me");
                    // The scheme is https when the server host contains the production host name
                    // and http otherwise, followed by the fixed order-page path.
                    IntentLauncher.openWebView(WebViewActivity.this, (url.contains("h5.fennetor.me") ? "https://" : "http://") + url + "/delivery/mtcatch-order6", "", false);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(getMtCallBack)) {
                        webFragment.callJs(getMtCallBack + "" + URLEncoder.encode(json) + "");
                    } else {
                        String url = (AppConfig.server).replace("", "h5-staging.fennetor.me");
                        IntentLauncher.openWebView(WebViewActivity.this, (url.contains("h5.fennetor.me") ? "https://" : "http://") + url + "/delivery/mtcatch-order6", "", false);
                    }
                }
            } else if (msg.what == 1112) {
                Toast.makeText(WebViewActivity.this, json, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1115) {
                Toast.makeText(WebViewActivity.this, json, Toast.LENGTH_SHORT).show();
                if (!fromConfig) {
                    IntentLauncher.openWebView(WebViewActivity.this, "https://waimaie.meituan.com", "", false);
                    if (!TextUtils.isEmpty(getMtCallBack)) {
                        finish();
                    }
                }
            }
        }
    };

    /**
     * A null response posts 111 (toast), a response that is not OK posts 113 (reload the login
     * page), and success posts 0 with "success".
     */
    public void sendVerifyCode2(final String type, String callbackPrefix) {
        this.verifyCallbackPrefix = callbackPrefix;
        new Thread() {
            @Override
            public void run() {
                super.run();
                OrderCrawl crawl = new OrderCrawl();
                SendPhoneMessageResponseEntity result = crawl.sendVerifyCode(type);
                if (result != null) {
                    if (result.isOK()) {
                        Message.obtain(verifyCodeHandler, 0, "success").sendToTarget();
                    } else {
                        Message.obtain(verifyCodeHandler, 113, "").sendToTarget();
                    }
                } else {
                    Message.obtain(verifyCodeHandler, 111, "").sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Fetches the order with the given credentials, then tries to add destination details. If that
     * second step throws, the plain entity is sent instead, so the page still receives what 0.
     */
    public void crawlOrderDetail(final String meituanUserAccount, final String meituanUserPassword, final String orderViewId,
                                 final String current_uuid, String callbackPrefix) {
        this.orderDetailCallbackPrefix = callbackPrefix;
        new Thread() {
            public void run() {
                super.run();
                OrderCrawl crawl = new OrderCrawl();
                try {
                    OrderEntity orderEntity = crawl.crawl(meituanUserAccount, meituanUserPassword, orderViewId, current_uuid);
                    // A null entity or one that is not OK is reported as what 11 with empty text.
                    if (orderEntity != null && orderEntity.isOk()) {
                        try {
                            OrderEntity orderWithDetail = crawl.getOrderDestInfos(orderEntity);
                            String json = new Gson().toJson(orderWithDetail);
                            Message.obtain(orderDetailHandler, 0, json).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                            String json = new Gson().toJson(orderEntity);
                            Message.obtain(orderDetailHandler, 0, json).sendToTarget();
                        }
                    } else {
                        Message.obtain(orderDetailHandler, 11, "").sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String error = e.getMessage();
                    if (!TextUtils.isEmpty(error)) {
                        Message.obtain(orderDetailHandler, 11, error).sendToTarget();
                    } else {
                        Message.obtain(orderDetailHandler, 11, "").sendToTarget();
                    }
                }
            }
        }.start();
    }

    /**
     * 掉拉单接口
     *
     * @param orderViewId
     * @param callbackPrefix
     */
    public void pullOrders(final String orderViewId, String callbackPrefix) {
        this.orderDetailCallbackPrefix = callbackPrefix;
        new Thread() {
            public void run() {
                super.run();
                OrderCrawl crawl = new OrderCrawl();
                try {
                    // The access token is stored as Gson JSON and turned back into an
                    // AccessTokenLoginResponseEntity before the pull.
                    String tokenJson = Prefs.getString("AccessTokenLoginResponseEntity");
                    if (!TextUtils.isEmpty(tokenJson)) {
                        AccessTokenLoginResponseEntity tokenEntity = new Gson().fromJson(tokenJson, AccessTokenLoginResponseEntity.class);
                        OrderEntity orderEntity = crawl.orderPull(orderViewId, tokenEntity);
                        if (orderEntity != null && orderEntity.isOk()) {
                            try {
                                OrderEntity orderWithDetail = crawl.getOrderDestInfos(orderEntity);
                                String json = new Gson().toJson(orderWithDetail);
                                Message.obtain(orderDetailHandler, 0, json).sendToTarget();
                            } catch (Exception e) {
                                e.printStackTrace();
                                String json = new Gson().toJson(orderEntity);
                                Message.obtain(orderDetailHandler, 0, json).sendToTarget();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private final String logTag = WebViewActivity.class.getSimpleName();

    //美团外卖
    public void startOrderCrawl(boolean fromConfig, String getMtCallBack) {
        this.getMtCallBack = getMtCallBack;
        this.fromConfig = fromConfig;
        if (TextUtils.isEmpty(getMtCallBack))
            showLoading("正在获取订单");
        GetMtOrderLog.doWriteWithTime("WebViewActivity&fromConfig=" + fromConfig + "&getMtCallBack =" + getMtCallBack);

        new Thread() {
            public void run() {
                super.run();
                // Each run starts a new list, so saveOrders only collects the orders saved during
                // this run.
                orderList = new ArrayList<>();
                try {
                    // Exceptions from the first-time setup are printed and ignored, and the
                    // incremental fetch below runs anyway.
                    initWmOrderData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    GetMtOrderLog.doWriteWithTime("WebViewActivity抓单线程开启");
                    WmUser wmUser = new Gson().fromJson(Prefs.getString("mtSevenWmUser"), WmUser.class);
                    PoiData poiData = new Gson().fromJson(Prefs.getString(""), PoiData.class);
                    long synUtime = Prefs.getLong("SynUtime");
                    long synCtime = Prefs.getLong("SynCtime");
                    GetMtOrderLog.doWriteWithTime("WebViewActivity抓单请求SynUtime=" + synUtime + "&SynCtime=" + synCtime);
                    // A non-empty return value is the server's error message. Only
                    // JsonSyntaxException from parsing the stored user or shop data is caught
                    // here, and it is turned into an empty failure message.
                    String json = fetchFullOrders(poiData, wmUser, synUtime, synCtime);
                    if (!TextUtils.isEmpty(json)) {
                        Message.obtain(crawlHandler, 2110, json).sendToTarget();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Message.obtain(crawlHandler, 2110, "").sendToTarget();
                }
                // Posted after any failure message as well, so with a callback set the page can
                // receive its callback twice: first from 2110, then from 1110.
                Message.obtain(crawlHandler, 1110, "").sendToTarget();
            }
        }.start();
    }

    /**
     * A cursor of 0 is sent as an empty string instead of "0". For example, SynUtime 0 and
     * SynCtime 5 are sent as "" and "5". On success the new cursors are stored before the new
     * orders are saved, and "" is returned; on failure the server message or "" is returned.
     */
    private String fetchFullOrders(PoiData poiData, WmUser wmUser, long SynUtime, long SynCtime) {
        String result = "";
        BaseResponse<FullOrder> respFullOrder = SevenGetOrder.getFullOrder(this, poiData, wmUser,
                SynUtime == 0 ? "" : String.valueOf(SynUtime), SynCtime == 0 ? "" : String.valueOf(SynCtime));

        Log.v("mt-seven9", respFullOrder != null ? respFullOrder.toString() : "");
        GetMtOrderLog.doWriteWithTime((respFullOrder != null ? respFullOrder.toString() : ""));
        if (respFullOrder == null || !respFullOrder.isSuccess()) {
            if (respFullOrder != null && !TextUtils.isEmpty(respFullOrder.getMsg())) {
                GetMtOrderLog.doWriteWithTime(respFullOrder.getMsg());
                result = respFullOrder.getMsg();
            } else {
                GetMtOrderLog.doWriteWithTime("");
                result = "";
            }
        } else {
            Log.v("mt-seven9", "2222");
            GetMtOrderLog.doWriteWithTime("WebViewActivity抓单请求成功");
            FullOrder fullOrder = respFullOrder.getData();
            if (fullOrder != null) {
                Prefs.saveLong("SynUtime", fullOrder.getOrderSynUtime());
                Prefs.saveLong("SynCtime", fullOrder.getOrderSynCtime());
                saveOrders(fullOrder.getNews(), poiData, wmUser);
            }
        }
        return result;
    }

    /**
     * Runs only when the mtNeedInit preference is true and the crawl came from the page with
     * neither fromConfig nor a callback. It loads and stores the shop data, saves the increment
     * orders, then does a full fetch with no cursors.
     */
    private void initWmOrderData() {
        //判断是否需初始化数据
        boolean isMtNeedInit = Prefs.getBooleanOrDefault("mtNeedInit", false);
        if (isMtNeedInit && !fromConfig && TextUtils.isEmpty(getMtCallBack)) {
            WmUser wmUser = new Gson().fromJson(Prefs.getString("mtSevenWmUser"), WmUser.class);
            //1.先获取店铺信息
            BaseResponse<PoiData> resPoiData = SevenGetOrder.poi(this, wmUser, 1);
            if (resPoiData != null && resPoiData.isSuccess()) {
                PoiData poiData = resPoiData.getData();
                Prefs.saveString("", new Gson().toJson(poiData));
                //2.拉取大订单
                BaseResponse<IncrementOrder> responseIncrement = SevenGetOrder.getIncrementOrder(this, poiData, wmUser);
                if (responseIncrement != null && responseIncrement.isSuccess()) {
                    IncrementOrder incrementOrder = responseIncrement.getData();
                    if (incrementOrder != null) {
                        saveOrders(incrementOrder.getOrderList(), poiData, wmUser);
                    }
                }

                //3.获取完整的订单
                BaseResponse<FullOrder> responseFullOrder = SevenGetOrder.getFullOrder(this, poiData, wmUser, null, null);
                if (responseFullOrder != null && responseFullOrder.isSuccess()) {
                    FullOrder fullOrder = responseFullOrder.getData();
                    if (fullOrder != null) {
                        saveOrders(fullOrder.getNews(), poiData, wmUser);
                        // A second full fetch runs from the first response's cursors only when
                        // both are non-zero. Those same cursors are stored only if that second
                        // request succeeds.
                        if (fullOrder.getOrderSynUtime() != 0 && fullOrder.getOrderSynCtime() != 0) {
                            BaseResponse<FullOrder> respFullOrder = SevenGetOrder.getFullOrder(this, poiData, wmUser,
                                    String.valueOf(fullOrder.getOrderSynUtime()), String.valueOf(fullOrder.getOrderSynCtime()));
                            if (respFullOrder != null && respFullOrder.isSuccess()) {
                                Prefs.saveLong("SynUtime", fullOrder.getOrderSynUtime());
                                Prefs.saveLong("SynCtime", fullOrder.getOrderSynCtime());
                                FullOrder order = respFullOrder.getData();
                                if (order != null) {
                                    saveOrders(order.getNews(), poiData, wmUser);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached after a skipped or partly failed setup too, but an exception thrown earlier
        // skips this reset, so setup is attempted again on the next crawl.
        Prefs.putBoolean("mtNeedInit", false);
    }

    /**
     * Called from the crawl thread. It saves through MtOrderSaveController and appends what that
     * call returns, creating the list if it is still null.
     */
    private void saveOrders(List<MtOrder> mtOrders, PoiData poiData, WmUser wmUser) {
        GetMtOrderLog.doWriteWithTime("WebViewActivity抓单获取用户信息");
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        orderList.addAll(MtOrderSaveController.saveOrders(this, mtOrders, poiData, wmUser));
    }

    /**
     * Every message dismisses loading. 1110 sends all stored orders, URL-encoded, to the callback,
     * or opens the order page when there is no callback. 2110 shows the message as a toast (it may
     * be empty) and also sends all stored orders to the callback.
     */
    Handler crawlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = msg.obj.toString();
            dismissLoading();
            if (msg.what == 1110) {//成功的消息
                if (!TextUtils.isEmpty(getMtCallBack)) {
                    webFragment.callJs(getMtCallBack + "" + URLEncoder.encode(MtOrderSaveController.getAllOrdersStr()) + "");
                } else {
                    // 为空端内触发登录后抓单
                    String url = (AppConfig.server).replace("", "h5-staging.fennetor.me");
                    IntentLauncher.openWebView(WebViewActivity.this, (url.contains("h5.fennetor.me") ? "https://" : "http://") + url + "/delivery/mtcatch-order6", "", false);
                }
            } else if (msg.what == 2110) {//失败的消息
                GetMtOrderLog.doWriteWithTime("WebViewActivity抓单失败Handler");
                mHelper.showToast(json);
                if (!TextUtils.isEmpty(getMtCallBack)) {
                    webFragment.callJs(getMtCallBack + "" + URLEncoder.encode(MtOrderSaveController.getAllOrdersStr()) + "");
                }
            }
        }
    };

    /**
     * True only when both stored values are non-empty and both parse to non-null objects; a JSON
     * syntax error in either one makes the result false.
     */
    public boolean hasLoginInfo() {
        String mtSevenWmUser = Prefs.getString("mtSevenWmUser");
        String mtSevePoiData = Prefs.getString("");
        if (!TextUtils.isEmpty(mtSevenWmUser) && !TextUtils.isEmpty(mtSevePoiData)) {
            WmUser wmUser = null;
            PoiData poiData = null;
            try {
                wmUser = new Gson().fromJson(mtSevenWmUser, WmUser.class);
                poiData = new Gson().fromJson(mtSevePoiData, PoiData.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return wmUser != null && poiData != null;
        } else {
            return false;
        }
    }

}
