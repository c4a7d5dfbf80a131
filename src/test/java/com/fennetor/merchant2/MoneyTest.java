/*
 * Exercises merchant 1's money screens: open logs in, opens the account tab and waits until the
 * balance shows 200.0. The tests then withdraw with the code the server recorded for the phone,
 * read the revenue sums and withdrawal history, resubmit a failed withdrawal and leave a recharge
 * unpaid. Each check waits on the screen or the state, since replies come back on background
 * threads, and most assertions read the server state back as well as the screen.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.fennetor.merchant.activity.GetMoneyDetailActivity;
import com.fennetor.merchant.activity.RevenueActivity;
import com.fennetor.merchant.activity.TiXianActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** J13: the shop's money (merchant 1): revenue, withdrawal with the code check, withdrawal list and detail, recharge. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
        host.loginAs(1).launch().waitFor(4000);
        host.tap("账户");
        // Every test starts from this screen with the seeded balance of 200.0 already loaded.
        waitFor(() -> "200.0".equals(host.text("tv_release_money")));
    }

    @After
    public void close() {
        host.close();
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // A timeout fails with the screen dump as its message instead of letting later assertions
        // fail on a stale screen.
        assertTrue(host.screen(), host.until(condition));
    }

    private JsonObject shop() {
        return host.server.state.getAsJsonArray("merchants").get(0).getAsJsonObject();
    }

    @Test
    public void withdrawalWithTheCodeLowersTheBalanceAndIsListed() throws Exception {
        host.tap("tv_get_money");
        host.tap("tv_get_code").waitFor(100);
        // The code the shop would read in the text message.
        JsonObject account = host.server.state.getAsJsonObject("account");
        // The code sent for the phone is recorded in the state's account codes; it is read from
        // there once the request has been handled.
        waitFor(() -> account.has("codes") && account.getAsJsonObject("codes").has("13800000001"));
        host.type("et_code", account.getAsJsonObject("codes").get("13800000001").getAsString());
        host.tap("tv_confirm").waitFor(100);
        // A correct code leads to the withdrawal screen showing the full 200.0 and the bound bank
        // account.
        waitFor(() -> host.current() instanceof TiXianActivity && "200.0".equals(host.text("tv_release_money")));
        assertEquals("6222000000000001", host.text("tv_bank_account"));

        host.tap("tv_get_money");
        host.tap("是").waitFor(100);
        waitFor(() -> "0.0".equals(host.text("tv_release_money")));
        // Withdrawing the whole 200.0 leaves 0.0 both on screen and in the state.
        assertEquals(0.0, shop().get("money").getAsDouble(), 0);

        host.back();
        // The sum withdrawn reads 250.0, so the seeded history already held 50 before this 200 was
        // added.
        waitFor(() -> host.current() instanceof RevenueActivity && "250.0".equals(host.text("tv_sum_of_get_money")));
        assertEquals("0.0", host.text("tv_release_money"));
        host.tap("ll_revenue_get_money_history");
        waitFor(() -> host.find("¥200.00") != null);
        host.tap("¥200.00");
        waitFor(() -> host.current() instanceof GetMoneyDetailActivity);
        assertEquals("200.0", host.text("get_money_detail_money_tv"));
    }

    @Test
    public void withdrawalOverTheBalanceIsRefused() throws Exception {
        // With no code required, the withdrawal button leads straight to the withdrawal screen;
        // leaving and reopening the account tab reloads the screen.
        host.server.state.getAsJsonObject("money").addProperty("withdrawNeedsCode", false);
        host.back().tap("账户");
        waitFor(() -> "200.0".equals(host.text("tv_release_money")));
        host.tap("tv_get_money");
        waitFor(() -> host.current() instanceof TiXianActivity && "200.0".equals(host.text("tv_release_money")));
        // Meanwhile the shop spends part of its balance: the screen still offers 200.
        synchronized (host.server.state) {
            shop().addProperty("money", 50.0);
        }
        host.tap("tv_get_money");
        host.tap("是").waitFor(100);
        waitFor(() -> "提现金额超过余额".equals(ShadowToast.getTextOfLatestToast()));
        // The withdrawal of 200 exceeds the new balance of 50, so it is refused and the balance
        // stays 50.
        assertEquals(50.0, shop().get("money").getAsDouble(), 0);
    }

    @Test
    public void failedWithdrawalIsResubmitted() throws Exception {
        host.tap("ll_revenue_get_money_history");
        // The seeded history holds a failed withdrawal, which is the entry opened and resubmitted.
        waitFor(() -> host.find("处理失败") != null);
        host.tap("处理失败");
        waitFor(() -> host.current() instanceof GetMoneyDetailActivity);
        host.tap("get_money_detail_reapply_btn");
        host.tap("继续").waitFor(100);
        waitFor(() -> "已重新提交提现申请".equals(ShadowToast.getTextOfLatestToast()));
        host.back();
        waitFor(() -> host.find("信息已修改提交") != null);
    }

    @Test
    public void rechargeLeftUnpaidKeepsTheBalance() throws Exception {
        host.tap("tv_recharge");
        waitFor(() -> host.find("充100送10") != null);
        host.tap("alipayArea").tap("confirmArea");
        // Leaving the payment unpaid brings up a dialog; the recharge order is recorded for 100
        // and marked unpaid.
        waitFor(() -> host.findInDialog("充值卡未充值成功") != null);
        JsonObject order = host.server.state.getAsJsonObject("money").getAsJsonArray("rechargeOrders").get(0).getAsJsonObject();
        assertEquals(100.0, order.get("rechargeMoney").getAsDouble(), 0);
        assertFalse(order.get("paid").getAsBoolean());

        host.tap("确定").waitFor(100);
        host.back();
        waitFor(() -> host.current() instanceof RevenueActivity);
        assertEquals(200.0, shop().get("money").getAsDouble(), 0);
        // The balance must still be 200; the 500 ms wait lets a reload finish before the screen is
        // read.
        host.waitFor(500);
        assertEquals("200.0", host.text("tv_release_money"));
    }
}
