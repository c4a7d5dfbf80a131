/*
 * Shows categories and products from a single list of ProductListModel, where isCategory decides
 * each row's type. Header rows bypass BaseQuickAdapter: they are inflated from headerLayoutResId
 * and bound here with only the category name. Product rows go through the base class and its
 * a(holder, model) binder. Because headers are built outside the base class, the child click
 * listener is also kept here so the header's delete button can call it. The adapter reads its own
 * reference, items, for row types and binding.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennetor.merchant2.R;
import com.fennetor.v2.entity.ProductListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The take-out product list: a header row per category (its name and a delete button, across the
 * whole grid) followed by a cell per product (name, price and the status button, which marks the
 * product sold out on the on-sale page (pageStatus 0) and puts it back on sale on the sold-out
 * page (1)). Taps on the delete button, the cell and the status button go to the child click
 * listener; every row that comes into view is reported to the ItemAttachListener.
 */
public class ProductSectionAdapter extends BaseQuickAdapter<ProductListModel, BaseViewHolder> {

    /**
     * Told of each row that is attached to the list, with its position.
     */
    public interface ItemAttachListener {
        void onItemAttach(BaseViewHolder holder, int position);
    }

    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_HEADER = 1;

    private final ActivityHelper2 helper;
    private final int pageStatus;
    private final int headerLayoutResId;
    /**
     * RecyclerView positions index straight into this list, so it must hold the same rows the base
     * class shows. a(List) passes the same list on to the base class and turns null into an empty
     * list.
     */
    private List<ProductListModel> items;
    /**
     * Kept here because header holders are created by this class and never get the base class's
     * click wiring.
     */
    private BaseQuickAdapter.a childClickListener;
    private ItemAttachListener itemAttachListener;

    public ProductSectionAdapter(ActivityHelper2 helper, int pageStatus, int layoutResId, int headerLayoutResId,
                                 List<ProductListModel> data) {
        super(layoutResId, data);
        this.helper = helper;
        this.pageStatus = pageStatus;
        this.headerLayoutResId = headerLayoutResId;
        this.items = data == null ? new ArrayList<ProductListModel>() : data;
    }

    public void setItemAttachListener(ItemAttachListener itemAttachListener) {
        this.itemAttachListener = itemAttachListener;
    }

    @Override
    public void a(BaseQuickAdapter.a listener) {
        childClickListener = listener;
        // The listener is still passed to the base class, so taps on product-row children keep
        // reaching it.
        super.a(listener);
    }

    @Override
    public void a(List<ProductListModel> data) {
        items = data == null ? new ArrayList<ProductListModel>() : data;
        super.a(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Products report 0, which onCreateViewHolder hands on to the base class.
        return items.get(position).isCategory ? TYPE_HEADER : TYPE_PRODUCT;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than a header is inflated by the base class from layoutResId.
        if (viewType != TYPE_HEADER) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(headerLayoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.findViewById(R.id.tv_btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured when the holder is made,
                // because the holder gets recycled and rows shift. NO_POSITION, which occurs while
                // an update is pending, is ignored.
                int position = holder.getAdapterPosition();
                if (childClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The listener receives this adapter and the delete button itself, so it can
                    // tell a header delete apart from product taps by the view's id.
                    childClickListener.a(ProductSectionAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Headers are bound without calling super, so a(holder, model) runs only for product rows,
        // the ones that read model.product.
        ProductListModel model = items.get(position);
        if (model.isCategory) {
            holder.a(R.id.tv_category_title, model.categoryName);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    protected void a(BaseViewHolder holder, ProductListModel model) {
        holder.a(R.id.tv_product_name, model.product.getName());
        holder.a(R.id.tv_product_price, model.product.getPrice() == null ? "" : "¥" + helper.formatNumber(model.product.getPrice()));
        holder.a(R.id.tv_sold_out, pageStatus == 0 ? "售罄" : "上架");
        holder.a(R.id.rl_product_grid);
        holder.a(R.id.tv_sold_out);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Reported on every attach, so a row that scrolls back into view is reported again.
        int position = holder.getLayoutPosition();
        if (itemAttachListener != null && position != RecyclerView.NO_POSITION) {
            itemAttachListener.onItemAttach(holder, position);
        }
    }

    /**
     * In a grid, a header row takes the whole width.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers keep their own span handling.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a header returns 3 and fills the whole row, while
                    // each product returns 1, so three products sit side by side.
                    return getItemViewType(position) == TYPE_HEADER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }
}
