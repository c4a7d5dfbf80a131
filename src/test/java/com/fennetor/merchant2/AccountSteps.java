/*
 * Static helpers the account tests call between AppHost actions: each waits through AppHost.until
 * for a condition on the screen, the latest toast or the backend server's state, then asserts it.
 * until returns false after its time limit instead of throwing, so the assertion afterwards is
 * what fails the test.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;

import org.robolectric.shadows.ShadowToast;

/**
 * Waits of the account tests: each step lets the app run until what it waits for holds
 * (AppHost.until).
 */
final class AccountSteps {
    private AccountSteps() {
    }

    /** Waits for the screen to come to the front and checks it. */
    static void onScreen(AppHost host, Class<?> screen) throws Exception {
        host.until(() -> screen.isInstance(host.current()));
        assertEquals(screen, host.current().getClass());
    }

    /** Waits for the toast to show and checks it. */
    static void toast(AppHost host, String text) throws Exception {
        host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The code the stand-in sent to the phone, as the user reads it in the SMS. */
    static String sms(AppHost host, String phone) throws Exception {
        // The server records each sent code in its JSON state under account.codes, keyed by phone
        // number.
        host.until(() -> host.server.state.getAsJsonObject("account").getAsJsonObject("codes").has(phone));
        return host.server.state.getAsJsonObject("account").getAsJsonObject("codes").get(phone).getAsString();
    }
}
