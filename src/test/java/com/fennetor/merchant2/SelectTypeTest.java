/*
 * Logs in with the session's merchant id cleared, picks an account type on SelectTypeActivity, and
 * checks the screen each choice leads to. Each test builds its own AppHost in open and closes it
 * in close, so server state and screens never carry over between tests. The delivery test also
 * reads the choice back from the server's merchants array and relaunches the app to show the
 * choice sticks. The take-out test instead waits for the open-shop guide entry on HomeActivity.
 */
package com.fennetor.merchant2;

import static com.fennetor.merchant2.AccountSteps.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fennetor.deliver.ui.activity.DsMainActivity;
import com.fennetor.deliver.ui.activity.SelectTypeActivity;
import com.fennetor.merchant.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;

/** J5: an account with no type chooses one at login; the choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class SelectTypeTest {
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
    public void accountWithNoTypeChoosesDeliveryAndKeepsIt() throws Exception {
        AppUtils.getSession().clearMerchantId();
        // The 4000 ms wait lets the launched app reach the screen that holds btn_login before it
        // is tapped.
        host.launch().waitFor(4000).tap("btn_login");
        host.type("et_telephone", "13800000003").type("et_password", "123456").tap("login_btn");
        onScreen(host, SelectTypeActivity.class);

        host.tap("select_type_ds_tv").tap("select_type_next_btn");
        onScreen(host, DsMainActivity.class);
        // The choice is checked on the server's copy of the third merchant, not only on screen;
        // choosing select_type_ds_tv must leave loginType at 1.
        assertEquals(1, host.server.state.getAsJsonArray("merchants").get(2).getAsJsonObject().get("loginType").getAsInt());

        // Relaunching without logging in again proves the choice was kept: the app goes straight
        // to DsMainActivity, not back to SelectTypeActivity.
        host.launch().waitFor(4000);
        onScreen(host, DsMainActivity.class);
    }

    /** Choosing take-out makes the account a new shop: its home offers the open-shop guide. */
    @Test
    public void accountWithNoTypeChoosesTakeOutAndIsANewShop() throws Exception {
        AppUtils.getSession().clearMerchantId();
        host.launch().waitFor(4000).tap("btn_login");
        host.type("et_telephone", "13800000003").type("et_password", "123456").tap("login_btn");
        onScreen(host, SelectTypeActivity.class);

        host.tap("select_type_wm_tv").tap("select_type_next_btn");
        onScreen(host, HomeActivity.class);
        // until keeps the app's requests running until the guide shows; the assert then carries
        // the screen dump as its message if it never did.
        host.until(() -> host.find("开店引导") != null);
        assertNotNull(host.screen(), host.find("开店引导"));
    }
}
