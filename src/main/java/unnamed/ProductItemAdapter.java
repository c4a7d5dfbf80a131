/*
 * Binds name and price the same way as the other product adapters. It forwards the three drag
 * callbacks of DragSortAdapter to an optional ItemDragListener. Only onItemMove calls the
 * superclass, and it does so first, so the base class's handling of a move has run before the
 * listener hears of it. Start and end go to the listener alone.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsProduct;

import java.util.List;

/**
 * The cells of the product sort grid (take-out): name and price. A long press starts dragging the
 * cell to a new place, and each step of the drag is also passed to the drag listener; the cell's
 * status button has no use here and is hidden.
 */
public class ProductItemAdapter extends DragSortAdapter<CsProduct> {
    private final ActivityHelper2 helper;
    /**
     * Null until setDragListener is called. Every callback checks it, so dragging still works
     * without a listener.
     */
    private ItemDragListener dragListener;

    public ProductItemAdapter(ActivityHelper2 helper, int layoutResId, List<CsProduct> data) {
        super(layoutResId, data);
        this.helper = helper;
    }

    public void setDragListener(ItemDragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    protected void a(BaseViewHolder holder, CsProduct item) {
        holder.a(R.id.tv_product_name, item.getName());
        holder.a(R.id.tv_product_price, item.getPrice() == null ? "" : "¥" + helper.formatNumber(item.getPrice()));
        // Hidden on every bind, because recycled cells come back through this method.
        holder.itemView.findViewById(R.id.tv_sold_out).setVisibility(View.GONE);
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder source, int sourcePosition) {
        if (dragListener != null) {
            dragListener.onDragStart(source, sourcePosition);
        }
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder source, int sourcePosition, RecyclerView.ViewHolder target, int targetPosition) {
        // The superclass call comes before the listener, so whatever DragSortAdapter does for a
        // move is done when the listener is told.
        super.onItemMove(source, sourcePosition, target, targetPosition);
        if (dragListener != null) {
            dragListener.onItemMove(source, sourcePosition, target, targetPosition);
        }
    }

    @Override
    public void onDragEnd(RecyclerView.ViewHolder current, int currentPosition) {
        if (dragListener != null) {
            dragListener.onDragEnd(current, currentPosition);
        }
    }
}
