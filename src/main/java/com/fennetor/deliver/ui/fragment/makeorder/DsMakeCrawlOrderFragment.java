/*
 * Shows an order page in a WebView and links it to native screens. onCreateView builds the views,
 * registers the LQJSBridge JavaScript interface and derives the page URL from AppConfig.server.
 * onActivityCreated installs the WebViewClient, which routes every navigation through
 * handleUrlRedirection, and onResume loads the page. Native code calls back into the page by
 * running a JavaScript function named in code 1000 events from either event bus. The cached
 * isSupportKfw preference decides which order list screen opens.
 */
package com.fennetor.deliver.ui.fragment.makeorder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.core.event.recever.EventBus;
import com.framework.core.event.recever.EventReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fennetor.deliver.ui.IntentHelper;
import com.fennetor.javascript.DsJavascriptInterfaceImpl;
import com.fennetor.meituan.crawl.seven.entity.PoiData;
import com.fennetor.meituan.crawl.seven.entity.WmUser;
import com.fennetor.merchant2.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import unnamed.AppConfig;
import unnamed.EventBusUtil;
import unnamed.SchemeUrlHandler;
import unnamed.MessageEvent;
import unnamed.Prefs;

/**
 * 爬虫订单
 */
public class DsMakeCrawlOrderFragment extends DsBaseMakeOrderFragment implements
        EventReceiver {
    private String mtName;
    private String mtPwd;
    WebView webview;
    View rlWebview;
    View progressBar;
    TextView tvText;
    /**
     * Default page address, replaced in onCreateView before onResume loads it.
     */
    String url = "https://h5.app.example/delivery/wm-order";
    /**
     * Cached copy of the KEY_ISSUPPORTKFW preference, refreshed only by handleUrlRedirection and
     * hasConfigMt.
     */
    private boolean isSupportKfw = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered on both event buses so code 1000 events from either reach loadJsCallback;
        // onDestroy unregisters from both.
        EventBus.createtInstance().register(this);
        EventBusUtil.register2(this);
        rootView = inflater.inflate(R.layout.webview, container, false);
        rlWebview = rootView.findViewById(R.id.rl_webview);
        webview = (WebView) rootView.findViewById(R.id.webview);
        progressBar = rootView.findViewById(R.id.searchProgressBar);
        boolean hasBtn = false;
        // getArguments is read without a null check, so the fragment must be created with an
        // arguments Bundle. Without FLAG, the back and refresh buttons are hidden.
        if (getArguments().containsKey("FLAG")) {
            hasBtn = getArguments().getBoolean("FLAG");
        }

        // JavaScript must be on for the page to reach the LQJSBridge interface registered below.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // This fixed user agent replaces the WebView default for every request the page makes.
        webview.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 Chrome/50.0.2661.102 Safari/537.36 nw/0.14.7 waimai_e_pc_client/4.0.1.3 MeituanWaimai/4.0.1.3");
        webview.addJavascriptInterface(new DsJavascriptInterfaceImpl(this), "LQJSBridge");
        webview.setWebChromeClient(new WebChromeClient());

        View back = rootView.findViewById(R.id.iv_back);
        View reresh = rootView.findViewById(R.id.iv_refresh);
        if (!hasBtn) {
            back.setVisibility(View.GONE);
            reresh.setVisibility(View.GONE);
        } else {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    }
                }
            });
            reresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The spinner shown here is hidden again in onPageFinished.
                    progressBar.setVisibility(View.VISIBLE);
                    webview.reload();
                }
            });
        }

        // The page host is derived from the configured server address, with one specific host
        // swapped for another.
        String wm_url = AppConfig.server.replace("203.0.113.10", "h5-staging.app.example");
        // Only hosts containing one particular domain fragment get https; every other host uses
        // plain http, with the same path appended.
        url = (wm_url.contains("h5.app.example") ? "https://" : "http://") + wm_url + "/delivery/wm-order";

        return rootView;
    }

    /**
     * Returns true when the WebView took the back press by stepping back in its history; false
     * means nothing was consumed.
     */
    public boolean handleBack() {
        boolean hadHandle = false;
        if (webview.canGoBack()) {
            webview.goBack();
            hadHandle = true;
        }
        return hadHandle;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebViewFragment");
        // The page loads on every resume, so returning to this fragment reloads it from the start
        // URL.
        if (url != null) {
            webview.loadUrl(url);
        } else {
            tvText.setText(R.string.nodata);
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebViewFragment");
    }


    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy. Any exception is only printed, so the
        // event bus unregistration below still runs.
        try {
            if (webview != null) {
                webview.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        EventBus.createtInstance().unregister(this);
        EventBusUtil.unregister2(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Every navigation the page starts passes through handleUrlRedirection; returning true
        // stops the WebView from loading that URL itself.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrlRedirection(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "error " + description, Toast.LENGTH_SHORT).show();

                }
            }
        });
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Routes a navigation by URL prefix. It returns true except when SchemeUrlHandler returns
     * false, so the WebView never loads a URL on its own; same-site URLs are loaded explicitly
     * through view.loadUrl.
     */
    protected boolean handleUrlRedirection(WebView view, String url) {
        boolean ret = true;
        // This prefix test is case-sensitive, unlike the isMatchStartWitch checks below. The
        // preference is re-read first so the special-URL check uses its current value.
        if (url.startsWith("linqu:")) {
            isSupportKfw = Prefs.getBooleanOrDefault("KEY_ISSUPPORTKFW", false);
            if (isSupportKfw && url.equals("linqu://merchant/new_page?url=https://waimaie.meituan.com")) {
                // The special URL opens the order list, and it is still passed to SchemeUrlHandler
                // afterwards, so both can act on it.
                IntentHelper.gotoKfwMtOrderList(getContext());
            }
            ret = SchemeUrlHandler.handleUrl(getActivity(), url);
        } else if (isMatchStartWitch(url, "tel:")) {
            String tel = url.replace("tel:", "");
            callPhoneInParent(tel);
            ret = true;
        } else if (isMatchStartWitch(url, "sms:") || isMatchStartWitch(url, "mailto:")) {
            // SENDTO hands sms and mailto links to another app. If no app handles them, the
            // exception is only printed and the link is dropped.
            Intent intent2Call = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            intent2Call.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent2Call);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            ret = true;
        } else if (isMatchStartWitch(url, "wtai")) {
            try {
                // A link dials only when it has exactly one semicolon: prefix;12345 splits into
                // two parts and 12345 is dialed. Any other shape is ignored but still reported as
                // handled.
                String[] arrNumber = url.split(";");
                if (arrNumber.length == 2) {
                    callPhoneInParent(arrNumber[1]);
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isPageHost(url)) {
            view.loadUrl(url);
            ret = true;
        } else {
            try {
                // Any other URL is offered to an external app; if no app can open it, it is
                // dropped with only a printed trace.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Compares only host and scheme, case-insensitively, against the current page URL; path, port
     * and query are ignored. The same host over http, when the page uses https, gives false.
     */
    private boolean isPageHost(String target) {
        if (this.url == null || target == null) {
            return false;
        }
        Uri base = Uri.parse(this.url);
        Uri dest = Uri.parse(target);
        String host = base.getHost();
        String scheme = base.getScheme();
        return host != null && scheme != null
                && host.equalsIgnoreCase(dest.getHost())
                && scheme.equalsIgnoreCase(dest.getScheme());
    }


    /**
     * Case-insensitive prefix test. The length check stops substring from throwing on inputs
     * shorter than the key, so TEL:5 matches tel: and a bare t does not.
     */
    private boolean isMatchStartWitch(String source, String key) {
        return (source.length() >= key.length()
                && source.substring(0, key.length()).equalsIgnoreCase(key));
    }

    /**
     * Handles events from the framework bus; only code 1000 does anything.
     */
    @Override
    public void onEvent(int what, Object data) {
        switch (what) {
            case 1000:
                loadJsCallback(data);
                break;
        }
    }

    @Override
    @Subscribe
    public void onEvent(MessageEvent event) {
        switch (event.getCode()) {
            case 1000:
                loadJsCallback(event.getData());
                break;
        }
    }

    private void loadJsCallback(Object data) {
        // The event data is used as the name of a global JavaScript function, called with no
        // arguments; for example, data onDone gives javascript:onDone().
        String ret = "javascript:" + data + "()";
        webview.loadUrl(ret);
    }


    /**
     * The screen opened depends on isSupportKfw as last cached, so its value comes from the latest
     * hasConfigMt or handleUrlRedirection call.
     */
    public void getMtOrders(boolean isLastOrder, String kfw_url) {
        if (isSupportKfw) {
            IntentHelper.gotoKfwMtOrderList(getContext());
        } else {
            IntentHelper.gotoMtOrderList(getContext(), true);
        }
    }

    /**
     * 是否配置过美团外卖
     */
    public boolean hasConfigMt() {
        // Also refreshes the cached flag. When the flag is set, no stored account data is needed.
        isSupportKfw = Prefs.getBooleanOrDefault("KEY_ISSUPPORTKFW", false);
        if (isSupportKfw) {
            return true;
        }
        String mtSevenWmUserStr = Prefs.getString("mtSevenWmUser");
        String mtSevenPoiStr = Prefs.getString("mtSevenPoi");
        // Both stored JSON strings must be non-empty and parse into objects; malformed JSON is
        // caught and counts as not configured.
        if (!TextUtils.isEmpty(mtSevenWmUserStr) && !TextUtils.isEmpty(mtSevenPoiStr)) {
            WmUser wmUser = null;
            PoiData poiData = null;
            try {
                wmUser = new Gson().fromJson(mtSevenWmUserStr, WmUser.class);
                poiData = new Gson().fromJson(mtSevenPoiStr, PoiData.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (wmUser != null && poiData != null) {
                return true;
            }
        }

        return false;
    }

}
