/*
 * Drives two photo viewer screens through an app hosted in Robolectric. One test adds two bill
 * images to the host's in-memory server state and attaches their URLs to order 202. It then logs
 * in, walks to that order's detail screen and taps the second picture. The other test starts
 * BigPhotoActivity directly with a local file path extra. Each test builds a fresh AppHost in open
 * and closes it in close, so edits to the server state stay within one test. The private tap
 * helper waits for a view, then pauses past the screens' repeated-tap guard before tapping.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeView;
import com.fennetor.deliver.ui.activity.DsOrderDetailActivity;
import com.fennetor.v2.activity.ShowPicsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J23: the photo viewers show the picture they are given and open from where the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewersTest {
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * Made anew before every test; the server state is edited on it before login so the app reads
     * the edited data.
     */
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
    }

    @After
    public void close() {
        host.close();
    }

    /** A delivery order's bill photos, uploaded to the image host, open in the pager at the tapped one; a tap closes it. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void billPhotosOpenAtTheTappedOne() throws Exception {
        // Files the two images under the paths the URLs below end in, so the image host has
        // content to serve for both.
        JsonObject uploads = host.server.state.getAsJsonObject("products").getAsJsonObject("uploads");
        uploads.addProperty("order/bill1.png", PNG);
        uploads.addProperty("order/bill2.png", PNG);
        JsonArray urls = new JsonArray();
        urls.add("http://images.example/order/bill1.png");
        urls.add("http://images.example/order/bill2.png");
        // Only order 202 gets the photo list, on its first item; every other order is left
        // unchanged.
        for (JsonElement o : host.server.state.getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("id").getAsLong() == 202) {
                o.getAsJsonObject().getAsJsonArray("daisongOrderItems").get(0).getAsJsonObject().add("photoUrls", urls);
            }
        }
        host.loginAs(2).launch().waitFor(4000);
        tap("配送中");
        tap("D202");
        assertEquals(DsOrderDetailActivity.class, host.current().getClass());
        // The second picture's container is tapped, so the viewer has to open at index 1 rather
        // than at the start.
        tap("item_ds_order_detail_pic2_rl");
        assertEquals(ShowPicsActivity.class, host.current().getClass());
        // The label is the 1-based position over the total: index 1 of 2 reads "2/2".
        assertEquals("2/2", ((TextView) host.find("show_pics_position_tv")).getText().toString());
        ViewPager pager = (ViewPager) host.find("show_pics_vp");
        assertEquals(1, pager.getCurrentItem());
        // The pager may hold neighbouring pages as children in any order. The page is therefore
        // found by its controller's string naming the second URL, not by child index.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (String.valueOf(((DraweeView<?>) pager.getChildAt(i)).getController()).contains("uri=http://images.example/order/bill2.png")) {
                page = pager.getChildAt(i);
            }
        }
        assertNotNull("no page shows the tapped photo", page);

        // A down and an up at the same point 50 ms apart make a tap rather than a swipe; the
        // viewer is expected to finish on it.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        host.waitFor(500);
        assertEquals(DsOrderDetailActivity.class, host.current().getClass());
    }

    /** Nothing in the app starts BigPhotoActivity: started as its extras ask, it shows a local photo file; a tap closes it. */
    @Test
    public void bigPhotoShowsALocalFile() throws Exception {
        java.io.File file = AppHost.photo("photo.jpg");
        host.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.fennetor.merchant.activity.BigPhotoActivity.class).putExtra("LOCAL_PHOTO_URL", file.getPath()), -1);
        assertNotNull(((android.widget.ImageView) host.find("iv_big_photo")).getDrawable());
        host.tap("iv_big_photo");
        // With the only started activity finished, the host reports no current activity.
        assertEquals(null, host.current());
    }

    /** Taps the view once the app shows it (not within the half second the screens ignore a second tap in). */
    private void tap(String idOrText) throws Exception {
        // Polls at most 200 rounds, each a 20 ms sleep plus a 50 ms waitFor, so a view that never
        // appears fails after roughly 14 seconds.
        for (int i = 0; i < 200 && host.find(idOrText) == null; i++) {
            Thread.sleep(20);
            host.waitFor(50);
        }
        // The failure message carries the host's screen dump, to show what was on screen instead.
        assertNotNull(idOrText + " not shown:\n" + host.screen(), host.find(idOrText));
        // 550 ms lies just past the half second in which the screens ignore a further tap.
        Thread.sleep(550);
        host.tap(idOrText);
    }
}
