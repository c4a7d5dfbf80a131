/*
 * Lets the merchant reorder take-out products one category at a time. After the product request,
 * renderCategories keeps only categories that have products, makes one tab for each, and shows the
 * first. Each tab selection replaces currentProducts with that category's list from
 * productsByCategory. Drag callbacks set orderChanged when an item ends at a different position
 * than it started, and switching tabs with unsaved changes first asks whether to save. The bottom
 * button sends the selected category name with the ids of currentProducts; a successful save (code
 * 28) clears orderChanged and sets RESULT_OK on the host activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.AbstractActionResponse;
import com.fennetor.protocol.CsMerchantProductGetResponse;
import com.fennetor.protocol.CsProduct;
import com.fennetor.protocol.CsProductCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 菜品排序(外卖)
 */
@ContentView(R.layout.fragment_product_sort_take_out)
public class ProductSortTakeOutFragment extends PermissionBaseFragment implements TabLayout.OnTabSelectedListener
        , View.OnClickListener, LQMultiStateView.OnRetryListener, ItemDragListener {

    @ViewInject(R.id.tl_product_sort)
    TabLayout tabLayout;
    @ViewInject(R.id.rv_product_sort)
    RecyclerView productRecycler;
    @ViewInject(R.id.btn_bottom)
    AppCompatButton saveButton;
    @ViewInject(R.id.tv_header_hint)
    TextView headerHint;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    private ProductItemAdapter adapter;

    //返回菜品数据
    private List<CsProductCategory> categories;
    /**
     * Full name-to-products map from the latest response, shared by all tabs.
     */
    private Map<String, List<CsProduct>> productsByCategory;
    //选中分类的菜品数据
    private List<CsProduct> currentProducts;
    //拖动时数据
    private int fromPosition;
    private int toPosition;
    /**
     * Stays true across drags until a tab switch or a successful save clears it.
     */
    private boolean orderChanged;
    //选中的分类
    private String selectedCategory;


    public static ProductSortTakeOutFragment newInstance() {
        return new ProductSortTakeOutFragment();
    }

    @Override
    protected void buildView() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Products are shown in three columns. The touch helper is also handed to the adapter, and
        // drag events come back to this fragment as the listener.
        adapter = new ProductItemAdapter(mHelper, R.layout.item_product_take_out, null);
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(productRecycler);
        adapter.setItemTouchHelper(helper);
        adapter.setDragListener(this);

        productRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        productRecycler.setAdapter(adapter);

        tabLayout.setOnTabSelectedListener(this);
        saveButton.setOnClickListener(this);
        stateView.setOnRetryListener(this);
    }

    @Override
    protected void buildData() {
        loadProducts();
    }

    private void loadProducts() {
        stateView.showLoading();
        // Requests with byte argument 0 on every load.
        mWebApi.getProducts((byte) 0);
    }

    @Override
    public void onResponse(int requestCode, Object v) {
        super.onResponse(requestCode, v);
        mProgressDialogHelper.dismiss();
        switch (requestCode) {
            case 5:
                CsMerchantProductGetResponse response = (CsMerchantProductGetResponse) v;
                if (response != null) {
                    renderCategories(response.getCsProductCategorys()
                            , response.getmProducts());
                }
                break;
            case 28:
                mHelper.showToast("排序保存成功");
                orderChanged = false;
                getActivity().setResult(Activity.RESULT_OK);//通知更新数据
                break;
        }
    }

    @Override
    public void onError(int requestCode, Object v) {
        mProgressDialogHelper.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) v;
        if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
            mHelper.showToast(response.getErrorMessage());//显示接口返回失败信息
        }


        stateView.showError();
    }

    /**
     * 渲染菜品分类
     */
    private void renderCategories(List<CsProductCategory> cs, Map<String, List<CsProduct>> products) {
        // A fresh list each time, so categories from an earlier response do not carry over.
        categories = new ArrayList<>();
        if (!CollectionUtils.isEmpty(cs)) {
            for (CsProductCategory category : cs) {
                // A category is kept only when the map has a non-empty list under its name.
                List<CsProduct> list = products.get(category.getName());
                //去除此分类为空的情况
                if (!CollectionUtils.isEmpty(list)) {
                    categories.add(category);
                }
            }
        }
        productsByCategory = products;

        // Empty state when no category has products.
        if (CollectionUtils.isEmpty(categories) || CollectionUtils.isEmptyMap(productsByCategory)) {
            stateView.showEmpty();
            return;
        }

        //获取tabs信息
        tabLayout.removeAllTabs();
        // Tabs are added in the order of categories, so a tab's position indexes categories
        // directly.
        for (CsProductCategory category : categories) {
            tabLayout.addTab(tabLayout.newTab().setText(category.getName()));
        }
        //默认选中第一个分类
        selectCategory(0);
        stateView.showContent();
    }

    //选择指定position的分类数据
    private void selectCategory(int position) {
        // position comes from a tab, so tab 2 shows categories.get(2) and its name becomes
        // selectedCategory.
        selectedCategory = categories.get(position).getName();
        headerHint.setText(selectedCategory);

        // The adapter shows this category's list from the map, and saveOrder later reads
        // currentProducts for the order to send.
        List<CsProduct> products = productsByCategory.get(selectedCategory);
        currentProducts = null;
        currentProducts = products;
        adapter.a(currentProducts);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bottom:
                saveOrder();
                break;
        }
    }

    private void saveOrder() {
        // The dialog is shown even when currentProducts is empty and no request goes out;
        // otherwise the next response or error dismisses it.
        mProgressDialogHelper.show("正在保存排序更改");
        if (!CollectionUtils.isEmpty(currentProducts)) {
            // Ids go in the order of currentProducts at call time, labelled with selectedCategory.
            mWebApi.sortProductsByTag(selectedCategory, extractIds(currentProducts));
        }
    }

    private ArrayList<Long> extractIds(List<CsProduct> list) {
        ArrayList<Long> productIds = new ArrayList<>();
        for (CsProduct p : list) {
            productIds.add(p.getId());
        }
        return productIds;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Unsaved drags prompt first. "Yes" calls saveOrder before selectTab, because selectTab
        // replaces selectedCategory and currentProducts, which saveOrder reads. "No" switches tabs
        // and drops the pending flag.
        if (orderChanged) {
            DialogUtils.showConfirmDialog(getContext(), "是否保存更改"
                    , "是", "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveOrder();
                            selectTab(tab);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectTab(tab);
                        }
                    });
        } else {
            selectTab(tab);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting reloads the category only when no change is pending.
        if (!orderChanged) {
            selectTab(tab);
        }
    }

    /**
     * 设置选中哪个分类的tab
     */
    private void selectTab(TabLayout.Tab tab) {
        // Clears orderChanged before loading the new category, so changes on the tab being left
        // are forgotten unless saveOrder already ran.
        orderChanged = false;
        selectCategory(tab.getPosition());
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder source, int sourcePosition) {
        fromPosition = sourcePosition;
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder source, int sourcePosition, RecyclerView.ViewHolder target, int targetPosition) {
    }

    @Override
    public void onDragEnd(RecyclerView.ViewHolder current, int currentPosition) {
        // Marks a change only when the end position differs from the start. For example, 2 to 5
        // sets the flag, while 3 back to 3 leaves it as it was; the flag is never cleared here.
        toPosition = currentPosition;
        if (fromPosition != toPosition) {
            orderChanged = true;//此次操作有改变商品顺序
        }
    }

    @Override
    public void onRetry(int requestCode, Button button) {//按钮点击监听,更新界面
        loadProducts();
    }
}
