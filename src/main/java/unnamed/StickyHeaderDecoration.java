/*
 * Works from adapter positions. tagAt maps a position to an item by subtracting headerViewCount,
 * and startsGroup compares a row's tag with the tag of the row before it. getItemOffsets reserves
 * titleHeight above each group start, and onDraw paints a title into that gap. onDrawOver then
 * paints the first visible row's title at the top, over the rows. Items, colours and sizes can
 * change after construction and show up at the next layout and draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws a title bar with the index tag above the first item of each group of an indexed list, and
 * keeps the current group's title stuck at the top while the list scrolls; the next group's title
 * pushes it up. The first headerViewCount rows of the adapter are header rows and get no title.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * The caller's list is read directly, so its order must match the adapter's rows after the
     * first headerViewCount rows.
     */
    private List<? extends IndexedItem> items;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int titleHeight;
    private int headerViewCount = 0;
    private final int textPaddingLeft;

    public StickyHeaderDecoration(Context context, List<? extends IndexedItem> items) {
        this.items = items;
        // 25dp converted to pixels. On a screen of density 3 that is 75 px.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        textPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        backgroundPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    public void setItems(List<? extends IndexedItem> items) {
        this.items = items;
    }

    /**
     * Height of a title bar, in pixels.
     */
    public StickyHeaderDecoration setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public StickyHeaderDecoration setTitleBgColor(int color) {
        backgroundPaint.setColor(color);
        return this;
    }

    /**
     * Text size of a title, in pixels.
     */
    public StickyHeaderDecoration setTitleFontSize(int size) {
        textPaint.setTextSize(size);
        return this;
    }

    public StickyHeaderDecoration setTitleFontColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public StickyHeaderDecoration setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /**
     * The index tag of the item at this adapter position, or null for header rows, rows past the
     * items and untagged items.
     */
    private String tagAt(int adapterPosition) {
        int index = adapterPosition - headerViewCount;
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index).getIndexTag();
    }

    private boolean startsGroup(int adapterPosition) {
        String tag = tagAt(adapterPosition);
        // The row before a first item is a header or position -1, where tagAt gives null, so the
        // first tagged item always starts a group. With headerViewCount 1 and items tagged A, A,
        // B, positions 1 and 3 start groups and position 2 does not.
        return tag != null && !tag.equals(tagAt(adapterPosition - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            // Offset set only at the top, making the gap that onDraw fills.
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The top margin is subtracted so the bar ends right above the row's margin and
                // does not overlap it.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent, bottom - titleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // A child that is not yet placed gives NO_POSITION. tagAt then gets an index below zero
        // and returns null, so nothing is drawn.
        String tag = tagAt(position);
        if (tag == null) {
            return;
        }
        int top = 0;
        // When the next group starts right below this row, its title pushes the stuck one up.
        String nextTag = tagAt(position + 1);
        // With titleHeight 75 and the first row's bottom at 30, and the next row starting another
        // group, top becomes -45. The bar then spans -45 to 30 and slides up with the row's bottom
        // edge.
        if (nextTag != null && !nextTag.equals(tag) && first.getBottom() < titleHeight) {
            top = first.getBottom() - titleHeight;
        }
        drawTitle(c, parent, top, tag);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        c.drawRect(left, top, right, top + titleHeight, backgroundPaint);
        // Callers only pass tags they have already checked for null.
        textPaint.getTextBounds(tag, 0, tag.length(), textBounds);
        // The baseline sits at the bar's middle plus half the text height. With top 0, titleHeight
        // 75 and a text bounds height of 30, that gives 37.5 + 15 = 52.5.
        c.drawText(tag, left + textPaddingLeft, top + titleHeight / 2f + textBounds.height() / 2f, textPaint);
    }
}
