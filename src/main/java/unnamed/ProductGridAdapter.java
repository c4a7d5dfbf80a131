/*
 * Binds each CsProduct to its row. The name goes in as it is. The price is prefixed with ¥ after
 * helper.formatNumber, or shown as an empty string when it is null.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsProduct;

import java.util.List;

/**
 * The rows of the product sort list (life services): name and price. A long press starts dragging
 * the row to a new place; the row's status button has no use here and is hidden.
 */
public class ProductGridAdapter extends DragSortAdapter<CsProduct> {
    private final ActivityHelper2 helper;

    public ProductGridAdapter(ActivityHelper2 helper, int layoutResId, List<CsProduct> data) {
        super(layoutResId, data);
        this.helper = helper;
    }

    @Override
    protected void a(BaseViewHolder holder, CsProduct item) {
        holder.a(R.id.tv_product_name, item.getName());
        holder.a(R.id.tv_product_price, item.getPrice() == null ? "" : "¥" + helper.formatNumber(item.getPrice()));
        // Hidden again on every bind, because recycled rows come back through this method.
        holder.itemView.findViewById(R.id.tv_btn).setVisibility(View.GONE);
    }
}
