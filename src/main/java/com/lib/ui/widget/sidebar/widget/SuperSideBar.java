/*
 * DataHelper first stamps each item with an index tag. setIndexItems then collects each distinct
 * tag in list order, along with the position of its first item, so letters and letterPositions
 * keep the same length and pair up by index. onDraw splits the height into one equal cell per
 * letter. onTouchEvent maps the finger's y to the same cells, scrolls the layout manager to that
 * letter's first item and redraws with the touched letter highlighted. Lifting or cancelling the
 * touch clears the highlight and hides the hint.
 */
package com.lib.ui.widget.sidebar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.IndexedItem;

/**
 * A vertical bar of index letters beside an indexed list. The letters are the distinct index tags
 * of the items given to setIndexItems, in list order. Touching or sliding over a letter shows it
 * in the hint view (when enabled) and scrolls the list to the first item with that letter.
 */
public class SuperSideBar extends View {

    /**
     * Gives each item of a list its index tag.
     */
    public static class DataHelper {

        /**
         * The tag is the upper-cased first letter of the subtitle (e.g. "beijing" gives "B"), or
         * "#" when the subtitle does not start with a letter from A to Z.
         */
        public void setDataSource(List<? extends IndexedItem> items) {
            for (IndexedItem item : items) {
                String subtitle = item.getSubtitle();
                String tag = "#";
                if (subtitle != null && subtitle.length() > 0) {
                    // Upper-casing with Locale.US maps 'i' to 'I' whatever the device locale is.
                    char first = subtitle.substring(0, 1).toUpperCase(Locale.US).charAt(0);
                    if (first >= 'A' && first <= 'Z') {
                        tag = String.valueOf(first);
                    }
                }
                item.setIndexTag(tag);
            }
        }
    }

    private final DataHelper dataHelper = new DataHelper();
    /**
     * Distinct tags in the order they are first seen, not sorted, and drawn top to bottom in that
     * order.
     */
    private final List<String> letters = new ArrayList<>();
    /**
     * For each letter, the position of the first item that carries it.
     */
    private final List<Integer> letterPositions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView hintView;
    private boolean hintEnabled;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the letter under the finger, or -1 when there is none; it picks the highlight and
     * prevents repeated scrolls.
     */
    private int touchedIndex = -1;

    public SuperSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public DataHelper getDataHelper() {
        return dataHelper;
    }

    public SuperSideBar setHintView(TextView hintView) {
        this.hintView = hintView;
        return this;
    }

    public SuperSideBar setHintEnabled(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
        return this;
    }

    /**
     * The layout manager of the list this bar scrolls.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Items without a tag (such as header rows) get no letter.
     */
    public void setIndexItems(List<? extends IndexedItem> items) {
        letters.clear();
        letterPositions.clear();
        for (int i = 0; i < items.size(); i++) {
            String tag = items.get(i).getIndexTag();
            // A tag that shows up again after other tags keeps its first position. For example,
            // tags A, A, B, A give the letters A and B at positions 0 and 2.
            if (tag != null && !letters.contains(tag)) {
                letters.add(tag);
                letterPositions.add(i);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice of the height, for example 20px cells for 26 letters on
        // 520px.
        float cellHeight = (float) getHeight() / letters.size();
        float maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        // Text is at most 12sp and shrinks to 80% of a cell when the letters are crowded.
        paint.setTextSize(Math.min(maxTextSize, cellHeight * 0.8f));
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == touchedIndex ? Color.BLACK : Color.GRAY);
            // ascent is negative, so this centers the text between its ascent and descent within
            // cell i.
            float baseline = cellHeight * i + (cellHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Uses the same cell split as onDraw. For example, y 250 on a 520px bar with 26
                // letters gives 250 / 520 * 26 = 12.5, which truncates to 12.
                int index = (int) (event.getY() / getHeight() * letters.size());
                // Dragging above or below the bar selects the first or the last letter.
                index = Math.max(0, Math.min(letters.size() - 1, index));
                // Moving within one cell does nothing, so the list scrolls once per letter change.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (hintEnabled && hintView != null) {
                        hintView.setText(letters.get(index));
                        hintView.setVisibility(VISIBLE);
                    }
                    if (layoutManager != null) {
                        // An offset of 0 puts the letter's first item at the top of the list.
                        layoutManager.scrollToPositionWithOffset(letterPositions.get(index), 0);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (hintView != null) {
                    hintView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        return false;
    }
}
