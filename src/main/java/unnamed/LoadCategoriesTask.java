/*
 * Fetches the merchant's products on a worker thread. Back on the main thread, it reduces them to
 * their distinct non-empty tags and passes those to the category screen, or toasts the server's
 * message when STATUS is not 0.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fennetor.merchant.activity.ChooseCategoryActivity;
import com.welrotra.datatype.commerce.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the merchant's products and hands the distinct product categories (tags), in product
 * order, to the category screen.
 */
public class LoadCategoriesTask extends AsyncTask<Void, Void, Map<String, Object>> {
    private final ChooseCategoryActivity activity;

    public LoadCategoriesTask(ChooseCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Map<String, Object> doInBackground(Void... params) {
        Map<String, Object> requestParas = new HashMap<String, Object>();
        requestParas.put("MERCHANT_ID", SessionStore.getMerchantId());
        requestParas.put("START_INDEX", 0);
        // Asks for one page from index 0 with size 1000, so only the first 1000 products the
        // server returns can contribute tags.
        requestParas.put("PAGE_SIZE", 1000);
        return RequestFactory.getHandler16().sendRequest(requestParas);
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        // The result map is expected to carry STATUS as an Integer, and only 0 counts as success.
        int status = (Integer) result.get("STATUS");
        if (status == 0) {
            List<String> categories = new ArrayList<String>();
            List<Product> products = (List<Product>) result.get("PRODUCT_LIST");
            if (products != null) {
                for (Product product : products) {
                    // Empty or null tags are skipped and repeats are dropped while first-seen
                    // order is kept; for example, tags A, "", B, A give [A, B].
                    if (!TextUtils.isEmpty(product.getTag()) && !categories.contains(product.getTag())) {
                        categories.add(product.getTag());
                    }
                }
            }
            ChooseCategoryActivity.showCategories(activity, categories);
        } else {
            activity.showToast((String) result.get("STATUS_MESSAGE"));
        }
    }
}
