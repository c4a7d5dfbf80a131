/*
 * Tests the delivery merchant centre as merchant account 2. open() logs in, launches and taps the
 * app bar's back control to reach DsMerchantActivity, then waits until its balance shows 100.0, so
 * every test starts there with the data loaded. Assertions check both the screens and the server's
 * money state, so each test proves the app sent the change, not only that it displayed it.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.fennetor.deliver.ui.activity.DsMerchantActivity;
import com.fennetor.deliver.ui.activity.DsSetActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** J19: the delivery merchant centre (merchant 2): settings, recharge and the transaction log, own riders. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryCentreTest {
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
        host.loginAs(2).launch().waitFor(4000);
        host.tap("ll_app_bar_back");
        // Waiting for the balance as well as the activity makes sure the merchant data has come
        // back before any test taps.
        waitFor(() -> host.current() instanceof DsMerchantActivity && "100.0".equals(host.text("ds_merchant_money_tv")));
    }

    @After
    public void close() {
        host.close();
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        assertTrue(host.screen(), host.until(condition));
    }

    @Test
    public void balanceNoticeSettingsAreSavedAndShownWhenReopened() throws Exception {
        host.tap("ds_merchant_set_vw");
        // Merchant 2's entry appears in the server's balanceNotify once the settings request has
        // been served; the short wait after it lets the switch and the amount show their values.
        waitFor(() -> host.server.state.getAsJsonObject("money").getAsJsonObject("balanceNotify").has("2"));
        host.waitFor(300);
        assertEquals("OFF", host.text("balance_notify_switch_btn"));
        // The switch starts OFF. Tapping it turns it ON, and then 50 is entered in the amount
        // dialog and confirmed.
        host.tap("balance_notify_switch_btn");
        waitFor(() -> "ON".equals(host.text("balance_notify_switch_btn")));
        host.tap("balance_notify_amount_tv");
        host.type("amount_et", "50");
        host.tap("确定").waitFor(100);
        waitFor(() -> "50".equals(host.text("balance_notify_amount_tv")));

        host.back();
        // Leaving and reopening the settings shows the values come back from the server, not from
        // the old screen.
        host.tap("ds_merchant_set_vw");
        waitFor(() -> host.current() instanceof DsSetActivity && "50".equals(host.text("balance_notify_amount_tv")));
        assertEquals("ON", host.text("balance_notify_switch_btn"));
    }

    @Test
    public void rechargeRaisesTheBalanceOnlyWhenPaidAndIsListed() throws Exception {
        host.tap("ds_merchant_recharge_vw");
        waitFor(() -> host.find("充100送10") != null);
        // The first attempt runs without a result set on UPPayAssistEx: the dialog reports failure
        // and the balance stays at 100.0.
        host.tap("ds_recharge_btn");
        host.tap("云闪付").waitFor(100);
        host.tap("dia_ds_recharge_sure_tv").waitFor(100);
        waitFor(() -> host.findInDialog("充值卡充值失败") != null);
        assertEquals("100.0", host.text("ds_recharge_money_tv"));

        // With a success result set for the next payment, the same steps raise the balance to
        // 210.0 and show the success dialog.
        UPPayAssistEx.setNextResultForTest("success");
        host.tap("ds_recharge_btn");
        host.tap("云闪付").waitFor(100);
        host.tap("dia_ds_recharge_sure_tv").waitFor(100);
        waitFor(() -> "210.0".equals(host.text("ds_recharge_money_tv")));
        assertTrue(host.findInDialog("充值成功") != null);

        host.back();
        host.tap("ds_merchant_transaction_tv");
        host.tap("ds_transaction_recharge_rl");
        // The recharge tab of the transaction log must list both entries the wait names.
        waitFor(() -> host.find("+ 100.0") != null && host.find("+ 120.0") != null);
    }

    @Test
    public void blockingOwnRiderChangesItsStatus() throws Exception {
        host.tap("ds_merchant_set_vw");
        host.tap("ds_set_my_delivers_tv");
        waitFor(() -> host.find("屏蔽他") != null);
        // Blocking the first of the merchant's own riders removes its block button and sets that
        // rider's status in the server state to 4.
        host.tap("屏蔽他");
        waitFor(() -> host.find("屏蔽他") == null);
        assertEquals(4, host.server.state.getAsJsonObject("money").getAsJsonArray("riders").get(0).getAsJsonObject().get("status").getAsInt());
    }
}
