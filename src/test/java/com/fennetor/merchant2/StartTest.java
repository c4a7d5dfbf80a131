package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;

import com.fennetor.deliver.ui.activity.DsMainActivity;
import com.fennetor.deliver.ui.activity.SelectTypeActivity;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.v2.activity.ChooseLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;
import unnamed.Prefs;
import unnamed.SessionStore;

/** J1: the splash, after its delay, routes by the stored session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    /** Starts the app from its launcher with the given stored merchant (none: logged out). */
    private Class<?> screenAfterSplash(Byte loginType, boolean loggedIn) throws Exception {
        if (loggedIn) {
            CsMerchant merchant = new CsMerchant();
            merchant.setId(1L);
            merchant.setType((short) 1);
            merchant.setLoginType(loginType);
            SessionStore.saveMerchant(merchant);
        } else {
            AppUtils.getSession().clearMerchantId();
        }
        host = new AppHost().launch().waitFor(4000);
        return host.current().getClass();
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void notLoggedInOpensTheLoginChoice() throws Exception {
        assertEquals(ChooseLoginActivity.class, screenAfterSplash(null, false));
        // The splash's Startup request reached the backend and its reply was stored.
        assertEquals("02100000001", Prefs.getString("MERCHANT_PHONE"));
    }

    @Test
    public void merchantOpensHome() throws Exception {
        assertEquals(HomeActivity.class, screenAfterSplash(CsMerchant.LOGIN_TYPE_WAIMAI, true));
    }

    @Test
    public void deliveryMerchantOpensDeliveryOrders() throws Exception {
        assertEquals(DsMainActivity.class, screenAfterSplash(CsMerchant.LOGIN_TYPE_DAISONG, true));
    }

    @Test
    public void noLoginTypeOpensTypeChoice() throws Exception {
        assertEquals(SelectTypeActivity.class, screenAfterSplash(null, true));
    }
}
