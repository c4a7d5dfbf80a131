/*
 * All motion goes through one float, position, measured in items. Drags move it directly, while
 * flings, scroll calls and snaps run a Scroller in pixels, and computeScroll turns those pixels
 * back into a position. setPosition clamps position to the items, gets currentItem by rounding and
 * calls the listeners when that changes. When a touch ends with no animation running, or when an
 * animation finishes, snap starts a short scroll onto the nearest whole item.
 */
package com.taltalor.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel over the items of an ArrayWheelAdapter. The current item sits in the
 * middle between two lines, with its neighbours above and below. Dragging or flinging turns the
 * wheel, which then settles on the nearest item; every change of the current item is reported to
 * the changing listeners.
 */
public class WheelView extends View {
    /**
     * onMeasure asks for this many rows, and onSizeChanged divides the actual height by it.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 200;

    private ArrayWheelAdapter adapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * The wheel's turn in items: 2.5 is half way between items 2 and 3. currentItem is its rounded
     * value.
     */
    private float position = 0f;
    private int currentItem = 0;
    /**
     * Row height in pixels: 36dp until onSizeChanged sets it to height / VISIBLE_ITEMS. It
     * converts between position and Scroller pixels.
     */
    private int itemHeight;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = dp(36);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(dp(1));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or snap, so the finger takes over from the
                // current position.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so dragging up turns toward
                // later items; for example, 18px on 36px rows adds 0.5.
                setPosition(position + distanceY / itemHeight);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling runs in pixels clamped between 0 and the last item's offset. The
                // velocity is negated so that a finger moving down turns the wheel toward earlier
                // items.
                int maxY = Math.max(0, getItemsCount() - 1) * itemHeight;
                scroller.fling(0, Math.round(position * itemHeight), 0, (int) -velocityY, 0, 0, 0, maxY);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Shows the new items; the current item stays, moved to the last item when the new adapter
     * has fewer. Listeners are not called.
     */
    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        // Stops any animation still heading for a position within the old items.
        scroller.forceFinished(true);
        int max = Math.max(0, getItemsCount() - 1);
        currentItem = Math.min(currentItem, max);
        position = currentItem;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Moves to the item at once; an index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        scroller.forceFinished(true);
        setPosition(index);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Turns the wheel by itemsToScroll items (negative turns back), animated over timeMs, and
     * settles on an item.
     */
    public void scroll(int itemsToScroll, int timeMs) {
        scroller.forceFinished(true);
        int maxY = Math.max(0, getItemsCount() - 1) * itemHeight;
        int startY = Math.round(position * itemHeight);
        // The target is counted from the nearest whole item and clamped to the items. For example,
        // position 2.4 with itemsToScroll 3 on 4 items ends at item 3, not item 5.
        int endY = Math.max(0, Math.min(maxY, (Math.round(position) + itemsToScroll) * itemHeight));
        scroller.startScroll(0, startY, 0, endY - startY, timeMs);
        postInvalidateOnAnimation();
    }

    private void setPosition(float newPosition) {
        float max = Math.max(0, getItemsCount() - 1);
        // Clamping here keeps drags, flings and snaps alike between 0 and the last item; with no
        // items the range is only 0.
        position = Math.max(0f, Math.min(max, newPosition));
        // Math.round rounds half up, so position 2.5 already counts as item 3.
        int newItem = Math.round(position);
        if (newItem != currentItem) {
            int oldItem = currentItem;
            currentItem = newItem;
            // Iterates over a copy so that a listener can add listeners during the call.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, oldItem, newItem);
            }
        }
        invalidate();
    }

    /**
     * Starts the short animation that brings the wheel onto the nearest item.
     */
    private void snap() {
        int startY = Math.round(position * itemHeight);
        // For example, position 2.6 on 36px rows gives startY 94 and endY 108, a 14px snap to item
        // 3.
        int endY = Math.round(position) * itemHeight;
        // Skipped when the wheel already sits on an item, which ends the cycle of computeScroll
        // and snap.
        if (startY != endY) {
            scroller.startScroll(0, startY, 0, endY - startY, SNAP_DURATION);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Converts the Scroller's pixel offset back into items on each animation frame.
            setPosition((float) scroller.getCurrY() / itemHeight);
            if (scroller.isFinished()) {
                // A fling can stop between items, so every finished animation is followed by a
                // snap. The snap itself ends on an item, so the snap after it does nothing.
                snap();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking vertical drags once a touch starts on the
            // wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // If the release started a fling, the end of that fling snaps instead.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is used as given; otherwise the view asks for five rows, within the
        // limits of the spec.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            itemHeight = h / VISIBLE_ITEMS;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2f;
        // Draws one extra item beyond each edge so that partly visible rows appear while turning.
        // For example, position 4.3 draws items 1 to 8, and getItem returns null for indexes
        // outside the items.
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(position) + VISIBLE_ITEMS / 2 + 1;
        for (int i = first; i <= last; i++) {
            String text = adapter == null ? null : adapter.getItem(i);
            if (text == null) {
                continue;
            }
            float distance = Math.abs(i - position);
            textPaint.setColor(i == currentItem ? 0xFF333333 : 0xFF999999);
            // Alpha fades with distance from the center over 3.5 items and never drops below 20%;
            // for example, distance 1 gives 255 * (1 - 1 / 3.5), or about 182.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (VISIBLE_ITEMS / 2f + 1))));
            // Item i sits (i - position) rows from the center, and textOffset centers the text
            // vertically on that row.
            canvas.drawText(text, getWidth() / 2f, centerY + (i - position) * itemHeight + textOffset, textPaint);
        }
        // The two lines frame the center row, one item height apart.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }
}
