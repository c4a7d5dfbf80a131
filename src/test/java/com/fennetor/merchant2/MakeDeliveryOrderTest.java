/*
 * Places delivery orders through the delivery screens and checks the order, balance, addresses and
 * photo that the server state records. open notes how many orders were seeded, so newOrder finds
 * the one a test adds after them. Every tap on these screens is spaced by tapLater because they
 * drop taps that come too soon after the last one. placeOrder fills in the receiver and goods
 * weight and pays, and is shared by the normal-order and low-balance tests. close finishes every
 * remaining activity before closing the host.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennetor.deliver.ui.activity.DsMainActivity;
import com.fennetor.deliver.ui.activity.DsMakeOrderActivity;
import com.fennetor.deliver.ui.activity.DsMerchantAddressListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J17: a delivery merchant places a normal delivery order, paid from the balance, from its sender address. */
@RunWith(RobolectricTestRunner.class)
public class MakeDeliveryOrderTest {
    private AppHost host;
    /**
     * Counted before each test; a placed order is appended after the seeded ones, so its index in
     * the orders array equals this count.
     */
    private int seededOrders;

    /** The order the test placed: the one after those the stand-in was seeded with. */
    private JsonObject newOrder() {
        return host.server.state.getAsJsonArray("orders").get(seededOrders).getAsJsonObject();
    }

    @Before
    public void open() throws Exception {
        host = new AppHost();
        seededOrders = host.server.state.getAsJsonArray("orders").size();
    }

    @After
    public void close() throws Exception {
        // Closes what is left, so no screen stays registered for events in later tests.
        while (host.current() != null) {
            host.current().finish();
            host.waitFor(50);
        }
        host.close();
    }

