/*
 * Bridges ItemTouchHelper and an ItemDragListener: it decides the drag directions, forwards each
 * move and the start and end of a drag, and turns off the helper's own long-press dragging and
 * swiping.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the rows of a list be dragged to a new place (up and down, and sideways in a grid) and
 * reports each step to the adapter, which moves the item in its data. Drags are started by the
 * adapter through ItemTouchHelper.startDrag; rows cannot be swiped away.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemDragListener adapter;

    public ItemTouchCallback(ItemDragListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A list moves rows only up and down; a grid also lets a row move sideways.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // Swipe flags of 0 mean onSwiped is never called.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMove(source, source.getAdapterPosition(), target, target.getAdapterPosition());
        // Returning true tells the helper the move took place, so the dragged row carries on from
        // its new place.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // The adapter starts drags from its own long-press listener, so the helper's must stay
        // off.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The holder is null when the selection clears, so only the start of a drag is reported
        // here; the end comes through clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            adapter.onDragStart(viewHolder, viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.onDragEnd(viewHolder, viewHolder.getAdapterPosition());
    }
}
