package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.fennetor.merchant.activity.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J15: a shop orders a ship-for-me delivery from Home; the stand-in prices it by distance and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ShipForMeTest {
    private AppHost host;
    private int seededOrders;

    /** The order the test placed: the one after those the stand-in was seeded with. */
    private JsonObject newOrder() {
        return host.server.state.getAsJsonArray("orders").get(seededOrders).getAsJsonObject();
    }

    @Before
    public void open() throws Exception {
        host = new AppHost();
        seededOrders = host.server.state.getAsJsonArray("orders").size();
    }

    @After
    public void close() throws Exception {
        // Closes what is left, so no screen stays registered for events in later tests.
        while (host.current() != null) {
            host.current().finish();
            host.waitFor(50);
        }
        host.close();
    }

    private JsonObject merchant(long id) {
        for (JsonElement m : host.server.state.getAsJsonArray("merchants")) {
            if (m.getAsJsonObject().get("id").getAsLong() == id) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** Home → 代送: product name, receiver (community search, door, contact), time, next, order now. */
    private String orderNow() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        host.tap("代送").waitFor(1000);
        host.tap("productName").type("productName", "蛋糕").tap("btnConfirm").waitFor(500);
        host.tap("receiveAddressArea").tap("communityName").waitFor(500);
        host.type("et_community", "福安里").waitFor(500).tap("福安里小区").waitFor(300);
        host.type("doorNumber", "3 号楼").type("contactName", "李四").type("contactPhone", "13900000009").tap("btnConfirm").waitFor(1000);
        // The picker settles its wheels on the first slot 300 ms after it opens.
        host.tap("deliverTimeArea").waitFor(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        host.waitFor(1000).tap("btnNext").waitFor(500);
        host.tap("btn_now_order").waitFor(1500);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void orderPlacedFromHomeIsKeptByTheStandIn() throws Exception {
        merchant(1).addProperty("money", 50.0);
        // Today's first slot has no "-": the picker's end wheel offers the slot itself.
        host.server.state.getAsJsonObject("purchase").getAsJsonArray("timePeriods").set(0, new JsonPrimitive("尽快送达,18:00-19:00"));
        assertEquals("您已提交成功，请等待小邻哥接单", orderNow());

        JsonObject order = newOrder();
        assertEquals(1, order.get("merchantId").getAsLong());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("今天 尽快送达-尽快送达", order.get("deliverTime").getAsString());
        assertEquals("蛋糕", order.getAsJsonArray("daisongOrderItems").get(0).getAsJsonObject().get("productName").getAsString());
        // 1.78 km is within the base 3 km: 8.0, paid from the balance.
        assertEquals(8.0, order.get("totalFee").getAsDouble(), 0.001);
        assertEquals(42.0, merchant(1).get("money").getAsDouble(), 0.001);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(300);
        assertEquals(HomeActivity.class, host.current().getClass());
    }

    @Test
    public void balanceTooLowIsRefused() throws Exception {
        merchant(1).addProperty("money", 0.0);
        assertEquals("账户余额不足，请充值", orderNow());
        assertEquals(seededOrders, host.server.state.getAsJsonArray("orders").size());
    }
}
