/*
 * Wraps another RecyclerView adapter and puts header rows before its items and footer rows after
 * them. Positions are split in that order: with 2 headers, 5 inner items and 1 footer, positions 0
 * to 1 are headers, 2 to 6 are inner items 0 to 4, and 7 is the footer. Headers are inflated from
 * a layout id and filled by the subclass's bindExtraView, and footers are ready-made views.
 * Everything else goes to the inner adapter, with the position shifted by the header count.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 支持初始化头尾布局的Adapter
 */

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * key:type 唯一性标识
     * value:布局
     * 第一个key:布局id
     * 第一个value:布局data数据
     */
    private SparseArrayCompat<SparseArrayCompat> headerLayouts = new SparseArrayCompat<>();

    /**
     * Footer views keyed by their view type; each view becomes its footer's holder as it is, so
     * one view serves one row.
     */
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    protected RecyclerView.Adapter innerAdapter;
    private Context context;

    public HeaderFooterAdapter(Context context, RecyclerView.Adapter innerAdapter) {

        this.innerAdapter = innerAdapter;
        this.context = context;
    }

    public int getHeaderCount() {
        return headerLayouts.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    private int getInnerCount() {
        // A missing inner adapter counts as empty, so the list then holds only headers and
        // footers.
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }

    public boolean isHeaderPosition(int position) {
        return getHeaderCount() > position;
    }

    public boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getInnerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer view types are the keys of their sparse arrays, taken in key order, so
        // they must not clash with the inner adapter's types; on a clash an inner row would be
        // sent to the header or footer branch of onCreateViewHolder.
        return isHeaderPosition(position) ? headerLayouts.keyAt(position)
                : (isFooterPosition(position) ? footerViews.keyAt(position - getHeaderCount() - getInnerCount())
                : innerAdapter.getItemViewType(position - getHeaderCount()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (headerLayouts.get(viewType) != null) {
            View v = LayoutInflater.from(context)
                    .inflate(headerLayouts.get(viewType).keyAt(0), parent, false);
            holder = new BaseViewHolder(v, context);
        } else if (footerViews.get(viewType) != null) {
            holder = new BaseViewHolder(footerViews.get(viewType), context);
        } else {
            holder = innerAdapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // The header's layout id and its data are read from its inner array and passed to
            // bindExtraView along with the overall position.
            int id = headerLayouts.get(getItemViewType(position)).keyAt(0);
            bindExtraView((BaseViewHolder) holder, position, id, headerLayouts.get(getItemViewType(position)).get(id));
        } else if (!isFooterPosition(position)) {
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        return getInnerCount() + getHeaderCount() + getFooterCount();
    }

    protected abstract void bindExtraView(BaseViewHolder holder, int position, int id, Object content2);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The inner adapter is told first, so it can set itself up as if it were attached
        // directly.
        this.innerAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();

            // In a grid, header and footer rows take the whole span count so they fill the width;
            // inner rows keep the span size the earlier lookup gave, or 1 when there was none.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (headerLayouts.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    } else if (footerViews.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (originalLookup != null) {
                        return originalLookup.getSpanSize(position);
                    }

                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        this.innerAdapter.onViewAttachedToWindow(holder);

        // Staggered grids have no span lookup, so header and footer rows are made full-span
        // through their layout params when they appear.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }
}
