package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennetor.javascript.DsJavascriptInterfaceImpl;
import com.fennetor.meituan.crawl.MtFastOrderListActivity;
import com.fennetor.widget.item.ItemKfwMtOrderView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        while (host.current() != null) {
            host.current().finish();
            host.waitFor(50);
        }
        host.close();
    }

    /** The delivery screens ignore a tap within 500 ms (wall clock) of the last one. */
    private void tapLater(String idOrText) throws Exception {
        Thread.sleep(600);
        host.tap(idOrText).waitFor(1000);
    }

    private int rows() {
        int n = 0;
        String screen = host.screen();
        for (int i = screen.indexOf("item_mt_order_make_order_tv"); i >= 0; i = screen.indexOf("item_mt_order_make_order_tv", i + 1)) {
            n++;
        }
        return n;
    }

    /** The listed order's row (by its platform order number), or null. */
    private static View row(View v, String number) {
        if (v instanceof ItemKfwMtOrderView) {
            TextView id = (TextView) v.findViewById(R.id.item_mt_order_id_tv);
            return id.getText().toString().endsWith(number) ? v : null;
        }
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
        JsonArray orders = host.server.state.getAsJsonArray("orders");
        int seeded = orders.size();
        host.loginAs(2).launch().waitFor(4000);
        tapLater("ds_main_add_order_tv");
        host.tap("抓单").waitFor(500);
        // The order page (a web page) asks the app through its bridge, as its "get orders" button does.
        WebView page = (WebView) host.find("webview");
        DsJavascriptInterfaceImpl bridge = (DsJavascriptInterfaceImpl) shadowOf(page).getJavascriptInterface("LQJSBridge");
        assertTrue(bridge.hasConfigMt());
        bridge.refreshMtOrders();
        host.waitFor(1500);
        assertEquals(MtFastOrderListActivity.class, host.current().getClass());
        assertEquals(3, rows());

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
        tapLater("mt_order_all_tv");
        host.waitFor(1000);
        assertEquals(0, rows());

        assertEquals(seeded + 2, orders.size());
        JsonObject made = orders.get(seeded).getAsJsonObject();
        assertEquals(2, made.get("type").getAsInt());
        assertEquals(0, made.get("status").getAsInt());
        assertEquals("吴女士", made.getAsJsonArray("daisongOrderItems").get(0).getAsJsonObject().get("destName").getAsString());
        assertEquals("周先生", orders.get(seeded + 1).getAsJsonObject().getAsJsonArray("daisongOrderItems").get(0)
                .getAsJsonObject().get("destName").getAsString());
    }
}
