/*
 * Prints merchant 1's order 501 on a cloud printer and on a bonded Bluetooth printer. It also
 * covers a print refused for a vanished order and a cloud printer switched off, then deleted. open
 * puts order 501 at the front of the server's order list. It also clears the app's cached
 * Bluetooth adapter, so each test reaches that test's shadow adapter. The Bluetooth test seeds
 * bonded and discovered devices, answers the enable request and connects. It then runs the started
 * BLTService itself and reads the bytes written to the printer's shadow socket.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fennetor.v2.service.BLTService;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import unnamed.BluetoothManager;
import unnamed.PrintCommands;

/** J8: an order of merchant 1 printed on a cloud printer and on a paired Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    /** An accepted order (status 4) of merchant 1 with one product line, as the order list gets it. */
    private static final String ORDER = "{\"id\":501,\"merchantId\":1,\"displayOrderId\":\"D501\",\"type\":1,\"status\":4,"
            + "\"customerName\":\"Li Lei\",\"customerPhone\":\"13900000009\",\"customerAddress\":\"Room 3\","
            + "\"totalPrice\":25.0,\"deliverFee\":0.0,\"needSendCode\":false,\"createTime\":%d,"
            + "\"orderItems\":[{\"id\":1,\"orderId\":501,\"count\":2,\"price\":12.5,\"status\":0,"
            + "\"product\":{\"id\":7,\"name\":\"Dumplings\",\"packageFee\":0.0}}]}";

    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
        // First of the state's orders, so first in its tab of the order list.
        JsonArray orders = new JsonArray();
        // createTime is now, filled into the %d of ORDER.
        orders.add(JsonParser.parseString(String.format(ORDER, System.currentTimeMillis())));
        // The seeded orders follow 501, so order 501 sits at index 0; the refused-print test
        // removes it by that index.
        orders.addAll(host.server.state.getAsJsonArray("orders"));
        host.server.state.add("orders", orders);
        // The app keeps the device's Bluetooth adapter in a static field, which Robolectric keeps
        // from test to test while it gives each test a new adapter; a process starts without it.
        Field cached = BluetoothManager.class.getDeclaredField("adapter");
        // setAccessible lifts the Java access check, and the null target works because the field
        // is static.
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void cloudPrinterAddedIsListedAndPrintsTheOrder() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        host.tap("设置").tap("打印设置").tap("添加WIFI打印机");
        host.type("printer_edit_sn_edt", "915500001").type("printer_edit_key_edt", "k3y").type("printer_edit_remark_edt", "Kitchen");
        host.tap("保存");
        // The row appears only once the save has gone through, so the test waits for it before
        // reading it.
        host.until(() -> host.find("print_wifi_item_name_tv") != null);
        assertEquals("Kitchen", host.text("print_wifi_item_name_tv"));
        assertEquals("在线", host.text("print_wifi_item_status_tv"));

        printTheOrder();
        // The server's live jobs array, so the until below sees jobs added after this line.
        JsonArray jobs = host.server.state.getAsJsonObject("printing").getAsJsonArray("jobs");
        host.until(() -> jobs.size() > 0);
        assertEquals(501, jobs.get(0).getAsJsonObject().get("orderId").getAsLong());
        // The job names exactly the printer saved above, by its serial number.
        assertEquals("[\"915500001\"]", jobs.get(0).getAsJsonObject().get("printers").toString());
    }

    @Test
    public void bluetoothPrinterPairedPrintsTheReceipt() throws Exception {
        BluetoothDevice printer = device("00:11:22:33:44:55", "Printer58");
        // Bonded and listed as the adapter's only bonded device, Printer58 shows up as paired;
        // "Other" comes only from the discovery broadcast below.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));

        host.loginAs(1).launch().waitFor(4000);
        host.tap("设置").tap("蓝牙打印");
        // Turns the shadow adapter on and delivers RESULT_OK for the enable request, so the switch
        // below acts on an enabled adapter.
        allowBluetooth();
        press("sw_open_bl");
        // A broadcast of ACTION_FOUND carrying a second, unbonded device, as discovery would send
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device("66:77:88:99:AA:BB", "Other")));
        host.waitFor(100);
        assertTrue(host.find("Printer58") != null && host.find("Other") != null);

        // The last assertion expects two copies of the receipt after this switch is on.
        press("sw_twice_bl");
        host.tap("Printer58");
        // Confirms the dialog raised by tapping the printer; the status then turns to "已连接" once
        // connected.
        confirm();
        host.until(() -> "已连接".equals(host.text("tv_status_now")));
        assertEquals("Printer58", host.text("tv_device_name"));

        printTheOrder();
        // Robolectric only records started services, so BLTService is run here before the socket
        // is read.
        runStartedServices();
        byte[] received = received(printer);
        // The received bytes must begin with the bold-on command.
        assertArrayEquals(PrintCommands.BOLD_ON, Arrays.copyOf(received, PrintCommands.BOLD_ON.length));
        // The rest is compared as GBK text, so the Chinese labels must match in that encoding.
        String receipt = new String(received, "GBK");
        // The product line shows the name, the count *2 and the line total 2 × 12.5 = 25.00.
        assertTrue(receipt, receipt.contains("订单编号：501\n") && receipt.contains("Dumplings     *2     25.00元\n")
                && receipt.contains("电话：13900000009\n"));
        // Splitting on the header yields one more piece than it has occurrences: three pieces, so
        // two copies.
        assertEquals("two copies", 2, receipt.split("订单编号：501").length - 1);
    }

    @Test
    public void printOfAnOrderTheBackendNoLongerHasIsRefused() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        host.tap("订单");
        host.until(() -> host.find("item_print_btn") != null);
        // Drops order 501 from the server only; the list on screen still shows it with its print
        // button.
        host.server.state.getAsJsonArray("orders").remove(0); // order 501, gone (cancelled, say) meanwhile
        host.tap("item_print_btn");
        confirm();
        host.until(() -> ShadowToast.showedToast("订单不存在"));

        assertTrue(ShadowToast.showedToast("订单不存在"));
        // The refused print left no job behind.
        assertEquals(0, host.server.state.getAsJsonObject("printing").getAsJsonArray("jobs").size());
    }

    @Test
    public void cloudPrinterSwitchedOffThenDeleted() throws Exception {
        JsonArray printers = new JsonArray();
        printers.add(JsonParser.parseString("{\"sn\":\"915500001\",\"key\":\"k3y\",\"remark\":\"Kitchen\",\"onLine\":true}"));
        // Merchant 1's cloud printers are keyed by the id as a string and seeded online before
        // login.
        host.server.state.getAsJsonObject("printing").getAsJsonObject("printers").add("1", printers);
        host.loginAs(1).launch().waitFor(4000);
        host.tap("设置").tap("打印设置");
        host.until(() -> host.find("Kitchen") != null);

        host.tap("Kitchen");
        // A check box is passed over by host.tap, so press clicks it directly.
        press("printer_edit_status_cb");
        host.tap("保存");
        host.until(() -> host.find("不在线") != null);
        assertEquals("不在线", host.text("print_wifi_item_status_tv"));

        // On the edit screen the app bar's first menu entry deletes the printer.
        host.tap("Kitchen").tap("ll_app_bar_menu_1");
        host.until(() -> host.find("Kitchen") == null);
        assertEquals(0, ((ViewGroup) host.find("feie_printer_ll")).getChildCount());
        // printers is the very array put in the server state, so the delete shows up as it being
        // emptied.
        assertEquals(0, printers.size());
    }

    /** From the settings screen back to Home, then the order's print button in the order list. */
    private void printTheOrder() throws Exception {
        // The two backs assume the test stands two screens deep in the settings, as the callers
        // do.
        host.back().back().tap("订单");
        host.until(() -> host.find("item_print_btn") != null);
        host.tap("item_print_btn");
        confirm();
    }

    /** Taps the positive button of the dialog on screen. */
    private void confirm() throws Exception {
        // Throws if no alert dialog has been shown yet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(100);
    }

    /**
     * A finger tap on the view itself, pressed while it clicks: AppHost.tap passes over a switch or
     * check box (they have no click listener), and the open switch's listener checks isPressed.
     */
    private void press(String id) throws Exception {
        View v = host.find(id);
        // Pressed is set only around this click, so the listener's isPressed check is true for it
        // and false afterwards.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        host.waitFor(100);
    }

    /** The system's answer to the app's request to turn Bluetooth on: the user allows it. */
    private void allowBluetooth() throws Exception {
        // Enabled before the result arrives, so the screen already sees Bluetooth on when
        // RESULT_OK is handled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(host.current()).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
        host.waitFor(100);
    }

    private static BluetoothDevice device(String address, String name) {
        // A shadow device with the given address; the name is set on its shadow so lists show it.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Runs the print services the app started, as the device would. */
    private void runStartedServices() throws Exception {
        // Drains every recorded service start; only BLTService intents are run, with flags 0 and
        // start id 1, and others are dropped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (BLTService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildService(BLTService.class, i).create().startCommand(0, 1);
            }
        }
    }

    /** The bytes the printer received over its socket, once they stop coming. */
    private static byte[] received(BluetoothDevice printer) throws Exception {
        // The UUID is random, so the read relies on the shadow device giving this socket the sink
        // the app's writes reached.
        InputStream in = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Gives up after 20 idle rounds of 100 ms if nothing comes. Once bytes have arrived, it
        // stops after 5 quiet rounds. Each read resets idle to 0, so data in round 2 ends the loop
        // five sleeps later.
        for (int idle = 0; idle < 20 && (out.size() == 0 || idle < 5); idle++) {
            while (in.available() > 0) {
                // The buffer is sized to what is available; read may return fewer bytes, and only
                // that count is written.
                byte[] b = new byte[in.available()];
                out.write(b, 0, in.read(b));
                idle = 0;
            }
            Thread.sleep(100);
        }
        return out.toByteArray();
    }
}
