/*
 * Drives the shop's home screen, notice centre and message list through AppHost, which runs the
 * app against a local server whose JSON state each test seeds before launching and reads back
 * afterwards. The app's requests come back on background threads, so every check first polls until
 * the expected view or toast appears and then lets the UI settle. Helpers seed orders dated today,
 * pick out the dialog on screen and imitate a list scroll. A fresh host is built before each test
 * and closed after it, so one test's changes to the state never reach the next.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fennetor.entity.Message;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.merchant.activity.MessageListActivity;
import com.fennetor.merchant.activity.NotificationCenterActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import unnamed.Prefs;

/** J6: the shop's home (today's orders and money, banners, notices, open/close, share), notices and messages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Built anew in open and closed in close; it holds both the running app and the server state
     * that tests change and assert on.
     */
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
    }

    @After
    public void close() {
        host.close();
    }

    private JsonObject merchant1() {
        // The first seeded merchant, which the tests treat as the one logged in by loginAs(1), so
        // role changes are read back from here.
        return host.server.state.getAsJsonArray("merchants").get(0).getAsJsonObject();
    }

    /**
     * Appends a merchant-1 order to the server state, counted in the home screen's today totals
     * once the screen loads or refreshes.
     */
    private void addOrderOfToday(long id, double totalPrice) {
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("merchantId", 1);
        order.addProperty("status", 2);
        order.addProperty("totalPrice", totalPrice);
        // The current time keeps the order inside today whatever day the test runs; a fixed time
        // would fall out of the totals.
        order.addProperty("createTime", System.currentTimeMillis());
        host.server.state.getAsJsonArray("orders").add(order);
    }

    /** The dialog on screen, other than a loading one, or null. */
    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Progress dialogs are skipped so a wait for the share panel does not end early on a
        // loading spinner.
        return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog) ? d : null;
    }

    /** Lets the app run until the condition holds (its requests go over real sockets on background threads). */
    private void waitUntil(java.util.function.BooleanSupplier condition) throws Exception {
        // until polls the condition; the extra 100 ms lets the views finish updating from the
        // reply that made it true.
        host.until(condition::getAsBoolean);
        host.waitFor(100);
    }

    @Test
    public void homeShowsTodayOpensTheShopAndShares() throws Exception {
        // The shop has had no orders yet today but this one.
        com.google.gson.JsonArray orders = host.server.state.getAsJsonArray("orders");
        // Removing every seeded order leaves only those added here, so the expected totals are
        // known: one order of 36.5 gives 1 and 36.5.
        while (orders.size() > 0) {
            orders.remove(0);
        }
        addOrderOfToday(901, 36.5);
        host.loginAs(1).launch().waitFor(4000);
        // Notices, the menu grid and the banner each arrive through separate requests, so all
        // three are awaited before any assertion.
        waitUntil(() -> host.find("春节期间配送安排") != null && host.find("订单管理") != null && host.find("rl_banner") != null);
        assertEquals(HomeActivity.class, host.current().getClass());
        assertEquals("1", host.text("tv_today_order"));
        assertEquals("36.5", host.text("tv_today_money"));
        assertNotNull(host.find("rl_banner"));
        assertNotNull(host.find("春节期间配送安排"));
        assertNotNull(host.find("平台配送费本周八折"));
        assertNotNull(host.find("订单管理"));
        assertNull(host.find("正在加载菜单..."));
        assertEquals("已打烊", host.text("tv_title"));

        // The title toggles the shop; opening needs no confirmation, and the test expects the
        // merchant's role to read 100 after the success toast.
        host.tap("tv_title");
        waitUntil(() -> "开店成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, merchant1().get("role").getAsInt());
        assertEquals("营业中", host.text("tv_title"));

        // Pulling down reloads what the stand-in now holds.
        addOrderOfToday(902, 10);
        ((SwipeRefreshLayout.OnRefreshListener) host.current()).onRefresh();
        // With a second order of 10 added, the refreshed totals become 2 orders and 36.5 + 10 =
        // 46.5; the title keeps its open state.
        waitUntil(() -> "2".equals(host.text("tv_today_order")));
        assertEquals("2", host.text("tv_today_order"));
        assertEquals("46.5", host.text("tv_today_money"));
        assertEquals("营业中", host.text("tv_title"));

        // The share panel offers WeChat; no WeChat app is here to take it.
        host.tap("tv_share");
        // The share panel is a dialog; waiting for it keeps the click from landing before it is
        // shown.
        waitUntil(() -> shownDialog() != null);
        Dialog panel = shownDialog();
        panel.findViewById(R.id.share_dialog_wx_tv).performClick();
        host.waitFor(500);
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheShopAsksFirst() throws Exception {
        // Seeding role 100 makes the shop start open, so tapping the title offers to close it;
        // after confirming, the role must read 101.
        merchant1().addProperty("role", 100);
        host.loginAs(1).launch().waitFor(4000);
        waitUntil(() -> "营业中".equals(host.text("tv_title")));
        host.tap("tv_title");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "关店成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(101, merchant1().get("role").getAsInt());
        assertEquals("已打烊", host.text("tv_title"));
    }

    @Test
    public void noticeCentreListsNoticesPageByPage() throws Exception {
        // Notices live under the state's shop object; 11 are added so the list needs more than its
        // first page of 10.
        JsonArray notices = host.server.state.getAsJsonObject("shop").getAsJsonArray("notices");
        for (int i = 1; i <= 11; i++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("type", 1);
            notice.addProperty("title", "公告 " + i);
            notice.addProperty("linkUrl", "http://h5.shop.example/notice/x" + i);
            // Each notice is a minute older than the one before, so notice 1 is the newest added
            // and notice 11 the oldest.
            notice.addProperty("lcreateTime", 1717000000000L - i * 60000L);
            notices.add(notice);
        }
        host.loginAs(1).launch().waitFor(4000);
        host.tap("iv_more");
        waitUntil(() -> host.find("公告 1") != null);
        assertEquals(NotificationCenterActivity.class, host.current().getClass());
        ListView list = (ListView) host.find("lv_notification");
        // Only the first page of 10 rows is loaded until the list is scrolled to its end.
        assertEquals(10, rows(list));

        scrollToEnd(list);
        waitUntil(() -> rows(list) > 10);
        // 13 rows count the notices the state held before as well as the 11 added; the oldest
        // added, notice 11, ends up last at index 12.
        assertEquals(13, rows(list));
        assertEquals("公告 11", ((com.welrotra.datatype.Notice) list.getAdapter().getItem(12)).getTitle());
    }

    /** The list's rows without the loading footer it shows while a page is on its way. */
    private static int rows(ListView list) {
        // While a page is loading the footer is counted in the adapter's count, so it is
        // subtracted to count notices only.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** What a finger dragging the list to its end reports: the last row shown, then the scroll coming to rest. */
    private void scrollToEnd(ListView list) throws Exception {
        // Selecting the last position puts the end of the list on screen, which the scroll
        // listener checks for when the scroll stops.
        list.setSelection(list.getAdapter().getCount() - 1);
        host.waitFor(100);
        // reportScrollStateChange is not public in AbsListView, so reflection is used to send the
        // listener a touch scroll followed by idle.
        Method report = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
        report.setAccessible(true);
        report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        report.invoke(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void messageListShowsStoredMessagesByTab() throws Exception {
        // Logging in first lets the stored messages belong to merchant 1; launching comes only
        // after they are stored.
        host.loginAs(1);
        // The last argument puts a message on a tab: the test expects 11 on the first tab shown
        // and 8 on the system tab.
        Prefs.appendMessage(message("新订单: 鲜奶两盒"), 1L, 11);
        Prefs.appendMessage(message("系统维护通知"), 1L, 8);
        host.launch().waitFor(4000);
        host.tap("消息");
        waitUntil(() -> host.find("新订单: 鲜奶两盒") != null);
        assertEquals(MessageListActivity.class, host.current().getClass());
        assertNotNull(host.find("新订单: 鲜奶两盒"));
        assertNull(host.find("系统维护通知"));

        host.tap("tv_system_message");
        waitUntil(() -> host.find("系统维护通知") != null);
        assertNotNull(host.find("系统维护通知"));
        assertNull(host.find("新订单: 鲜奶两盒"));

        // The bar's 清空 clears the shown tab's messages only.
        host.tap("清空").tap("确定");
        // Only the shown tab's type-8 messages are cleared; the single type-11 message stays
        // stored.
        assertEquals(0, Prefs.getMessages(1L, 8).size());
        assertEquals(1, Prefs.getMessages(1L, 11).size());
    }

    /**
     * Builds a message with only its content and the current time set, enough for the list to show
     * it.
     */
    private static Message message(String content) {
        Message m = new Message();
        m.setContent(content);
        m.setTime(System.currentTimeMillis());
        return m;
    }
}
