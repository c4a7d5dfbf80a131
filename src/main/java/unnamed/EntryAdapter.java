/*
 * Feeds a RecyclerView from a list of Entry objects, using each entry's main resource id both as
 * its view type and as the layout to inflate for it. Binding goes through bindItem, which records
 * the position on the entry and then passes the entry, its neighbours and a selection callback to
 * the item view, depending on which interfaces the view implements. Selection events from item
 * views pass through an internal callback that updates selectedEntries before forwarding to an
 * optional outer listener. setItems only replaces the backing list, so callers must notify the
 * adapter afterwards.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.EntryList;

import java.util.ArrayList;
import java.util.List;

public class EntryAdapter<E extends Entry> extends RecyclerView.Adapter
        implements
        SelectionCapable<Entry> {

    /**
     * Plain holder; all binding is done by the item view itself through the interfaces checked in
     * bindEntry.
     */
    public static class EntryViewHolder extends RecyclerView.ViewHolder {
        public EntryViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Entries currently selected, kept free of repeats by updateSelection and filled through
     * selectionCallback.
     */
    protected EntryList selectedEntries = new EntryList();
    /**
     * Outer listener told after the internal list changes; may be null, in which case only
     * selectedEntries is updated.
     */
    private SelectionListener<Entry> selectionListener;
    private List<E> items = new ArrayList<>();
    /**
     * Fallback layout used when an entry's main resource id is 0; when this is also 0, no view is
     * inflated.
     */
    private int defaultLayoutResId = 0;
    private Context context;
    private LayoutInflater inflater;


    public EntryAdapter(Context context) {
        super();

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Stable ids come from getItemId, which derives them from each entry's hashCode.
        this.setHasStableIds(true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType here is the entry's main resource id from getItemViewType, so it is passed on
        // as the layout to inflate.
        return createEntryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createEntryViewHolder only ever builds EntryViewHolder instances.
        bindItem((EntryViewHolder) holder, position);
    }

    public Entry getEntry(int position) {
        // Positions outside the list give null rather than throwing; bindEntry relies on this for
        // the neighbours of the first and last items.
        return (position >= 0 && position < items.size())
                ? items.get(position)
                : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given entries into the adapter's own list, and null gives an empty list. No
     * change notification is sent here, so applyData and showEmptyList call notifyDataSetChanged
     * afterwards.
     */
    public void setItems(List<E> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    public void updateSelection(Entry entry, boolean isSelected) {
        if (isSelected) {
            // The contains check means selecting the same entry twice keeps a single copy.
            if (!selectedEntries.contains(entry)) {
                selectedEntries.add(entry);
            }
        } else {
            selectedEntries.remove(entry);
        }
    }


    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        selectionListener = listener;
    }

    public final void bindItem(EntryViewHolder holder, int position) {
        Entry item = getEntry(position);
        // The index is written onto the entry so bindEntry can find neighbours at index - 1 and
        // index + 1; for position 0 the previous neighbour is getEntry(-1), which is null.
        item.setIndex(position);
        bindEntry(holder, item);
    }

    protected final void bindEntry(EntryViewHolder holder, Entry item) {
        // The three checks are independent: a view implementing several of these interfaces
        // receives each kind of data in turn.
        if (holder.itemView instanceof NeighborAware) {
            (((NeighborAware) holder.itemView)).setPrevious(getEntry(item.getIndex() - 1));
            (((NeighborAware) holder.itemView)).setNext(getEntry(item.getIndex() + 1));
        }

        if (holder.itemView instanceof SelectableEntryView) {
            SelectableEntryView view = (SelectableEntryView) holder.itemView;
            view.bindEntry(item);
            // The view reports changes to selectionCallback, not to the outer listener directly,
            // so the adapter's own list is updated first.
            view.setSelectionListener(selectionCallback);
        }

        if (holder.itemView instanceof EntryViewBinder) {
            ((EntryViewBinder<Entry>) holder.itemView).bindEntry(item);
        }
    }

    /**
     * Casts the raw event to Entry, updates selectedEntries, then forwards to the outer listener
     * when one is set.
     */
    protected SelectionListener<Entry> selectionCallback = new SelectionListener() {
        @Override
        public void onSelectionChanged(Object e, boolean isSelected) {
            handleSelection((Entry) e, isSelected);
        }


        public void handleSelection(Entry entry, boolean isSelected) {
            updateSelection(entry, isSelected);

            if (selectionListener != null) {
                selectionListener.onSelectionChanged(entry, isSelected);
            }
        }
    };

    @Override
    public int getItemViewType(int position) {

        // A position past the list end falls back to the base type 0, which createEntryViewHolder
        // treats as a request for the default layout.
        return (items
                != null &&
                items
                        .size() >
                        position) ? items
                .get(position)
                .getMainResId() : super
                .getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the entry's hashCode widened to long.
        return getEntry(position).hashCode();
    }


    public EntryViewHolder createEntryViewHolder(ViewGroup
                                                    parent, int mainResId) {
        // A value of 0 means the entry names no layout, so the default layout is tried instead.
        if (mainResId == 0)
            mainResId = defaultLayoutResId;

        EntryViewHolder holder = null;

        // When neither id is usable, no view is inflated and the method returns null.
        if (mainResId != 0) {

            // Inflated against parent so it gets matching layout params, but not attached;
            // RecyclerView attaches it itself.
            View itemView = inflater.inflate
                    (mainResId,
                            parent,
                            false);


            holder = new EntryViewHolder
                    (itemView);
        }

        return holder;
    }

}
