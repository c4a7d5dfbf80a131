/*
 * Covers logging in from the login-choice screen. open clears the stored merchant id so launching
 * lands on the choice screen, then taps through to the login form; each test types credentials and
 * checks the screen reached, the toast shown and the merchant id kept in the session.
 */
package com.fennetor.merchant2;

import static com.fennetor.merchant2.AccountSteps.onScreen;
import static com.fennetor.merchant2.AccountSteps.toast;
import static org.junit.Assert.assertEquals;

import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.v2.activity.ChooseLoginActivity;
import com.fennetor.v2.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;
import unnamed.SessionStore;

/** J2: log in from the login choice screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
        // With a merchant id still stored the app would start logged in and never show the choice
        // screen.
        AppUtils.getSession().clearMerchantId();
        host.launch().waitFor(4000);
        onScreen(host, ChooseLoginActivity.class);
        host.tap("btn_login");
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void merchantLogsIn() throws Exception {
        host.type("et_telephone", "13800000001").type("et_password", "123456").tap("login_btn");
        onScreen(host, HomeActivity.class);
        // A successful login stores the id of the merchant owning this phone, 1, in the session.
        assertEquals(Long.valueOf(1), SessionStore.getMerchantId());
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() throws Exception {
        // With no password typed the form refuses before sending anything; the second tap then
        // sends a wrong password and must stay on LoginActivity.
        host.type("et_telephone", "13800000001").tap("login_btn");
        toast(host, "请输入密码");

        host.type("et_password", "000000").tap("login_btn");
        toast(host, "用户名或密码错误");
        assertEquals(LoginActivity.class, host.current().getClass());
    }
}
