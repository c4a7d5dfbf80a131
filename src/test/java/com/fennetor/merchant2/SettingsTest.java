/*
 * Drives the settings screens inside Robolectric: entries on SettingActivity and MoreActivity are
 * tapped, and opens checks the screen each one starts and the return to the screen before it. The
 * debug screen is reached by tapping the app bar title six times; its choices are saved, then read
 * back on a fresh second visit. The last two tests take the JavaScript interface registered as
 * "LQJSBridge" from a web view's shadow and call its methods directly, as a page would, then check
 * the screen or dialog each call leaves. Every test works on its own AppHost, opened and closed
 * around it.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennetor.deliver.ui.fragment.makeorder.DsMakeCrawlOrderFragment;
import com.fennetor.javascript.DsJavascriptInterfaceImpl;
import com.fennetor.javascript.LQJavascriptInterfaceImpl;
import com.fennetor.meituan.crawl.MtOrderListActivity;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.merchant.activity.ModifyPasswordActivity;
import com.fennetor.merchant.activity.MoreActivity;
import com.fennetor.merchant.activity.NotificationCenterActivity;
import com.fennetor.merchant.activity.PrintSetActivity;
import com.fennetor.merchant.activity.SecretKeyActivity;
import com.fennetor.merchant.activity.SettingActivity;
import com.fennetor.merchant.activity.WebViewActivity;
import com.fennetor.v2.activity.BLTPairActivity;
import com.fennetor.v2.activity.ChooseLoginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtils;

/** J11: the settings and "more" screens, the debug settings, and web pages with the app's JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
    }

    @After
    public void close() {
        host.close();
    }

    /** The dialog on screen, other than a loading one, or null. */
    private static android.app.Dialog shownDialog() {
        // ShadowDialog keeps the latest dialog even after it is dismissed, so isShowing is
        // checked; a ProgressDialog is skipped so a loading spinner is never taken for the result.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog) ? d : null;
    }

    /** Lets the app run until the condition holds (its requests go over real sockets on background threads). */
    private void waitUntil(java.util.function.BooleanSupplier condition) throws Exception {
        // The method reference adapts the BooleanSupplier to the type host.until takes; the extra
        // 100 ms lets UI work posted after the condition held run as well.
        host.until(condition::getAsBoolean);
        host.waitFor(100);
    }

    /** Taps the entry, checks the screen it opens (and the page a web view loads), and comes back. */
    private void opens(String entry, Class<?> screen, String page) throws Exception {
        // The screen before the tap is remembered so the back press is checked against it, not
        // just against any screen.
        Class<?> from = host.current().getClass();
        host.tap(entry).waitFor(1000);
        // The entry is the assertion message, so a failure names the entry that opened the wrong
        // screen.
        assertEquals(entry, screen, host.current().getClass());
        if (page != null) {
            // Only web entries pass a page; the WebView shadow records the last URL given to
            // loadUrl, and Robolectric fetches nothing.
            assertEquals(page, shadowOf((WebView) host.find("webview")).getLastLoadedUrl());
        }
        host.back().waitFor(500);
        assertEquals(from, host.current().getClass());
    }

    /**
     * Presses a radio button or check box itself (AppHost.tap climbs to a parent with a click
     * listener, which these widgets have not).
     */
    private void press(String idOrText) throws Exception {
        host.find(idOrText).performClick();
        host.waitFor(50);
    }

    @Test
    public void settingsOpenEachEntryAndLogOut() throws Exception {
        // The 4000 ms wait covers the launch before the 设置 entry is looked for on the home screen.
        host.loginAs(1).launch().waitFor(4000);
        host.tap("设置").waitFor(500);
        assertEquals(SettingActivity.class, host.current().getClass());
        assertEquals("版本号：1.0", ((TextView) host.find("version")).getText().toString());
        opens("修改密码", ModifyPasswordActivity.class, null);
        opens("蓝牙打印", BLTPairActivity.class, null);
        opens("打印设置", PrintSetActivity.class, null);
        opens("常见问题", WebViewActivity.class, "http://h5.app.example/h5app/appdoc/merchant/merchant_help.html");
        opens("免责声明", WebViewActivity.class, "http://h5.app.example/h5app/appdoc/merchant/mianze_merchant.html");
        opens("关于", WebViewActivity.class, "http://app-vendor.example/about");
        host.tap("下载客户端");
        // The download entry hands off with an ACTION_VIEW intent; Robolectric records started
        // activities instead of starting them, so getNextStartedActivity reads it back.
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.current()).getNextStartedActivity().getAction());

        host.tap("退出登录");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the dialog's positive button confirms logout, the app must be on
        // ChooseLoginActivity and AppUtils must report no login.
        host.waitFor(500);
        assertEquals(ChooseLoginActivity.class, host.current().getClass());
        assertFalse(AppUtils.isLoggedIn());
    }

    @Test
    public void moreScreenOpensItsEntriesAndTheDebugSettingsSave() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        // Nothing in the app starts the "more" screen; it is opened here as another screen would.
        host.start(new Intent(host.current(), MoreActivity.class), -1).waitFor(500);
        opens("rl_notification_center", NotificationCenterActivity.class, null);
        opens("rl_term", WebViewActivity.class, "http://www.merchant.example/deliver_term");
        opens("rl_merchant_entry", WebViewActivity.class, "http://merchant.example/hybrid");

        // Six taps on the app bar title are what opens SecretKeyActivity, as the assertion below
        // checks.
        for (int i = 0; i < 6; i++) {
            host.tap("tv_app_bar_title");
        }
        host.waitFor(500);
        assertEquals(SecretKeyActivity.class, host.current().getClass());
        press("浦西地址");
        host.type("edit_gps_inteval", "30");
        press("enable_toast");
        // The app bar menu saves the debug choices and closes the screen, back to MoreActivity.
        host.tap("ll_app_bar_menu_1").waitFor(500);
        assertEquals(MoreActivity.class, host.current().getClass());

        // The second visit builds a new SecretKeyActivity, so the checked states and interval
        // below can only come from what was saved.
        for (int i = 0; i < 6; i++) {
            host.tap("tv_app_bar_title");
        }
        host.waitFor(500);
        assertTrue(((RadioButton) host.find("浦西地址")).isChecked());
        assertEquals("30", ((TextView) host.find("edit_gps_inteval")).getText().toString());
        assertTrue(((CheckBox) host.find("enable_toast")).isChecked());
    }

    @Test
    public void webPageCallsTheAppThroughItsBridge() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        // The notice entry shows only after the home screen's request returns, so it is awaited
        // before the tap.
        waitUntil(() -> host.find("春节期间配送安排") != null);
        host.tap("春节期间配送安排").waitFor(500);
        assertEquals(WebViewActivity.class, host.current().getClass());
        WebView web = (WebView) host.find("webview");
        assertEquals("http://h5.shop.example/notice/3", shadowOf(web).getLastLoadedUrl());

        // Robolectric runs no page script, so calling the registered interface from Java takes the
        // place of the page's calls into the app.
        LQJavascriptInterfaceImpl bridge = (LQJavascriptInterfaceImpl) shadowOf(web).getJavascriptInterface("LQJSBridge");
        // getMerchant returns the logged-in merchant as JSON text; a substring match on its name
        // is enough to identify it.
        assertTrue(bridge.getMerchant().contains("\"name\":\"Corner Grocery\""));
        bridge.setContainerTitle("活动详情");
        assertEquals("活动详情", ((TextView) host.find("tv_app_bar_title")).getText().toString());

        // A WeChat payment asked by the page: the stand-in makes the prepay order, WeChat isn't here.
        bridge.h5PayOrder("{\"body\":\"会员服务\",\"outTradeNumber\":\"T100\",\"totalFee\":990}", "2",
                "http://h5.shop.example/notify", "payOk", "payError");
        // The payment call goes through a request first; a non-loading dialog shows only once that
        // request has returned.
        waitUntil(() -> shownDialog() != null);
        assertNotNull(shownDialog());

        // Closing the web screen from the bridge leaves HomeActivity, the screen that opened it.
        bridge.dismissCurrentWebView();
        host.waitFor(200);
        assertEquals(HomeActivity.class, host.current().getClass());
    }

    @Test
    public void orderPageOfADeliveryMerchantCallsTheAppThroughItsBridge() throws Exception {
        // Server state is edited before loginAs and launch, because the app sees it only through
        // its own requests.
        JsonObject profile = new JsonObject();
        profile.addProperty("name", "王五");
        profile.addProperty("phoneNumber", "13800000009");
        host.server.state.getAsJsonArray("merchants").get(1).getAsJsonObject().add("merchantProfile", profile);
        host.loginAs(2).launch().waitFor(4000);
        host.tap("发单").waitFor(1000);
        DsMakeCrawlOrderFragment page = null;
        // The order page is a fragment in the current activity; the loop keeps the last
        // DsMakeCrawlOrderFragment among the support fragments.
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof DsMakeCrawlOrderFragment) {
                page = (DsMakeCrawlOrderFragment) f;
            }
        }
        // The web view is looked up by its id inside the fragment's own view; if no such fragment
        // was found, page stays null and this line throws.
        WebView web = (WebView) page.getView().findViewById(R.id.webview);
        DsJavascriptInterfaceImpl bridge = (DsJavascriptInterfaceImpl) shadowOf(web).getJavascriptInterface("LQJSBridge");
        assertTrue(bridge.getMerchant().contains("\"name\":\"Quick Bakery\""));
        // refreshMtOrders is expected to start MtOrderListActivity, which the assertion after the
        // wait checks.
        bridge.refreshMtOrders();
        host.waitFor(500);
        assertEquals(MtOrderListActivity.class, host.current().getClass());
    }
}
