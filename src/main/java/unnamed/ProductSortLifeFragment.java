/*
 * Lets the merchant reorder one flat list of products by dragging and then save that order.
 * loadProducts requests the products, and renderProducts shows the returned list and keeps it in
 * products. The bottom button sends the product ids in the order products holds at that moment. A
 * successful save (code 28) shows a toast and sets RESULT_OK on the host activity.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.AbstractActionResponse;
import com.fennetor.protocol.CsMerchantProductGetResponse;
import com.fennetor.protocol.CsProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活服务(商品排序)
 */
@ContentView(R.layout.fragment_product_sort_life_services)
public class ProductSortLifeFragment extends PermissionBaseFragment implements View.OnClickListener, LQMultiStateView.OnRetryListener {

    @ViewInject(R.id.rv_product_sort)
    RecyclerView sortRecycler;
    @ViewInject(R.id.btn_bottom)
    AppCompatButton saveButton;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    private ProductGridAdapter adapter;

    /**
     * The list last shown. It is null until a non-empty response arrives, and while it is null
     * saveSort does nothing.
     */
    private List<CsProduct> products;

    public static ProductSortLifeFragment newInstance() {
        return new ProductSortLifeFragment();
    }

    @Override
    protected void buildView() {
        adapter = new ProductGridAdapter(mHelper, R.layout.item_product_life_services, null);
        // Drag support: the same ItemTouchHelper is attached to the RecyclerView and also handed
        // to the adapter.
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(sortRecycler);
        adapter.setItemTouchHelper(helper);

        sortRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        sortRecycler.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        sortRecycler.setAdapter(adapter);
        saveButton.setOnClickListener(this);

        stateView.setOnRetryListener(this);
    }

    @Override
    protected void buildData() {
        loadProducts();
    }

    private void loadProducts() {
        stateView.showLoading();
        // Always requests with byte argument 0; this screen has no page status.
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
                    // Uses getProducts(), a flat list, not the per-category map that the take-out
                    // screens read.
                    renderProducts(response.getProducts());
                }
                break;
            case 28:
                mHelper.showToast("排序保存成功");
                // The result goes to the host activity, for whichever screen started it.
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
        // Any failure, including a failed save, replaces the list with the error view.
        stateView.showError();
    }

    /**
     * 渲染商品列表
     */
    private void renderProducts(List<CsProduct> list) {
        // A null or empty list shows the empty state and keeps any earlier products reference.
        if (CollectionUtils.isEmpty(list)) {
            stateView.showEmpty();
        } else {
            products = null;
            products = list;
            adapter.a(products);
            stateView.showContent();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bottom:
                saveSort();
                break;
        }
    }

    private void saveSort() {
        // With nothing loaded there is nothing to save, so no dialog is shown.
        if (products == null) return;
        mProgressDialogHelper.show("正在保存排序更改");
        // Ids are sent in the order of products at tap time; for example, products A(7) then B(3)
        // sends [7, 3].
        mWebApi.sortProducts(extractIds(products));
    }

    private ArrayList<Long> extractIds(List<CsProduct> list) {
        ArrayList<Long> productIds = new ArrayList<>();
        for (CsProduct p : list) {
            productIds.add(p.getId());
        }
        return productIds;
    }

    @Override
    public void onRetry(int requestCode, Button button) {//按钮点击监听,更新界面
        loadProducts();
    }
}
