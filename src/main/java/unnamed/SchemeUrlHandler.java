package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

public class SchemeUrlHandler {

    /**
     * 处理内部定义的URL
     *
     * @param context 上下文
     * @param url     例如: linqu://merchant/product_detail?product_id=2&merchant_id=1
     */
    public static final boolean handleUrl(Activity context, String url) {
        // Null, empty and whitespace-only URLs return false before any parsing.
        if (url == null || url.trim().length() == 0) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        // This prefix check is on the raw string and is case-sensitive, while the linqu scheme and
        // host are compared ignoring case.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            String title = uri.getQueryParameter("title");
            // A missing or empty title query parameter becomes an empty title.
            if (TextUtils.isEmpty(title))
                IntentLauncher.openWebView(context, url, "", false);
            else
                IntentLauncher.openWebView(context, url, title, false);
            return true;
        } else if ("linqu".equalsIgnoreCase(scheme) && "merchant".equalsIgnoreCase(uri.getHost())) {
            String path = uri.getPath();

            if (path != null) {
                if (path.equals("/product_detail")) {
                    String productId = uri.getQueryParameter("product_id");
                    String merchantId = uri.getQueryParameter("merchant_id");
                } else if (path.equals("/product_list")) {
                    String merchantId = uri.getQueryParameter("merchant_id");
                    String title = uri.getQueryParameter("title");

                    if (merchantId != null && title != null) {
                        // Long.valueOf throws NumberFormatException for a non-numeric merchant_id,
                        // and it propagates out of handleUrl.
                        IntentLauncher.openOrderDetail(context, Long.valueOf(merchantId), title);
                    }

                } else if (path.equals("/new_page")) {
                    String weburl = uri.getQueryParameter("url");
                    String title = uri.getQueryParameter("title");

                    // The title may still be null here, since only the url parameter is checked.
                    if (weburl != null && weburl.length() > 0) {
                        IntentLauncher.openWebView(context, weburl, title, false);
                    }
                } else if (path.equals("/money_account")) {
                    IntentLauncher.openPlaceholder(context);
                } else if(path.equals("/daisong")){
                    IntentLauncher.openDeliverMain(context);
                } else if(path.equals("/userInfo")){
                    IntentLauncher.openMerchantProfileEdit(context);
                } else if(path.equals("/merchantInfo")){
                    String msg = uri.getQueryParameter("callback");
                    // An empty or missing callback parameter opens the plain edit screen;
                    // otherwise the value is passed to the screen.
                    if (StringUtil.isEmpty(msg)){
                        IntentLauncher.openMerchantInfoEdit(context);
                    } else {
                        IntentLauncher.openMerchantInfoEditWithMsg(context, msg);
                    }
                } else if(path.equals("/edit")){
                    IntentLauncher.openEditInfoSwitch(context);
                } else if(path.equals("/kefu")){
                    IntentLauncher.openCustomerServiceFromActivity(context);
                } else if(path.equals("/recharge")){
                    IntentLauncher.openRecharge(context);
                } else if(path.equals("/account")){
                    IntentLauncher.openRevenue(context);
                } else if(path.equals("/setting")){
                    IntentLauncher.openSettings(context);
                } else if(path.equals("/productManager")){
                    IntentLauncher.openProductList(context);
                } else if(path.equals("/orderList")){
                    IntentLauncher.openOrders(context);
                }
            }
            return true;
        } else {
            return false;
        }
    }


}
