/*
 * Adds a solid divider after every row of a RecyclerView. getItemOffsets reserves size pixels
 * below or to the right of each row, the last row included, and onDraw paints a rectangle in the
 * paint's color into exactly that gap. The two methods must agree on orientation and size, and
 * both read them from the final fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line after each row of a list. With orientation 0 the rows are stacked vertically and
 * the line runs across under each row; otherwise the rows run side by side and the line runs down
 * the right of each row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_COLOR = 0xFFE5E5E5;

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        // The short form draws a one-pixel line in DEFAULT_COLOR.
        this(context, orientation, 1, DEFAULT_COLOR);
    }

    /**
     * @param size  thickness of the line in pixels
     */
    public DividerItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            // Only the bottom (or right) offset is set, so rows keep their own spacing on the
            // other sides.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 0) {
                // Starting after the bottom margin puts the line in the reserved gap rather than
                // over the row: a row ending at 120 with margin 4 and size 1 fills 124 to 125.
                int top = child.getBottom() + params.bottomMargin;
                // The line spans the list's width inside its padding, not only the row's width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
