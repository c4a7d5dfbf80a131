/*
 * Hosts a WebView that loads the WEB_URL argument, or a default address when that argument is
 * absent. When FLAG is true it also shows back and refresh buttons. The fragment registers with
 * two event buses in onCreateView and unregisters in onDestroy. An event with code 1000 from
 * either bus calls a named JavaScript function on the page. Links go through handleUrl: the linqu
 * scheme goes to SchemeUrlHandler, tel and wtai numbers go to the permission-checked dial flow,
 * sms and mailto start a send intent, and anything else loads in the view. After each page
 * finishes, the page's HTML is passed to the LQJSBridge interface.
 */
package unnamed;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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
import com.fennetor.javascript.LQJavascriptInterfaceImpl;
import com.fennetor.merchant.activity.WebViewActivity;
import com.fennetor.merchant2.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 网页browser
 */
@RuntimePermissions
public class WebViewFragment extends Fragment implements EventReceiver {

    /**
     * Used only when the arguments lack WEB_URL. If WEB_URL is present but null, onActivityCreated
     * loads nothing.
     */
    String url = "http://merchant.example/error.html";
    WebView webView;
    View progressBar;
    TextView emptyText;
    View webContainer;

    private String storedKey;
    private String storedValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Paired with the unregister calls in onDestroy. Both buses feed the code-1000 handlers
        // below.
        EventBus.createtInstance().register(this);
        EventBusUtil.register2(this);

        View view = inflater.inflate(R.layout.webview, container, false);
        webContainer = view.findViewById(R.id.rl_webview);

        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.searchProgressBar);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        if (getArguments().containsKey("WEB_URL")) {
            url = getArguments().getString("WEB_URL");
        }

        boolean isShowHeader = false;
        if (getArguments().containsKey("FLAG")) {
            isShowHeader = getArguments().getBoolean("FLAG");
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 Chrome/50.0.2661.102 Safari/537.36 nw/0.14.7 waimai_e_pc_client/4.0.1.3 MeituanWaimai/4.0.1.3");
        // The cast requires the host activity to be a WebViewActivity. Page scripts reach the
        // bridge as LQJSBridge, which the script injected in onPageFinished also relies on.
        webView.addJavascriptInterface(new LQJavascriptInterfaceImpl(this, (WebViewActivity) getActivity()), "LQJSBridge");
        webView.setWebChromeClient(new WebChromeClient());

        //webview头控制
        View iv_back = view.findViewById(R.id.iv_back);
        View iv_refresh = view.findViewById(R.id.iv_refresh);
        // Without FLAG the buttons are hidden and get no listeners.
        if (!isShowHeader) {
            iv_back.setVisibility(View.GONE);
            iv_refresh.setVisibility(View.GONE);
        } else {
            iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });

            iv_refresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // onPageFinished hides the progress bar again after the reload.
                    progressBar.setVisibility(View.VISIBLE);
                    webView.reload();
                }
            });
        }

        return view;
    }


    /**
     * Returns true when it navigated back inside the page history. It returns false when there is
     * none, so the caller can handle the back press itself.
     */
    public boolean goBack() {

        boolean flag = false;
        if (webView.canGoBack()) {
            webView.goBack();
            flag = true;
        }
        return flag;

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebViewFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebViewFragment");
    }

    @Override
    public void onDestroy() {
        // Guarded so that a failure in destroy cannot skip super.onDestroy or the event-bus
        // unregistration after it.
        try {
            if (webView != null) {
                webView.destroy();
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
        // Installed before the first loadUrl, so even the first page's links pass through
        // handleUrl.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the link itself. The fallback
                // branch of handleUrl loads it explicitly instead.
                return handleUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);

                super.onPageFinished(view, url);

                // Runs after every finished page, including navigations. It hands the page's html
                // innerHTML, wrapped in head tags, to the bridge's showSource.
                view.loadUrl("javascript:window.LQJSBridge.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Skipped once the fragment is detached, when no activity is available for the
                // toast.
                if (WebViewFragment.this.getActivity() != null)
                    Toast.makeText(getActivity(), "error " + description, Toast.LENGTH_SHORT).show();
            }
        });

        if (url != null) {
            webView.loadUrl(url);
        } else {
            if (emptyText != null) emptyText.setText(R.string.nodata);
            progressBar.setVisibility(View.GONE);
        }
        super.onActivityCreated(savedInstanceState);
    }

    protected boolean handleUrl(WebView view, String url) {
        boolean result = true;
        // This prefix check is case-sensitive, while the others ignore case. Only this branch can
        // return false; every other branch returns true.
        if (url.startsWith("linqu:")) {
            result = SchemeUrlHandler.handleUrl(getActivity(), url);
        } else if (startsWithIgnoreCase(url, "tel:")) {
            // 拨号
            String phone = url.replace("tel:", "");
            // For example, "tel:123" dials "123" once the call permission is available.
            dialPhone(phone);
        } else if (startsWithIgnoreCase(url, "sms:") || startsWithIgnoreCase(url, "mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            // A missing handler app is caught and printed, and the link still counts as handled.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (startsWithIgnoreCase(url, "wtai")) {
            try {
                String[] parts = url.split(";");
                if (parts.length == 2) {
                    dialPhone(parts[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            view.loadUrl(url);
        }

        return result;
    }

    private boolean startsWithIgnoreCase(String raw, String sub) {
        int len = sub.length();
        // Checking the length first prevents substring from throwing on short input. For example,
        // raw "TEL:1" with sub "tel:" compares "TEL:" and returns true.
        return raw.length() >= len && raw.substring(0, len).equalsIgnoreCase(sub);
    }

    @Override
    public void onEvent(int eventCode, Object eventMsg) {
        // The message is inserted as a function name, so a message "refresh" loads
        // "javascript:refresh()".
        if (eventCode == 1000) {
            callJavascriptFunction(eventMsg);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent message) {
        if (message.getCode() == 1000) {
            callJavascriptFunction(message.getData());
        }
    }

    private void callJavascriptFunction(Object funName) {
        webView.loadUrl("javascript:" + funName + "()");
    }

    public void callJs(String script) {
        // On KitKat and later, evaluateJavascript runs the script, and the null callback discards
        // its result. Older versions fall back to loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:" + script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }


    public void setLoginInfo(String key, String value) {
        storedKey = key;
        storedValue = value;
    }

    /**
     * Kept so dialStoredPhone can use the number after an asynchronous permission result.
     */
    protected String phoneNumber = "";

    public void dialPhone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        PhonePermissionHelper.requestCallPermission(this);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void dialStoredPhone() {
        // PhonePermissionHelper calls this either straight away when the permission is held, or
        // after the grant arrives.
        IntentLauncher.dialPhone(getContext(), phoneNumber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper acts only on request code 21, which it used when requesting CALL_PHONE.
        PhonePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }
}
