/*
 * Binds one CsProduct per row and shows a null price as empty. The button label follows
 * pageStatus, which is fixed at construction. R.id.ll_bg and R.id.tv_btn are registered as the
 * children whose taps are reported.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsProduct;

/**
 * The rows of a product list page (life services): name, price and the status button, which
 * takes the product off sale on the on-sale page (pageStatus 0) and back on sale on the sold-out
 * page (1). Taps on the row and on the button go to the child click listener.
 */
public class ProductListAdapter extends BaseQuickAdapter<CsProduct, BaseViewHolder> {
    private final ActivityHelper2 helper;
    private final int pageStatus;

    public ProductListAdapter(ActivityHelper2 helper, int pageStatus, int layoutResId) {
        super(layoutResId);
        this.helper = helper;
        this.pageStatus = pageStatus;
    }

    @Override
    protected void a(BaseViewHolder holder, CsProduct item) {
        holder.a(R.id.tv_product_name, item.getName());
        holder.a(R.id.tv_product_price, item.getPrice() == null ? "" : "¥" + helper.formatNumber(item.getPrice()));
        // Any pageStatus other than 0 gets the back-on-sale label, not just 1.
        holder.a(R.id.tv_btn, pageStatus == 0 ? "下架" : "上架");
        holder.a(R.id.ll_bg);
        holder.a(R.id.tv_btn);
    }
}
