/*
 * Shows the merchant's products in a paged list, fetches further pages when scrolling stops at the
 * bottom, and lets the merchant edit and submit stock counts. LoadProductsTask requests a page
 * from the adapter's offset, then writes the reply's START_INDEX and HAS_MORE back into the
 * adapter; the scroll listener checks that state before starting the next load. Counts passed to
 * recordStock collect in stockMap until SubmitStockTask sends them, and the map is cleared only
 * after a successful reply. The first app bar menu item enters edit mode on one click and submits
 * on the next, with stockSubmitMode tracking which. updateProductStatus sends a product's status
 * change and reports or rolls back the row at the given position.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.commerce.Product;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ProductListAdapter2;
import unnamed.ProductManageAction;
import unnamed.RequestFactory;
import unnamed.ServerApi;

/*
 * 商品管理activity
 */
@ContentView(R.layout.manage_product)
public class ManageProductActivity extends ParentActivity {


    private ListView productList;

    private ProductListAdapter2 productAdapter;

    /**
     * Footer row shown while a page is loading; it is appended before a load and removed once the
     * reply is handled.
     */
    View loadMoreFooter;

    /**
     * Pending stock counts keyed by product id, so a second count for the same product replaces
     * the first; SubmitStockTask sends the whole map.
     */
    Map<Long, Integer> stockMap = new HashMap<Long, Integer>();

    /**
     * Latest page load; the scroll listener starts another only after this one has reached
     * FINISHED.
     */
    LoadProductsTask loadTask;

