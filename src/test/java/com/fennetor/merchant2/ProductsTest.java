/*
 * Covers a merchant's product screens: adding a product with an album photo and a category, and a
 * life-services shop's required unit. It also covers editing price and stock from the product
 * manager, the category editor from the sort menu, and opening a price correction. Each test logs
 * in on a fresh AppHost, drives taps and typing, then checks the screen. It also checks the
 * server's in-memory products state through the shop and product helpers.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.fennetor.merchant.activity.AddEditProductActivity;
import com.fennetor.merchant.activity.ManageProductActivity;
import com.fennetor.merchant.activity.MyCorrectActivity;
import com.fennetor.merchant.activity.ProductCorrectActivity;
import com.fennetor.v2.activity.EditCategoryActivity;
import com.fennetor.v2.activity.ProductListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrotra.datatype.DeliverUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppUtils;

/** J9: a shop keeps its products. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    private AppHost host;

    @Before
    public void open() throws Exception {
        host = new AppHost();
    }

    @After
    public void close() {
        host.close();
    }

    /** A product with a photo from the album: the photo is uploaded and its saved address serves it. */
    @Test
    public void addedProductIsListed() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        host.tap("商品").waitFor(1000);
        host.tap("btn_add").waitFor(300);
        host.type("edit_product_name", "麻婆豆腐").type("edit_product_price", "18");
        host.tap("tv_category_tip").waitFor(800);
        host.tap("热菜").waitFor(300);
        host.tap("ll_app_bar_menu_1").waitFor(300);
        // Saving without a photo is refused first, with the empty-picture toast, and the screen
        // stays.
        assertEquals("商品图片不能为空", ShadowToast.getTextOfLatestToast());
        host.tap("img_product").waitFor(300).tap("本地相册").pick(AppHost.photo("tofu.jpg"));
        // A lone decimal point is no price: the save asks for it, the screen stays.
        host.type("edit_product_price", ".").tap("ll_app_bar_menu_1").waitFor(300);
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        // Restores a valid price, with the photo now picked.
        host.type("edit_product_price", "18");
        host.tap("ll_app_bar_menu_1").waitFor(1500);

        // A successful save returns to the product list.
        assertEquals(ProductListActivity.class, host.current().getClass());
        assertNotNull(host.find("麻婆豆腐"));
        // The chosen category is stored as the product's tag.
        assertEquals("热菜", product(1, "麻婆豆腐").get("tag").getAsString());
        // The saved photoUrl answering 200 shows that the picked file reached the image host.
        HttpURLConnection image = (HttpURLConnection) new URL(product(1, "麻婆豆腐").get("photoUrl").getAsString()).openConnection();
        assertEquals(200, image.getResponseCode());
    }

    @Test
    public void lifeServicesProductNeedsAUnit() throws Exception {
        // Merchant 4's shop takes the life-services path, where a unit is required.
        host.loginAs(4).launch().waitFor(4000);
        host.tap("商品").waitFor(1000);
        host.tap("btn_add").waitFor(300);
        host.type("edit_product_name", "管道疏通").type("edit_product_price", "60");
        host.tap("img_product").waitFor(300);
        // Picks the image from the web gallery instead of the album.
        host.tap("网络图库");
        host.waitFor(1000).tap("iv_img").waitFor(300);
        host.tap("ll_app_bar_menu_1").waitFor(500);
        // The missing unit blocks the save before anything is stored, so merchant 4 has no product
        // of that name.
        assertEquals("请输入商品计价单位", ShadowToast.getTextOfLatestToast());
        assertNull(product(4, "管道疏通"));

        host.type("et_product_unit", "次");
        host.tap("ll_app_bar_menu_1").waitFor(1500);
        assertEquals(ProductListActivity.class, host.current().getClass());
        assertNotNull(host.find("管道疏通"));
    }

    /** The product manager's edit button opens the product for editing: saving changes it, adds none. */
    @Test
    public void managerEditsTheProduct() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        // Started directly, since the test reaches the manager by intent from the current
        // activity.
        host.start(new Intent(host.current(), ManageProductActivity.class), -1).waitFor(1000);
        host.tap("tv_edit").waitFor(500);
        assertEquals(AddEditProductActivity.class, host.current().getClass());
        assertEquals("宫保鸡丁", ((TextView) host.find("edit_product_name")).getText().toString());

        host.type("edit_product_price", "30");
        host.tap("ll_app_bar_menu_1").waitFor(1500);
        assertEquals(ManageProductActivity.class, host.current().getClass());
        // A delta of 0 demands the exact value 30.0 that was typed.
        assertEquals(30.0, product(1, "宫保鸡丁").get("price").getAsDouble(), 0);
        // Merchant 1 still has three products: the save updated one in place instead of adding
        // another.
        assertEquals(3, shop(1).getAsJsonArray("products").size());

        // The bar's 编辑库存 makes the stock editable and turns into 提交库存, which sends it.
        host.tap("编辑库存").tap("iv_add").tap("提交库存").waitFor(1500);
        // Expects 21 after a single iv_add tap followed by the submit.
        assertEquals(21, product(1, "宫保鸡丁").get("stock").getAsInt());
    }

    /** 排序/分类 offers sorting and category editing in a popup menu; category editing lists the shop's categories. */
    @Test
    public void categoriesAreEditedFromTheSortMenu() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        host.tap("商品").waitFor(1000);
        host.tap("排序/分类").tap("编辑分类").waitFor(1000);
        assertEquals(EditCategoryActivity.class, host.current().getClass());
        // Passes the screen dump as the failure message.
        assertNotNull(host.screen(), host.find("热菜"));
    }

    /** A price correction in a deliverer's list opens its record. */
    @Test
    public void correctionOpensFromTheList() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        // The session user becomes a DeliverUser with id 7, so the correction list is that
        // deliverer's.
        DeliverUser deliverer = new DeliverUser();
        deliverer.setId(7);
        AppUtils.getSession().setUser(deliverer);
        host.start(new Intent(host.current(), MyCorrectActivity.class), -1).waitFor(1500);
        host.tap("鱼香肉丝").waitFor(1500);
        assertEquals(ProductCorrectActivity.class, host.current().getClass());
        // The price is shown as the double's string form with "元" appended, hence "24.0元".
        assertEquals("24.0元", ((TextView) host.find("tv_wrong_price")).getText().toString());
        assertEquals("审核中", ((TextView) host.find("tv_status")).getText().toString());
    }

    private JsonObject shop(long merchantId) {
        // Shops are keyed by the merchant id as a string; null when no shop has that key.
        return host.server.state.getAsJsonObject("products").getAsJsonObject("shops").getAsJsonObject("" + merchantId);
    }

    private JsonObject product(long merchantId, String name) {
        // Linear search by exact name, where the first match wins. It returns null when none
        // match, which the unit test relies on, and it throws if the shop itself is missing.
        for (JsonElement p : shop(merchantId).getAsJsonArray("products")) {
            if (name.equals(p.getAsJsonObject().get("name").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

}
