/*
 * Drives the app end to end under Robolectric through AppHost: it makes the first merchant in the
 * server state a service shop (type 2) before logging in as account 1 and launching, so the app
 * loads it as one. It then opens the order tab and taps the call icon on an order row. It checks
 * that the chat screen opens for that order's customer and that a sent message appears in the
 * conversation, prefixed with the merchant's label.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.easemob.helpdeskdemo.activity.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22: the customer chat opens from a service order's call icon and a typed message shows in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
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
    public void messageToCustomerShowsInConversation() throws Exception {
        // A service shop (type 2): its order rows open the chat with the customer.
        host.server.state.getAsJsonArray("merchants").get(0).getAsJsonObject().addProperty("type", 2);
        // Each waitFor gives the app's requests time to come back before the next tap looks for
        // its view.
        host.loginAs(1).launch().waitFor(4000);
        host.tap("订单").waitFor(2000);
        host.tap("iv_call").waitFor(1000);
        assertEquals(ChatActivity.class, host.current().getClass());
        // The intent's userId extra shows the chat was opened for this order's customer, not for
        // some fixed account.
        assertEquals("tc13900000102", host.current().getIntent().getStringExtra("userId"));

        host.type("输入消息", "您的订单已在制作");
        host.tap("发送").waitFor(200);
        assertTrue(host.screen(), host.screen().contains("商家Corner Grocery: 您的订单已在制作"));
    }
}