    /**
     * False while stock is read-only, so the menu item enters editing; true while counts are being
     * edited, so the same item submits them.
     */
    boolean stockSubmitMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("管理商品",stockSubmitMode?"提交库存":"编辑库存");

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ManageProductActivity.this, "manage_product_add_product");
                Intent i = new Intent(ManageProductActivity.this, AddEditProductActivity.class);
                // onActivityResult reloads on RESULT_OK whatever the request code, so 1000 is not
                // checked there.
                ManageProductActivity.this.startActivityForResult(i, 1000);
            }
        };

        TextView addTv = (TextView) findViewById(R.id.tv_add_product);
        ImageView addIv = (ImageView) findViewById(R.id.iv_add_product);

        addTv.setOnClickListener(clickListener);
        addIv.setOnClickListener(clickListener);


        productList = (ListView) findViewById(R.id.product_list);

        productAdapter = new ProductListAdapter2(this);

        loadMoreFooter = getLayoutInflater().inflate(R.layout.load_more_footer, null);
        productList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleItem = 0;
            private int visibleCount = 0;


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One past the last visible row, e.g. first row 20 with 11 rows visible gives 31.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                visibleCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only when scrolling comes to rest, using the values saved by the last
                // onScroll call.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && (lastVisibleItem == productAdapter.getCount())) {
                    // The adapter's batch mode is set from the server's HAS_MORE flag in
                    // showPageResult, so this stops further requests once the server reports no
                    // more.
                    if (productAdapter.isBatchMode() && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        // This argument only decides whether the list is cleared and which row is
                        // selected; the request itself starts at the adapter's offset. E.g.
                        // lastVisibleItem 30 with 10 visible passes 21.
                        loadTask = new LoadProductsTask(lastVisibleItem - visibleCount + 1);
                        loadTask.execute();
                    }
                }
            }
        });
        // Loads the first page when the adapter starts with no products.
        if (productAdapter.getCount() == 0) {
            loadTask = new LoadProductsTask(0);
            loadTask.execute();
        }

        // The footer is added before setAdapter, which older ListView versions need for a footer
        // to show.
        productList.addFooterView(loadMoreFooter);
        productList.setAdapter(productAdapter);

    }

    @Event(R.id.ll_app_bar_menu_1)
    private void appBarMenu1OnClick(View view) {
        // The first click makes the adapter editable and relabels the menu 提交库存; the next click
        // submits the collected counts instead.
        if(!stockSubmitMode) {
            MobclickAgent.onEvent(this, "manage_product_edit_product_count");
            stockSubmitMode = !stockSubmitMode ? true : false;
            setAppBar("管理商品","提交库存");
            productAdapter.setEditable(stockSubmitMode);
        } else {
            (new SubmitStockTask()).execute();
        }
    }

    /**
     * The position lets the result handler find the same row to report success or roll back its
     * availability.
     */
    public void updateProductStatus(Product product, int position) {
        (new UpdateStatusTask(product, ProductManageAction.EDIT, position)).execute();
    }

    /**
     * 处理添加/编辑商品反馈结果的逻辑
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from the first page, so the edited or added product is fetched again and no
        // earlier page is dropped. Start 0 makes the reply
        // replace the list.
        if (resultCode == RESULT_OK) {

            // The offset must be reset as well, because doInBackground reads the adapter offset
            // rather than the task's startIndex.
            productAdapter.setOffset(
                    0
            );
            loadTask = new LoadProductsTask(0);
            loadTask.execute();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void recordStock(Long productId, Integer stockCount) {
        stockMap.put(productId, stockCount);
    }

    class UpdateStatusTask extends AsyncTask<Void, Void, Map<String, Object>> {
        Product product;
        Integer manageAction;

        // 点击商品时的位置
        int position;

        UpdateStatusTask(Product product, Integer manageAction, int position) {
            this.product = product;
            this.manageAction = manageAction;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {

            mProgressDialogHelper.show("");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {

            ServerApi apiHandler = RequestFactory.getProductManageHandlerAlt();

            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            requestParams.put("PRODUCT", product);
            requestParams.put("PRODUCT_MANAGE_ACTION", manageAction);
            // Runs off the UI thread; the reply map goes to onPostExecute.
            Map<String, Object> responseMap = apiHandler.sendRequest(requestParams);

            System.out.println("responseMap:" + responseMap);
            return responseMap;

        }

        @Override
        protected void onPostExecute(Map<String, Object> responseMap) {
            showStatusUpdateResult(responseMap);
        }

        protected void showStatusUpdateResult(Map<String, Object> responseMap) {

            mProgressDialogHelper.dismiss();

            Integer resultStatus = (Integer) responseMap.get("STATUS");

            // 操作成功
            if (resultStatus == 0) {
                // 刷新视图
                if(productAdapter.getProducts().get(position).getAvailableStatus() == 1) {
                    mHelper.showToast("下架成功");
                } else {
                    mHelper.showToast("上架成功");
                }
                // Redraws the rows so the shown availability matches the product objects.
                productAdapter.notifyDataSetChanged();
            }
            // 操作失败
            else {
                // 恢复数据
                Product p = productAdapter.getProducts().get(position);
                // On failure the product's availability is flipped back, e.g. 1 becomes 0 and 0
                // becomes 1.
                if(p.getAvailableStatus() == 1) {
                    p.setAvailableStatus((byte) 0);
                } else {
                    p.setAvailableStatus((byte) 1);
                }
                Toast.makeText(ManageProductActivity.this, (String) responseMap.get("STATUS_MESSAGE"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 读取商品, 更新页面
    class LoadProductsTask extends AsyncTask<Void, Void, Map<String, Object>> {
        /**
         * Caller's chosen start: 0 makes the reply replace the list, and the value is the row
         * selected after loading.
         */
        private int startIndex = 0;

        LoadProductsTask(int startIndex) {
            this.startIndex = startIndex;
        }

        @Override
        protected void onPreExecute() {

            mProgressDialogHelper.show("");
            // With no products yet the list is hidden during the load; otherwise the footer is
            // appended and the view moves to the row after startIndex.
            if (productAdapter.getCount() == 0) {
                productList.setVisibility(View.GONE);
            } else { // show footer in body
                productList.addFooterView(loadMoreFooter);
                productList.setSelection(startIndex + 1);

            }
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {

            ServerApi apiHandler = RequestFactory.getHandler16();

            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            // Comes from the adapter offset, which showPageResult sets from the server's
            // START_INDEX.
            requestParams.put("START_INDEX", productAdapter.getOffset());
            // Number of products requested per page.
            requestParams.put("PAGE_SIZE", 30);
            Map<String, Object> responseMap = apiHandler.sendRequest(requestParams);
            return responseMap;

        }

        @Override
        protected void onPostExecute(Map<String, Object> responseMap) {
            showPageResult(responseMap);
        }

        protected void showPageResult(Map<String, Object> responseMap) {

            mProgressDialogHelper.dismiss();
            int resultStatus = (Integer) responseMap.get("STATUS");

            productList.setVisibility(View.VISIBLE);

            if (resultStatus == 0) {

                // 产品列表
                @SuppressWarnings("unchecked")
                List<Product> products = (List<Product>) responseMap.get("PRODUCT_LIST");
                // Only a load started at 0 clears the adapter; any other start appends the page.
                if (startIndex == 0) {
                    productAdapter.clear();
                }
                if (products != null && products.size() > 0) {
                    productAdapter.addProducts(products);
                }

                // 下次拉取资讯的起始搜索
                Object startIndexObject = responseMap.get("START_INDEX");
                Integer startIndex = null;
                // START_INDEX may arrive as a Long or an Integer; a Long is narrowed with
                // intValue, e.g. 60L becomes 60.
                if (startIndexObject != null) {
                    if (startIndexObject instanceof Long) {
                        startIndex = new Integer(((Long) startIndexObject).intValue());
                    } else {
                        startIndex = (Integer) startIndexObject;
                    }
                }
                // 是否拥有下一批
                Boolean hasMore = (Boolean) responseMap.get("HAS_MORE");
                // A missing START_INDEX or HAS_MORE leaves the adapter's offset or batch mode as
                // it was.
                if (startIndex != null) {
                    productAdapter.setOffset(startIndex);
                }
                if (hasMore != null) {
                    productAdapter.setBatchMode(hasMore);
                }
                // 设置商品列表的适配器
                ManageProductActivity.this.productList.setAdapter(productAdapter);
                // this.startIndex is the task's field, not the local startIndex read from the
                // reply just above.
                ManageProductActivity.this.productList.setSelection(this.startIndex);
                if (productAdapter.getCount() > 0) {
                    productList.setVisibility(View.VISIBLE);
                } else {
                    productList.setVisibility(View.GONE);
                }
            } else {
                // 失败，显示服务器返回的错误信息
                Toast.makeText(ManageProductActivity.this, (String) responseMap.get("STATUS_MESSAGE"),
                        Toast.LENGTH_SHORT).show();
            }
            // Runs after both success and failure, so the footer is taken away once any reply is
            // handled.
            productList.removeFooterView(loadMoreFooter);
        }

    }

    class SubmitStockTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {

            mProgressDialogHelper.show("");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {

            ServerApi apiHandler = RequestFactory.getProductStockHandlerAlt();

            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            // The whole map is sent; because it is cleared only on success, a failed submit keeps
            // the edits for another try.
            requestParams.put("PRODUCT_STOCK_MAP", stockMap);
            Map<String, Object> responseMap = apiHandler.sendRequest(requestParams);

            System.out.println("responseMap:" + responseMap);
            return responseMap;

        }

        @Override
        protected void onPostExecute(Map<String, Object> responseMap) {
            showSubmitStockResult(responseMap);
        }

        protected void showSubmitStockResult(Map<String, Object> responseMap) {

            mProgressDialogHelper.dismiss();

            Integer resultStatus = (Integer) responseMap.get("STATUS");

            // 更改库存成功
            if (resultStatus == 0) {
                // Success leaves edit mode: the map is emptied, the adapter becomes read-only and
                // the menu reads 编辑库存 again; on failure edit mode stays on.
                stockMap.clear();
                stockSubmitMode = false;
                productAdapter.setEditable(stockSubmitMode);
                setAppBar("管理商品","编辑库存");
            }
            // 更改库存失败
            else {
                Toast.makeText(ManageProductActivity.this, (String) responseMap.get("STATUS_MESSAGE"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
