/*
 * Resets a merchant's password by phone and code on both sets of login screens, then logs in with
 * it, and changes it while logged in. open clears the stored merchant id so launching shows the
 * login choice; resetTo fills a reset form with the code the server sent. The server's merchant
 * record is checked for the new password.
 */
package com.fennetor.merchant2;

import static com.fennetor.merchant2.AccountSteps.onScreen;
import static com.fennetor.merchant2.AccountSteps.sms;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fennetor.merchant.activity.ChooseLoginActivity;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.merchant.activity.LoginRegisterActivity;
import com.fennetor.merchant.activity.SettingActivity;
import com.fennetor.v2.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtils;

/** J4: reset a password by phone and code, then log in with it; change it while logged in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * The phone of the first seeded merchant, used both to ask for codes and to log in.
     */
    private static final String PHONE = "13800000001";
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
        AppUtils.getSession().clearMerchantId();
        host.launch().waitFor(4000);
    }

    @After
    public void close() {
        host.close();
    }

    /** On a reset screen: asks for the code, enters the one the stand-in sent and the new password. */
    private void resetTo(String newPassword) throws Exception {
        host.type("et_phone_number", PHONE).tap("tv_send_registr_verication_code");
        // sms returns the code the server recorded for this phone, so the form gets exactly the
        // code it sent.
        host.type("et_verication_code", sms(host, PHONE)).type("et_password", newPassword).type("et_ensure_password", newPassword);
        host.tap("tv_register");
    }

    @Test
    public void resetByCodeThenLogInAndChangeItWhileLoggedIn() throws Exception {
        host.tap("btn_login").tap("tv_forgetpassword");
        resetTo("abcdef");
        onScreen(host, LoginActivity.class);
        host.type("et_telephone", PHONE).type("et_password", "abcdef").tap("login_btn");
        onScreen(host, HomeActivity.class);

        host.tap("设置").tap("rl_modify_password");
        // On the change screen, reached while logged in, the code field takes the current
        // password, abcdef, as the test fills it.
        host.type("et_verication_code", "abcdef").type("et_password", "ghijkl").type("et_ensure_password", "ghijkl");
        host.tap("tv_register");
        onScreen(host, SettingActivity.class);
        assertEquals("ghijkl", host.server.state.getAsJsonArray("merchants").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void olderScreensResetThePasswordAndLogIn() throws Exception {
        // Opens the other ChooseLoginActivity directly, which leads to the older reset and login
        // screens.
        host.start(new Intent(RuntimeEnvironment.getApplication(), ChooseLoginActivity.class), -1);
        host.tap("tv_jiachu").tap("forget_password");
        resetTo("abcdef");
        onScreen(host, LoginRegisterActivity.class);
        host.type("et_phone_number", PHONE).type("et_password", "abcdef").tap("tv_login");
        onScreen(host, HomeActivity.class);
    }
}
