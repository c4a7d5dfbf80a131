/*
 * Logs in as delivery merchant 2 and checks that each order tab shows its order, or the empty text
 * for the unpaid tab. It also checks that an order row, the search icon and the back control each
 * open their screen. The private tap and await wrap AppHost so that every tap first waits for its
 * view to show and leaves a gap after the previous tap.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fennetor.deliver.ui.activity.DsMainActivity;
import com.fennetor.deliver.ui.activity.DsMerchantActivity;
import com.fennetor.deliver.ui.activity.DsOrderDetailActivity;
import com.fennetor.deliver.ui.activity.DsOrderSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: the delivery merchant's order tabs list its orders by status; the other entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryOrderTabsTest {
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
    public void tabsListOrdersByStatus() throws Exception {
        host.loginAs(2).launch().waitFor(4000);
        assertEquals(DsMainActivity.class, host.current().getClass());
        // The tab open at launch lists D201; each following tap switches tabs and waits for that
        // tab's order.
        await("D201");

        tap("配送中");
        await("D202");
        tap("已取消");
        await("D203");
        tap("待支付");
        await("暂无待支付订单");

        tap("D203");
        assertEquals(DsOrderDetailActivity.class, host.current().getClass());
        host.back();
        tap("iv_app_bar_menu_1");
        assertEquals(DsOrderSearchActivity.class, host.current().getClass());
        host.back();
        tap("ll_app_bar_back");
        assertEquals(DsMerchantActivity.class, host.current().getClass());
    }

    /** Taps the view once the app shows it, as a user does: not within the half second the screens ignore a second tap in. */
    private void tap(String idOrText) throws Exception {
        await(idOrText);
        // 550 ms clears the half-second guard with a margin; a shorter sleep could let the tap be
        // ignored, and the next await would then fail.
        Thread.sleep(550);
        host.tap(idOrText);
    }

    /** Lets the app's requests come back until the view shows. */
    private void await(String idOrText) throws Exception {
        // The result of until is ignored and assertNotNull checks again, so a timeout fails with
        // the screen's text in the message.
        host.until(() -> host.find(idOrText) != null);
        assertNotNull(idOrText + " not shown:\n" + host.screen(), host.find(idOrText));
    }
}
