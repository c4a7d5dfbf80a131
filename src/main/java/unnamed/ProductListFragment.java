/*
 * Shows one page of the merchant's products, chosen by pageStatus 0 or 1 from the fragment
 * arguments, in a list with loading, empty and error states. buildData loads the list through the
 * web API, and onResponse fills the shared products list and adapter. After a shelf toggle,
 * onResponse instead removes the toggled row once the server reports its new status. Tapping a row
 * opens the edit screen, whose OK result triggers a reload. Tapping the row button toggles
 * availability and posts an event that marks pages for refresh; a marked page reloads when it next
 * becomes visible.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.fennetor.merchant.activity.AddEditProductActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.AbstractActionResponse;
import com.fennetor.protocol.CsMerchantProductGetResponse;
import com.fennetor.protocol.CsProduct;
import com.fennetor.protocol.CsProductManageResponse;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_product_list_life_services)
public class ProductListFragment extends PermissionBaseFragment implements BaseQuickAdapter.a, LQMultiStateView.OnRetryListener {

    @ViewInject(R.id.rv_product)
    private RecyclerView recyclerView;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView multiStateView;

    private ProductListAdapter productAdapter;

    /**
     * Position of the row whose button was last tapped; onResponse and onError use it to find that
     * row once the server answers.
     */
    private int selectedPosition;

    /**
     * Either 0 or 1; it chooses which list is requested and which way the row button toggles
     * availability.
     */
    private int pageStatus = 0;

    private ArrayList<CsProduct> products = new ArrayList<>();

    /**
     * Set by events from other pages and checked when this page becomes visible.
     */
    private boolean needsRefresh = false;

    private int editRequestCode = 1;

    public static ProductListFragment newInstance(int pageStatus) {

        Bundle args = new Bundle();
        // The key must match the one read in onCreateView, which falls back to 0 when it is
        // missing.
        args.putInt("page_status", pageStatus);

        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before super.onCreateView because that call runs buildView and buildData, which
            // already need pageStatus.
            pageStatus = getArguments().getInt("page_status", 0);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void buildView() {
        productAdapter = new ProductListAdapter(mHelper, pageStatus, R.layout.item_product_life_services);
        productAdapter.a(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(productAdapter);

        multiStateView.setOnRetryListener(this);
    }

    @Override
    public void buildData() {
        loadProducts();
    }

    private void loadProducts() {
        multiStateView.showLoading();
        // A pageStatus other than 0 or 1 sends no request and leaves the loading state showing.
        if (pageStatus == 0) {
            mWebApi.getProducts((byte) 0);
        } else if (pageStatus == 1) {
            mWebApi.getProducts((byte) 1);
        }
    }

    @Override
    public void onResponse(int requestId, Object response) {
        super.onResponse(requestId, response);
        mProgressDialogHelper.dismiss();

        switch (requestId) {
            // 商品列表
            case 5:
                // Request id 5 is the list reply; a null reply leaves the loading view as it is.
                CsMerchantProductGetResponse productResponse = (CsMerchantProductGetResponse) response;
                if (productResponse != null) {
                    showProducts(productResponse.getProducts());
                    SessionStore.setProductListCategoryEdit(productResponse.getIsSupportCategorySort());
                }
                break;
            // 商品上下架
            case 100006:
                CsProductManageResponse productManageResponse = (CsProductManageResponse) response;
                // The reply's status decides removal: on page 0 a status of 1, and on page 1 a
                // status of 0, means the product now belongs to the other page, so the row at
                // selectedPosition is dropped.
                Byte availableStatus = productManageResponse.getProduct().getAvailableStatus();

                // 状态切换成功, 本条内容在本界面删除
                if (pageStatus == 0) {
                    if (availableStatus.byteValue() == 1) {
                        productAdapter.b(selectedPosition);
                    }
                } else {
                    if (availableStatus.byteValue() == 0) {
                        productAdapter.b(selectedPosition);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int requestId, Object error) {
        mProgressDialogHelper.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) error;

        if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
            mHelper.showToast(response.getErrorMessage());
        }

        // 商品状态还原
        if (requestId == 100006) {
            // Writes back the status this page lists into the item at selectedPosition: 0 on page
            // 0 and 1 on page 1.
            products.get(selectedPosition).setAvailableStatus((pageStatus == 0) ?
                    (byte) 0 : (byte) 1);
        }

        // Every error, including a failed toggle, switches the whole page to the error state,
        // whose retry reloads through onRetry.
        multiStateView.showError();
    }

    private void showProducts(List<CsProduct> list) {
        // For an empty or null result, only the state view and the backing list change.
        if (CollectionUtils.isEmpty(list)) {
            multiStateView.showEmpty();
            products.clear();
        } else {
            if (!products.isEmpty()) {
                products.clear();
            }
            products.addAll(list);
            // products is cleared and refilled in place rather than replaced.
            productAdapter.a(products);
            multiStateView.showContent();
        }
    }

    @Override
    public void a(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()) {
            case R.id.ll_bg:
                AddEditProductActivity.startForEdit(this, products.get(position), editRequestCode);
                break;
            case R.id.tv_btn:
                selectedPosition = position;
                // Page 1 puts products on the shelf and page 0 takes them off; the same flag picks
                // the progress text.
                boolean isOnShelf = pageStatus != 0;
                mProgressDialogHelper.show(isOnShelf ? "上架中" : "下架中");
                mWebApi.setProductAvailability(products.get(position), isOnShelf);

                // 刷线列表页面
                postProductEvent();
                break;
        }
    }

    private void postProductEvent() {
        MessageEvent event = new MessageEvent();
        // Code 15 with arg 3 marks a status change. Because 3 is neither 0 nor 1, onEvent sets
        // needsRefresh on every page, this one included.
        event.setCode(15);
        event.setArg(3);

        EventBusUtil.post(event);
    }

    @Override
    public void onEvent(MessageEvent event) {

        int arg = event.getArg();
        switch (event.getCode()) {
            // 商品状态变化
            case 15:
                // An arg equal to this page's status, or any arg other than 0 and 1, marks the
                // page for refresh; an arg naming the other page does nothing.
                if (arg == pageStatus) {
                    this.needsRefresh = true;
                } else if (arg != 1 && arg != 0) {
                    this.needsRefresh = true;
                }
                break;
            // 新增商品
            case 16:
                // For a new product, page 0 always reloads at once, while page 1 reloads only for
                // an arg outside 0 and 1.
                if (pageStatus == 0) {
                    loadProducts();
                } else if (arg != 1 && arg != 0) {
                    loadProducts();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the edit screen's OK result reloads; editRequestCode 1 is used for activity
        // results, not permission requests.
        if (resultCode == Activity.RESULT_OK && requestCode == editRequestCode) {
            loadProducts();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The refresh waits until the page is shown, so a hidden page does not load on every
            // event.
            if (needsRefresh) {
                loadProducts();
            }
        }
    }

    @Override
    public void onRetry(int position, Button button) {
        loadProducts();
    }

}