    private JsonObject merchant(long id) {
        // Looks a merchant up by id rather than by position, since merchants 2 and 5 sit at
        // unknown indexes; null if absent.
        for (JsonElement m : host.server.state.getAsJsonArray("merchants")) {
            if (m.getAsJsonObject().get("id").getAsLong() == id) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The delivery screens ignore a tap within 500 ms (wall clock) of the last one. */
    private void tapLater(String idOrText) throws Exception {
        // 600 ms clears the 500 ms window with a margin; the real sleep is needed because the
        // check uses wall-clock time, not the test scheduler's.
        Thread.sleep(600);
        host.tap(idOrText).waitFor(1000);
    }

    private void openMakeOrder(long merchantId) throws Exception {
        host.loginAs(merchantId).launch().waitFor(4000);
        tapLater("ds_main_add_order_tv");
    }

    /** 发单: receiver from the address search and the contact typed in, then pay. */
    private void placeOrder() throws Exception {
        // The receiver comes from the address search: searching, picking the listed community,
        // then typing phone and name before saving.
        host.tap("ds_make_order_receiver_address_ll").tap("ds_input_receive_address_search_btn").waitFor(500);
        host.type("et_community", "福安里").waitFor(500).tap("福安里小区").waitFor(500);
        host.type("ds_input_receive_address_phone_edt", "13900000008").type("ds_input_receive_address_name_edt", "赵六");
        host.tap("ds_input_receive_address_save_btn").waitFor(1000);
        // 商品信息: the weight slider set to 3 kg, shown again when the dialog reopens.
        tapLater("ds_make_order_goods_kind_ll");
        ((SeekBar) host.find("dia_goods_weight_sb")).setProgress(2);
        tapLater("dia_goods_info_sure_tv");
        tapLater("ds_make_order_goods_kind_ll");
        assertEquals("3", ((TextView) host.find("dia_goods_weight_tv")).getText().toString());
        tapLater("dia_ds_common_title_close_vw");
        tapLater("make_order_bottom_go_to_pay_tv");
    }

    /** Merchant 2, a main merchant, sends from one of its sub-merchants' addresses; the payment is logged. */
    @Test
    public void orderPlacedIsKeptAndPaidFromTheBalance() throws Exception {
        openMakeOrder(2);
        tapLater("ds_make_order_send_address_ll");
        assertEquals(DsMerchantAddressListActivity.class, host.current().getClass());
        // Merchant 2's send-address tap opens the address list, where one of its sub-merchants'
        // addresses is picked.
        host.tap("人民大道 200 号").waitFor(1000);
        assertEquals("人民大道 200 号 人民广场分店", host.text("ds_make_order_send_address_tv"));
        placeOrder();

        assertEquals(DsMainActivity.class, host.current().getClass());
        JsonObject order = newOrder();
        assertEquals(2, order.get("merchantId").getAsLong());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("福州路 318 号(福安里小区)", order.getAsJsonArray("daisongOrderItems").get(0).getAsJsonObject().get("destAddress").getAsString());
        assertEquals(3.0, order.getAsJsonArray("daisongOrderItems").get(0).getAsJsonObject().get("productWeight").getAsDouble(), 0.001);
        // The fee of 8.0 comes off the balance, so 92.0 left means the merchant started with 100.
        assertEquals(8.0, order.get("totalFee").getAsDouble(), 0.001);
        assertEquals(92.0, merchant(2).get("money").getAsDouble(), 0.001);
        assertEquals(31.2356, order.get("latitude").getAsDouble(), 1e-9);
        // The new receiver is saved and offered next time.
        JsonArray saved = host.server.state.getAsJsonObject("purchase").getAsJsonArray("userAddresses");
        assertEquals("13900000008", saved.get(0).getAsJsonObject().get("contactPhone").getAsString());

        // The payment is listed among the spendings (消费记录).
        host.tap("ll_app_bar_back").tap("ds_merchant_transaction_tv");
        // The records screen loads asynchronously, so it is polled up to 100 times at 50 ms; the
        // screen dump is the failure message.
        for (int i = 0; i < 100 && host.find("- 8.0") == null; i++) {
            host.waitFor(50);
        }
        assertNotNull(host.screen(), host.find("- 8.0"));
    }

    /** A merchant that is not a main merchant edits its own sender address and contact; they are kept. */
    @Test
    public void senderAddressEditIsKept() throws Exception {
        // Merchant 5 is not a main merchant, so the send-address tap opens its own edit form
        // instead of an address list.
        openMakeOrder(5);
        tapLater("ds_make_order_send_address_ll");
        host.type("ds_update_info_detail_address_edt", "2楼").type("ds_update_info_person_name_edt", "李小明");
        host.tap("ds_update_info_submit_btn").waitFor(1000);
        assertEquals(DsMakeOrderActivity.class, host.current().getClass());
        // The typed detail is appended to the merchant's base address, and both the address and
        // the contact name are saved to the merchant.
        assertEquals("福州路 88 号 2楼", host.text("ds_make_order_send_address_tv"));
        assertEquals("2楼", merchant(5).get("detailAddress").getAsString());
        assertEquals("李小明", merchant(5).getAsJsonObject("merchantProfile").get("name").getAsString());
    }

    /** A picture order (拍照单): the camera's photo is uploaded and the order carries its address. */
    @Test
    public void pictureOrderCarriesTheCamerasPhoto() throws Exception {
        openMakeOrder(5);
        tapLater("拍照单");
        tapLater("ds_make_pic_order_pic_sdv");
        // pick answers the camera request with the named photo file, which is uploaded before the
        // order is paid.
        host.tap("拍照").pick(AppHost.photo("bill.jpg")).waitFor(1000);
        tapLater("make_order_bottom_go_to_pay_tv");

        assertEquals(DsMainActivity.class, host.current().getClass());
        String photo = newOrder().getAsJsonArray("daisongOrderItems").get(0).getAsJsonObject().getAsJsonArray("photoUrls").get(0).getAsString();
        // The order must hold the URL of the uploaded photo rather than a local path; the URL is
        // the failure message.
        assertTrue(photo, photo.startsWith("http://lj-order.oss.aliyuncs.com/"));
    }

    @Test
    public void balanceTooLowIsRefusedWithTheStandInsMessage() throws Exception {
        // A balance of 5.0 is below the 8.0 fee, so paying is refused: no order is added and the
        // balance stays untouched.
        merchant(2).addProperty("money", 5.0);
        openMakeOrder(2);
        placeOrder();

        assertEquals("账户余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertEquals(DsMakeOrderActivity.class, host.current().getClass());
        assertEquals(seededOrders, host.server.state.getAsJsonArray("orders").size());
        assertEquals(5.0, merchant(2).get("money").getAsDouble(), 0.001);
    }

    @Test
    public void multipleOrderIsPricedPerOrder() throws Exception {
        openMakeOrder(2);
        host.tap("多单").waitFor(500);
        SeekBar count = (SeekBar) host.find("ds_make_multiple_order_num_sb");
        // Progress 2 asks for 3 orders; setProgress alone does not reach the listener's
        // stop-tracking callback, so that is called directly.
        count.setProgress(2);
        shadowOf(count).getOnSeekBarChangeListener().onStopTrackingTouch(count);
        host.waitFor(1000);
        View page = count;
        // Several pages of the ViewPager carry the same pay button id, so the search climbs to
        // this slider's page and looks only there.
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        // performClick bypasses tapLater, so the 600 ms wait before the tap is made here.
        Thread.sleep(600);
        page.findViewById(R.id.make_order_bottom_go_to_pay_tv).performClick();
        host.waitFor(1000);

        JsonObject order = newOrder();
        assertEquals(3, order.get("linmi").getAsInt());
        // Three orders at 8.0 each give a total fee of 3 × 8.0 = 24.0.
        assertEquals(24.0, order.get("totalFee").getAsDouble(), 0.001);
    }
}
