/*
 * Tests the employee list as merchant account 1: paging by scroll, editing a name and photo, and
 * deleting. The app uploads photos to a host outside the test setup, so open() starts a local
 * HttpServer and points the JVM's HTTP proxy at it. The server records each PUT body by path in
 * stored, and the edit check looks up the uploaded photo's path there. close() clears the proxy
 * properties before stopping the server, so later tests connect directly.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** J12: the shop's employees, listed page by page, edited with a photo and deleted. */
@RunWith(RobolectricTestRunner.class)
public class EmployeesTest {
    private AppHost host;
    /**
     * The photo storage the app uploads to (a host this machine can't reach): the JVM's proxy
     * setting sends requests for hosts other than the app's servers here, where it keeps the
     * objects put by their path.
     */
    private HttpServer storage;
    /**
     * A concurrent map, because the server's handler writes it on the server's threads while the
     * test thread reads it.
     */
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();

    @Before
    public void open() throws Exception {
        host = new AppHost();
        // Port 0 takes a free port, which is read back for the proxy setting; a backlog of 0 uses
        // the system default.
        storage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        storage.createContext("/", exchange -> {
            if ("PUT".equals(exchange.getRequestMethod())) {
                stored.put(exchange.getRequestURI().getPath(), readAll(exchange.getRequestBody()));
            }
            // Every request, PUT or not, is answered with 200 and no body (length -1).
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        storage.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(storage.getAddress().getPort()));
        // Hosts under .example and the local addresses bypass the proxy, so the app's own server
        // requests still reach AppHost's server directly.
        System.setProperty("http.nonProxyHosts", "*.example|127.0.0.1|localhost");
    }

    @After
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        storage.stop(0);
        host.close();
    }

    @Test
    public void employeesArePagedEditedWithAPhotoAndDeleted() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        host.tap("店铺信息").tap("rl_employee_manage");
        RecyclerView list = (RecyclerView) host.find("rv");
        // The first page holds ten employees; scrolling far down makes the list load the next
        // page, which adds one for 11.
        host.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 5000);
        host.until(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(11, list.getAdapter().getItemCount());

        // Scrolling back puts the first rows on screen so they can be tapped by name.
        list.scrollToPosition(0);
        host.waitFor(100).tap("李娜").type("et_name", "李娜娜");
        host.tap("ll_photo_url").tap("相册").pick(AppHost.photo("staff.jpg"));
        host.tap("btn_save");
        host.until(() -> ShadowToast.showedToast("编辑店员信息成功"));
        assertTrue(ShadowToast.showedToast("编辑店员信息成功"));
        // After the list refreshes, the edited employee is the second row on screen.
        host.until(() -> names().size() > 1 && names().get(1).equals("李娜娜"));
        assertEquals("李娜娜", names().get(1));
        String photoUrl = employee(2).get("photoUrl").getAsString();
        // The part of the saved photo URL from /mht/ on must match a path the storage server
        // received a PUT for, which proves the photo was uploaded.
        assertTrue(stored.containsKey(photoUrl.substring(photoUrl.indexOf("/mht/"))));

        host.tap("王强").tap("ll_app_bar_menu_1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(() -> ShadowToast.showedToast("删除店员信息成功"));
        assertTrue(ShadowToast.showedToast("删除店员信息成功"));
        host.until(() -> names().size() > 2 && !names().contains("王强"));
        assertFalse(names().contains("王强"));
        // Once the employee is deleted, the rows below move up, so the third row on screen now
        // holds the next employee.
        assertEquals("刘洋", names().get(2));
    }

    /** The texts of the names in the list's rows on screen. */
    private List<String> names() {
        // Only the rows currently laid out are read, not the adapter's whole data, so positions
        // refer to what is on screen.
        RecyclerView list = (RecyclerView) host.find("rv");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_line1)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the live object from the server state, or null for an id that isn't there.
     */
    private JsonObject employee(int id) {
        for (JsonElement e : host.server.state.getAsJsonObject("profile").getAsJsonArray("employees")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read returns -1 at the end of the stream; a read of 0 also
        // ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
