package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennetor.meituan.crawl.MtFastOrderListActivity;
import com.fennetor.meituan.crawl.MtLoginActivity;
import com.fennetor.meituan.crawl.MtOrderListActivity;
import com.fennetor.merchant.activity.WebViewActivity;
import com.fennetor.widget.item.ItemKfwMtOrderView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J20: a delivery merchant's third-party platform orders become delivery orders, or are ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so every listed order is laid out
public class ThirdPartyOrdersTest {
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
    }

    @After
    public void close() throws Exception {
        // Finishes the foreground activity and waits 50 ms, so current() moves to the one below
        // it. The loop ends when no activity of this test is left.
        while (host.current() != null) {
            host.current().finish();
            host.waitFor(50);
        }
        host.close();
    }

    /** The delivery screens ignore a tap within 500 ms (wall clock) of the last one. */
    private void tapLater(String idOrText) throws Exception {
        // 600 ms is past the 500 ms window, so the tap is not dropped as a repeat of the previous
        // one.
        Thread.sleep(600);
        host.tap(idOrText).waitFor(1000);
    }

    /** The merchant's third-party order page: the make-order screen's "抓单" tab. */
    private void openOrderPage(long merchantId) throws Exception {
        host.loginAs(merchantId).launch().waitFor(4000);
        tapLater("ds_main_add_order_tv");
        // Tapped by visible text, since the tab is found by its label.
        host.tap("抓单").waitFor(500);
    }

    private int rows() {
        // Each listed row shows one make-order button, so counting that id in the screen text
        // counts the rows. With three orders listed, indexOf finds it three times and this returns
        // 3. The tall-screen qualifier ensures every row is laid out and printed.
        int n = 0;
        String screen = host.screen();
        for (int i = screen.indexOf("item_mt_order_make_order_tv"); i >= 0; i = screen.indexOf("item_mt_order_make_order_tv", i + 1)) {
            n++;
        }
        return n;
    }

    /** The listed order's row (by its platform order number), or null. */
    private static View row(View v, String number) {
        // Matches by suffix, so any prefix in the shown id text is allowed. A non-matching order
        // row returns null without searching its children.
        if (v instanceof ItemKfwMtOrderView) {
            TextView id = (TextView) v.findViewById(R.id.item_mt_order_id_tv);
            return id.getText().toString().endsWith(number) ? v : null;
        }
        // A depth-first search through the children, returning the first row that matches.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), number);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void platformOrdersBecomeDeliveryOrdersAndAnIgnoredOneLeaves() throws Exception {
        // A live reference into the backend state, so orders appended by the backend show up in it
        // without reloading.
        JsonArray orders = host.server.state.getAsJsonArray("orders");
        int seeded = orders.size();
        openOrderPage(2);
        // The order page (a web page) asks the app through its bridge, as its "get orders" button does.
        assertEquals(true, host.bridge("hasConfigMt"));
        host.bridge("refreshMtOrders");
        host.waitFor(1500);
        assertEquals(MtFastOrderListActivity.class, host.current().getClass());
        assertEquals(3, rows());

        // Tapping by id hits the first matching view, the MT9001 row, as the next check confirms.
        tapLater("item_mt_order_ignore_order_tv");
        host.waitFor(1000);
        assertEquals(2, rows());
        assertTrue(host.screen(), !host.screen().contains("MT9001"));

        // 发单 on the second row: that order is made and leaves the list, the first stays.
        Thread.sleep(600);
        row(host.current().getWindow().getDecorView(), "MT9003").findViewById(R.id.item_mt_order_make_order_tv).performClick();
        host.waitFor(1000);
        assertEquals(1, rows());
        assertTrue(host.screen(), host.screen().contains("MT9002"));
        // After this the list is empty, and two orders were made in all: MT9003 first, at index
        // seeded, then MT9002 at seeded + 1, as the two name checks show.
        tapLater("ll_app_bar_menu_1");
        host.waitFor(1000);
        assertEquals(0, rows());

        assertEquals(seeded + 2, orders.size());
        JsonObject made = orders.get(seeded).getAsJsonObject();
        assertEquals(2, made.get("type").getAsInt());
        assertEquals(0, made.get("status").getAsInt());
        assertEquals("吴女士", made.getAsJsonArray("daisongOrderItems").get(0).getAsJsonObject().get("destName").getAsString());
        assertEquals(0.38, made.get("deliverDistance").getAsDouble(), 0.01);
        assertEquals(1.0, made.getAsJsonArray("daisongOrderItems").get(0).getAsJsonObject().get("productWeight").getAsDouble(), 0);
        assertEquals("周先生", orders.get(seeded + 1).getAsJsonObject().getAsJsonArray("daisongOrderItems").get(0)
                .getAsJsonObject().get("destName").getAsString());
    }

    /**
     * A merchant whose platform shop is not linked to the backend logs in to the platform from the
     * order page (with the captcha it asks for); the crawled orders it can take are listed, one is
     * ignored and the other becomes a delivery order.
     */
    @Test
    public void crawledPlatformOrdersBecomeDeliveryOrders() throws Exception {
        JsonArray orders = host.server.state.getAsJsonArray("orders");
        int seeded = orders.size();
        openOrderPage(5);
        // False for merchant 5, so the page's platform link opens the platform login instead of
        // refreshing.
        assertEquals(false, host.bridge("hasConfigMt"));
        host.link("linqu://merchant/new_page?url=https://waimaie.meituan.com").waitFor(500);
        assertEquals(MtLoginActivity.class, host.current().getClass());
        host.type("mt_login_account_et", "noodle_corner").type("mt_login_password_et", "wm123456");
        host.tap("mt_login_bt").waitFor(1500);
        JsonObject captchas = host.server.state.getAsJsonObject("platform").getAsJsonObject("captchas");
        host.type("mt_check_dia_code_edt", captchas.entrySet().iterator().next().getValue().getAsString());
        host.tap("mt_check_dia_submit_tv").waitFor(2000);
        assertEquals(MtOrderListActivity.class, host.current().getClass());
        assertEquals(2, rows());   // 88003 can't be taken
        assertTrue(host.screen(), host.screen().contains("福州路 120 号"));   // 88001's private address

        tapLater("item_mt_order_ignore_order_tv");   // 88001
        assertEquals(1, rows());
        tapLater("item_mt_order_make_order_tv");     // 88002
        assertEquals(0, rows());
        // Only 88002 became a delivery order; the ignored 88001 added nothing.
        assertEquals(seeded + 1, orders.size());
        JsonObject item = orders.get(seeded).getAsJsonObject().getAsJsonArray("daisongOrderItems").get(0).getAsJsonObject();
        assertEquals("冯女士", item.get("destName").getAsString());
        assertEquals("馄饨*1", item.get("productName").getAsString());
        assertEquals(0.75, orders.get(seeded).getAsJsonObject().get("deliverDistance").getAsDouble(), 0.01);
        assertEquals(1.0, item.get("productWeight").getAsDouble(), 0);
        assertEquals(2, host.server.state.getAsJsonObject("thirdParty").getAsJsonArray("mtOrders").size());
    }

    /** The platform login of a web page (through its bridge) crawls the shop's orders and hands them to the page's callback. */
    @Test
    public void pageLoginHandsTheCrawledOrdersToThePage() throws Exception {
        host.loginAs(5).launch().waitFor(4000);
        // Opens the order web page directly, so the bridge call below runs in this
        // WebViewActivity.
        host.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("WEB_URL", "https://h5.app.example/delivery/mtcatch-order6"), -1);
        // The last argument names the page callback that receives the crawled orders.
        host.bridge("mtLogin", "noodle_corner", "wm123456", "account", "", "", "onOrders");
        host.waitFor(1500);
        // The orders reach the page as JavaScript the WebView evaluated: "javascript:onOrders"
        // followed by URL-encoded JSON, which is decoded before the search. It includes 88003,
        // which the order list leaves out as not takeable.
        String js = shadowOf((WebView) host.find("webview")).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onOrders"));
        assertTrue(js, URLDecoder.decode(js.substring("javascript:onOrders".length()), "UTF-8").contains("\"orderViewId\":88003"));
    }
}
