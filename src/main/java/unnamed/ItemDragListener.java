/*
 * Implemented by DragSortAdapter and called by ItemTouchCallback, which passes each holder's
 * adapter position at the moment of the call.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Told of the steps of a row drag: its start, each move over another row, and its end.
 */
public interface ItemDragListener {
    void onDragStart(RecyclerView.ViewHolder source, int sourcePosition);

    void onItemMove(RecyclerView.ViewHolder source, int sourcePosition, RecyclerView.ViewHolder target, int targetPosition);

    void onDragEnd(RecyclerView.ViewHolder current, int currentPosition);
}
