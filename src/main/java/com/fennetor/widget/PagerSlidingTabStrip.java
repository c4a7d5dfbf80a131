/*
 * Builds its tabs from the pager's adapter and keeps them in step with the pager. setViewPager
 * installs the private PageListener on the pager and calls notifyDataSetChanged, which fills
 * tabsContainer with one view per page. From then on, pager callbacks update currentPosition and
 * currentPositionOffset, which scroll the strip and place the indicator in onDraw, and
 * selectedPosition, which sets the title colours in updateTabStyles. The strip takes the pager's
 * single page-change listener slot, so other code must listen through setOnPageChangeListener.
 * Style setters either redraw or restyle the tabs, and values set before setViewPager take effect
 * when the tabs are built.
 */
package com.fennetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page, with a line under the selected tab that follows
 * the pager while it scrolls. A tab shows the page title, or an icon when the adapter is a
 * TabIconProvider that returns one. Tapping a tab selects its page. Call setViewPager after the
 * pager has its adapter.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Implemented by an adapter whose tabs may show icons; 0 means the tab shows its title.
     */
    public interface TabIconProvider {
        int getTabIconRes(int position);
    }

    /**
     * Child i of this container is always the tab for page i, because addTab inserts at the page
     * index; onDraw and scrollToChild look tabs up by that index.
     */
    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    /**
     * May be null; every PageListener callback checks it before forwarding.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;

    /**
     * Zero until notifyDataSetChanged runs, and the scrolling and drawing paths return early while
     * it is zero, so nothing touches tabsContainer before tabs exist.
     */
    private int tabCount;
    /**
     * The page at the left of the current scroll and how far (0 to 1) the pager is past it.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Unlike currentPosition, this changes only when a page is selected or the tabs are rebuilt,
     * so title colours do not flicker while the pager is dragged between pages.
     */
    private int selectedPosition = 0;

    private final Paint rectPaint;
    private final Paint dividerPaint;

    /**
     * Colours are ARGB ints with alpha in the top byte; the 0x1A values are mostly transparent
     * black, and the text and indicator defaults are opaque grey.
     */
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;

    private boolean shouldExpand = false;
    /**
     * Sizes in pixels, except textSize, which is in sp.
     */
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int textSize = 12;
    /**
     * How far, in pixels, the tab being scrolled to sits from the strip's left edge, so part of
     * the previous tab stays in view.
     */
    private int scrollOffset;
    /**
     * Last x passed to scrollTo; scrollToChild compares against it to skip repeated scrolls to the
     * same place.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches tabsContainer to at least the strip's width, which gives weighted tabs
        // (shouldExpand) room to share.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
        // would never be drawn.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Converted once at construction; on a screen of density 2 these give 16, 4, 24, 48 and
        // 104 pixels.
        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        scrollOffset = dp(52);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dp(1));
    }

    private int dp(float value) {
        // The cast truncates: at density 1.5, dp(1) is 1.5 and becomes 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Replaces whatever page-change listener the pager had, which is why other listeners have
        // to go through delegatePageListener.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * The strip listens to the pager itself; page events are passed on to this listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    private void notifyDataSetChanged() {
        // Clears the old tabs first, so building again after the adapter changes does not leave
        // duplicates behind.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            // Checked per page, so one adapter can mix icon tabs and title tabs.
            int iconRes = adapter instanceof TabIconProvider ? ((TabIconProvider) adapter).getTabIconRes(i) : 0;
            if (iconRes != 0) {
                ImageView tab = new ImageView(getContext());
                tab.setImageResource(iconRes);
                addTab(i, tab);
            } else {
                TextView tab = new TextView(getContext());
                CharSequence title = adapter.getPageTitle(i);
                // A null title becomes an empty tab rather than being passed to setText.
                tab.setText(title == null ? "" : title);
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine();
                addTab(i, tab);
            }
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        // Applies colours, padding and text size, including any set before the tabs existed.
        updateTabStyles();
        // Posted so the scroll runs after the new tabs have been laid out; before layout their
        // getLeft values are still 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the pager to change page; the strip's scroll, indicator and colours
                // then follow through PageListener.
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // With shouldExpand, width 0 and weight 1 give every tab an equal share of the container;
        // otherwise each tab is as wide as its content.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    /**
     * Applies padding, text size and the text colours; the selected tab gets selectedTextColor.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Padding is set again here so setTabPaddingLeftRight also reaches tabs that already
            // exist.
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Icon tabs are ImageViews and only get padding; text size and colour apply to title
            // tabs alone.
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                text.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        // Nothing to scroll to before tabs exist.
        if (tabCount == 0) {
            return;
        }
        // For example, a tab whose left edge is at 200 px, with 30 px of pager offset and
        // scrollOffset 104, gives 200 + 30 - 104 = 126.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab at rest scrolls to its own left edge, 0, instead of a negative x, so the
        // strip rests flush left.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // onPageScrolled calls this on every scroll frame, and this check skips the scrollTo when
        // the target has not moved.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the layout editor there is no pager, and with no tabs there is nothing to index, so
        // drawing stops after the background.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // The indicator runs under the current tab and slides toward the next one while the
        // pager is between them.
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Linear blend between the two tabs: with the current tab at 0–100, the next at 100–180
        // and an offset of 0.25, the line runs from 25 to 120. The last tab has no next tab, so it
        // is skipped there.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // The indicator is drawn first and the underline over it, so where they overlap along the
        // bottom edge the underline colour lies on top.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        rectPaint.setColor(underlineColor);
        // Spans the whole tab row, including the parts scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // One divider fewer than tabs, each at a tab's right edge, inset by dividerPadding from
        // the top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // These two values drive both the indicator in onDraw and the strip's scroll position.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Pager callbacks can arrive before any tabs are built, and getChildAt would then
            // return null.
            if (tabCount > 0) {
                // The pager's fraction is turned into pixels of the current tab: half way across a
                // 120 px tab scrolls 60 px further.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            // Redraws so the indicator follows every scroll frame.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the strip snaps to the current page with no leftover offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // Restyles every tab so the new selection gets selectedTextColor and the old one goes
            // back to textColor.
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setIndicatorColorResource(int resId) {
        // Colour setters resolve the resource at once and redraw; the text-colour setters below
        // restyle the tabs instead.
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * Height of the line under the selected tab, in pixels.
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        // Read on the next onDraw.
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * Gap in pixels between the dividers and the top and bottom edges.
     */
    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    /**
     * With true, the tabs share the strip's width equally; applies to tabs built afterwards.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    /**
     * Text size of the titles, in sp.
     */
    public void setTextSize(int textSizeSp) {
        this.textSize = textSizeSp;
        // Stored for tabs built later and applied at once to existing title tabs.
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * Text colour of the selected tab's title.
     */
    public void setIndicatorSelectTextColorResource(int resId) {
        this.selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * Left and right padding of each tab, in pixels.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }
}
