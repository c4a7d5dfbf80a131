package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennetor.merchant.activity.OrderActivity;
import com.fennetor.merchant.activity.OrderDetailActivity;
import com.fennetor.merchant.activity.OrderMapActivity;
import com.fennetor.merchant.activity.OrderTrackMapActivity;
import com.fennetor.v2.activity.AllocateEmployeeActivity;
import com.fennetor.v2.activity.RefuseReasonActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J7: a shop's orders by status, their detail and map, and the operations that move them between the tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
    }

    @After
    public void close() {
        host.close();
    }

    /** A take-out shop ships an order with the rider's code; its detail, map and track map open on the way. */
    @Test
    @Config(qualifiers = "h2000dp")   // both waiting orders on screen
    public void takeOutShopShipsAnOrder() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        tap("订单");
        await("饺子");
        assertEquals(OrderActivity.class, host.current().getClass());

        // A new order reaches the stand-in: pulling the list down shows it (its customer cancels it later).
        JsonObject newOrder = order(103).deepCopy();
        newOrder.addProperty("id", 104);
        newOrder.addProperty("displayOrderId", "0104");
        newOrder.getAsJsonArray("orderItems").get(0).getAsJsonObject().getAsJsonObject("product").addProperty("name", "馄饨");
        host.server.state.getAsJsonArray("orders").add(newOrder);
        host.pull("srl_orders");
        await("0104");
        newOrder.addProperty("status", -1);

        tap("饺子");
        assertEquals(OrderDetailActivity.class, host.current().getClass());
        await("订单号：0103\n顾客：赵先生\n电话：13900000103\n地址：陆家嘴环路 8 号\n送达时间：尽快送达\n"
                + "饺子 x3  ¥10.0\n配送费：¥5.0\n合计：¥30.0\n");
        tap("地图");
        assertEquals(OrderMapActivity.class, host.current().getClass());
        host.back().back();

        await("跟踪");
        tap("跟踪");
        assertEquals(OrderTrackMapActivity.class, host.current().getClass());
        tap("iv_refresh");
        for (int i = 0; i < 200 && !"正在获取配送员位置...".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            host.waitFor(50);
        }
        assertEquals("正在获取配送员位置...", ShadowToast.getTextOfLatestToast());
        host.back();

        await("发货");
        tap("发货");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_order_code)).setText("1234");
        tapInDialog("确认");
        awaitToast("发货码错误");
        assertEquals(4, order(103).get("status").getAsInt());
        tap("发货");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_order_code)).setText("8866");
        tapInDialog("确认");
        awaitDialog("已发货");
        tapInDialog(host.current().getString(R.string.alert_dialog_ok));
        await("没有待发货的订单");
        assertEquals(5, order(103).get("status").getAsInt());
        tap("配送中");
        await("0103");
        assertNull(host.find("发货"));
    }

    /**
     * The life-services shop (merchant 4) accepts one order, refuses the other with a reason,
     * assigns and completes the first with its code.
     */
    @Test
    @Config(qualifiers = "h2000dp")   // both waiting orders on screen
    public void serviceShopAcceptsRefusesAssignsAndCompletes() throws Exception {
        host.loginAs(4).launch().waitFor(4000);
        // The order screen is left and opened again first: the lists of the screen that was left
        // stay subscribed to no event (the refusal below posts one).
        tap("订单");
        await("钱先生");
        List<Fragment> lists = new ArrayList<>(((FragmentActivity) host.current()).getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().getFragments());
        host.back().waitFor(500);
        for (Fragment list : lists) {
            assertFalse(EventBus.getDefault().isRegistered(list));
        }
        tap("订单");
        await("钱先生");
        await("孙女士");

        tap("确认订单");   // the newest order, 402
        for (int i = 0; i < 200 && count(host.current().getWindow().getDecorView(), "确认订单") != 1; i++) {
            Thread.sleep(20);
            host.waitFor(50);
        }
        assertEquals(1, count(host.current().getWindow().getDecorView(), "确认订单"));
        assertEquals(5, order(402).get("status").getAsInt());

        tap("拒绝");
        assertEquals(RefuseReasonActivity.class, host.current().getClass());
        await("店铺太忙");
        tap("店铺太忙");
        tap("ll_app_bar_menu_1");
        awaitDialog("已拒绝该订单");
        tapInDialog("确定");
        await("没有待接单的订单");
        assertEquals(OrderActivity.class, host.current().getClass());
        assertEquals(-1, order(401).get("status").getAsInt());
        assertEquals("店铺太忙", order(401).getAsJsonArray("cancelReasons").get(0).getAsString());

        tap("服务中");
        tap("分配店员");
        assertEquals(AllocateEmployeeActivity.class, host.current().getClass());
        await("小王");
        tap("小王");
        await("已分配店员:小王");
        assertEquals(OrderActivity.class, host.current().getClass());

        tap("完成");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("1234");
        tapInDialog("提交");
        awaitToast("完成码错误");
        tap("完成");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("2046");
        tapInDialog("提交");
        await("没有服务中的订单");
        assertEquals(2, order(402).get("status").getAsInt());
        tap("已取消");
        await("401");
    }

    private JsonObject order(long id) {
        for (com.google.gson.JsonElement o : host.server.state.getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("id").getAsLong() == id) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the view once the app shows it. */
    private void tap(String idOrText) throws Exception {
        await(idOrText);
        host.tap(idOrText);
    }

    /** Lets the app's requests come back until the view shows. */
    private void await(String idOrText) throws Exception {
        host.until(() -> host.find(idOrText) != null);
        assertNotNull(idOrText + " not shown:\n" + host.screen(), host.find(idOrText));
    }

    /** Lets the app's request come back until the toast shows. */
    private void awaitToast(String text) throws Exception {
        assertTrue(host.until(() -> ShadowToast.showedToast(text)));
    }

    /** Lets the app's request come back until a dialog with this text shows. */
    private void awaitDialog(String text) throws Exception {
        host.until(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        assertNotNull("no dialog with " + text, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Taps the button with this text in the dialog shown last. */
    private void tapInDialog(String text) throws Exception {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", button);
        button.performClick();
        host.waitFor(100);
    }

    private static int count(View v, String text) {
        int n = v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i), text);
            }
        }
        return n;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
