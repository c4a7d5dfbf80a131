/*
 * A BaseQuickAdapter whose rows can be dragged into a new order. setItemTouchHelper must be called
 * with the ItemTouchHelper that drives the list before a long press can start a drag.
 * ItemTouchCallback then calls onItemMove on each step, and the adapter reorders its list and
 * tells the RecyclerView of the move.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the adapters whose rows are reordered by dragging (CategoryEditAdapter,
 * ProductGridAdapter, ProductItemAdapter): a long press on a row starts the drag through the
 * ItemTouchHelper, and each move swaps the items in the shown list itself, so the caller's list
 * holds the new order.
 */
public abstract class DragSortAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements ItemDragListener {
    private List<T> items;
    private ItemTouchHelper itemTouchHelper;

    public DragSortAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        // Null becomes an empty list, so the swap loops always have a list to work on.
        items = data == null ? new ArrayList<T>() : data;
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public void a(List<T> data) {
        // The same list object goes both to super.a and to items, so each move reorders the list
        // that was handed on.
        items = data == null ? new ArrayList<T>() : data;
        super.a(items);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set on every bind because holders are reused; each new listener captures the holder it
        // was bound with.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemTouchHelper == null) {
                    // Returning false leaves the long press unhandled when no helper has been set.
                    return false;
                }
                itemTouchHelper.startDrag(holder);
                return true;
            }
        });
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder source, int sourcePosition) {
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder source, int sourcePosition, RecyclerView.ViewHolder target, int targetPosition) {
        // Swapping one step at a time shifts the rows between the two places by one and keeps
        // their order: moving 1 to 3 in [A, B, C, D] gives [A, C, B, D], then [A, C, D, B].
        if (sourcePosition < targetPosition) {
            for (int i = sourcePosition; i < targetPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = sourcePosition; i > targetPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(sourcePosition, targetPosition);
    }

    @Override
    public void onDragEnd(RecyclerView.ViewHolder current, int currentPosition) {
    }
}
