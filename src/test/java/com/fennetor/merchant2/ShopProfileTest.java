/*
 * Edits a shop's profile screens through the UI and checks the saved values by opening the screens
 * again; any changes to server state are made before login. awaitText and awaitToast poll
 * host.until, because the app gets its results from requests on background threads. The last test
 * reads a location fix from a properties file and asserts that each map screen is centred on it by
 * projecting the fix to screen pixels.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fennetor.merchant.activity.CurrentLocMapActivity;
import com.fennetor.merchant.activity.EditMerchantInfoActivity;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.merchant.activity.SelectLocationActivity;
import com.fennetor.merchant.activity.TeachOpenMerchantActivity;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J10: the shop profile editors, the open-shop guide and the location screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopProfileTest {
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
    }

    @After
    public void close() {
        host.close();
    }

    private void awaitText(String id, String text) throws Exception {
        // Polls until the view's text equals the expected text; the assert then reports the actual
        // text if it never did.
        host.until(() -> text.equals(host.text(id)));
        assertEquals(text, host.text(id));
    }

    private void awaitToast(String text) throws Exception {
        assertTrue(host.until(() -> ShadowToast.showedToast(text)));
    }

    @Test
    public void shopInfoEditsAreKeptAndShownAgain() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        // The editor's fields load from a request, so the name is awaited before anything is read
        // or edited.
        host.tap("店铺信息").tap("rl_edit_merchant_info");
        awaitText("et_merchant_name", "Corner Grocery");
        assertEquals("08:00-22:00", host.text("tv_available_time_tip"));

        // Each sub-editor hands its value back to the edit screen through tv_submit or the app bar
        // menu; the final menu tap below is what saves them all.
        host.tap("rl_merchant_desc").type("et_merchant_desc", "新鲜水果每日到店").tap("tv_submit");
        host.tap("rl_merchant_notice").type("et_merchant_desc", "春节照常营业").tap("tv_submit");
        host.tap("rl_merchant_manjian").type("et_manjian_man_e", "30").type("et_manjian_jian_e", "5").tap("ll_app_bar_menu_1");
        // Tapping 周日 turns Sunday off, leaving Monday to Saturday, as the check after reopening
        // expects.
        host.tap("rl_available_time").tap("周日").tap("ll_app_bar_menu_1");
        host.tap("ll_app_bar_menu_1");
        awaitToast("更新成功");

        // Going back and reopening loads the editor again, so the values below come from what the
        // server saved.
        host.back().tap("rl_edit_merchant_info");
        awaitText("tv_available_date", "周一、周二、周三、周四、周五、周六");
        host.tap("rl_merchant_desc");
        assertEquals("新鲜水果每日到店", host.text("et_merchant_desc"));
        host.back().tap("rl_merchant_notice");
        assertEquals("春节照常营业", host.text("et_merchant_desc"));
        host.back().tap("rl_merchant_manjian");
        assertEquals("30", host.text("et_manjian_man_e"));
        assertEquals("5", host.text("et_manjian_jian_e"));
    }

    @Test
    public void savingOnlyTheDescriptionKeepsTheLoadedDays() throws Exception {
        // availableDate "1,2,3,4,5,6" shows as 周一 through 周六; the test checks that saving only the
        // description does not reset the days.
        host.server.state.getAsJsonArray("merchants").get(0).getAsJsonObject().addProperty("availableDate", "1,2,3,4,5,6");
        host.loginAs(1).launch().waitFor(4000);
        host.tap("店铺信息").tap("rl_edit_merchant_info");
        awaitText("tv_available_date", "周一、周二、周三、周四、周五、周六");

        host.tap("rl_merchant_desc").type("et_merchant_desc", "新鲜水果每日到店").tap("tv_submit").tap("ll_app_bar_menu_1");
        awaitToast("更新成功");
        assertEquals("周一、周二、周三、周四、周五、周六", host.text("tv_available_date"));
    }

    @Test
    public void blankManJianRowsAreNotDuplicates() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        host.tap("店铺信息").tap("rl_edit_merchant_info");
        awaitText("et_merchant_name", "Corner Grocery");

        // Saving with a new, blank man-jian row must not raise the duplicate warning, and the
        // editor closes back to EditMerchantInfoActivity.
        host.tap("rl_merchant_manjian").tap("tv_add_manjian").tap("ll_app_bar_menu_1");
        assertFalse(ShadowToast.showedToast("满减设置有重复，请检查后重新编辑提交"));
        assertEquals(EditMerchantInfoActivity.class, host.current().getClass());
    }

    @Test
    public void profileEditIsKept() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        host.tap("店铺信息").tap("rl_edit_merchant_profile_info");
        awaitText("et_merchant_profile_first_name", "王芳");

        host.type("et_merchant_profile_first_name", "王小芳").tap("ll_app_bar_menu_1");
        awaitToast("更新成功");

        host.back().tap("rl_edit_merchant_profile_info");
        awaitText("et_merchant_profile_first_name", "王小芳");
        // The age was not edited, so it keeps its loaded value after the save.
        assertEquals("80后", host.text("tv_merchant_profile_age"));
    }

    @Test
    public void openShopGuideSubmitsTheShopForReview() throws Exception {
        // A new shop that has not yet asked for review.
        host.server.state.getAsJsonArray("merchants").get(0).getAsJsonObject().addProperty("role", -1);
        host.loginAs(1).launch().waitFor(4000);
        // With role -1 the home screen offers the open-shop guide entry.
        awaitText("tv_how_to_open_merchant", "开店引导");
        host.tap("开店引导");
        awaitText("tv_submit", "完成");

        host.tap("tv_submit");
        awaitToast("提交成功");
        assertEquals(HomeActivity.class, host.current().getClass());
        // After the submission, the same home label changes to 审核中.
        awaitText("tv_how_to_open_merchant", "审核中");

        host.tap("审核中");
        assertEquals(TeachOpenMerchantActivity.class, host.current().getClass());
        awaitText("tv_submit", "审核中");
        // While review is pending, the guide's submit button shows 审核中 and is disabled.
        assertFalse(host.find("tv_submit").isEnabled());
    }

    /** Nothing in the app opens these two screens: they are started here as another screen would. */
    @Test
    public void locationScreensShowTheFix() throws Exception {
        // The permissions are granted before launch so the location screens can read a fix without
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.loginAs(1).launch().waitFor(4000);
        Properties location = new Properties();
        // The file is read as UTF-8 from the working directory; its two keys give the point both
        // map screens must centre on.
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/location.properties"), StandardCharsets.UTF_8)) {
            location.load(in);
        }
        LatLng fix = new LatLng(Double.parseDouble(location.getProperty("stub.location.latitude")),
                Double.parseDouble(location.getProperty("stub.location.longitude")));

        host.start(new Intent(host.current(), SelectLocationActivity.class), -1);
        // The address row is awaited so the screen has its result before the map centre is
        // checked.
        host.until(() -> host.find("人民大道200号") != null);
        assertNotNull(host.find("人民大道200号"));
        assertCentredOn(fix);

        // back closes SelectLocationActivity, and CurrentLocMapActivity is started from the screen
        // beneath it.
        host.back().start(new Intent(host.current(), CurrentLocMapActivity.class), -1).waitFor(500);
        assertCentredOn(fix);
    }

    private void assertCentredOn(LatLng point) {
        MapView map = (MapView) host.find("bmapView");
        // toScreenLocation maps the fix to pixels; a map centred on it puts it at (width / 2,
        // height / 2) with integer division, for example (240, 400) on a 480×800 map.
        Point p = map.getMap().getProjection().toScreenLocation(point);
        assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), p);
    }
}
