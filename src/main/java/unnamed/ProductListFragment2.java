/*
 * Shows one page of a merchant's take-out products, either on sale or sold out according to
 * pageStatus, as a three-column grid in which each non-empty category has a header row followed by
 * its products, with one scrollable tab per category. loadProducts sends the request, and
 * onResponse rebuilds listItems and categoryNames through renderProducts. The adapter's click
 * callback starts one of three actions: deleting a category, editing a product, or toggling a
 * product's availability. The toggle's outcome comes back in onResponse or onError, which use
 * pendingPosition to find the row. Tabs and list follow each other: onItemAttach selects the tab
 * of a row that comes into view, and selectTab scrolls to a header only while scrollEnabled is
 * false. Pages keep each other current through posted MessageEvent objects that set needReload,
 * which is acted on when the page becomes visible.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.fennetor.merchant.activity.AddEditProductActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.AbstractActionResponse;
import com.fennetor.protocol.CsMerchantProductGetResponse;
import com.fennetor.protocol.CsProduct;
import com.fennetor.protocol.CsProductCategory;
import com.fennetor.protocol.CsProductManageResponse;
import com.fennetor.v2.entity.ProductListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 菜品列表
 * pageStatus, 0:外卖在售
 *             1:外卖售罄
 *
 */
@ContentView(R.layout.fragment_product_list_take_out)
public class ProductListFragment2 extends PermissionBaseFragment
        implements TabLayout.OnTabSelectedListener, BaseQuickAdapter.a, LQMultiStateView.OnRetryListener, ProductSectionAdapter.ItemAttachListener {

    @ViewInject(R.id.tl_guide)
    private TabLayout tabLayout;
    @ViewInject(R.id.rv_product)
    private RecyclerView productRecycler;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    private ProductSectionAdapter adapter;
    private GridLayoutManager layoutManager;

    private int pageStatus = 0;//0位在售，1为售罄
    /**
     * Names of the categories that got a tab, in tab order, so indexOf on a name gives its tab
     * index.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();//分类名
    /**
     * Flat rows in adapter order: one header model per category, then that category's products.
     * Positions from adapter callbacks, onItemAttach and pendingPosition index into this list
     * directly.
     */
    private ArrayList<ProductListModel> listItems = new ArrayList<>();//视图item
    /**
     * Set in the click handler before the availability request, and read back when its response or
     * error arrives.
     */
    private int pendingPosition;//上下架的条目
    /**
     * True while the user drags or the list settles, false once it goes idle. selectTab scrolls
     * the list only when this is false, so tab changes caused by scrolling do not pull the list
     * back.
     */
    private boolean scrollEnabled = true;

    /**
     * Set by refresh events from other pages and cleared by a product-list response.
     * setUserVisibleHint reloads while it is set.
     */
    private boolean needReload = false;
    /**
     * Request code for the edit screen; onActivityResult reloads only when this code comes back.
     */
    private int requestCode = 1;

    public static ProductListFragment2 newInstance(int pageStatus) {
        ProductListFragment2 tabFragment = new ProductListFragment2();
        Bundle args = new Bundle();
        // The page_status key is read back in onCreateView; 0 means on sale and 1 means sold out,
        // per the class doc.
        args.putInt("page_status", pageStatus);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before delegating to the base class; it defaults to 0 when the key is absent.
            pageStatus = getArguments().getInt("page_status", 0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void buildView() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setOnTabSelectedListener(this);

        // Header rows use item_product_header and product rows use item_product_take_out. The data
        // starts as null and arrives later from renderProducts.
        adapter = new ProductSectionAdapter(mHelper, pageStatus, R.layout.item_product_take_out,
                R.layout.item_product_header, null);
        adapter.a(this);//在售和售罄的上下架监听
        adapter.setItemAttachListener(this);//回调条目加载到视图上的事件

        layoutManager = new GridLayoutManager(getContext(), 3);
        productRecycler.setLayoutManager(layoutManager);
        productRecycler.setAdapter(adapter);
        productRecycler.addOnScrollListener(new ScrollListener());

        stateView.setOnRetryListener(this);
    }

    @Override
    protected void buildData() {
        loadProducts();
    }

    private void loadProducts() {
        // Shows the loading state, then requests the list with pageStatus as the byte argument.
        // Any other pageStatus sends no request and leaves the loading view on screen.
        stateView.showLoading();
        if (pageStatus == 0) {//在售商品
            mWebApi.getProducts((byte) 0);
        } else if (pageStatus == 1) {//售罄商品
            mWebApi.getProducts((byte) 1);
        }
    }

    //viewpager切换时，数据失效重新刷新
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a page that becomes visible with needReload set reloads; hidden pages wait until
        // they are shown.
        if (isVisibleToUser && needReload) {
            loadProducts();
        }
    }

    @Override
    public void onResponse(int requestCode, Object v) {
        super.onResponse(requestCode, v);
        // Dismisses the progress dialog on every response code, whichever request it belongs to.
        mProgressDialogHelper.dismiss();
        switch (requestCode) {
            case 5:
                // Any fresh product list satisfies a pending reload.
                needReload = false;
                CsMerchantProductGetResponse response = (CsMerchantProductGetResponse) v;
                // A null response leaves the previous rows and the loading view as they are.
                if (response != null) {
                    renderProducts(response.getCsProductCategorys()
                            , response.getmProducts());//菜品渲染
                    SessionStore.setProductListCategoryEdit(response.getIsSupportCategorySort());//保存是否支持调整分类接口
                }
                break;
            case 27:
                loadProducts();//删除分类后，刷新数据
                postRefreshEvent();//通知其他分页，需要刷新
                break;
            case 100006:
                //上下架菜品
                CsProductManageResponse response1 = (CsProductManageResponse) v;
                Byte status = response1.getProduct().getAvailableStatus();
                // status is the product's new availableStatus. adapter.b gets the row only when
                // the product no longer belongs on this page, that is status 1 on page 0 or status
                // 0 on page 1. These are the reverse of the values onError restores.
                if (pageStatus == 0) {
                    if (status == 1) {//在售上架
                        adapter.b(pendingPosition);
                    }
                } else {
                    if (status == 0) {//售罄下架
                        adapter.b(pendingPosition);
                    }
                }
                postRefreshEvent();//通知其他分页，需要刷新
                break;
        }
    }

    @Override
    public void onError(int requestCode, Object v) {
        mProgressDialogHelper.dismiss();
        // A null error object shows no toast, but the error view still follows.
        AbstractActionResponse response = (AbstractActionResponse) v;
        if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
            mHelper.showToast(response.getErrorMessage());//显示接口返回失败信息
        }

        // Only the availability toggle has local row state to undo.
        if (requestCode == 100006) {
            //上下架接口失败，还原商品状态
            ProductListModel bean = listItems.get(pendingPosition);
            if (!bean.isCategory) {
                bean.product.setAvailableStatus(pageStatus == 0 ? (byte) 0 : (byte) 1);//在售上架对应availableStatus是0
            }
        }
        // Every failure, including a failed toggle or delete, switches the whole page to the error
        // view, whose retry reloads the list.
        stateView.showError();
    }

    private void postRefreshEvent() {
        // Code 15 with arg 3. Because 3 is neither 0 nor 1, onEvent marks every page for reload
        // rather than a single page status.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setCode(15);
        messageEvent.setArg(3);
        EventBusUtil.post2(messageEvent);
    }

    /**
     * 接收由其他tagFragment发来的刷新事件
     */
    @Override
    public void onEvent(MessageEvent event) {
        // Code 15 only sets needReload, for a reload when the page is next shown; code 16 reloads
        // at once. With code 15, arg 0 marks page 0 only, arg 1 marks page 1 only, and arg 3 marks
        // both. With code 16 the on-sale page always reloads, while the sold-out page reloads only
        // when arg is neither 0 nor 1.
        int arg = event.getArg();
        switch (event.getCode()) {
            case 15:
                if (arg == pageStatus) {//标记，页卡在切换时重新加载
                    needReload = true;
                } else {
                    if (arg != 1 && arg != 0) {
                        needReload = true;
                    }
                }
                break;
            case 16:
                if (pageStatus == 0) {
                    loadProducts();
                } else {
                    if (arg != 1 && arg != 0) {
                        loadProducts();
                    }
                }
                break;
        }
    }

    /**
     * 渲染菜品分类
     */
    private void renderProducts(List<CsProductCategory> cs, Map<String, List<CsProduct>> products) {
        // Old rows, names and tabs are dropped before rebuilding, so repeated responses do not
        // append duplicates.
        if (!CollectionUtils.isEmpty(categoryNames) || !CollectionUtils.isEmpty(listItems)) {
            categoryNames.clear();
            listItems.clear();
            tabLayout.removeAllTabs();//清除所有tab
        }

        //不存在分类 或 不存在该分类下的商品
        if (CollectionUtils.isEmpty(cs) || CollectionUtils.isEmptyMap(products)) {
            stateView.showEmpty();
            return;
        }

        for (CsProductCategory category : cs) {
            String c = category.getName();
            // Products are looked up by category name. A category whose name has no key, or whose
            // list is empty, gets neither a tab nor a header row.
            List<CsProduct> list = products.get(c);
            //去除此分类为空的情况
            if (CollectionUtils.isEmpty(list)) {
                continue;
            }
            categoryNames.add(c);//添加有效分类名
            // The tab is added in the same step as its name, which keeps the tab index equal to
            // the index in categoryNames.
            tabLayout.addTab(tabLayout.newTab().setText(c));//添加tab

            // The header row comes before its products; indexOfCategory later finds this row to
            // scroll to.
            ProductListModel model = new ProductListModel(true, category);//标记此设为分类
            listItems.add(model);//分类标识

            for (int i = 0; i < list.size(); i++) {
                ProductListModel m = new ProductListModel(list.get(i));
                listItems.add(m);//菜品数据
            }
        }

        // The list is still empty here when every category had no products.
        if (CollectionUtils.isEmpty(listItems)) {
            stateView.showEmpty();
        } else {
            adapter.a(listItems);
            stateView.showContent();
            if (!categoryNames.isEmpty()) {
                // Selecting a tab fires onTabSelected(), which scrolls only if scrollEnabled is false.
                tabLayout.getTabAt(0).select();// 请求成功后，选中第一项
            }
        }
    }

    /**
     * 网络请求失败，
     */
    @Override
    public void onRetry(int requestCode, Button button) {//按钮点击监听,更新界面
        loadProducts();
    }

    /**
     * item视图点击监听
     */
    @Override
    public void a(BaseQuickAdapter adapter, View view, int position) {
        // position is used as an index into listItems, which relies on the adapter rows matching
        // that order.
        final ProductListModel model = listItems.get(position);
        switch (view.getId()) {
            case R.id.tv_btn_delete:
                // The header-row check runs only when the dialog is confirmed, so any row may open
                // it. A successful delete returns as code 27 and reloads.
                DialogUtils.showConfirmDialog(getContext(), "提示", "删除分类后，此分类下的商品同时下架"
                        , "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (model.isCategory) {
                                    mWebApi.deleteProductCategory(model.getCategory());
                                } else {
                                    mHelper.showToast("该item不是分类");
                                }
                            }
                        }, null);
                break;
            case R.id.rl_product_grid://外卖这里是编辑菜品
                // Opens the editor for this row's product with this.requestCode; a RESULT_OK
                // return reloads the list.
                AddEditProductActivity.startForEdit(ProductListFragment2.this, model.product, this.requestCode);
                break;
            case R.id.tv_sold_out:
                // Setting scrollEnabled to true keeps selectTab from scrolling, and
                // pendingPosition lets the response or error find this row again.
                scrollEnabled = true;
                pendingPosition = position;
                //在售页是下架操作，售罄页是上架操作
                boolean onsale = (pageStatus == 0) ? false : true;
                mProgressDialogHelper.show(onsale ? "上架中" : "下架中");
                mWebApi.setProductAvailability(model.product, onsale);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter requestCode shadows the field, hence this.requestCode.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            loadProducts();//刷新数据
        }
    }

    //监听菜品item出现在视区内，以此联动tabLayout
    @Override
    public void onItemAttach(BaseViewHolder vh, int position) {
        // Runs as rows attach. The row's categoryName is looked up in categoryNames; an index of
        // -1 makes getTabAt return null, so no tab is selected. While the user scrolls,
        // scrollEnabled is true, so the resulting onTabSelected does not move the list.
        ProductListModel model = listItems.get(position);
        int index = categoryNames.indexOf(model.categoryName);
        TabLayout.Tab tabAt = tabLayout.getTabAt(index);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    //tablayout选中回调，联动productList
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectTab(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab always scrolls to its header, because scrollEnabled is forced to false
        // first.
        scrollEnabled = false;
        selectTab(tab);
    }

    //选中指定的tab
    private void selectTab(TabLayout.Tab tab) {
        // The tab text is matched against header rows; position -1 (no matching header) does
        // nothing.
        CharSequence categoryName = tab.getText();
        int position = indexOfCategory(categoryName);
        if (!scrollEnabled && position != -1) {
            // Puts the header at the top edge of the list with offset 0.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    //在listItems里获取分类的索引值
    private int indexOfCategory(CharSequence value) {
        // Linear scan that returns the first header row whose name equals value, or -1 if none
        // does.
        int position = -1;
        for (int i = 0; i < listItems.size(); i++) {
            ProductListModel model = listItems.get(i);
            if (model.isCategory && model.categoryName.equals(value)) {
                position = i;
                break;
            }
        }
        return position;
    }

    //监听productList,以此联动tabLayout
    class ScrollListener extends RecyclerView.OnScrollListener {
        private ScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    scrollEnabled = false;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    scrollEnabled = true;
                    break;

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
