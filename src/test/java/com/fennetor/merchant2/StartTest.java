/*
 * Each test first sets the stored session, either cleared or set through loginAs to a seeded
 * merchant id. It then starts the app again through AppHost and checks which activity follows the
 * splash. A new AppHost per test, closed afterwards, keeps sessions and screens from carrying
 * over. The Home case logs in through the screens instead, so Home can store the shop record
 * before the restart.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fennetor.deliver.ui.activity.DsMainActivity;
import com.fennetor.deliver.ui.activity.SelectTypeActivity;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.v2.activity.ChooseLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;
import unnamed.Prefs;

/** J1: the splash, after its delay, routes by the stored session, also when the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
    }

    @After
    public void close() {
        host.close();
    }

    /** The screen the app opens with the stored session, started as after its process ended. */
    private Class<?> screenAfterSplash() throws Exception {
        // The 4000 ms wait outlasts the splash delay, so current() is the routed screen and not
        // the splash.
        return host.restart().waitFor(4000).current().getClass();
    }

    @Test
    public void notLoggedInOpensTheLoginChoice() throws Exception {
        // With no merchant id, the session counts as logged out.
        AppUtils.getSession().clearMerchantId();
        assertEquals(ChooseLoginActivity.class, screenAfterSplash());
        // The splash's Startup request reached the backend and its reply was stored.
        assertEquals("02100000001", Prefs.getString("MERCHANT_PHONE"));
    }

    /** Back during the splash leaves the app: no screen opens when the delay runs out. */
    @Test
    public void backDuringSplashOpensNothing() throws Exception {
        AppUtils.getSession().clearMerchantId();
        // 1000 ms is still inside the splash delay, so back arrives before the splash routes.
        // getNextStartedActivity being null shows that no activity was started afterwards.
        Activity splash = host.launch().waitFor(1000).current();
        host.back().waitFor(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void merchantOpensHome() throws Exception {
        // Stores a session for seeded merchant 1. That merchant's stored data decides which route
        // the splash takes.
        host.loginAs(1);
        assertEquals(HomeActivity.class, screenAfterSplash());
    }

    @Test
    public void takeOutShopLoggedInOpensHomeAgain() throws Exception {
        AppUtils.getSession().clearMerchantId();
        // The login choice's btn_login leads to the phone and password form.
        host.launch().waitFor(4000).tap("btn_login");
        host.type("et_telephone", "13800000001").type("et_password", "123456").tap("login_btn");
        AccountSteps.onScreen(host, HomeActivity.class);
        // Home keeps the shop it loaded as the older record, which the product and money screens read.
        host.until(() -> Prefs.getString("KEY_MERCHANT").contains("Corner Grocery"));
        assertEquals(HomeActivity.class, screenAfterSplash());
    }

    @Test
    public void deliveryMerchantOpensDeliveryOrders() throws Exception {
        host.loginAs(2);
        assertEquals(DsMainActivity.class, screenAfterSplash());
    }

    @Test
    public void noLoginTypeOpensTypeChoice() throws Exception {
        host.loginAs(3);
        assertEquals(SelectTypeActivity.class, screenAfterSplash());
    }
}
