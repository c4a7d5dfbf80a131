package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/**
 * Waits of the account tests: the app's network replies arrive on real threads, so a step runs the
 * main looper until what it waits for holds (at most 10 s of wall time).
 */
final class AccountSteps {
    private AccountSteps() {
    }

    static void until(AppHost host, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            host.waitFor(50);
        }
    }

    /** Waits for the screen to come to the front and checks it. */
    static void onScreen(AppHost host, Class<?> screen) throws Exception {
        until(host, () -> screen.isInstance(host.current()));
        assertEquals(screen, host.current().getClass());
    }

    /** Waits for the toast to show and checks it. */
    static void toast(AppHost host, String text) throws Exception {
        until(host, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The code the stand-in sent to the phone, as the user reads it in the SMS. */
    static String sms(AppHost host, String phone) throws Exception {
        until(host, () -> host.server.state.getAsJsonObject("account").getAsJsonObject("codes").has(phone));
        return host.server.state.getAsJsonObject("account").getAsJsonObject("codes").get(phone).getAsString();
    }
}
