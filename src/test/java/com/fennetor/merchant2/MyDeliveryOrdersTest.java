/*
 * Walks a delivery merchant's order screens: the "my orders" tabs and calendar filter, the order
 * search, and an order's detail with tip, cancel and reorder. Screens ignore a tap within half a
 * second of the last one, so tap waits until the view shows and then sleeps first. tapInDialog and
 * find search the latest dialog's views themselves, taking grid cells as list items. Orders are
 * looked up in the server state by id, both to seed dates and to check the results.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennetor.deliver.ui.activity.DsMakeOrderActivity;
import com.fennetor.deliver.ui.activity.DsMyOrderActivity;
import com.fennetor.deliver.ui.activity.DsOrderDetailActivity;
import com.fennetor.deliver.ui.activity.DsOrderSearchActivity;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J18: "my orders" by tab and day, the order search, and an order's detail with its operations. */
@RunWith(RobolectricTestRunner.class)
public class MyDeliveryOrdersTest {
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void myOrdersByTabAndDayAndTheSearch() throws Exception {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Order 203 is moved to noon yesterday in local time, so it leaves today's list and is
        // found only by picking yesterday in the calendar.
        order(203).addProperty("createTime", yesterday.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        host.loginAs(2).launch().waitFor(4000);
        tap("ll_app_bar_back");
        tap("我的订单");
        assertEquals(DsMyOrderActivity.class, host.current().getClass());
        await("D202");

        tap("已取消");
        await("暂无已取消订单");
        tap("选择日期");
        // When today is the first of the month, yesterday lies in the previous month, which the
        // calendar must show first.
        if (yesterday.getMonthValue() != LocalDate.now().getMonthValue()) {
            tapInDialog("ds_calendar_last_month_tv");
        }
        // The same day is tapped twice before confirming, and the title then names that single
        // day.
        tapInDialog("" + yesterday.getDayOfMonth());
        tapInDialog("" + yesterday.getDayOfMonth());
        tapInDialog("确定");
        // The title's pattern is month-day, with the day padded to two digits: 5 March gives 3-05.
        await(String.format("%d-%02d订单", yesterday.getMonthValue(), yesterday.getDayOfMonth()));
        await("D203");

        tap("iv_app_bar_menu_1");
        assertEquals(DsOrderSearchActivity.class, host.current().getClass());
        // Searching by the receiver's name finds order D202.
        host.type("ds_order_search_edt", "周先生");
        tap("ds_order_search");
        await("D202");
    }

    @Test
    public void aBlankCellOfTheCalendarPicksNoDay() throws Exception {
        host.loginAs(2).launch().waitFor(4000);
        tap("ll_app_bar_back");
        tap("我的订单");
        tap("选择日期");
        // The grid's last cell (of 42) is past the last day of any month.
        AdapterView<?> grid = (AdapterView<?>) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dia_ds_calendar_nsgv");
        // The last cell's child index is its position less the first visible position, because a
        // grid only keeps children for visible cells.
        int last = grid.getCount() - 1;
        grid.performItemClick(grid.getChildAt(last - grid.getFirstVisiblePosition()), last, grid.getItemIdAtPosition(last));
        tapInDialog("ds_calendar_sure_tv");
        // Confirming with a blank cell picked leaves the title on today's orders.
        assertEquals("今日订单", host.text("tv_app_bar_title"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void detailShowsTheRiderAndTakesATipACancelAndOneMoreOrder() throws Exception {
        host.loginAs(2).launch().waitFor(4000);
        tap("配送中");
        await("D202");
        tap("D202");
        assertEquals(DsOrderDetailActivity.class, host.current().getClass());
        await("骑手小刘");
        // The status bubble of an order on its way stands at the rider, whose place GetLocation gives.
        await("ds_order_detial_map_distance_tv");
        // The bar's 客服 dials the service phone that the startup reply gave.
        tap("ll_app_bar_menu_1");
        // The dialler's tel: data shows in the screen dump, which is how the phone number is
        // checked.
        assertTrue(host.screen().contains("tel:02100000001"));
        host.back();

        tap("待接单");
        await("D201");
        tap("D201");
        await("加小费");
        tap("加小费");
        tapInDialog("￥5.0");
        tapInDialog("确定");
        // A tip of 5.0 raises the shown fee to 17.0, so the fee before the tip was 12.0; the state
        // records the tip.
        await("17.0");
        assertEquals(5.0, order(201).get("tipFee").getAsDouble(), 0);

        tap("取消订单");
        tapInDialog("确定");
        await("再来一单");
        // Cancelling sets the order's status to -1 and offers to reorder, which opens the order
        // form.
        assertEquals(-1, order(201).get("status").getAsInt());
        tap("再来一单");
        assertEquals(DsMakeOrderActivity.class, host.current().getClass());
    }

    private JsonObject order(long id) {
        for (com.google.gson.JsonElement o : host.server.state.getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("id").getAsLong() == id) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the view once the app shows it, as a user does: not within the half second the screens ignore a second tap in. */
    private void tap(String idOrText) throws Exception {
        await(idOrText);
        // 550 ms keeps this tap outside the 500 ms in which the screens ignore a repeated tap.
        Thread.sleep(550);
        host.tap(idOrText);
    }

    /** Lets the app's requests come back until the view shows. */
    private void await(String idOrText) throws Exception {
        host.until(() -> host.find(idOrText) != null);
        assertNotNull(idOrText + " not shown:\n" + host.screen(), host.find(idOrText));
    }

    /** Taps the view with this id name or text in the dialog shown last (a grid cell as a list item). */
    private void tapInDialog(String idOrText) throws Exception {
        Thread.sleep(550);
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), idOrText);
        assertNotNull("no " + idOrText + " in the dialog", v);
        // Climbs from a matched text to the nearest ancestor with a click listener, or stops at a
        // child of an AdapterView, since grid cells have no listener of their own.
        while (!(v.getParent() instanceof AdapterView) && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // An AdapterView child is clicked through performItemClick with its position, which
            // the item-click listener needs.
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        host.waitFor(100);
    }

    private static View find(View v, String key) {
        // Hidden views and their children are skipped, so an invisible view with the same text
        // never matches.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((v instanceof TextView && key.contentEquals(((TextView) v).getText()))
                || (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f && key.equals(v.getResources().getResourceEntryName(v.getId())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
