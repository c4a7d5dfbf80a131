/*
 * Robolectric tests of the login form. Before each test the stored merchant id is cleared, the app
 * is launched, the login choice screen is expected and its login button is tapped. Each test then
 * types into the form through AppHost and checks the screen, toasts, dialog or stored session that
 * result. One test points the app at a local HTTP server that answers every path with a 502 page.
 */
package com.fennetor.merchant2;

import static com.fennetor.merchant2.AccountSteps.onScreen;
import static com.fennetor.merchant2.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.v2.activity.ChooseLoginActivity;
import com.fennetor.v2.activity.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import unnamed.AppUtils;
import unnamed.SessionStore;

/** J2: log in from the login choice screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
        // Cleared before launch because the steps below expect the login choice screen to come up.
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
        assertEquals(Long.valueOf(1), SessionStore.getMerchantId());
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() throws Exception {
        host.type("et_telephone", "13800000001").tap("login_btn");
        toast(host, "请输入密码");

        // The phone number typed earlier stays in its field, so only the password is added here.
        host.type("et_password", "000000").tap("login_btn");
        toast(host, "用户名或密码错误");
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    /** A server that answers with an error page ends the login: 登录中 closes, the screen stays. */
    @Test
    public void errorPageEndsTheLogin() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the server
        // URL; backlog 0 means the system default.
        HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        errorPage.createContext("/", exchange -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            // The length passed is the exact byte count of the page, so the response has a
            // fixed-length body.
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        errorPage.start();
        try {
            SessionStore.saveServerUrl("http://127.0.0.1:" + errorPage.getAddress().getPort());
            host.type("et_telephone", "13800000001").type("et_password", "123456").tap("login_btn");
            // Polls until the latest dialog, the login progress dialog, is no longer showing.
            assertTrue(host.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(LoginActivity.class, host.current().getClass());
        } finally {
            // Runs in finally so the server is stopped even when an assertion fails; 0 means no
            // wait for open exchanges.
            errorPage.stop(0);
        }
    }
}
