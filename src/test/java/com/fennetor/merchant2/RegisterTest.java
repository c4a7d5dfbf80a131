/*
 * Covers registering a shop on the two-step screens, then choosing the take-out type and a
 * category. It also covers a wrong code, the older register screen, and the sub-category picker.
 * open clears the session's merchant id and launches logged out. It then waits for the city list
 * in Prefs, because registerWith picks a city from it. Checks read the server's merchants array by
 * login name and SessionStore's merchant id. AccountSteps waits for screens and toasts and reads
 * the sent SMS code.
 */
package com.fennetor.merchant2;

import static com.fennetor.merchant2.AccountSteps.onScreen;
import static com.fennetor.merchant2.AccountSteps.sms;
import static com.fennetor.merchant2.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.fennetor.merchant.activity.ChooseLoginActivity;
import com.fennetor.merchant.activity.EditMerchantInfoActivity;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.v2.activity.RegisterActivityStepThreeActivity;
import com.fennetor.v2.activity.RegisterActivityStepTwoActivity;
import com.fennetor.v2.activity.RegisterResultActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtils;
import unnamed.Prefs;
import unnamed.SessionStore;

/** J3: register a shop, with the code the stand-in sends by SMS. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Also the new merchant's login name, which merchant looks up.
     */
    private static final String PHONE = "13811112222";
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
        // Cleared before launch so the app starts with no merchant logged in.
        AppUtils.getSession().clearMerchantId();
        host.launch().waitFor(4000);
        // the city list comes with the splash's Startup reply
        host.until(() -> !Prefs.getString("CITY_LIST_OBJ").isEmpty());
    }

    @After
    public void close() {
        host.close();
    }

    /**
     * Null when no merchant has that login name.
     */
    private JsonObject merchant(String loginName) {
        for (JsonElement m : host.server.state.getAsJsonArray("merchants")) {
            if (loginName.equals(m.getAsJsonObject().get("loginName").getAsString())) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private void confirmDialog() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(100);
    }

    /** Steps one and two (phone, city and area, code, password), the take-out type and a category. */
    private void registerWith(boolean rightCode) throws Exception {
        host.tap("btn_register").type("et_telephone", PHONE);
        host.tap("rl_choose_city").tap("上海").tap("徐汇区").waitFor(100);
        // The location label joins city and district with a hyphen.
        assertEquals("您的城市为：上海-徐汇区", ((TextView) host.find("tv_location")).getText().toString());
        host.tap("btn_next");
        // Next raises a dialog that has to be confirmed before step two opens.
        confirmDialog();
        onScreen(host, RegisterActivityStepTwoActivity.class);
        // The wrong-code case types six zeros instead of the code read from the SMS.
        host.type("et_verify_code", rightCode ? sms(host, PHONE) : "000000").type("et_password", "654321").tap("btn_next");
        host.tap("select_type_wm_tv").tap("select_type_next_btn");
        onScreen(host, RegisterActivityStepThreeActivity.class);
        // The category list loads after the screen opens, so the test waits for it.
        host.until(() -> host.find("烘焙") != null);
        host.tap("烘焙").tap("ll_app_bar_menu_1");
    }

    @Test
    public void registerAShopThenLogInWithIt() throws Exception {
        registerWith(true);
        onScreen(host, RegisterResultActivity.class);
        host.tap("btn_next");
        onScreen(host, HomeActivity.class);
        JsonObject stored = merchant(PHONE);
        assertEquals("徐汇区", stored.get("county").getAsString());
        assertEquals("烘焙", stored.getAsJsonObject("category").get("tag").getAsString());
        // A session merchant id equal to the stored id shows that registration also logged in.
        assertEquals(stored.get("id").getAsLong(), SessionStore.getMerchantId().longValue());

        // log out in the settings, then log in with the new account
        host.tap("设置").tap("tv_login_or_out");
        confirmDialog();
        // Logs back in with the phone and the password chosen during registration.
        host.tap("btn_login").type("et_telephone", PHONE).type("et_password", "654321").tap("login_btn");
        onScreen(host, HomeActivity.class);
    }

    @Test
    public void wrongCodeIsRefusedByTheStandIn() throws Exception {
        registerWith(false);
        // The code is refused only when the last step saves, so the test stays on step three and
        // no merchant is stored.
        toast(host, "验证码错误");
        assertEquals(RegisterActivityStepThreeActivity.class, host.current().getClass());
        assertNull(merchant(PHONE));
    }

    @Test
    public void olderRegisterScreenRegistersAndOpensHome() throws Exception {
        host.start(new Intent(RuntimeEnvironment.getApplication(), ChooseLoginActivity.class), -1);
        host.tap("tv_other").tap("注册");
        host.type("et_phone_number", PHONE).tap("tv_send_registr_verication_code");
        // The code is read from the SMS the send button triggered, so the send must come first.
        host.type("et_verication_code", sms(host, PHONE)).type("et_password", "654321").tap("tv_register");
        onScreen(host, HomeActivity.class);
        // Registering here also logs in as the new merchant.
        assertEquals(merchant(PHONE).get("id").getAsLong(), SessionStore.getMerchantId().longValue());
    }

    @Test
    public void subCategoryPickerReturnsTheChoice() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        host.tap("店铺信息").tap("rl_edit_merchant_info").tap("rl_merchant_sub_category");
        host.until(() -> host.find("零食") != null);
        host.tap("零食").tap("ll_app_bar_menu_1");
        // The picker returns to the edit screen, which shows the choice.
        onScreen(host, EditMerchantInfoActivity.class);
        assertEquals("零食", ((TextView) host.find("tv_merchant_sub_category")).getText().toString());
    }
}
