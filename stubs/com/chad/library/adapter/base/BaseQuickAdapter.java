/*
 * Stand-in for the quick-adapter RecyclerView library, which no registry here serves: an adapter
 * over a list of items, one row layout for all of them, inflated into a BaseViewHolder (or the
 * subclass named as K) and filled by the subclass's convert hook. Child views registered on the
 * holder report clicks to one listener with the row's position. The one-letter names are the ones
 * the callers (ChooseCategoryActivity, EditCategoryActivity, ProductListFragment/2) use.
 */
package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private final int mLayoutResId;
    private List<T> mData;
    a mOnItemChildClickListener;
    private RecyclerView mRecyclerView;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * The list is kept, not copied; null starts with an empty one.
     */
    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Convert hook: fills the row of one item.
     */
    protected abstract void a(K helper, T item);

    /**
     * Sets the listener that clicks on the views registered with BaseViewHolder.a(int) go to.
     */
    public void a(a listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * Sets this adapter on the RecyclerView and keeps the RecyclerView for a(int, int).
     */
    public void a(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /**
     * Shows the given list (kept, not copied, so the caller's list and the rows stay in step);
     * null shows nothing.
     */
    public void a(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Removes the item at position from the list and its row from the view.
     */
    public void b(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The view with viewId in the row shown at position, or null when that row is not on screen
     * or no RecyclerView was given to a(RecyclerView).
     */
    public View a(int position, @IdRes int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        K holder = createHolder(view);
        holder.mAdapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        a(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Builds the holder class the subclass names as K (through its (View) constructor), or a
     * plain BaseViewHolder when K is not fixed by the subclass.
     */
    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        Class<?> type = getClass();
        while (type != null && type.getSuperclass() != BaseQuickAdapter.class) {
            type = type.getSuperclass();
        }
        Type superType = type == null ? null : type.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type holderType = ((ParameterizedType) superType).getActualTypeArguments()[1];
            if (holderType instanceof Class && holderType != BaseViewHolder.class) {
                try {
                    Constructor<?> constructor = ((Class<?>) holderType).getDeclaredConstructor(View.class);
                    constructor.setAccessible(true);
                    return (K) constructor.newInstance(view);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + holderType, e);
                }
            }
        }
        return (K) new BaseViewHolder(view);
    }

    /**
     * Listener for clicks on the child views registered with BaseViewHolder.a(int).
     */
    public interface a {
        void a(BaseQuickAdapter adapter, View view, int position);
    }
}
